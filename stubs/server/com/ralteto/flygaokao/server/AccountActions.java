/*
 * Registers handlers on the given StubServer by action name; each lambda reads the request's
 * params and uploaded files, finds the caller through loggedIn or user, checks the input and
 * answers with fail, ok, userAnswer or a list built by StubServer.list. Changes are made in place
 * on the user's JsonObject and on shared tables such as uploads and feedbacks, so later actions
 * see them. Binding runs in steps: getBindStudentList matches examinees by school, name and sfz4
 * and returns their itemID, which doBindStudent takes as studentID. doUnBindStudent then clears
 * those fields and lowers lastBindCount, refusing once it is zero or less. Uploaded portrait and
 * bgImage bytes are kept under a path numbered by the uploads table's size, and that path is
 * stored on the user.
 */
package com.ralteto.flygaokao.server;

import static com.ralteto.flygaokao.server.StubServer.fail;
import static com.ralteto.flygaokao.server.StubServer.ok;
import static com.ralteto.flygaokao.server.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Server stand-in actions for account and settings: log in, register, passwords, profile, student binding, messages, settings. */
final class AccountActions {
    /** 江西省 in the app's region list (assets/address.txt), whose cities the bind screen lists. */
    static final String JIANGXI = "E1FBD76602F944B18B3089DD1CF306A1";

    private AccountActions() {
    }

    static void register(final StubServer s) {
        s.on("doEditPassword", r -> {
            JsonObject u = s.loggedIn(r);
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
            JsonObject u = s.loggedIn(r);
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
        s.on("editAccountInfo", r -> {
            JsonObject u = s.loggedIn(r);
            if (r.params.containsKey("nick") && r.get("nick").isEmpty()) {
                return fail("-1", "昵称不能为空");
            }
            if (!r.get("sex").isEmpty() && !r.get("sex").matches("男|女")) {
                return fail("-1", "性别不正确");
            }
            if (!r.get("qq").isEmpty() && !r.get("qq").matches("\\d{5,11}")) {
                return fail("-1", "QQ号不正确");
            }
            for (String f : new String[]{"nick", "sex", "birthday", "qq", "provinceID", "provinceName", "cityID",
                    "cityName", "districtsID", "districtsName"}) {
                if (r.params.containsKey(f)) {
                    u.addProperty(f, r.get(f));
                }
            }
            for (String f : new String[]{"portrait", "bgImage"}) {
                byte[] file = r.files.get(f);
                if (file != null) {
                    String path = "/upload/" + f + "/" + str(u, "uid") + "_" + s.table("uploads").size() + ".jpg";
                    JsonObject up = new JsonObject();
                    up.addProperty("path", path);
                    up.addProperty("uid", str(u, "uid"));
                    up.addProperty("size", file.length);
                    s.table("uploads").add(up);
                    s.keep(path, file);
                    u.addProperty(f, path);
                }
            }
            return s.userAnswer(u, "修改成功");
        });
        s.on("getArea", r -> StubServer.list(s.where("areas", "parentID", r.get("areaID")), r));
        s.on("getJiangxiCityList", r -> StubServer.list(s.where("areas", "parentID", JIANGXI), r));
        s.on("getGrade", r -> StubServer.list(s.table("grades"), r));
        s.on("getBindStudentList", r -> {
            s.loggedIn(r);
            JsonArray rows = new JsonArray();
            for (JsonElement e : s.where("examinees", "schoolID", r.get("schoolID"))) {
                JsonObject x = e.getAsJsonObject();
                if (str(x, "studentName").equals(r.get("studentName")) && str(x, "sfz4").equals(r.get("sfz4"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("itemID", str(x, "itemID"));
                    row.addProperty("title", str(x, "studentName"));
                    row.addProperty("common", str(x, "idCard"));
                    row.addProperty("ksh", str(x, "ksh"));
                    row.addProperty("isCheck", "0");
                    rows.add(row);
                }
            }
            JsonObject o = StubServer.list(rows, r);
            o.addProperty("message", rows.size() == 0 ? "未找到该考生，请核对姓名、身份证后四位和学校"
                    : "找到" + rows.size() + "名考生，请选择<b>您要关联的考生</b>");
            return o;
        });
        s.on("doBindStudent", r -> {
            JsonObject u = s.loggedIn(r);
            JsonObject x = s.find("examinees", "itemID", r.get("studentID"));
            JsonObject school = s.find("middleSchools", "schoolID", r.get("schoolID"));
            if (x == null || school == null || !str(x, "schoolID").equals(r.get("schoolID"))) {
                return fail("-1", "考生信息不存在");
            }
            if (str(u, "isBindStudent").endsWith("1")) {
                return fail("-1", "您已绑定考生，请先解绑");
            }
            for (String f : new String[]{"studentName", "sfz4", "ksh", "nd", "zkzh"}) {
                u.addProperty(f, str(x, f));
            }
            u.addProperty("studentID", str(x, "itemID"));
            u.addProperty("schoolName", str(school, "schoolName"));
            u.addProperty("className", r.get("className"));
            u.addProperty("grade", r.get("grade"));
            u.addProperty("relation", r.get("relation"));
            u.addProperty("isBindStudent", "1");
            JsonObject o = ok("绑定成功");
            o.add("data", new JsonArray());
            return o;
        });
        s.on("doUnBindStudent", r -> {
            JsonObject u = s.loggedIn(r);
            if (!str(u, "isBindStudent").endsWith("1")) {
                return fail("-401", "您还没有绑定考生");
            }
            int left = Integer.parseInt("0" + str(u, "lastBindCount"));
            if (left <= 0) {
                return fail("-1", "本年度解绑次数已用完");
            }
            for (String f : new String[]{"studentID", "studentName", "sfz4", "ksh", "nd", "zkzh", "schoolName", "className"}) {
                u.addProperty(f, "");
            }
            u.addProperty("isBindStudent", "0");
            u.addProperty("lastBindCount", "" + (left - 1));
            return ok("解绑成功");
        });
        s.on("getFeedBackCategory", r -> StubServer.list(s.table("feedbackCategories"), r));
        s.on("doFeedBack", r -> {
            JsonObject u = s.loggedIn(r);
            if (s.find("feedbackCategories", "key", r.get("feedbackType")) == null) {
                return fail("-1", "请选择反馈类型");
            }
            if (r.get("mindContent").isEmpty() && r.files.isEmpty()) {
                return fail("-1", "请输入反馈内容或选择图片");
            }
            JsonObject f = new JsonObject();
            f.addProperty("uid", str(u, "uid"));
            f.addProperty("feedbackType", r.get("feedbackType"));
            f.addProperty("mindContent", r.get("mindContent"));
            f.addProperty("files", r.files.size());
            s.table("feedbacks").add(f);
            return ok("感谢您的反馈");
        });
        s.on("getMyInviteList", r -> {
            JsonObject u = s.loggedIn(r);
            JsonArray rows = new JsonArray();
            for (JsonElement e : s.where("users", "invitedBy", str(u, "inviteCode"))) {
                String mobile = str(e.getAsJsonObject(), "mobile");
                boolean member = "1".equals(str(e.getAsJsonObject(), "isMember"));
                JsonObject row = new JsonObject();
                row.addProperty("mobile", mobile.substring(0, 3) + "****" + mobile.substring(7));
                row.addProperty("useStatus", member ? "已激活" : "已注册");
                row.addProperty("getStatus", member ? "立即领取" : "未激活");
                rows.add(row);
            }
            JsonObject o = StubServer.list(rows, r);
            o.addProperty("qrcode", "/web/invite/qrcode.ashx?inviteCode=" + str(u, "inviteCode"));
            o.addProperty("jiangli", "已邀请<font color='red'>" + rows.size() + "</font>位好友");
            o.addProperty("notice", "您的邀请码：" + str(u, "inviteCode") + "，好友注册并激活后可领取奖励");
            return o;
        });
        s.on("getMicroMessageCategory", r -> s.user(r) == null ? fail(StubServer.NEED_LOGIN, "请先登录")
                : StubServer.list(s.table("microMessageCategories"), r));
        s.on("getMicroMessage", r -> {
            JsonObject u = s.loggedIn(r);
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
