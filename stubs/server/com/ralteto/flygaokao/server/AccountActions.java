package com.ralteto.flygaokao.server;

import static com.ralteto.flygaokao.server.StubServer.fail;
import static com.ralteto.flygaokao.server.StubServer.ok;
import static com.ralteto.flygaokao.server.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Server stand-in actions for account and settings: log in, register, passwords, profile, student binding, messages, settings. */
final class AccountActions {
    private AccountActions() {
    }

    static void register(final StubServer s) {
        s.on("doEditPassword", r -> {
            JsonObject u = s.user(r);
            if (u == null) {
                return fail(StubServer.NEED_LOGIN, "请先登录");
            }
            if (!r.get("oldPassword").equals(str(u, "password"))) {
                return fail("-1", "原密码错误");
            }
            if (r.get("newpassword").length() < 6) {
                return fail("-1", "密码不能少于6位");
            }
            u.addProperty("password", r.get("newpassword"));
            return ok("密码修改成功");
        });
        s.on("doSetPayPassword", r -> {
            JsonObject u = s.user(r);
            if (u == null) {
                return fail(StubServer.NEED_LOGIN, "请先登录");
            }
            if (!r.get("loginPassword").equals(str(u, "password"))) {
                return fail("-1", "登录密码错误");
            }
            if (!r.get("payPassword").matches("\\d{6}")) {
                return fail("-1", "请输入6位支付密码");
            }
            if (!s.takeCode(str(u, "mobile"), r.get("vCode"))) {
                return fail("-1", "验证码错误");
            }
            u.addProperty("payPassword", r.get("payPassword"));
            u.addProperty("isSetPayPassword", "1");
            return s.userAnswer(u, "支付密码设置成功");
        });
        s.on("getMicroMessageCategory", r -> s.user(r) == null ? fail(StubServer.NEED_LOGIN, "请先登录")
                : StubServer.list(s.table("microMessageCategories"), r));
        s.on("getMicroMessage", r -> {
            JsonObject u = s.user(r);
            if (u == null) {
                return fail(StubServer.NEED_LOGIN, "请先登录");
            }
            JsonArray rows = new JsonArray();
            for (JsonElement e : s.where("microMessages", "type", r.get("type"))) {
                String to = str(e.getAsJsonObject(), "uid");
                if (to.isEmpty() || to.equals(str(u, "uid"))) {
                    rows.add(e);
                }
            }
            return StubServer.list(rows, r);
        });
    }
}
