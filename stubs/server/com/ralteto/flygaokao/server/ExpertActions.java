/*
 * Adds expert, consulting, chat-contact, circle, admissions-fair and teacher-nomination handlers
 * to the StubServer, and keeps follows, orders, bookings, comments, fair sign-ups, reminders and
 * praises as rows appended to its tables. Expert rows get isYuYue and isFavourite for the
 * requesting uid through booking and follows. register also reads the getCommonLayout,
 * getCommonLayout2 and getUniversityList actions through s.action and installs handlers that call
 * them: layout answers get the same expert marks, and a university list with gzzxh set keeps only
 * the fair universities. doCreateExpertOrder writes a booking only for a wallet payment (payWay
 * 3), which must pass the pay-password check and the balance check and deducts the price; any
 * other pay way leaves the order at status 0. A fair's status comes from comparing the current
 * yyyy-MM-dd HH:mm time as text with its beginDate and endDate.
 */
package com.ralteto.flygaokao.server;

import static com.ralteto.flygaokao.server.StubServer.NEED_LOGIN;
import static com.ralteto.flygaokao.server.StubServer.fail;
import static com.ralteto.flygaokao.server.StubServer.list;
import static com.ralteto.flygaokao.server.StubServer.ok;
import static com.ralteto.flygaokao.server.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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
        s.on("getZhuanJiaZiXunOrderList", a::getZhuanJiaZiXunOrderList);
        s.on("doExpertComment", a::doExpertComment);
        s.on("getUniversityConsultDetail", a::getUniversityConsultDetail);
        s.on("getGroupAndTeachersFlag", a::getGroupAndTeachersFlag);
        s.on("doEditUniversityConsultGroupID", a::doEditUniversityConsultGroupID);
        s.on("getHotTopic", r -> a.layoutPart(r, "topicData"));
        s.on("getCommonAccess", r -> a.layoutPart(r, "accessData"));
        s.on("getCoterieList", r -> list(s.table("coteries"), r));
        s.on("getCoterieSecondList", r -> list(s.where("circles", "coterieID", r.get("coterieID")), r));
        s.on("getTopicList", r -> list(s.where("circleTopics", "circleID", r.get("circleID")), r));
        s.on("getClassMates", a::getClassMates);
        s.on("getGzzxhHome", a::getGzzxhHome);
        s.on("getGzzxhSignNotice", a::getGzzxhSignNotice);
        s.on("doGzzxhSign", a::doGzzxhSign);
        s.on("getGzzxhMessage", r -> a.fairAnswer(r, false));
        s.on("getGzzxhDetail", r -> a.fairAnswer(r, true));
        s.on("doGzzxhNotify", a::doGzzxhNotify);
        s.on("getNewGzzxhComment", r -> a.fairComments(r, false));
        s.on("getHistoryGzzxhComment", r -> a.fairComments(r, true));
        s.on("doGzzxhComment", a::doGzzxhComment);
        s.on("doGzzxhPraise", a::doGzzxhPraise);
        s.on("doAddGoodTeacher", a::doAddGoodTeacher);
        for (String name : new String[] {"getCommonLayout2", "getCommonLayout"}) {
            final StubServer.Action layout = s.action(name);
            s.on(name, r -> a.markExperts(layout.run(r), r.get("uid")));
        }
        final StubServer.Action universities = s.action("getUniversityList");
        s.on("getUniversityList", r -> r.get("gzzxh").isEmpty() ? universities.run(r) : list(a.fairUniversities(UniversityActions.universities(s, r)), r));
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

    /** A page's expert rows (itemType 12) marked, as the expert lists mark theirs, for the requesting user. */
    private JsonObject markExperts(JsonObject page, String uid) {
        for (JsonElement e : page.has("data") ? page.getAsJsonArray("data") : new JsonArray()) {
            JsonObject row = e.getAsJsonObject();
            if ("12".equals(str(row, "itemType"))) {
                row.addProperty("isYuYue", booking(uid, str(row, "itemID")) != null ? "1" : "0");
                row.addProperty("isFavourite", follows(uid, str(row, "itemID")) ? "1" : "0");
            }
        }
        return page;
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
        JsonObject u = s.loggedIn(r);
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
        JsonObject u = s.loggedIn(r);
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
        JsonObject u = s.loggedIn(r);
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
        JsonObject refused = "3".equals(payWay) ? MallActions.checkPayPassword(u, r) : null;
        if (refused != null) {
            return refused;
        }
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
        order.addProperty("time", now());
        order.addProperty("isComment", "0");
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
        o.addProperty("cmbcRequestUrl", s.baseUrl() + "/action/common.ashx?action=doOrderQuery&orderID=" + str(order, "outTradeNo"));
        return o;
    }

    /** The caller's expert orders, newest first, as MyExpertOrderEntity rows. */
    JsonObject getZhuanJiaZiXunOrderList(StubServer.Req r) {
        JsonArray mine = s.where("expertOrders", "uid", str(s.loggedIn(r), "uid"));
        JsonArray rows = new JsonArray();
        for (int i = mine.size() - 1; i >= 0; i--) {
            JsonObject order = mine.get(i).getAsJsonObject();
            JsonObject x = s.find("experts", "accountID", str(order, "expertID"));
            JsonObject row = new JsonObject();
            row.addProperty("expertBookingID", str(order, "orderID"));
            row.addProperty("isComment", str(order, "isComment"));
            row.addProperty("portrait", x == null ? "" : str(x, "expertPortrait"));
            row.addProperty("title", str(order, "title"));
            row.addProperty("time", str(order, "time"));
            row.addProperty("price", str(order, "money"));
            rows.add(row);
        }
        return list(rows, r);
    }

    /** A rating of a paid expert order by its buyer, once; the order is marked commented. */
    JsonObject doExpertComment(StubServer.Req r) {
        JsonObject u = s.loggedIn(r);
        JsonObject order = s.find("expertOrders", "orderID", r.get("expertBookingID"));
        if (order == null || !str(u, "uid").equals(str(order, "uid")) || !"1".equals(str(order, "status"))
                || "1".equals(str(order, "isComment"))) {
            return fail("-1", "该订单不能评价");
        }
        if (r.get("content").isEmpty()) {
            return fail("-1", "请输入评价内容");
        }
        JsonObject c = new JsonObject();
        c.addProperty("commentID", s.nextId("expertComments", "commentID", 1));
        c.addProperty("orderID", str(order, "orderID"));
        c.addProperty("expertID", str(order, "expertID"));
        c.addProperty("uid", str(u, "uid"));
        c.addProperty("content", r.get("content"));
        c.addProperty("point", r.get("point"));
        c.addProperty("time", now());
        s.table("expertComments").add(c);
        order.addProperty("isComment", "1");
        return ok("评价成功");
    }

    /** The university (the university area's table when present, else the consulting seed). */
    private JsonObject university(StubServer.Req r) {
        return s.find("universities", "universityID", r.get("universityID"));
    }

    JsonObject getUniversityConsultDetail(StubServer.Req r) {
        JsonObject u = university(r);
        if (u == null) {
            return fail("-1", "院校不存在");
        }
        JsonObject d = u.deepCopy();
        d.remove("consultList");
        d.remove("teachers");
        JsonArray data = new JsonArray();
        data.add(d);
        JsonObject o = ok("");
        o.add("data", data);
        o.add("consultList", u.has("consultList") ? u.get("consultList").deepCopy() : new JsonArray());
        return o;
    }

    /** The university's chat group id and its teachers' chat names; a closed school has none. */
    JsonObject getGroupAndTeachersFlag(StubServer.Req r) {
        JsonObject u = university(r);
        if (u == null) {
            return fail("-1", "院校不存在");
        }
        JsonArray data = new JsonArray();
        for (JsonElement flag : "1".equals(str(u, "isOpenConsult")) ? u.getAsJsonArray("teachers") : new JsonArray()) {
            JsonObject t = new JsonObject();
            t.add("flag", flag);
            data.add(t);
        }
        JsonObject o = ok("");
        o.addProperty("groupID", str(u, "groupID"));
        o.add("data", data);
        return o;
    }

    JsonObject doEditUniversityConsultGroupID(StubServer.Req r) {
        s.loggedIn(r);
        JsonObject u = university(r);
        if (u == null || r.get("groupID").isEmpty()) {
            return fail("-1", "参数错误");
        }
        u.addProperty("groupID", r.get("groupID"));
        return ok("");
    }

    /** One part (topicData, accessData) of the page layout named by physicsName, as a list. */
    JsonObject layoutPart(StubServer.Req r, String part) {
        StubServer.Req q = new StubServer.Req(r.params);
        q.params.put("action", "getCommonLayout");
        q.params.remove("pageIndex");
        JsonObject layout = s.dispatch(q);
        if (!layout.get("status").getAsBoolean()) {
            return layout;
        }
        return list(layout.has(part) ? layout.getAsJsonArray(part) : new JsonArray(), r);
    }

    /** The bound student's classmates (same school and class). */
    JsonObject getClassMates(StubServer.Req r) {
        JsonObject u = s.loggedIn(r);
        if (!"1".equals(str(u, "isBindStudent"))) {
            return fail("-401", "请先绑定考生");
        }
        JsonArray rows = new JsonArray();
        for (JsonElement e : s.where("classmates", "schoolName", str(u, "schoolName"))) {
            if (str(u, "className").equals(str(e.getAsJsonObject(), "className"))) {
                rows.add(e);
            }
        }
        return list(rows, r);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** "0" not started, "1" running, "2" over (dates as yyyy-MM-dd HH:mm compare as text). */
    private static String fairStatus(JsonObject f) {
        String now = now();
        return now.compareTo(str(f, "beginDate")) < 0 ? "0" : now.compareTo(str(f, "endDate")) < 0 ? "1" : "2";
    }

    private JsonArray ads(String physicsName) {
        return s.where("ads", "physicsName", physicsName);
    }

    JsonObject getGzzxhHome(StubServer.Req r) {
        JsonArray tags = new JsonArray();
        for (JsonElement e : s.table("fairs")) {
            JsonObject f = e.getAsJsonObject();
            JsonObject t = new JsonObject();
            t.addProperty("itemID", str(f, "gzzxhID"));
            t.addProperty("title", str(f, "universityName"));
            t.addProperty("param", "gzzxhID=" + str(f, "gzzxhID"));
            t.addProperty("gzzxhStatus", fairStatus(f));
            tags.add(t);
        }
        JsonObject title = new JsonObject();
        title.addProperty("type", "title");
        title.addProperty("title", "2016高招咨询会");
        title.addProperty("description", "参会院校一览");
        title.addProperty("param", "gzzxh=1");
        JsonObject unis = new JsonObject();
        unis.addProperty("type", "university");
        unis.addProperty("title", "参会院校");
        unis.add("itemData", tags);
        JsonArray data = new JsonArray();
        data.add(title);
        data.add(unis);
        JsonObject o = ok("");
        o.add("data", data);
        o.add("adData", ads("gzzxh"));
        o.addProperty("notice", "高招咨询会期间，各高校招生老师在线解答考生提问。");
        return o;
    }

    /** The fair's universities among university rows, each with its fair's status and id. */
    JsonArray fairUniversities(JsonArray all) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : all) {
            JsonObject u = e.getAsJsonObject();
            JsonObject f = s.find("fairs", "universityID", str(u, "itemID"));
            if (f != null) {
                u.addProperty("param", "gzzxhID=" + str(f, "gzzxhID"));
                u.addProperty("gzzxhStatus", fairStatus(f));
                rows.add(u);
            }
        }
        return rows;
    }

    private boolean has(String table, String uid, String key, String value) {
        for (JsonElement e : s.where(table, "uid", uid)) {
            if (value.equals(str(e.getAsJsonObject(), key))) {
                return true;
            }
        }
        return false;
    }

    JsonObject getGzzxhSignNotice(StubServer.Req r) {
        JsonObject u = s.loggedIn(r);
        JsonObject o = ok("");
        o.addProperty("isSign", s.find("fairSignups", "uid", str(u, "uid")) != null ? "1" : "0");
        return o;
    }

    JsonObject doGzzxhSign(StubServer.Req r) {
        JsonObject u = s.loggedIn(r);
        if (r.get("name").isEmpty() || !r.get("bkf").matches("\\d{1,3}")) {
            return fail("-1", "请填写姓名和本科预测分");
        }
        JsonObject sign = new JsonObject();
        sign.addProperty("uid", str(u, "uid"));
        for (String f : new String[]{"name", "provinceID", "cityID", "keLei", "bkf", "zkf"}) {
            sign.addProperty(f, r.get(f));
        }
        s.table("fairSignups").add(sign);
        return ok("报名成功");
    }

    /** One fair (by gzzxhID) with the server time; the detail adds its status, the message the reminder flag. */
    JsonObject fairAnswer(StubServer.Req r, boolean detail) {
        JsonObject f = s.find("fairs", "gzzxhID", r.get("gzzxhID"));
        if (f == null) {
            return fail("-1", "咨询会不存在");
        }
        JsonObject d = f.deepCopy();
        d.addProperty("title", str(f, "universityName"));
        d.addProperty("now", now());
        d.addProperty("isFavourite", has("fairNotify", r.get("uid"), "gzzxhID", str(f, "gzzxhID")) ? "1" : "0");
        d.addProperty("statusText", new String[]{"未开始", "进行中", "已结束"}[Integer.parseInt(fairStatus(f))]);
        JsonArray data = new JsonArray();
        data.add(d);
        JsonObject o = ok("");
        o.add("data", data);
        o.add("adData", ads("gzzxh"));
        return o;
    }

    JsonObject doGzzxhNotify(StubServer.Req r) {
        JsonObject u = s.loggedIn(r);
        if (s.find("fairs", "gzzxhID", r.get("gzzxhID")) == null) {
            return fail("-1", "咨询会不存在");
        }
        if (!has("fairNotify", str(u, "uid"), "gzzxhID", r.get("gzzxhID"))) {
            JsonObject n = new JsonObject();
            n.addProperty("uid", str(u, "uid"));
            n.addProperty("gzzxhID", r.get("gzzxhID"));
            s.table("fairNotify").add(n);
        }
        return ok("开始前将提醒您");
    }

    /** A fair's live feed (type 0) or questions (type 1), newest first; history pages from before gzzxhCommentID. */
    JsonObject fairComments(StubServer.Req r, boolean older) {
        JsonArray rows = new JsonArray();
        int before = older && !r.get("gzzxhCommentID").isEmpty() ? r.getInt("gzzxhCommentID", 0) : Integer.MAX_VALUE;
        JsonArray all = s.where("fairComments", "gzzxhID", r.get("gzzxhID"));
        for (int i = all.size() - 1; i >= 0 && rows.size() < 10; i--) {
            JsonObject c = all.get(i).getAsJsonObject().deepCopy();
            if (r.get("type").equals(str(c, "type")) && Integer.parseInt(str(c, "itemID")) < before) {
                c.addProperty("isPraise", has("fairPraises", r.get("uid"), "itemID", str(c, "itemID")) ? "1" : "0");
                rows.add(c);
            }
        }
        JsonObject o = ok("");
        o.add("data", rows);
        return o;
    }

    JsonObject doGzzxhComment(StubServer.Req r) {
        JsonObject u = s.loggedIn(r);
        if (s.find("fairs", "gzzxhID", r.get("gzzxhID")) == null || r.get("content").isEmpty()) {
            return fail("-1", "请输入提问内容");
        }
        JsonObject sign = s.find("fairSignups", "uid", str(u, "uid"));
        JsonObject c = new JsonObject();
        c.addProperty("itemID", s.nextId("fairComments", "itemID", 1));
        c.addProperty("gzzxhID", r.get("gzzxhID"));
        c.addProperty("type", "1");
        c.addProperty("uid", str(u, "uid"));
        c.addProperty("nickName", str(u, "nick"));
        c.addProperty("title", "");
        c.addProperty("content", r.get("content"));
        c.addProperty("image", "");
        c.addProperty("date", now());
        c.addProperty("area", str(u, "cityName"));
        c.addProperty("bkf", sign == null ? "" : str(sign, "bkf"));
        c.addProperty("zkf", sign == null ? "" : str(sign, "zkf"));
        c.addProperty("praiseCount", "0");
        s.table("fairComments").add(c);
        return ok("提问成功");
    }

    JsonObject doGzzxhPraise(StubServer.Req r) {
        JsonObject u = s.loggedIn(r);
        JsonObject c = s.find("fairComments", "itemID", r.get("gzzxhCommentID"));
        if (c == null) {
            return fail("-1", "内容不存在");
        }
        if (has("fairPraises", str(u, "uid"), "itemID", str(c, "itemID"))) {
            return fail("-1", "您已经赞过了");
        }
        JsonObject p = new JsonObject();
        p.addProperty("uid", str(u, "uid"));
        p.addProperty("itemID", str(c, "itemID"));
        s.table("fairPraises").add(p);
        c.addProperty("praiseCount", "" + (Integer.parseInt(str(c, "praiseCount")) + 1));
        return ok("");
    }

    /** A "best teacher" nomination: name and school required, the photo optional. */
    JsonObject doAddGoodTeacher(StubServer.Req r) {
        if (r.get("teacherName").isEmpty() || r.get("schoolID").isEmpty()) {
            return fail("-1", "请填写老师姓名并选择学校");
        }
        JsonObject t = new JsonObject();
        t.addProperty("goodTeacherID", s.nextId("goodTeachers", "goodTeacherID", 1));
        t.addProperty("uid", r.get("uid"));
        t.addProperty("teacherName", r.get("teacherName"));
        t.addProperty("schoolID", r.get("schoolID"));
        t.addProperty("content", r.get("content"));
        t.addProperty("hasPhoto", r.files.containsKey("IMG") && r.files.get("IMG").length > 0 ? "1" : "0");
        s.table("goodTeachers").add(t);
        return ok("报名成功");
    }
}
