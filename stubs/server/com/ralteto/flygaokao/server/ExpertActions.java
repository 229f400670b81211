package com.ralteto.flygaokao.server;

import static com.ralteto.flygaokao.server.StubServer.NEED_LOGIN;
import static com.ralteto.flygaokao.server.StubServer.fail;
import static com.ralteto.flygaokao.server.StubServer.list;
import static com.ralteto.flygaokao.server.StubServer.ok;
import static com.ralteto.flygaokao.server.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Server stand-in actions for experts, consulting, booking, chat and the admissions fair. */
final class ExpertActions {
    private final StubServer s;

    private ExpertActions(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        final ExpertActions a = new ExpertActions(s);
        for (JsonElement ad : s.table("expertAds")) {
            s.table("ads").add(ad);
        }
        s.on("getZhuanJiaZiXunCategory", r -> list(s.table("expertFields"), r));
        s.on("getZhuanJiaList", a::getZhuanJiaList);
        s.on("getZhuanJiaDetail", a::getZhuanJiaDetail);
        s.on("doZhuanJiaShouCang", a::doZhuanJiaShouCang);
        s.on("getAccountList", a::getAccountList);
        s.on("getZhuanJiaYuYueList", a::getZhuanJiaYuYueList);
        s.on("doCreateExpertOrder", a::doCreateExpertOrder);
    }

    private boolean follows(String uid, String accountID) {
        for (JsonElement e : s.where("expertFavourites", "uid", uid)) {
            if (accountID.equals(str(e.getAsJsonObject(), "accountID"))) {
                return true;
            }
        }
        return false;
    }

    /** A booking exists only once its order was paid. */
    private JsonObject booking(String uid, String accountID) {
        for (JsonElement e : s.where("expertBookings", "uid", uid)) {
            if (accountID.equals(str(e.getAsJsonObject(), "accountID"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** An expert as a list row (InformationEntity), marked for the requesting user. */
    private JsonObject row(JsonObject x, String uid) {
        String id = str(x, "accountID");
        JsonObject o = new JsonObject();
        o.addProperty("itemID", id);
        o.addProperty("itemType", "12");
        o.addProperty("title", str(x, "expertName"));
        o.addProperty("EXPERTNAME", str(x, "expertName"));
        o.addProperty("description", str(x, "expertRank"));
        o.addProperty("expertRank", str(x, "expertRank"));
        o.addProperty("expertIntroduction", str(x, "expertIntroduction"));
        o.addProperty("image", str(x, "expertPortrait"));
        o.addProperty("code", str(x, "code"));
        o.addProperty("star", str(x, "star"));
        o.addProperty("ZIXUNCOUNT", str(x, "jdCount"));
        o.addProperty("area", str(x, "area"));
        o.addProperty("flag", str(x, "flag"));
        o.addProperty("isYuYue", booking(uid, id) != null ? "1" : "0");
        o.addProperty("isFavourite", follows(uid, id) ? "1" : "0");
        o.addProperty("module", "");
        o.addProperty("param", "accountID=" + id);
        o.add("itemData", x.get("itemData").deepCopy());
        return o;
    }

    JsonObject getZhuanJiaList(StubServer.Req r) {
        boolean mine = "true".equals(r.get("isOnlyShowMyFavorite"));
        if (mine && s.user(r) == null) {
            return fail(NEED_LOGIN, "请先登录");
        }
        String area = r.get("areaID");
        String q = r.get("queryText");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.table("experts")) {
            JsonObject x = e.getAsJsonObject();
            if ((mine && !follows(r.get("uid"), str(x, "accountID")))
                    || (!r.get("fieldID").isEmpty() && !r.get("fieldID").equals(str(x, "fieldID")))
                    || (!area.isEmpty() && !area.equals(str(x, "provinceID")) && !area.equals(str(x, "cityID"))
                    && !area.equals(str(x, "countyID")))
                    || (!q.isEmpty() && !(str(x, "expertName") + x.get("itemData")).contains(q))) {
                continue;
            }
            found.add(x);
        }
        if ("ExpertLevel".equals(r.get("orderText"))) {
            final int way = "1".equals(r.get("orderWay")) ? 1 : -1;
            found.sort((x, y) -> way * Double.compare(Double.parseDouble(str(x, "ExpertLevel")),
                    Double.parseDouble(str(y, "ExpertLevel"))));
        }
        JsonArray rows = new JsonArray();
        for (JsonObject x : found) {
            rows.add(row(x, r.get("uid")));
        }
        return list(rows, r);
    }

    private JsonObject expert(StubServer.Req r) {
        return s.find("experts", "accountID", r.get("accountID"));
    }

    JsonObject getZhuanJiaDetail(StubServer.Req r) {
        JsonObject x = expert(r);
        if (x == null) {
            return fail("-1", "专家不存在");
        }
        JsonObject d = x.deepCopy();
        d.addProperty("isFavorite", follows(r.get("uid"), str(x, "accountID")) ? "1" : "0");
        d.addProperty("isYuYue", booking(r.get("uid"), str(x, "accountID")) != null ? "1" : "0");
        d.addProperty("gzCount", "" + s.where("expertFavourites", "accountID", str(x, "accountID")).size());
        JsonArray data = new JsonArray();
        data.add(d);
        JsonObject o = ok("");
        o.add("data", data);
        return o;
    }

    JsonObject doZhuanJiaShouCang(StubServer.Req r) {
        JsonObject u = s.user(r);
        if (u == null) {
            return fail(NEED_LOGIN, "请先登录");
        }
        JsonObject x = expert(r);
        if (x == null) {
            return fail("-1", "专家不存在");
        }
        String uid = str(u, "uid");
        String id = str(x, "accountID");
        if ("1".equals(r.get("favoriteType"))) {
            if (follows(uid, id)) {
                return fail("-1", "您已关注该专家");
            }
            JsonObject f = new JsonObject();
            f.addProperty("uid", uid);
            f.addProperty("accountID", id);
            s.table("expertFavourites").add(f);
            return ok("关注成功");
        }
        JsonArray favs = s.table("expertFavourites");
        for (int i = favs.size() - 1; i >= 0; i--) {
            JsonObject f = favs.get(i).getAsJsonObject();
            if (uid.equals(str(f, "uid")) && id.equals(str(f, "accountID"))) {
                favs.remove(i);
                return ok("已取消关注");
            }
        }
        return fail("-1", "您还没有关注该专家");
    }

    /** The chat partners named in flags: experts and users, each with flag, nick and portrait. */
    JsonObject getAccountList(StubServer.Req r) {
        JsonArray data = new JsonArray();
        for (String flag : r.get("flags").split(",")) {
            JsonObject x = flag.isEmpty() ? null : s.find("experts", "flag", flag);
            JsonObject u = flag.isEmpty() ? null : s.find("users", "flag", flag);
            if (x != null || u != null) {
                JsonObject c = new JsonObject();
                c.addProperty("flag", flag);
                c.addProperty("nick", x != null ? str(x, "expertName") : str(u, "nick"));
                c.addProperty("portrait", x != null ? str(x, "expertPortrait") : str(u, "portrait"));
                data.add(c);
            }
        }
        JsonObject o = ok("");
        o.add("data", data);
        return o;
    }

    JsonObject getZhuanJiaYuYueList(StubServer.Req r) {
        JsonObject u = s.user(r);
        if (u == null) {
            return fail(NEED_LOGIN, "请先登录");
        }
        JsonObject x = expert(r);
        JsonObject b = x == null ? null : booking(str(u, "uid"), str(x, "accountID"));
        if (b == null) {
            return fail("-1", "您还没有预约该专家");
        }
        JsonObject o = ok("");
        o.addProperty("mobile", str(x, "mobile"));
        o.addProperty("meetingAddress", str(x, "meetingAddress"));
        o.addProperty("meetingTime", str(x, "meetingTime"));
        o.add("data", new JsonArray());
        return o;
    }

    /** Creates an unpaid order; only the wallet (payWay 3) pays at once, and wallets start at 0. */
    JsonObject doCreateExpertOrder(StubServer.Req r) {
        JsonObject u = s.user(r);
        if (u == null) {
            return fail(NEED_LOGIN, "请先登录");
        }
        JsonObject x = s.find("experts", "accountID", r.get("expertID"));
        if (x == null) {
            return fail("-1", "专家不存在");
        }
        String uid = str(u, "uid");
        if (booking(uid, str(x, "accountID")) != null) {
            return fail("-1", "您已经预约过了");
        }
        String payWay = r.get("payWay");
        if (!payWay.matches("[1235]")) {
            return fail("-1", "请选择支付方式");
        }
        double money = Double.parseDouble(str(x, "consultPrice"));
        double balance = Double.parseDouble(str(u, "accountBalance").isEmpty() ? "0" : str(u, "accountBalance"));
        if ("3".equals(payWay) && balance < money) {
            return fail("-502", "钱包余额不足，请先充值");
        }
        String orderID = s.nextId("expertOrders", "orderID", 1);
        JsonObject order = new JsonObject();
        order.addProperty("orderID", orderID);
        order.addProperty("outTradeNo", "ZJ" + uid + "-" + orderID);
        order.addProperty("uid", uid);
        order.addProperty("expertID", str(x, "accountID"));
        order.addProperty("title", "专家预约-" + str(x, "expertName"));
        order.addProperty("money", str(x, "consultPrice"));
        order.addProperty("payWay", payWay);
        order.addProperty("status", "0");
        s.table("expertOrders").add(order);
        if ("3".equals(payWay)) {
            u.addProperty("accountBalance", "" + (balance - money));
            order.addProperty("status", "1");
            JsonObject b = new JsonObject();
            b.addProperty("uid", uid);
            b.addProperty("accountID", str(x, "accountID"));
            b.addProperty("orderID", orderID);
            s.table("expertBookings").add(b);
        }
        JsonObject pay = new JsonObject();
        for (String f : new String[]{"outTradeNo", "title", "money"}) {
            pay.addProperty(f, str(order, f));
        }
        JsonArray data = new JsonArray();
        data.add(pay);
        JsonObject o = ok("3".equals(payWay) ? "预约成功" : "订单已生成，请支付");
        o.add("data", data);
        o.addProperty("orderID", orderID);
        o.addProperty("prepayid", "wx" + str(order, "outTradeNo"));
        o.addProperty("noncestr", Long.toHexString(str(order, "outTradeNo").hashCode() & 0xffffffffL));
        o.addProperty("timestamp", "" + System.currentTimeMillis() / 1000);
        o.addProperty("sign", Integer.toHexString(str(order, "outTradeNo").hashCode()));
        o.addProperty("cmbcRequestUrl", "");
        return o;
    }
}
