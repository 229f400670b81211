package com.ralteto.flygaokao.server;

import static com.ralteto.flygaokao.server.StubServer.fail;
import static com.ralteto.flygaokao.server.StubServer.list;
import static com.ralteto.flygaokao.server.StubServer.ok;
import static com.ralteto.flygaokao.server.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Server stand-in actions for universities, majors and application planning. */
final class UniversityActions {
    private UniversityActions() {
    }

    static void register(StubServer s) {
        s.on("getUniversityList", r -> "true".equals(r.get("isOnlyShowMyFavorite")) && s.user(r) == null
                ? fail(StubServer.NEED_LOGIN, "请先登录") : list(universities(s, r), r));
        s.on("getYXXZQueryItem", r -> list(s.table("universityTypes"), r));
        s.on("getSpecialityQueryList", r -> list(s.where("specialityCategories", "parent", r.get("zydm")), r));
        s.on("getUniversityDetail", r -> detail(s, r));
        s.on("doYuanXiaoShouCang", r -> favourite(s, r));
        s.on("doUniversityEnter", r -> enter(s, r));
        s.on("getUniversityQueryCondition", r -> list(s.table("universityConditions"), r));
        s.on("getCompareUniversity", r -> compare(s, r));
        s.on("getYuanXiaoZhaoShengJiHua", r -> list(s.where("enrollPlans", "universityID", r.get("universityID")), r));
        s.on("getYuanXiaoLuQuQingKuang", r -> list(s.where("admissions", "universityID", r.get("universityID")), r));
        s.on("getQuizCategory", r -> list(quizCategories(s), r));
        s.on("getQuizQuestionList", r -> quizQuestions(s, r));
        s.on("doQuizAnswer", r -> quizAnswer(s, r));
        s.on("getMyScore", r -> myScore(s, r));
        s.on("doMyScore", r -> saveMyScore(s, r));
        s.on("getUniversityList2", r -> list(chongWenBao(s, r), r));
        s.on("getGaoKaoChaXunYuanXiaoLeiXing", r -> list(s.table("universityTypes"), r));
        s.on("doZhiYuanFenXi2", r -> analyse(s, r));
        s.on("getMyZYFXHistoryList", r -> s.user(r) == null ? fail(StubServer.NEED_LOGIN, "请先登录")
                : list(s.where("zyfxHistory", "uid", r.get("uid")), r));
        s.on("getMyZYFXHistoryDetail", r -> s.user(r) == null ? fail(StubServer.NEED_LOGIN, "请先登录")
                : one(s.find("zyfxHistory", "willAnalysisHistoryID", r.get("willAnalysisHistoryID")), "记录不存在"));
        s.on("getMyQuizList", r -> myQuizzes(s, r));
        s.on("getUniversityOrSpecialtyInfo", r -> list(codeInfo(s, r), r));
        s.on("getSpecialtyList2", r -> list(planMajors(s, r), r));
        s.on("doMoNiTianBao3", r -> saveForm(s, r));
        s.on("getMoNiTianBao3", r -> form(s, r));
        s.on("getMiddleSchoolList", r -> list(middleSchools(s, r), r));
        s.on("doZhiYuanFenXi", r -> appraise(s, r));
        s.on("getMyXYCPHistoryList", r -> s.user(r) == null ? fail(StubServer.NEED_LOGIN, "请先登录")
                : list(s.where("xycpHistory", "uid", r.get("uid")), r));
        s.on("getMyXYCPHistoryDetail", r -> appraisal(s, r));
        s.on("getYuanXiaoLuQuYuanXiaoList", r -> list(admittedUniversities(s, r), r));
        s.on("getYuanXiaoLuQuDetail", r -> list(upper(s.where("admissions", "universityID", r.get("yxdh"))), r));
        s.on("getLuQuFenXiYuanXiaoZhuanYeList", r -> list(admittedMajors(s, r, null), r));
        s.on("getLuQuFenXiYuanXiaoZhuanYeDetail", r -> list(admittedMajors(s, r, r.get("zydh")), r));
        s.on("getSpecialityList", r -> list(majors(s, r), r));
        s.on("getSpecialityQueryCondition", r -> list(s.table("majorConditions"), r));
        s.on("getSpecialityDetail", r -> one(s.find("majors", "specialityID", r.get("specialityID")), "专业不存在"));
    }

    static boolean isFavourite(StubServer s, StubServer.Req r, String universityID) {
        for (JsonElement e : s.where("universityFavourites", "uid", r.get("uid"))) {
            if (universityID.equals(str(e.getAsJsonObject(), "universityID"))) {
                return true;
            }
        }
        return false;
    }

    /** A university as a list row (InformationEntity). */
    static JsonObject row(StubServer s, StubServer.Req r, JsonObject u) {
        JsonObject o = new JsonObject();
        String id = str(u, "universityID");
        o.addProperty("itemID", id);
        o.addProperty("code", str(u, "universityCode"));
        o.addProperty("title", str(u, "universityName"));
        o.addProperty("universityName", str(u, "universityName"));
        o.addProperty("description", str(u, "provinceName") + " · " + str(u, "universityType") + " · " + str(u, "IsPublic"));
        o.addProperty("image", str(u, "universityLOGO"));
        o.addProperty("module", "10088");
        o.addProperty("param", "universityID=" + id);
        o.addProperty("isFavourite", isFavourite(s, r, id) ? "1" : "0");
        o.add("itemData", u.get("itemData").deepCopy());
        return o;
    }

    /** Universities matching the search text and the province, major and type filters. */
    static JsonArray universities(StubServer s, StubServer.Req r) {
        JsonArray out = new JsonArray();
        String q = r.get("queryText");
        for (JsonElement e : s.table("universities")) {
            JsonObject u = e.getAsJsonObject();
            boolean mine = !"true".equals(r.get("isOnlyShowMyFavorite")) || isFavourite(s, r, str(u, "universityID"));
            if (mine && (q.isEmpty() || str(u, "universityName").contains(q) || str(u, "universityCode").equals(q))
                    && in(r, "provinceID", u, "provinceID") && in(r, "yxxz", u, "yxxz") && in(r, "universityType", u, "yxxz")
                    && in(r, "universityLevel", u, "universityLevel") && in(r, "isPublic", u, "IsPublic")
                    && (r.get("speciality").isEmpty() || u.getAsJsonArray("zydm").toString().contains("\"" + r.get("speciality") + "\""))) {
                out.add(row(s, r, u));
            }
        }
        return out;
    }

    /** True when the request's comma-joined filter is empty or holds the row's field. */
    static boolean in(StubServer.Req r, String param, JsonObject row, String field) {
        return r.get(param).isEmpty() || java.util.Arrays.asList(r.get(param).split(",")).contains(str(row, field));
    }

    static JsonObject compare(StubServer s, StubServer.Req r) {
        JsonArray data = new JsonArray();
        for (String key : new String[] {"universityID1", "universityID2"}) {
            JsonObject u = s.find("universities", "universityID", r.get(key));
            if (u == null) {
                return fail("-1", "请选择两所院校");
            }
            data.add(u.deepCopy());
        }
        JsonObject o = ok("");
        o.add("data", data);
        return o;
    }

    static JsonObject detail(StubServer s, StubServer.Req r) {
        JsonObject u = s.find("universities", "universityID", r.get("universityID"));
        if (u == null) {
            return fail("-1", "院校不存在");
        }
        JsonObject d = u.deepCopy();
        d.remove("teachers");
        d.addProperty("isFavourite", isFavourite(s, r, r.get("universityID")) ? "1" : "0");
        JsonArray data = new JsonArray();
        data.add(d);
        JsonObject o = ok("");
        o.add("data", data);
        return o;
    }

    /** favoriteType 1 adds the university to the user's favourites, 0 removes it. */
    static JsonObject favourite(StubServer s, StubServer.Req r) {
        s.loggedIn(r);
        String id = r.get("universityID");
        if (s.find("universities", "universityID", id) == null) {
            return fail("-1", "院校不存在");
        }
        boolean has = isFavourite(s, r, id);
        if ("1".equals(r.get("favoriteType"))) {
            if (has) {
                return fail("-1", "已收藏该院校");
            }
            JsonObject f = new JsonObject();
            f.addProperty("uid", r.get("uid"));
            f.addProperty("universityID", id);
            s.table("universityFavourites").add(f);
            return ok("收藏成功");
        }
        if (!has) {
            return fail("-1", "尚未收藏该院校");
        }
        JsonArray favs = s.table("universityFavourites");
        for (int i = favs.size() - 1; i >= 0; i--) {
            JsonObject f = favs.get(i).getAsJsonObject();
            if (id.equals(str(f, "universityID")) && r.get("uid").equals(str(f, "uid"))) {
                favs.remove(i);
            }
        }
        return ok("已取消收藏");
    }

    static JsonObject enter(StubServer s, StubServer.Req r) {
        s.loggedIn(r);
        if (s.find("universities", "universityID", r.get("universityID")) == null) {
            return fail("-1", "院校不存在");
        }
        if (!r.get("mobile").matches("1\\d{10}")) {
            return fail("-1", "请输入正确的手机号");
        }
        JsonObject e = new JsonObject();
        e.addProperty("uid", r.get("uid"));
        e.addProperty("universityID", r.get("universityID"));
        e.addProperty("mobile", r.get("mobile"));
        e.addProperty("linkMan", r.get("linkMan"));
        s.table("universityEnters").add(e);
        return ok("报名成功");
    }

    /** Majors matching the search text (name or code) and the comma-joined category and level filters. */
    static JsonArray majors(StubServer s, StubServer.Req r) {
        JsonArray out = new JsonArray();
        String q = r.get("queryText");
        java.util.List<String> cats = java.util.Arrays.asList(r.get("speciality").split(","));
        java.util.List<String> levels = java.util.Arrays.asList(r.get("educationalBackgroundLevel").split(","));
        for (JsonElement e : s.table("majors")) {
            JsonObject m = e.getAsJsonObject();
            if ((q.isEmpty() || str(m, "specialityName").contains(q) || str(m, "specialityCode").startsWith(q))
                    && (r.get("speciality").isEmpty() || cats.contains(str(m, "speciality")))
                    && (r.get("educationalBackgroundLevel").isEmpty() || levels.contains(str(m, "educationalBackgroundLevelID")))) {
                JsonObject o = new JsonObject();
                o.addProperty("itemID", str(m, "specialityID"));
                o.addProperty("code", str(m, "specialityCode"));
                o.addProperty("title", str(m, "specialityName"));
                o.addProperty("description", str(m, "educationalBackgroundLevel") + " · 学制" + str(m, "studyYear"));
                o.addProperty("param", "specialityID=" + str(m, "specialityID"));
                JsonArray tags = new JsonArray();
                for (JsonElement t : m.getAsJsonArray("tags")) {
                    JsonObject tag = new JsonObject();
                    tag.add("title", t);
                    tags.add(tag);
                }
                o.add("itemData", tags);
                out.add(o);
            }
        }
        return out;
    }

    /** A success answer whose data is the one row, or a failure when there is none. */
    static JsonObject one(JsonObject row, String missing) {
        if (row == null) {
            return fail("-1", missing);
        }
        JsonArray data = new JsonArray();
        data.add(row.deepCopy());
        JsonObject o = ok("");
        o.add("data", data);
        return o;
    }

    static JsonArray quizCategories(StubServer s) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.table("quizzes")) {
            JsonObject q = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("itemID", str(q, "quizType"));
            o.addProperty("title", str(q, "title"));
            o.addProperty("description", str(q, "description"));
            o.addProperty("image", str(q, "image"));
            o.addProperty("param", "quizType=" + str(q, "quizType"));
            out.add(o);
        }
        return out;
    }

    /** A quiz's questions, each with its options (title, value) as itemData. */
    static JsonObject quizQuestions(StubServer s, StubServer.Req r) {
        JsonObject q = s.find("quizzes", "quizType", r.get("quizType"));
        if (q == null) {
            return fail("-1", "测评不存在");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : q.getAsJsonArray("questions")) {
            JsonObject o = new JsonObject();
            o.addProperty("itemID", "" + (out.size() + 1));
            o.addProperty("title", str(e.getAsJsonObject(), "title"));
            JsonArray options = new JsonArray();
            for (JsonElement opt : e.getAsJsonObject().getAsJsonArray("options")) {
                JsonObject t = new JsonObject();
                t.add("title", opt.getAsJsonArray().get(0));
                t.add("value", opt.getAsJsonArray().get(1));
                options.add(t);
            }
            o.add("itemData", options);
            out.add(o);
        }
        JsonObject a = ok("");
        a.add("data", out);
        return a;
    }

    /** Counts the chosen types; the (up to) three most chosen are the result, kept for the user. */
    static JsonObject quizAnswer(StubServer s, StubServer.Req r) {
        s.loggedIn(r);
        JsonObject q = s.find("quizzes", "quizType", r.get("quizType"));
        String[] picks = r.get("content").split(",");
        if (q == null || picks.length != q.getAsJsonArray("questions").size()) {
            return fail("-1", "请完成全部题目");
        }
        final java.util.Map<String, Integer> counts = new java.util.LinkedHashMap<>();
        for (String p : picks) {
            counts.merge(p, 1, Integer::sum);
        }
        java.util.List<String> types = new java.util.ArrayList<>(counts.keySet());
        types.sort((a, b) -> counts.get(b) - counts.get(a));
        JsonArray data = new JsonArray();
        for (String t : types.subList(0, Math.min(3, types.size()))) {
            JsonArray res = q.getAsJsonObject("results").getAsJsonArray(t);
            if (res == null) {
                return fail("-1", "无效的答案");
            }
            JsonObject o = new JsonObject();
            o.add("xt", res.get(0));
            o.add("rgqx", res.get(1));
            o.add("dxxt", res.get(2));
            data.add(o);
        }
        JsonObject saved = new JsonObject();
        saved.addProperty("resultID", s.nextId("quizResults", "resultID", 1));
        saved.addProperty("uid", r.get("uid"));
        saved.addProperty("quizType", r.get("quizType"));
        saved.addProperty("createDate", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
        saved.addProperty("content", r.get("content"));
        saved.add("result", data.deepCopy());
        s.table("quizResults").add(saved);
        JsonObject o = ok("");
        o.add("data", data);
        return o;
    }

    /** The user's predicted scores (empty until saved). */
    static JsonObject myScore(StubServer s, StubServer.Req r) {
        s.loggedIn(r);
        JsonObject o = ok("");
        JsonObject m = s.find("myScores", "uid", r.get("uid"));
        for (String f : new String[] {"myScore", "myScore2", "myKelei", "myKeleiText"}) {
            o.addProperty(f, m == null ? "" : str(m, f));
        }
        o.addProperty("code", m == null ? "0" : "1");
        o.addProperty("mntbText", m == null ? "" : "预测分" + str(m, "myScore") + "分（" + str(m, "myKeleiText") + "）");
        o.addProperty("notify", m == null ? "您还没有填写预测分" : "已保存的预测分可随时修改");
        return o;
    }

    static JsonObject saveMyScore(StubServer s, StubServer.Req r) {
        s.loggedIn(r);
        int score = r.getInt("score", -1);
        int score2 = r.getInt("score2", -1);
        if (score < 0 || score > 750 || score2 < 0 || score2 > 750) {
            return fail("-1", "请输入0到750之间的分数");
        }
        if (!r.get("keLei").equals("1") && !r.get("keLei").equals("2")) {
            return fail("-1", "请选择科类");
        }
        JsonObject m = s.find("myScores", "uid", r.get("uid"));
        if (m == null) {
            m = new JsonObject();
            m.addProperty("uid", r.get("uid"));
            s.table("myScores").add(m);
        }
        m.addProperty("myScore", "" + score);
        m.addProperty("myScore2", "" + score2);
        m.addProperty("myKelei", r.get("keLei"));
        m.addProperty("myKeleiText", r.get("keLei").equals("1") ? "文科" : "理科");
        return ok("保存成功");
    }

    /** The latest lowest admission score of a university for a subject class (kldm), or -1. */
    static int lowest(StubServer s, String universityID, String kldm) {
        int score = -1;
        String year = "";
        for (JsonElement e : s.where("admissions", "universityID", universityID)) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "kldm").equals(kldm) && str(a, "nd").compareTo(year) > 0) {
                year = str(a, "nd");
                score = Integer.parseInt(str(a, "zdf"));
            }
        }
        return score;
    }

    /**
     * Universities for the rush (chong), steady (wen) and safe (bao) lists: those named in universityID (a comma
     * list), else those whose latest lowest score lies 1-20 above the predicted score (ycf), within 15 below it,
     * or further below it.
     */
    static JsonArray chongWenBao(StubServer s, StubServer.Req r) {
        JsonArray out = new JsonArray();
        String kldm = r.get("kldm").isEmpty() ? "2" : r.get("kldm");
        int ycf = r.getInt("ycf", -1);
        for (JsonElement e : universities(s, r)) {
            JsonObject row = e.getAsJsonObject();
            String id = str(row, "itemID");
            int low = lowest(s, id, kldm);
            int gap = low - ycf;
            String type = r.get("zyfxType");
            boolean fits = !r.get("universityID").isEmpty()
                    ? java.util.Arrays.asList(r.get("universityID").split(",")).contains(id)
                    : ycf < 0 || type.isEmpty() || ("chong".equals(type) && gap > 0 && gap <= 20)
                            || ("wen".equals(type) && gap <= 0 && gap > -15) || ("bao".equals(type) && gap <= -15);
            if (fits) {
                row.addProperty("ycf", low < 0 ? "" : "往年最低分 " + low);
                out.add(row);
            }
        }
        return out;
    }

    /**
     * Volunteer analysis: splits the universities matching the area, major and type wishes into rush, steady and
     * safe lists by the predicted score, and keeps the analysis in the user's history.
     */
    static JsonObject analyse(StubServer s, StubServer.Req r) {
        s.loggedIn(r);
        int score = r.getInt("scoreText", -1);
        if (score < 0 || score > 750) {
            return fail("-1", "请先填写预测分");
        }
        if (!r.get("keLei").equals("1") && !r.get("keLei").equals("2")) {
            return fail("-1", "请选择科类");
        }
        StubServer.Req q = new StubServer.Req();
        q.params.put("provinceID", r.get("areaID"));
        q.params.put("speciality", r.get("speciality"));
        q.params.put("universityType", r.get("universityType"));
        q.params.put("kldm", r.get("keLei"));
        q.params.put("ycf", "" + score);
        String id = s.nextId("zyfxHistory", "willAnalysisHistoryID", 1);
        JsonObject h = new JsonObject();
        h.addProperty("willAnalysisHistoryID", id);
        h.addProperty("uid", r.get("uid"));
        for (String type : new String[] {"chong", "wen", "bao"}) {
            q.params.put("zyfxType", type);
            StringBuilder ids = new StringBuilder();
            JsonArray rows = chongWenBao(s, q);
            for (JsonElement e : rows) {
                ids.append(ids.length() > 0 ? "," : "").append(str(e.getAsJsonObject(), "itemID"));
            }
            h.addProperty(type + "Count", "" + rows.size());
            h.addProperty(type + "ID", ids.toString());
        }
        h.addProperty("kldm", r.get("keLei"));
        h.addProperty("pcdm", r.get("scoreType"));
        h.addProperty("pcmc", "2".equals(r.get("scoreType")) ? "专科" : "本科");
        h.addProperty("text", score + "分/" + ("1".equals(r.get("keLei")) ? "文科" : "理科"));
        h.addProperty("createDate", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
        h.addProperty("param", "willAnalysisHistoryID=" + id);
        s.table("zyfxHistory").add(h);
        return one(h, "");
    }

    /** The user's past results of one quiz (physicsName). */
    static JsonObject myQuizzes(StubServer s, StubServer.Req r) {
        s.loggedIn(r);
        JsonObject quiz = s.find("quizzes", "physicsName", r.get("physicsName"));
        JsonArray out = new JsonArray();
        for (JsonElement e : s.where("quizResults", "uid", r.get("uid"))) {
            JsonObject res = e.getAsJsonObject();
            if (quiz != null && str(res, "quizType").equals(str(quiz, "quizType"))) {
                JsonObject o = new JsonObject();
                o.addProperty("itemID", str(res, "resultID"));
                o.addProperty("key", str(quiz, "title"));
                o.addProperty("value", str(res.getAsJsonArray("result").get(0).getAsJsonObject(), "xt"));
                o.addProperty("createDate", str(res, "createDate"));
                out.add(o);
            }
        }
        return list(out, r);
    }

    /** type 1: the university with this code; type 2: the major with this code (title, code). */
    static JsonArray codeInfo(StubServer s, StubServer.Req r) {
        JsonArray out = new JsonArray();
        JsonObject u = "1".equals(r.get("type")) ? s.find("universities", "universityCode", r.get("text"))
                : s.find("majors", "specialityCode", r.get("text"));
        if (u != null) {
            JsonObject o = new JsonObject();
            o.addProperty("title", str(u, u.has("universityName") ? "universityName" : "specialityName"));
            o.addProperty("code", r.get("text"));
            out.add(o);
        }
        return out;
    }

    /** The majors a university (yxdh) enrolls in a batch (1 or 2) for a subject class (keLei 1 文科, 2 理科). */
    static JsonArray planMajors(StubServer s, StubServer.Req r) {
        JsonArray out = new JsonArray();
        String batch = "2".equals(r.get("batch")) ? "本科二批" : "本科一批";
        String kl = "1".equals(r.get("keLei")) ? "文科" : "2".equals(r.get("keLei")) ? "理科" : "";
        for (JsonElement e : s.where("enrollPlans", "universityID", r.get("yxdh"))) {
            JsonObject p = e.getAsJsonObject();
            if (str(p, "PCMC").equals(batch) && (kl.isEmpty() || str(p, "KSKLMC").equals(kl))) {
                JsonObject o = new JsonObject();
                o.addProperty("title", str(p, "ZYDHMC"));
                o.addProperty("code", str(p, "ZYDH"));
                out.add(o);
            }
        }
        return out;
    }

    /** Keeps the user's simulated form (jsonText: batches of universities of majors). */
    static JsonObject saveForm(StubServer s, StubServer.Req r) {
        s.loggedIn(r);
        JsonArray pici;
        try {
            pici = com.google.gson.JsonParser.parseString(r.get("jsonText")).getAsJsonArray();
        } catch (RuntimeException e) {
            return fail("-1", "填报数据有误");
        }
        int filled = 0;
        for (JsonElement b : pici) {
            for (JsonElement d : b.getAsJsonObject().getAsJsonArray("daxue")) {
                String code = str(d.getAsJsonObject(), "daxueCode");
                if (code.isEmpty()) {
                    continue;
                }
                if (s.find("universities", "universityCode", code) == null) {
                    return fail("-1", "院校代码" + code + "不存在");
                }
                filled++;
            }
        }
        if (filled == 0) {
            return fail("-1", "请至少填写一所院校");
        }
        JsonObject f = s.find("moniForms", "uid", r.get("uid"));
        if (f == null) {
            f = new JsonObject();
            f.addProperty("uid", r.get("uid"));
            s.table("moniForms").add(f);
        }
        f.add("pici", pici);
        f.addProperty("keLei", r.get("keLei"));
        f.addProperty("text", r.get("text"));
        return ok("提交成功");
    }

    /**
     * The user's form (an empty one of 2 batches x 8 universities x 6 majors when none is kept), each filled
     * university judged against the score: reasonable when none lies over 20 above it and one lies at or below it.
     */
    static JsonObject form(StubServer s, StubServer.Req r) {
        s.loggedIn(r);
        JsonObject f = s.find("moniForms", "uid", r.get("uid"));
        JsonArray pici = f == null ? new JsonArray() : f.getAsJsonArray("pici").deepCopy();
        while (pici.size() < 2) {
            JsonArray daxue = new JsonArray();
            for (int j = 0; j < 8; j++) {
                JsonArray zhuanye = new JsonArray();
                for (int k = 0; k < 6; k++) {
                    zhuanye.add(StubServer.GSON.toJsonTree(java.util.Map.of("name", "", "code", "", "description", "")));
                }
                JsonObject d = new JsonObject();
                d.addProperty("daxue", "");
                d.addProperty("daxueCode", "");
                d.add("zhuanye", zhuanye);
                daxue.add(d);
            }
            JsonObject b = new JsonObject();
            b.add("daxue", daxue);
            pici.add(b);
        }
        int score = r.getInt("text", -1);
        String kldm = "1".equals(r.get("keLei")) ? "1" : "2";
        boolean tooHigh = false;
        boolean safe = false;
        for (JsonElement b : pici) {
            for (JsonElement e : b.getAsJsonObject().getAsJsonArray("daxue")) {
                JsonObject d = e.getAsJsonObject();
                JsonObject u = s.find("universities", "universityCode", str(d, "daxueCode"));
                int low = u == null ? -1 : lowest(s, str(u, "universityID"), kldm);
                if (low < 0 || score < 0) {
                    continue;
                }
                boolean pass = low - score <= 20;
                tooHigh |= !pass;
                safe |= low <= score;
                d.addProperty("isPassCheck", pass ? "1" : "0");
                d.addProperty("description", "往年最低分" + low + (pass ? "" : "，录取希望较小"));
            }
        }
        JsonObject o = ok("");
        o.add("data", pici);
        o.addProperty("isSuccess", f != null && !tooHigh && safe ? "1" : "0");
        o.addProperty("notice", f == null ? "" : !safe ? "志愿中缺少稳妥或保底的院校" : tooHigh ? "部分院校往年分数远高于您的分数" : "志愿梯度合理");
        return o;
    }

    static JsonArray middleSchools(StubServer s, StubServer.Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.where("middleSchools", "areaID", r.get("areaID"))) {
            JsonObject o = new JsonObject();
            o.addProperty("itemID", str(e.getAsJsonObject(), "schoolID"));
            o.addProperty("title", str(e.getAsJsonObject(), "schoolName"));
            out.add(o);
        }
        return out;
    }

    static JsonObject item(String title, int count) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("count", count);
        return o;
    }

    /** The (up to) three most frequent values of a field among the graduates, with their counts. */
    static JsonArray top3(java.util.List<JsonObject> grads, String field) {
        final java.util.Map<String, Integer> counts = new java.util.LinkedHashMap<>();
        for (JsonObject g : grads) {
            counts.merge(str(g, field), 1, Integer::sum);
        }
        java.util.List<String> keys = new java.util.ArrayList<>(counts.keySet());
        keys.sort((a, b) -> counts.get(b) - counts.get(a));
        JsonArray out = new JsonArray();
        for (String k : keys.subList(0, Math.min(3, keys.size()))) {
            out.add(item(k, counts.get(k)));
        }
        return out;
    }

    /**
     * Academic appraisal: estimates the exam score from the school rank (type 1), the score (type 2) or the
     * province rank (type 3), then reports the batch lines and where graduates of the school with similar scores
     * went. The report is kept in the user's history.
     */
    static JsonObject appraise(StubServer s, StubServer.Req r) {
        s.loggedIn(r);
        JsonObject school = s.find("middleSchools", "schoolID", r.get("schoolID"));
        int n = r.getInt("text", -1);
        String kldm = r.get("keLei");
        if (school == null) {
            return fail("-1", "请选择学校");
        }
        if (!kldm.equals("1") && !kldm.equals("2")) {
            return fail("-1", "请选择文理科");
        }
        if (n <= 0) {
            return fail("-1", "请输入正确的排名或分数");
        }
        java.util.List<JsonObject> grads = new java.util.ArrayList<>();
        for (JsonElement e : school.getAsJsonArray("graduates")) {
            if (str(e.getAsJsonObject(), "kldm").equals(kldm)) {
                grads.add(e.getAsJsonObject());
            }
        }
        int score = n;
        int best = Integer.MAX_VALUE;
        if (!"2".equals(r.get("type"))) {
            boolean byProvince = "3".equals(r.get("type"));
            Iterable<JsonElement> rows = byProvince ? s.table("admissions") : school.getAsJsonArray("graduates");
            for (JsonElement e : rows) {
                JsonObject g = e.getAsJsonObject();
                int d = Math.abs(Integer.parseInt(str(g, byProvince ? "zdpm" : "pm")) - n);
                if (str(g, "kldm").equals(kldm) && d < best) {
                    best = d;
                    score = Integer.parseInt(str(g, byProvince ? "zdf" : "cj"));
                }
            }
            if (best == Integer.MAX_VALUE) {
                return fail("-1", "暂无可供分析的往届数据");
            }
        }
        String kl = kldm.equals("1") ? "文科" : "理科";
        int line = 0;
        for (JsonElement e : s.table("admissions")) {
            if (str(e.getAsJsonObject(), "kldm").equals(kldm) && str(e.getAsJsonObject(), "nd").equals("2025")) {
                line = Integer.parseInt(str(e.getAsJsonObject(), "kzx"));
            }
        }
        java.util.List<JsonObject> near = new java.util.ArrayList<>();
        for (JsonObject g : grads) {
            if (Math.abs(Integer.parseInt(str(g, "cj")) - score) <= 30) {
                near.add(g);
            }
        }
        JsonObject base = new JsonObject();
        base.addProperty("schoolName", str(school, "schoolName"));
        base.addProperty("score", "" + score);
        base.addProperty("scoreType", kl);
        String by = "1".equals(r.get("type")) ? "在校排名第" + n + "名" : "3".equals(r.get("type")) ? "全省排名第" + n + "名" : "成绩" + n + "分";
        base.addProperty("scoreText", "根据您的" + by + "，预测高考成绩约为<font color='#e53c4d'>" + score + "</font>分");
        base.addProperty("line1", (score >= line ? "高于" : "低于") + "2025年本科一批控制线" + Math.abs(score - line) + "分");
        base.addProperty("line3", "与您分数相近的往届校友共" + near.size() + "人");
        base.addProperty("line4", near.isEmpty() ? "暂无相近分数的校友录取记录" : "他们多被" + str(top3(near, "yx").get(0).getAsJsonObject(), "title") + "等院校录取");
        base.addProperty("line5", "建议填报时冲、稳、保梯度合理");
        JsonObject batch = new JsonObject();
        batch.addProperty("title", "2025年" + kl + "批次线");
        batch.addProperty("batch1", "本科一批 " + line);
        batch.addProperty("batch2", "本科二批 " + (line - 50));
        batch.addProperty("batch3", "专科 200");
        batch.addProperty("batchText", "您的预测分数位于" + (score >= line ? "本科一批" : score >= line - 50 ? "本科二批" : "专科") + "分数段");
        JsonObject quXiang = new JsonObject();
        quXiang.addProperty("title", "往届考生去向");
        quXiang.addProperty("description", "与您分数相近（±30分）的校友");
        quXiang.addProperty("yuanxiaoTitle", "录取院校");
        quXiang.add("yuanxiaoData", top3(near, "yx"));
        quXiang.addProperty("zhuanyeTitle", "录取专业");
        quXiang.add("zhuanyeData", top3(near, "zy"));
        JsonObject luQu = new JsonObject();
        luQu.addProperty("title", "往届校友录取情况");
        luQu.addProperty("description", str(school, "schoolName") + kl + "考生");
        JsonArray years = new JsonArray();
        for (String year : new String[] {"2025", "2024"}) {
            JsonArray rows = new JsonArray();
            for (JsonObject g : near) {
                if (str(g, "year").equals(year)) {
                    rows.add(g.deepCopy());
                }
            }
            JsonObject y = new JsonObject();
            y.addProperty("year", year);
            y.add("data", rows);
            years.add(y);
        }
        luQu.add("data", years);
        JsonObject h = new JsonObject();
        String id = s.nextId("xycpHistory", "historyID", 1);
        h.addProperty("historyID", id);
        h.addProperty("uid", r.get("uid"));
        h.addProperty("kldm", kldm);
        h.addProperty("pcdm", r.get("type"));
        h.addProperty("pcmc", str(school, "schoolName"));
        h.addProperty("text", score + "分/" + kl);
        h.addProperty("createDate", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
        h.addProperty("param", "historyID=" + id);
        JsonObject report = new JsonObject();
        report.add("base", base);
        report.add("batch", batch);
        report.add("kaoShengQuXiang", quXiang);
        report.add("luQuQingKuang", luQu);
        s.table("xycpReports").add(report);
        report.addProperty("historyID", id);
        s.table("xycpHistory").add(h);
        return appraisal(s, new StubServer.Req(java.util.Map.of("uid", r.get("uid"), "historyID", id)));
    }

    /** A kept appraisal report of the user, answered as the report screen reads it. */
    static JsonObject appraisal(StubServer s, StubServer.Req r) {
        s.loggedIn(r);
        JsonObject h = s.find("xycpHistory", "historyID", r.get("historyID"));
        if (h == null || !str(h, "uid").equals(r.get("uid"))) {
            return fail("-1", "记录不存在");
        }
        JsonObject o = ok("分析完成");
        JsonObject report = s.find("xycpReports", "historyID", r.get("historyID"));
        for (String k : new String[] {"base", "batch", "kaoShengQuXiang", "luQuQingKuang"}) {
            o.add(k, report.get(k).deepCopy());
        }
        return o;
    }

    /** Admission rows with their fields in capitals, as the history tables read them. */
    static JsonArray upper(JsonArray rows) {
        JsonArray out = new JsonArray();
        for (JsonElement e : rows) {
            JsonObject o = new JsonObject();
            for (java.util.Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                o.add(f.getKey().toUpperCase(), f.getValue());
            }
            out.add(o);
        }
        return out;
    }

    static boolean admits(JsonObject a, StubServer.Req r) {
        return (r.get("keLei").isEmpty() || r.get("keLei").equals(str(a, "kldm")))
                && (r.get("piCi").isEmpty() || r.get("piCi").equals(str(a, "pcdm")));
    }

    /** Universities with admissions in the subject class and batch, by name or code (queryText). */
    static JsonArray admittedUniversities(StubServer s, StubServer.Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.table("universities")) {
            JsonObject u = e.getAsJsonObject();
            String id = str(u, "universityID");
            boolean any = false;
            for (JsonElement a : s.where("admissions", "universityID", id)) {
                any |= admits(a.getAsJsonObject(), r);
            }
            String q = r.get("queryText");
            if (any && (q.isEmpty() || str(u, "universityName").contains(q) || id.equals(q))) {
                JsonObject o = new JsonObject();
                o.addProperty("yxdh", id);
                o.addProperty("yxmc", str(u, "universityName"));
                out.add(o);
            }
        }
        return out;
    }

    /**
     * Majors' admissions: each enrolled major (enrollPlans) of a university, per year of the university's
     * admissions in that subject class and batch, its lowest score a few points above the university's. With
     * zydh (a detail), the rows of that major; otherwise one row per university and major matching the texts.
     */
    static JsonArray admittedMajors(StubServer s, StubServer.Req r, String zydh) {
        JsonArray out = new JsonArray();
        String yx = r.get("yuanXiaoText");
        String zy = r.get("zhuanYeText");
        for (JsonElement e : s.table("enrollPlans")) {
            JsonObject p = e.getAsJsonObject();
            String key = str(p, "universityID") + "-" + str(p, "ZYDH");
            if (zydh != null ? !key.equals(zydh) : !(str(p, "YXMC").contains(yx) && str(p, "ZYDHMC").contains(zy))) {
                continue;
            }
            int step = Integer.parseInt(str(p, "ZYDH")) * 3;
            boolean listed = false;
            for (JsonElement ae : s.where("admissions", "universityID", str(p, "universityID"))) {
                JsonObject a = ae.getAsJsonObject();
                if (!admits(a, r) || !str(a, "klmc").equals(str(p, "KSKLMC"))) {
                    continue;
                }
                if (zydh == null) {
                    if (!listed) {
                        JsonObject o = new JsonObject();
                        o.addProperty("yxmc", str(p, "YXMC"));
                        o.addProperty("zymc", str(p, "ZYDHMC"));
                        o.addProperty("param", "zydh=" + key + "&keLei=" + r.get("keLei") + "&piCi=" + r.get("piCi"));
                        out.add(o);
                        listed = true;
                    }
                    continue;
                }
                int low = Integer.parseInt(str(a, "zdf")) + step;
                int line = Integer.parseInt(str(a, "kzx"));
                JsonObject o = new JsonObject();
                o.addProperty("ND", str(a, "nd"));
                o.addProperty("YXDH", str(p, "universityID"));
                o.addProperty("YXMC", str(p, "YXMC"));
                o.addProperty("PCDM", str(a, "pcdm"));
                o.addProperty("PCMC", str(a, "pcmc"));
                o.addProperty("KLDM", str(a, "kldm"));
                o.addProperty("KLMC", str(a, "klmc"));
                o.addProperty("ZYDH", str(p, "ZYDH"));
                o.addProperty("ZYMC", str(p, "ZYDHMC"));
                o.addProperty("KZFSX", "" + line);
                o.addProperty("LQZGF", "" + (low + 18));
                o.addProperty("LQZDF", "" + low);
                o.addProperty("LQPJF", "" + (low + 7));
                o.addProperty("LQZGMC", "" + (700 - low - 18) * 40);
                o.addProperty("LQZDMC", "" + (700 - low) * 40);
                o.addProperty("LQPJMC", "" + (700 - low - 7) * 40);
                o.addProperty("GCKZXPJF", "" + (low + 7 - line));
                o.addProperty("GCKZXZDF", "" + (low - line));
                o.addProperty("LQRS", str(p, "COUNT"));
                out.add(o);
            }
        }
        return out;
    }
}
