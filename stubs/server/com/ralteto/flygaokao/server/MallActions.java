package com.ralteto.flygaokao.server;

import static com.ralteto.flygaokao.server.StubServer.NEED_LOGIN;
import static com.ralteto.flygaokao.server.StubServer.fail;
import static com.ralteto.flygaokao.server.StubServer.list;
import static com.ralteto.flygaokao.server.StubServer.ok;
import static com.ralteto.flygaokao.server.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Server stand-in actions for mall, orders, payments, recharge and study services. Alipay, WeChat and
 * CMBC orders stay unpaid (no bank answers here); only the wallet and points pay, and wallets start at 0.
 */
final class MallActions {
    private final StubServer s;
    private JsonArray regions;

    private MallActions(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        final MallActions a = new MallActions(s);
        s.on("getProductList", a::getProductList);
        s.on("getProductDetail", a::getProductDetail);
        s.on("doAddShoppingCar", a::doAddShoppingCar);
        s.on("getShoppingCarList", a::getShoppingCarList);
        s.on("doDeleteShoppingCar", a::doDeleteShoppingCar);
        s.on("doChangeShoppingCarAmount", a::doChangeShoppingCarAmount);
        s.on("getAddressList", a::getAddressList);
        s.on("getAddressDetail", a::getAddressDetail);
        s.on("doAddAddress", r -> a.saveAddress(r, null));
        s.on("doEditAddress", r -> a.saveAddress(r, r.get("addressID")));
        s.on("doSetDefaultAddress", a::doSetDefaultAddress);
        s.on("doDeleteAddress", a::doDeleteAddress);
        s.on("getCouponList", a::getCouponList);
        s.on("doCreateProductOrder", r -> a.createOrder(r, true));
        s.on("doCreateSingleProductOrder", r -> a.createOrder(r, false));
        s.on("doCreateCMBCProductOrder", r -> a.createOrder(r, false));
        s.on("createPointProductOrder", a::createPointProductOrder);
        s.on("doPayProductOrder", a::doPayProductOrder);
        s.on("doOrderQuery", a::doOrderQuery);
        s.on("getOrderDetail", a::doOrderQuery);
        s.on("getMyProductOrderList", a::getMyProductOrderList);
        s.on("doCloseProductOrder", r -> a.changeOrder(r, "0", null, "订单已删除"));
        s.on("doConfirmProductOrder", r -> a.changeOrder(r, "1", "3", "已确认收货"));
        s.on("doProductComment", a::doProductComment);
        s.on("getBillList", a::getBillList);
        s.on("getPayFace", r -> list(s.table("mall_payFaces"), r));
        s.on("getPayFace2", a::getPayFace2);
        s.on("doCreateTradeOrder", a::doCreateTradeOrder);
        s.on("doCreateTradeOrder2", a::doCreateTradeOrder);
        s.on("doActivateAccount", a::doActivateAccount);
        s.on("getVisualProductActivateCode", a::getVisualProductActivateCode);
        s.on("doCheckVisualProduct", a::doCheckVisualProduct);
        s.on("getAgencyList", a::getAgencyList);
        s.on("getAgencyDetail", a::getAgencyDetail);
        s.on("getBookList", a::getBookList);
        s.on("getBookCategory", a::getBookCategory);
        s.on("getBookDetail", a::getBookDetail);
        s.on("doDownLoadBook", a::doDownLoadBook);
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject data(JsonObject answer, JsonElement... rows) {
        JsonArray data = new JsonArray();
        for (JsonElement e : rows) {
            data.add(e);
        }
        answer.add("data", data);
        return answer;
    }

    /** The next number after the highest "<prefix><n>" in a table's field. */
    private String nextId(String table, String key, String prefix) {
        int max = 0;
        for (JsonElement e : s.table(table)) {
            String v = str(e.getAsJsonObject(), key);
            if (v.matches(prefix + "\\d+")) {
                max = Math.max(max, Integer.parseInt(v.substring(prefix.length())));
            }
        }
        return "" + (max + 1);
    }

    private static double num(JsonObject o, String key) {
        try {
            return Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    /** The product that has the spec (product attribute) id, or null. */
    private JsonObject productOf(String attributeID) {
        for (JsonElement e : s.table("mall_products")) {
            if (spec(e.getAsJsonObject(), attributeID) != null) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject spec(JsonObject product, String attributeID) {
        for (JsonElement e : product.getAsJsonArray("itemData")) {
            if (attributeID.equals(str(e.getAsJsonObject(), "itemID"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The name of a region of assets/address.txt by its id, "" when unknown. */
    private String region(String id) {
        if (regions == null) {
            try {
                regions = JsonParser.parseString(new String(Files.readAllBytes(new File(
                        System.getProperty("stubserver.assets", "src/main/assets"), "address.txt").toPath()),
                        StandardCharsets.UTF_8)).getAsJsonArray();
            } catch (IOException e) {
                regions = new JsonArray();
            }
        }
        return regionIn(regions, id);
    }

    private static String regionIn(JsonArray areas, String id) {
        for (JsonElement e : areas) {
            JsonObject a = e.getAsJsonObject();
            if (id.equals(str(a, "areaId"))) {
                return str(a, "areaName");
            }
            for (String sub : new String[]{"cities", "counties"}) {
                String found = a.has(sub) ? regionIn(a.getAsJsonArray(sub), id) : "";
                if (!found.isEmpty()) {
                    return found;
                }
            }
        }
        return "";
    }

    private void bill(JsonObject u, String type, String title, String description, String money) {
        JsonObject b = new JsonObject();
        b.addProperty("uid", str(u, "uid"));
        b.addProperty("type", type);
        b.addProperty("image", "");
        b.addProperty("date", LocalDate.now().toString());
        b.addProperty("title", title);
        b.addProperty("description", description);
        b.addProperty("money", money);
        s.table("mall_bills").add(b);
    }

    /** Checks the pay password; null when right, else the refusal. */
    static JsonObject checkPayPassword(JsonObject u, StubServer.Req r) {
        if (!"1".equals(str(u, "isSetPayPassword"))) {
            return fail("-1", "请先设置支付密码");
        }
        return r.get("payPassword").equals(str(u, "payPassword")) ? null : fail("-1", "支付密码错误");
    }

    // ---------------------------------------------------------------- goods

    JsonObject getProductList(StubServer.Req r) {
        List<JsonObject> rows = new ArrayList<>();
        String q = r.get("queryText");
        for (JsonElement e : s.table("mall_products")) {
            JsonObject p = e.getAsJsonObject();
            if ((r.get("categoryName").isEmpty() || r.get("categoryName").equals(str(p, "categoryName")))
                    && (r.get("areaID").isEmpty() || r.get("areaID").equals(str(p, "areaID")))
                    && (q.isEmpty() || str(p, "title").contains(q))) {
                rows.add(p);
            }
        }
        final String order = r.get("orderText").equals("sellCount") ? "sellCount" : "price";
        if (!r.get("orderText").isEmpty()) {
            final int way = "1".equals(r.get("orderWay")) ? -1 : 1;
            rows.sort((x, y) -> way * Double.compare(num(x, order), num(y, order)));
        }
        JsonArray out = new JsonArray();
        for (JsonObject p : rows) {
            JsonObject row = p.deepCopy();
            row.addProperty("description", "1".equals(str(p, "type")) ? str(p, "point") + "积分"
                    : "￥" + str(p, "price") + "  已售" + str(p, "sellCount"));
            row.remove("itemData");
            out.add(row);
        }
        return list(out, r);
    }

    JsonObject getProductDetail(StubServer.Req r) {
        JsonObject p = s.find("mall_products", "itemID", r.get("productID"));
        if (p == null) {
            return fail("-1", "商品不存在");
        }
        JsonObject o = data(ok(""), p.deepCopy());
        JsonArray comments = s.where("mall_productComments", "productID", str(p, "itemID"));
        JsonArray commentData = new JsonArray();
        if (comments.size() > 0) {
            JsonObject c = comments.get(comments.size() - 1).getAsJsonObject().deepCopy();
            c.addProperty("commentCount", "" + comments.size());
            commentData.add(c);
        }
        o.add("commentData", commentData);
        o.add("adData", new JsonArray());
        return o;
    }

    // ---------------------------------------------------------------- cart

    private JsonObject cartRow(String uid, String attributeID) {
        for (JsonElement e : s.where("mall_cart", "uid", uid)) {
            if (attributeID.equals(str(e.getAsJsonObject(), "productAttributeID"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject doAddShoppingCar(StubServer.Req r) {
        JsonObject u = s.loggedIn(r);
        JsonObject p = productOf(r.get("productAttributeID"));
        int count = r.getInt("count", 0);
        if (p == null) {
            return fail("-1", "请选择商品类型");
        }
        if (count < 1) {
            return fail("-1", "数量不正确");
        }
        JsonObject row = cartRow(str(u, "uid"), r.get("productAttributeID"));
        int total = count + (row == null ? 0 : (int) num(row, "count"));
        if (total > num(spec(p, r.get("productAttributeID")), "productStock")) {
            return fail("-1", "库存不足");
        }
        if (row == null) {
            row = new JsonObject();
            row.addProperty("uid", str(u, "uid"));
            row.addProperty("productAttributeID", r.get("productAttributeID"));
            s.table("mall_cart").add(row);
        }
        row.addProperty("count", "" + total);
        return ok("已加入购物车");
    }

    JsonObject getShoppingCarList(StubServer.Req r) {
        JsonObject u = s.loggedIn(r);
        JsonArray groups = new JsonArray();
        for (JsonElement e : s.where("mall_cart", "uid", str(u, "uid"))) {
            String attributeID = str(e.getAsJsonObject(), "productAttributeID");
            JsonObject p = productOf(attributeID);
            if (p == null) {
                continue;
            }
            JsonObject group = null;
            for (JsonElement g : groups) {
                if (str(p, "shopID").equals(str(g.getAsJsonObject(), "itemID"))) {
                    group = g.getAsJsonObject();
                }
            }
            if (group == null) {
                group = new JsonObject();
                group.addProperty("itemID", str(p, "shopID"));
                group.addProperty("title", str(p, "shopName"));
                group.add("itemData", new JsonArray());
                groups.add(group);
            }
            JsonObject item = new JsonObject();
            for (String f : new String[]{"title", "image", "price", "shopName", "shopID"}) {
                item.addProperty(f, str(p, f));
            }
            item.addProperty("itemID", attributeID);
            item.addProperty("count", str(e.getAsJsonObject(), "count"));
            item.addProperty("attribute", str(spec(p, attributeID), "title"));
            group.getAsJsonArray("itemData").add(item);
        }
        JsonObject o = ok("");
        o.add("data", groups);
        return o;
    }

    JsonObject doDeleteShoppingCar(StubServer.Req r) {
        JsonObject u = s.loggedIn(r);
        List<String> ids = Arrays.asList(r.get("productAttributeID").split(","));
        int removed = 0;
        for (JsonElement e : s.where("mall_cart", "uid", str(u, "uid"))) {
            if (ids.contains(str(e.getAsJsonObject(), "productAttributeID"))) {
                s.table("mall_cart").remove(e);
                removed++;
            }
        }
        return removed == 0 ? fail("-1", "请选择要删除的商品") : ok("删除成功");
    }

    JsonObject doChangeShoppingCarAmount(StubServer.Req r) {
        JsonObject u = s.loggedIn(r);
        JsonObject row = cartRow(str(u, "uid"), r.get("productAttributeID"));
        int count = r.getInt("count", 0);
        if (row == null) {
            return fail("-1", "购物车中没有该商品");
        }
        JsonObject p = productOf(r.get("productAttributeID"));
        if (count < 1 || count > num(spec(p, r.get("productAttributeID")), "productStock")) {
            return fail("-1", "库存不足");
        }
        row.addProperty("count", "" + count);
        return ok("");
    }

    // ---------------------------------------------------------------- addresses

    private JsonObject address(StubServer.Req r, String id) {
        JsonObject a = s.find("mall_addresses", "itemID", id);
        return a != null && str(a, "uid").equals(r.get("uid")) ? a : null;
    }

    private static JsonObject addressRow(JsonObject a, boolean full) {
        JsonObject o = a.deepCopy();
        o.addProperty("parem", "addressID=" + str(a, "itemID"));
        if (full) {
            o.addProperty("address", str(a, "provinceName") + str(a, "cityName") + str(a, "districtsName") + str(a, "address"));
        }
        return o;
    }

    JsonObject getAddressList(StubServer.Req r) {
        JsonObject u = s.loggedIn(r);
        JsonArray out = new JsonArray();
        for (JsonElement e : s.where("mall_addresses", "uid", str(u, "uid"))) {
            JsonObject a = e.getAsJsonObject();
            if ("1".equals(str(a, "isDefault"))) {
                out.add(addressRow(a, true));
            }
        }
        for (JsonElement e : s.where("mall_addresses", "uid", str(u, "uid"))) {
            if (!"1".equals(str(e.getAsJsonObject(), "isDefault"))) {
                out.add(addressRow(e.getAsJsonObject(), true));
            }
        }
        JsonObject o = ok("");
        o.add("data", out);
        return o;
    }

    JsonObject getAddressDetail(StubServer.Req r) {
        JsonObject a = address(r, r.get("addressID"));
        return a == null ? fail("-1", "地址不存在") : data(ok(""), addressRow(a, false));
    }

    JsonObject saveAddress(StubServer.Req r, String id) {
        JsonObject u = s.loggedIn(r);
        JsonObject a = id == null ? new JsonObject() : address(r, id);
        if (a == null) {
            return fail("-1", "地址不存在");
        }
        if (r.get("name").isEmpty() || !r.get("mobile").matches("1\\d{10}") || r.get("address").isEmpty()) {
            return fail("-1", "请填写收货人、正确的手机号和详细地址");
        }
        String province = region(r.get("provinceID"));
        if (province.isEmpty()) {
            return fail("-1", "请选择所在地区");
        }
        for (String f : new String[]{"name", "mobile", "zip", "address", "provinceID", "cityID", "districtsID"}) {
            a.addProperty(f, r.get(f));
        }
        a.addProperty("provinceName", province);
        a.addProperty("cityName", region(r.get("cityID")));
        a.addProperty("districtsName", region(r.get("districtsID")));
        if (id == null) {
            a.addProperty("itemID", s.nextId("mall_addresses", "itemID", 1));
            a.addProperty("uid", str(u, "uid"));
            a.addProperty("isDefault", s.where("mall_addresses", "uid", str(u, "uid")).size() == 0 ? "1" : "0");
            s.table("mall_addresses").add(a);
        }
        return ok(id == null ? "添加成功" : "修改成功");
    }

    JsonObject doSetDefaultAddress(StubServer.Req r) {
        JsonObject a = address(r, r.get("addressID"));
        if (a == null) {
            return r.get("uid").isEmpty() ? fail(NEED_LOGIN, "请先登录") : fail("-1", "地址不存在");
        }
        for (JsonElement e : s.where("mall_addresses", "uid", r.get("uid"))) {
            e.getAsJsonObject().addProperty("isDefault", "0");
        }
        a.addProperty("isDefault", "1");
        return ok("设置成功");
    }

    JsonObject doDeleteAddress(StubServer.Req r) {
        JsonObject a = address(r, r.get("addressID"));
        if (a == null) {
            return r.get("uid").isEmpty() ? fail(NEED_LOGIN, "请先登录") : fail("-1", "地址不存在");
        }
        s.table("mall_addresses").remove(a);
        JsonArray rest = s.where("mall_addresses", "uid", r.get("uid"));
        if ("1".equals(str(a, "isDefault")) && rest.size() > 0) {
            rest.get(0).getAsJsonObject().addProperty("isDefault", "1");
        }
        return ok("删除成功");
    }

    // ---------------------------------------------------------------- coupons

    /** 0 unused, 1 used, 2 expired. */
    private static String couponState(JsonObject c) {
        if ("1".equals(str(c, "status"))) {
            return "1";
        }
        return str(c, "date2").compareTo(LocalDate.now().toString()) < 0 ? "2" : "0";
    }

    JsonObject getCouponList(StubServer.Req r) {
        JsonObject u = s.loggedIn(r);
        JsonArray out = new JsonArray();
        for (JsonElement e : s.where("mall_coupons", "uid", str(u, "uid"))) {
            JsonObject c = e.getAsJsonObject();
            if (couponState(c).equals(r.get("type").isEmpty() ? "0" : r.get("type"))
                    && (r.get("shopID").isEmpty() || r.get("shopID").equals(str(c, "shopID")))
                    && (r.get("money").isEmpty() || num(c, "minMoney") <= Double.parseDouble(r.get("money")))) {
                out.add(c);
            }
        }
        return list(out, r);
    }

    // ---------------------------------------------------------------- orders

    /** Builds an unpaid order from the order json (List of GoodsGroupEntity); null plus message on failure. */
    private JsonObject buildOrder(JsonObject u, String json, String addressID, String[] error) {
        JsonArray groups;
        try {
            groups = JsonParser.parseString(json).getAsJsonArray();
        } catch (RuntimeException e) {
            groups = new JsonArray();
        }
        JsonArray items = new JsonArray();
        JsonArray coupons = new JsonArray();
        double total = 0;
        for (JsonElement g : groups) {
            JsonObject group = g.getAsJsonObject();
            double sub = 0;
            for (JsonElement i : group.getAsJsonArray("itemData")) {
                String attributeID = str(i.getAsJsonObject(), "itemID");
                JsonObject p = productOf(attributeID);
                int n = (int) num(i.getAsJsonObject(), "count");
                if (p == null || n < 1) {
                    error[0] = "商品不存在";
                    return null;
                }
                if (n > num(spec(p, attributeID), "productStock")) {
                    error[0] = str(p, "title") + " 库存不足";
                    return null;
                }
                JsonObject item = new JsonObject();
                item.addProperty("itemID", "");
                item.addProperty("productAttributeID", attributeID);
                item.addProperty("productName", str(p, "title"));
                item.addProperty("productType", str(p, "productType").isEmpty() ? "0" : str(p, "productType"));
                item.addProperty("visualProductCode", str(p, "visualProductCode"));
                item.addProperty("attributeName", str(spec(p, attributeID), "title"));
                item.addProperty("image", str(p, "image"));
                item.addProperty("price", str(p, "price"));
                item.addProperty("point", str(p, "point"));
                item.addProperty("count", "" + n);
                items.add(item);
                sub += n * num(p, "price");
            }
            JsonObject c = str(group, "couponID").isEmpty() ? null : s.find("mall_coupons", "itemID", str(group, "couponID"));
            if (c != null) {
                if (!str(c, "uid").equals(str(u, "uid")) || !str(c, "shopID").equals(str(group, "itemID"))
                        || !"0".equals(couponState(c)) || num(c, "minMoney") > sub) {
                    error[0] = "优惠券不可用";
                    return null;
                }
                sub = Math.max(0, sub - num(c, "money"));
                coupons.add(str(c, "itemID"));
            }
            total += sub;
        }
        if (items.size() == 0) {
            error[0] = "请选择商品";
            return null;
        }
        if (address(new StubServer.Req(java.util.Collections.singletonMap("uid", str(u, "uid"))), addressID) == null) {
            error[0] = "请填写收货地址";
            return null;
        }
        String id = "O" + nextId("mall_orders", "itemID", "O");
        for (int i = 0; i < items.size(); i++) {
            items.get(i).getAsJsonObject().addProperty("itemID", id + "-" + (i + 1));
            items.get(i).getAsJsonObject().addProperty("param", "orderItemID=" + id + "-" + (i + 1));
        }
        JsonObject o = new JsonObject();
        o.addProperty("itemID", id);
        o.addProperty("uid", str(u, "uid"));
        o.addProperty("orderStatus", "0");
        o.addProperty("type", "0");
        o.addProperty("price", money(total));
        o.addProperty("point", "0");
        o.addProperty("count", "" + items.size());
        o.addProperty("addressID", addressID);
        o.addProperty("outTradeNo", "T" + id.substring(1) + System.currentTimeMillis() % 100000);
        o.add("coupons", coupons);
        o.add("itemData", items);
        return o;
    }

    /** The order paid from the wallet (or points): stock, coupons, bill and state change. */
    private void settle(JsonObject u, JsonObject order, String payWay) {
        for (JsonElement e : order.getAsJsonArray("itemData")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject p = productOf(str(item, "productAttributeID"));
            JsonObject sp = spec(p, str(item, "productAttributeID"));
            sp.addProperty("productStock", "" + (int) (num(sp, "productStock") - num(item, "count")));
            p.addProperty("sellCount", "" + (int) (num(p, "sellCount") + num(item, "count")));
            if ("1".equals(str(item, "productType"))) {
                JsonObject code = new JsonObject();
                code.addProperty("orderItemID", str(item, "itemID"));
                code.addProperty("detail", String.format("FYGK-%s-%04d", str(order, "itemID"), (int) (Math.random() * 10000)));
                code.addProperty("shopConfirmCode", "");
                code.addProperty("used", "0");
                s.table("mall_activationCodes").add(code);
            }
        }
        for (JsonElement c : order.getAsJsonArray("coupons")) {
            s.find("mall_coupons", "itemID", c.getAsString()).addProperty("status", "1");
        }
        order.addProperty("payWay", payWay);
        order.addProperty("orderStatus", "1");
        bill(u, "0", "商城购物", "订单 " + str(order, "itemID"), "1".equals(str(order, "type"))
                ? str(order, "point") + "积分" : "-" + str(order, "price"));
    }

    /** Alipay/WeChat/CMBC: the order waits for a bank answer that never comes here. */
    private JsonObject payAnswer(JsonObject order, String title, String message) {
        JsonObject pay = new JsonObject();
        pay.addProperty("outTradeNo", str(order, "outTradeNo"));
        pay.addProperty("title", title);
        pay.addProperty("money", str(order, "price"));
        JsonObject o = data(ok(message), pay);
        o.addProperty("orderID", str(order, "outTradeNo"));
        o.addProperty("title", title);
        o.addProperty("money", str(order, "price"));
        o.addProperty("prepayid", "wx" + str(order, "outTradeNo"));
        o.addProperty("noncestr", Long.toHexString(System.nanoTime()));
        o.addProperty("timestamp", "" + System.currentTimeMillis() / 1000);
        o.addProperty("sign", Integer.toHexString(str(order, "outTradeNo").hashCode()));
        o.addProperty("cmbcRequestUrl", s.baseUrl() + "/action/common.ashx?action=doOrderQuery&orderID=" + str(order, "outTradeNo"));
        return o;
    }

    JsonObject createOrder(StubServer.Req r, boolean fromCart) {
        JsonObject u = s.loggedIn(r);
        String payWay = r.get("payWay");
        if (!payWay.matches("[1235]")) {
            return fail("-1", "请选择支付方式");
        }
        String[] error = {""};
        JsonObject order = buildOrder(u, r.get("json"), r.get("addressID"), error);
        if (order == null) {
            return fail("-1", error[0]);
        }
        if (payWay.equals("3")) {
            JsonObject refused = checkPayPassword(u, r);
            if (refused == null && num(u, "accountBalance") < num(order, "price")) {
                refused = fail("-1", "余额不足");
            }
            if (refused != null) {
                return refused;
            }
            u.addProperty("accountBalance", money(num(u, "accountBalance") - num(order, "price")));
            settle(u, order, "3");
        }
        order.addProperty("payWay", payWay);
        s.table("mall_orders").add(order);
        if (fromCart) {
            for (JsonElement e : order.getAsJsonArray("itemData")) {
                JsonObject row = cartRow(str(u, "uid"), str(e.getAsJsonObject(), "productAttributeID"));
                if (row != null) {
                    s.table("mall_cart").remove(row);
                }
            }
        }
        String title = str(order.getAsJsonArray("itemData").get(0).getAsJsonObject(), "productName");
        return payWay.equals("3") ? ok("付款成功") : payAnswer(order, title, "订单已生成");
    }

    JsonObject createPointProductOrder(StubServer.Req r) {
        JsonObject u = s.loggedIn(r);
        JsonObject p = productOf(r.get("productAttributeID"));
        if (p == null || !"1".equals(str(p, "type"))) {
            return fail("-1", "商品不存在");
        }
        JsonObject group = new JsonObject();
        JsonObject item = new JsonObject();
        item.addProperty("itemID", r.get("productAttributeID"));
        item.addProperty("count", "1");
        JsonArray items = new JsonArray();
        items.add(item);
        group.add("itemData", items);
        JsonArray groups = new JsonArray();
        groups.add(group);
        String[] error = {""};
        JsonObject order = buildOrder(u, groups.toString(), r.get("addressID"), error);
        JsonObject refused = order == null ? fail("-1", error[0]) : checkPayPassword(u, r);
        if (refused == null && num(u, "point") < num(p, "point")) {
            refused = fail("-1", "积分不足");
        }
        if (refused != null) {
            return refused;
        }
        order.addProperty("type", "1");
        order.addProperty("price", "0");
        order.addProperty("point", str(p, "point"));
        u.addProperty("point", "" + (int) (num(u, "point") - num(p, "point")));
        settle(u, order, "4");
        s.table("mall_orders").add(order);
        return ok("兑换成功");
    }

    private JsonObject order(StubServer.Req r) {
        JsonObject o = s.find("mall_orders", "itemID", r.get("productOrderID"));
        return o != null && str(o, "uid").equals(r.get("uid")) ? o : null;
    }

    JsonObject doPayProductOrder(StubServer.Req r) {
        JsonObject u = s.loggedIn(r);
        JsonObject order = order(r);
        if (order == null || !"0".equals(str(order, "orderStatus"))) {
            return fail("-1", "订单不存在或已支付");
        }
        String payWay = r.get("payWay");
        if (!payWay.matches("[1235]")) {
            return fail("-1", "请选择支付方式");
        }
        String title = str(order.getAsJsonArray("itemData").get(0).getAsJsonObject(), "productName");
        if (!payWay.equals("3")) {
            order.addProperty("payWay", payWay);
            return payAnswer(order, title, "");
        }
        JsonObject refused = checkPayPassword(u, r);
        if (refused == null && num(u, "accountBalance") < num(order, "price")) {
            refused = fail("-1", "余额不足");
        }
        if (refused != null) {
            return refused;
        }
        u.addProperty("accountBalance", money(num(u, "accountBalance") - num(order, "price")));
        settle(u, order, "3");
        return ok("支付成功");
    }

    /** An order (mall, trade or expert) by outTradeNo: paid only when the wallet paid it. */
    JsonObject doOrderQuery(StubServer.Req r) {
        JsonObject o = s.find("mall_orders", "outTradeNo", r.get("orderID"));
        if (o == null) {
            o = s.find("mall_tradeOrders", "orderID", r.get("orderID"));
        }
        if (o == null) {
            o = s.find("expertOrders", "outTradeNo", r.get("orderID"));
        }
        if (o == null) {
            return fail("-1", "订单不存在");
        }
        return "0".equals(str(o, "orderStatus")) || "0".equals(str(o, "status")) ? fail("-1", "订单未支付") : ok("订单已支付");
    }

    JsonObject getMyProductOrderList(StubServer.Req r) {
        JsonObject u = s.loggedIn(r);
        JsonArray out = new JsonArray();
        JsonArray mine = s.where("mall_orders", "uid", str(u, "uid"));
        for (int i = mine.size() - 1; i >= 0; i--) {
            JsonObject o = mine.get(i).getAsJsonObject();
            if (!"-1".equals(str(o, "orderStatus")) && (r.get("type").isEmpty() || r.get("type").equals(str(o, "orderStatus")))) {
                out.add(o);
            }
        }
        return list(out, r);
    }

    JsonObject changeOrder(StubServer.Req r, String from, String to, String message) {
        s.loggedIn(r);
        JsonObject o = order(r);
        if (o == null || !from.equals(str(o, "orderStatus"))) {
            return fail("-1", "订单状态不允许此操作");
        }
        if (to == null) {
            s.table("mall_orders").remove(o);
        } else {
            o.addProperty("orderStatus", to);
        }
        return ok(message);
    }

    JsonObject doProductComment(StubServer.Req r) {
        JsonObject u = s.loggedIn(r);
        JsonObject o = order(r);
        if (o == null || !"3".equals(str(o, "orderStatus"))) {
            return fail("-1", "该订单不能评论");
        }
        JsonArray rows;
        try {
            rows = JsonParser.parseString(r.get("json")).getAsJsonArray();
        } catch (RuntimeException e) {
            return fail("-1", "评论内容不能为空");
        }
        List<JsonObject> comments = new ArrayList<>();
        for (JsonElement e : rows) {
            JsonObject c = e.getAsJsonObject();
            JsonObject p = productOf(str(c, "productAttributeID"));
            if (p == null) {
                for (JsonElement i : o.getAsJsonArray("itemData")) {
                    if (str(i.getAsJsonObject(), "itemID").equals(str(c, "itemID"))) {
                        p = productOf(str(i.getAsJsonObject(), "productAttributeID"));
                    }
                }
            }
            if (p == null || str(c, "commentText").isEmpty()) {
                return fail("-1", "请填写评论内容");
            }
            JsonObject row = new JsonObject();
            row.addProperty("productID", str(p, "itemID"));
            row.addProperty("uid", str(u, "uid"));
            row.addProperty("portrait", str(u, "portrait"));
            row.addProperty("nickName", str(u, "nick"));
            row.addProperty("title", str(c, "commentText"));
            row.addProperty("point", str(c, "markScore"));
            row.addProperty("date", LocalDate.now().toString());
            comments.add(row);
        }
        if (comments.isEmpty()) {
            return fail("-1", "请填写评论内容");
        }
        for (JsonObject c : comments) {
            s.table("mall_productComments").add(c);
        }
        o.addProperty("orderStatus", "10");
        return ok("评论成功");
    }

    JsonObject getBillList(StubServer.Req r) {
        JsonObject u = s.loggedIn(r);
        JsonArray out = new JsonArray();
        for (JsonElement e : s.where("mall_bills", "uid", str(u, "uid"))) {
            if (!r.get("type").matches("[01]") || r.get("type").equals(str(e.getAsJsonObject(), "type"))) {
                out.add(e);
            }
        }
        return list(out, r);
    }

    // ---------------------------------------------------------------- recharge, activation, virtual goods

    JsonObject getPayFace2(StubServer.Req r) {
        JsonArray out = new JsonArray();
        for (String face : new String[]{"50", "100", "200"}) {
            JsonObject f = new JsonObject();
            f.addProperty("title", "充值" + face + "元");
            f.addProperty("value", face);
            f.addProperty("param", "face=" + face);
            out.add(f);
        }
        return list(out, r);
    }

    /** A recharge or activation trade order; it stays unpaid (no bank answers here). */
    JsonObject doCreateTradeOrder(StubServer.Req r) {
        JsonObject u = s.loggedIn(r);
        String title;
        String money;
        JsonObject face = r.get("faceID").isEmpty() ? null : s.find("mall_payFaces", "param", "faceID=" + r.get("faceID"));
        if (face != null) {
            title = str(face, "title");
            money = str(face, "value");
        } else {
            double v;
            try {
                v = Double.parseDouble(r.get("face").replace("元", ""));
            } catch (NumberFormatException e) {
                v = 0;
            }
            if (v <= 0) {
                return fail("-1", "请选择充值金额");
            }
            title = "账户充值";
            money = money(v);
        }
        if (!r.get("payWay").isEmpty() && !r.get("payWay").matches("[125]")) {
            return fail("-1", "请选择支付方式");
        }
        JsonObject t = new JsonObject();
        t.addProperty("orderID", "R" + nextId("mall_tradeOrders", "orderID", "R"));
        t.addProperty("uid", str(u, "uid"));
        t.addProperty("title", title);
        t.addProperty("price", money);
        t.addProperty("payWay", r.get("payWay"));
        t.addProperty("orderStatus", "0");
        t.addProperty("outTradeNo", str(t, "orderID"));
        s.table("mall_tradeOrders").add(t);
        return payAnswer(t, title, "订单已生成");
    }

    /** No activation card is valid here. */
    JsonObject doActivateAccount(StubServer.Req r) {
        s.loggedIn(r);
        return r.get("key").isEmpty() ? fail("-1", "请输入激活码") : fail("-1", "激活码无效");
    }

    private JsonObject visualCode(StubServer.Req r) {
        JsonObject c = s.find("mall_activationCodes", "orderItemID", r.get("orderItemID"));
        if (c == null) {
            return null;
        }
        String orderID = r.get("orderItemID").replaceAll("-\\d+$", "");
        JsonObject o = s.find("mall_orders", "itemID", orderID);
        return o != null && str(o, "uid").equals(r.get("uid")) ? c : null;
    }

    JsonObject getVisualProductActivateCode(StubServer.Req r) {
        s.loggedIn(r);
        JsonObject c = visualCode(r);
        if (c == null) {
            return fail("-1", "订单不存在");
        }
        JsonObject row = new JsonObject();
        row.addProperty("detail", str(c, "detail"));
        return data(ok(""), row);
    }

    /** The shop confirms a ticket with its code; no shop code is known here, so none passes. */
    JsonObject doCheckVisualProduct(StubServer.Req r) {
        s.loggedIn(r);
        JsonObject c = visualCode(r);
        if (c == null) {
            return fail("-1", "订单不存在");
        }
        String code = str(c, "shopConfirmCode");
        if (code.isEmpty() || !code.equals(r.get("shopConfirmCode"))) {
            return fail("-1", "商户验证码错误");
        }
        c.addProperty("used", "1");
        return ok("验证成功");
    }

    // ---------------------------------------------------------------- study services

    JsonObject getAgencyList(StubServer.Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.where("mall_agencies", "type", r.get("type"))) {
            JsonObject a = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("itemID", str(a, "agencyID"));
            row.addProperty("title", str(a, "title"));
            row.addProperty("image", str(a, "image"));
            row.addProperty("param", "agencyID=" + str(a, "agencyID"));
            row.add("itemData", a.get("itemData").deepCopy());
            out.add(row);
        }
        return list(out, r);
    }

    JsonObject getAgencyDetail(StubServer.Req r) {
        JsonObject a = s.find("mall_agencies", "agencyID", r.get("agencyID"));
        return a == null ? fail("-1", "机构不存在") : data(ok(""), a.deepCopy());
    }

    private static final String[] BOOK_TAGS = {"grade", "discipline", "classification"};

    JsonObject getBookList(StubServer.Req r) {
        List<String> tags = new ArrayList<>();
        for (String t : r.get("tagName").split(",")) {
            if (!t.trim().isEmpty()) {
                tags.add(t.trim());
            }
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : s.table("mall_books")) {
            JsonObject b = e.getAsJsonObject();
            JsonArray bookTags = new JsonArray();
            List<String> own = new ArrayList<>();
            for (String f : BOOK_TAGS) {
                JsonObject t = new JsonObject();
                t.addProperty("title", str(b, f));
                bookTags.add(t);
                own.add(str(b, f));
            }
            if (own.containsAll(tags)) {
                JsonObject row = b.deepCopy();
                row.add("itemData", bookTags);
                out.add(row);
            }
        }
        return list(out, r);
    }

    JsonObject getBookCategory(StubServer.Req r) {
        JsonArray groups = new JsonArray();
        String[] names = {"年级", "学科", "分类"};
        for (int i = 0; i < BOOK_TAGS.length; i++) {
            JsonObject g = new JsonObject();
            g.addProperty("title", names[i]);
            JsonArray items = new JsonArray();
            List<String> seen = new ArrayList<>();
            for (JsonElement e : s.table("mall_books")) {
                String v = str(e.getAsJsonObject(), BOOK_TAGS[i]);
                if (!seen.contains(v)) {
                    seen.add(v);
                    JsonObject t = new JsonObject();
                    t.addProperty("title", v);
                    t.addProperty("itemID", v);
                    items.add(t);
                }
            }
            g.add("itemData", items);
            groups.add(g);
        }
        JsonObject o = ok("");
        o.add("data", groups);
        return o;
    }

    JsonObject getBookDetail(StubServer.Req r) {
        JsonObject b = s.find("mall_books", "itemID", r.get("bookID"));
        if (b == null) {
            return fail("-1", "资料不存在");
        }
        b.addProperty("visitCount", "" + (int) (num(b, "visitCount") + 1));
        JsonObject o = ok("");
        for (String f : new String[]{"itemID", "title", "image", "visitCount", "downloadCount", "needPoint", "bookIntro"}) {
            o.addProperty(f, str(b, f));
        }
        JsonObject u = s.user(r);
        o.addProperty("accountPoint", u == null ? "0" : str(u, "point"));
        return o;
    }

    JsonObject doDownLoadBook(StubServer.Req r) {
        JsonObject u = s.loggedIn(r);
        JsonObject b = s.find("mall_books", "itemID", r.get("bookID"));
        if (b == null) {
            return fail("-1", "资料不存在");
        }
        if (num(u, "point") < num(b, "needPoint")) {
            return fail("-1", "积分不足，无法下载");
        }
        u.addProperty("point", "" + (int) (num(u, "point") - num(b, "needPoint")));
        b.addProperty("downloadCount", "" + (int) (num(b, "downloadCount") + 1));
        bill(u, "0", "下载资料", str(b, "title"), str(b, "needPoint") + "积分");
        return ok("下载成功，已扣除" + str(b, "needPoint") + "积分");
    }
}
