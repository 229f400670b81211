/*
 * Registers handlers on the StubServer for score, admission, enrollment-plan, filing-line, option
 * and document queries, each building its JSON answer from the server's tables and returning it
 * through StubServer.list or fail. Most list handlers filter with match, which keeps a row when
 * its named field contains a text parameter and each other listed field equals the request
 * parameter of that name whenever that parameter is set. The score, admission and joint-exam
 * handlers first call student, which returns the user or leaves a refusal in out[0]: login needed,
 * or no bound student. Joint-exam totals are summed per student, and rank counts the strictly
 * higher totals plus one, so totals of 180, 200 and 180 give both 180s rank 2. Dates and years are
 * compared as text, in latestFirst and admissionStages, so their order holds only while they share
 * one fixed-width format.
 */
package com.ralteto.flygaokao.server;

import static com.ralteto.flygaokao.server.StubServer.fail;
import static com.ralteto.flygaokao.server.StubServer.list;
import static com.ralteto.flygaokao.server.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Server stand-in actions for exam information and score queries. */
final class ExamInfoActions {
    private ExamInfoActions() {
    }

    static void register(StubServer s) {
        s.on("getGaokaoScore2", r -> scores(s, r, "gaokao"));
        s.on("getXuekaoScore", r -> scores(s, r, "xuekao"));
        s.on("getZhongkaoScore", r -> scores(s, r, "zhongkao"));
        s.on("getGaokaoXiaofenScore2", r -> subScores(s, r));
        s.on("getLuqu2", r -> admission(s, r));
        s.on("getLianKaoScoreList", r -> jointExams(s, r));
        s.on("getLianKaoScoreDetail", r -> jointExamDetail(s, r));
        s.on("getYear", r -> options(s, r, "year"));
        for (String kind : new String[]{"KeLei", "PiCi", "XingZhi"}) {
            String k = Character.toLowerCase(kind.charAt(0)) + kind.substring(1);
            s.on("getGaoKaoChaXun" + kind, r -> options(s, r, k));
        }
        s.on("getPiCiKongZhiXian", r -> list(latestFirst(s.table("batchLines"), "year"), r));
        s.on("getYuanXiaoTouDangXian", r -> list(match(s.where("filingLines", "round", "1"), r, "queryText",
                "yuanXiaoMingCheng", "year", "keLei", "piCi", "xingZhi"), r));
        s.on("getQueETouDangXian", r -> vacancyFilingLines(s, r));
        s.on("getGaokaoAccessInformation", r -> list(s.where("examAccess", "kind", "gaokao"), r));
        s.on("getYikaoAccessInformation", r -> list(s.where("examAccess", "kind", "yikao"), r));
        s.on("getLuQuJinDu", r -> admissionStages(s, r));
        s.on("getXiaoKaoAnPai", r -> schoolExams(s, r));
        s.on("getBoShuoDianList", r -> list(match(match(s.table("boshuoPoints"), r, "yxmc", "xxmc"), r, "zymc", "zymc"), r));
        s.on("getFAQList", r -> list(s.table("faqs"), r));
        s.on("getDocumentCategory", r -> list(s.where("docCategories", "physicsName", r.get("physicsName")), r));
        s.on("getDocumentList", r -> documents(s, r));
        s.on("getZhaoShengJiHua", r -> enrollPlans(s, r));
        s.on("getQueEJiHuaYuanXiaoList", r -> vacancySchools(s, r));
        s.on("getQueEJiHuaZhuanYeList", r -> vacancyMajors(s, r));
        s.on("getTiTyYiShuAndYiShuFenShu", r -> r.get("year").isEmpty() || r.get("piCi").isEmpty()
                ? fail("-1", "请选择年度和批次")
                : list(match(s.table("artScoreLines"), r, "", "title", "type", "year", "piCi"), r));
    }

    /** Articles of a category (categoryID), a column (physicsName) or about a school (tagName), newest first. */
    static JsonObject documents(StubServer s, StubServer.Req r) {
        if (r.get("categoryID").isEmpty() && r.get("physicsName").isEmpty() && r.get("tagName").isEmpty()) {
            return fail("-1", "缺少栏目");
        }
        return list(latestFirst(match(s.table("docArticles"), r, "tagName", "tagName", "categoryID", "physicsName"),
                "common"), r);
    }

    /** The rows ordered by a date or year field, latest first. */
    static JsonArray latestFirst(JsonArray rows, String key) {
        List<JsonElement> sorted = new ArrayList<>();
        rows.forEach(sorted::add);
        sorted.sort((a, b) -> str(b.getAsJsonObject(), key).compareTo(str(a.getAsJsonObject(), key)));
        JsonArray out = new JsonArray();
        sorted.forEach(out::add);
        return out;
    }

    /** The admission stages; the one begun last (by today's date) is highlighted. */
    static JsonObject admissionStages(StubServer s, StubServer.Req r) {
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        JsonArray rows = new JsonArray();
        int current = -1;
        for (JsonElement e : s.table("admissionStages")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            if (str(o, "startDate").compareTo(today) <= 0) {
                current = rows.size();
            }
            o.addProperty("isHighLight", "0");
            rows.add(o);
        }
        if (current >= 0) {
            rows.get(current).getAsJsonObject().addProperty("isHighLight", "1");
        }
        return list(rows, r);
    }

    /** School exams of a type (keLei) and school text, as the plan-code rows show them: school, sign-up, exam time. */
    static JsonObject schoolExams(StubServer s, StubServer.Req r) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : match(s.table("schoolExams"), r, "yuanxiaoText", "school", "keLei")) {
            JsonObject o = new JsonObject();
            o.addProperty("YXDH", str(e.getAsJsonObject(), "school"));
            o.addProperty("YXMC", str(e.getAsJsonObject(), "signUp"));
            o.addProperty("ZYDH", str(e.getAsJsonObject(), "examTime"));
            rows.add(o);
        }
        return list(rows, r);
    }

    static final String[] PLAN_FIELDS = {"year", "keLei", "piCi", "xingZhi"};

    /** Enrollment plans of a year, by type, batch, kind, school and major text. */
    static JsonObject enrollPlans(StubServer s, StubServer.Req r) {
        if (r.get("year").isEmpty()) {
            return fail("-1", "请选择年度");
        }
        JsonArray rows = match(s.table("examEnrollPlans"), r, "yuanxiaoText", "YXMC", PLAN_FIELDS);
        return list(match(rows, r, "zhuanyeText", "ZYDHMC"), r);
    }

    static String optionName(StubServer s, String kind, String key) {
        for (JsonElement e : s.where("queryOptions", "kind", kind)) {
            if (key.equals(str(e.getAsJsonObject(), "key"))) {
                return str(e.getAsJsonObject(), "value");
            }
        }
        return "";
    }

    /** Schools with places left after the first round: the vacancies of their majors summed per type and batch. */
    static JsonObject vacancySchools(StubServer s, StubServer.Req r) {
        Map<String, JsonObject> bySchool = new LinkedHashMap<>();
        for (JsonElement e : match(s.table("examEnrollPlans"), r, "queryText", "YXMC", PLAN_FIELDS)) {
            JsonObject p = e.getAsJsonObject();
            int left = Integer.parseInt(str(p, "queE"));
            if (left == 0) {
                continue;
            }
            String param = "year=" + str(p, "year") + "&keLei=" + str(p, "keLei") + "&piCi=" + str(p, "piCi");
            JsonObject o = bySchool.get(str(p, "YXDH") + param);
            if (o == null) {
                o = new JsonObject();
                o.addProperty("yxdh", str(p, "YXDH"));
                o.addProperty("yxmc", str(p, "YXMC"));
                o.addProperty("klmc", optionName(s, "keLei", str(p, "keLei")));
                o.addProperty("pcmc", optionName(s, "piCi", str(p, "piCi")));
                o.addProperty("qejh", "0");
                o.addProperty("param", param);
                bySchool.put(str(p, "YXDH") + param, o);
            }
            o.addProperty("qejh", "" + (Integer.parseInt(str(o, "qejh")) + left));
        }
        JsonArray rows = new JsonArray();
        bySchool.values().forEach(rows::add);
        JsonObject o = list(rows, r);
        o.addProperty("notice", "共<font color='red'>" + rows.size() + "</font>所院校有缺额计划");
        return o;
    }

    /** The majors of one school (yxdh) with places left, and their sum. */
    static JsonObject vacancyMajors(StubServer s, StubServer.Req r) {
        JsonArray rows = new JsonArray();
        int count = 0;
        for (JsonElement e : match(s.where("examEnrollPlans", "YXDH", r.get("yxdh")), r, "", "YXMC", PLAN_FIELDS)) {
            JsonObject p = e.getAsJsonObject();
            if (!"0".equals(str(p, "queE"))) {
                JsonObject o = new JsonObject();
                o.addProperty("yxdh", str(p, "ZYDH"));
                o.addProperty("yxmc", str(p, "ZYDHMC"));
                o.addProperty("qejh", str(p, "queE"));
                rows.add(o);
                count += Integer.parseInt(str(p, "queE"));
            }
        }
        JsonObject o = list(rows, r);
        o.addProperty("count", "" + count);
        o.addProperty("klmc", optionName(s, "keLei", r.get("keLei")));
        o.addProperty("pcmc", optionName(s, "piCi", r.get("piCi")));
        return o;
    }

    /** The rows whose fields equal each of the given request fields that is set, and whose name holds the text. */
    static JsonArray match(JsonArray rows, StubServer.Req r, String text, String name, String... fields) {
        JsonArray out = new JsonArray();
        for (JsonElement e : rows) {
            JsonObject o = e.getAsJsonObject();
            boolean keep = str(o, name).contains(r.get(text));
            for (String f : fields) {
                keep &= r.get(f).isEmpty() || r.get(f).equals(str(o, f));
            }
            if (keep) {
                out.add(o);
            }
        }
        return out;
    }

    /** The choices of one query field: key/value pairs, or title/itemID for years. */
    static JsonObject options(StubServer s, StubServer.Req r, String kind) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.where("queryOptions", "kind", kind)) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            if (kind.equals("year")) {
                o.addProperty("title", str(o, "value"));
                o.addProperty("itemID", str(o, "key"));
            }
            out.add(o);
        }
        return list(out, r);
    }

    /** Filing lines of the vacancy-collection round, their line named as that table's column. */
    static JsonObject vacancyFilingLines(StubServer s, StubServer.Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : match(s.where("filingLines", "round", "2"), r, "queryText", "yuanXiaoMingCheng",
                "year", "keLei", "piCi", "xingZhi")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("zhengJiTouDangXian", str(o, "touDangXian"));
            out.add(o);
        }
        return list(out, r);
    }

    /** A score page row as my.Entity.ScoreEntity reads it. */
    static JsonObject row(String itemType, String title, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("itemType", itemType);
        o.addProperty("title", title);
        o.addProperty("description", description);
        return o;
    }

    /** The bound student of the requesting user, or null after putting the refusal into out[0]. */
    static JsonObject student(StubServer s, StubServer.Req r, JsonObject[] out) {
        JsonObject u = s.user(r);
        if (u == null) {
            out[0] = fail(StubServer.NEED_LOGIN, "请先登录");
        } else if (!str(u, "isBindStudent").endsWith("1") || str(u, "studentID").isEmpty()) {
            out[0] = fail("-401", "请先绑定学生");
        }
        return out[0] == null ? u : null;
    }

    /** The student's card, then each subject's score; the gaokao page adds the total and bars to the sub-scores. */
    static JsonObject scores(StubServer s, StubServer.Req r, String exam) {
        JsonObject[] out = new JsonObject[1];
        JsonObject u = student(s, r, out);
        if (u == null) {
            return out[0];
        }
        JsonArray rows = new JsonArray();
        rows.add(row("ScoreLayoutStudentInfo", str(u, "studentName"), str(u, "sex")));
        rows.add(row("ScoreLayoutMessage", "考生号", str(u, "ksh")));
        JsonArray bars = new JsonArray();
        double total = 0;
        for (JsonElement e : s.where("studentScores", "studentID", str(u, "studentID"))) {
            JsonObject sc = e.getAsJsonObject();
            if (!exam.equals(str(sc, "exam"))) {
                continue;
            }
            JsonObject bar = row("", str(sc, "subject"), str(sc, "score"));
            bar.addProperty("param", "kmdm=" + str(sc, "kmdm"));
            bars.add(bar);
            try {
                total += Double.parseDouble(str(sc, "score"));
            } catch (NumberFormatException ignored) {
            }
            if (!"gaokao".equals(exam)) {
                rows.add(row("ScoreLayoutScore", str(sc, "subject"), str(sc, "score")));
            }
        }
        if (bars.size() == 0) {
            rows.add(row("ScoreLayoutRedNotice", "", "成绩尚未公布"));
        } else if ("gaokao".equals(exam)) {
            rows.add(row("ScoreLayoutScore", "总分", String.valueOf((int) total)));
            rows.add(row("ScoreLayoutBlackNotice", "点击科目查看小分", ""));
            JsonObject multi = row("ScoreMultyLink", "", "");
            multi.add("itemData", bars);
            rows.add(multi);
        }
        return list(rows, r);
    }

    /** One subject's sub-scores (kmdm) and their sum. */
    static JsonObject subScores(StubServer s, StubServer.Req r) {
        JsonObject[] out = new JsonObject[1];
        JsonObject u = student(s, r, out);
        if (u == null) {
            return out[0];
        }
        JsonArray rows = new JsonArray();
        int total = 0;
        for (JsonElement e : s.where("subScores", "studentID", str(u, "studentID"))) {
            JsonObject sc = e.getAsJsonObject();
            if (str(sc, "kmdm").equals(r.get("kmdm"))) {
                rows.add(row("ScoreLayoutLine2", str(sc, "title"), str(sc, "score")));
                total += Integer.parseInt(str(sc, "score"));
            }
        }
        if (rows.size() == 0) {
            return fail("-1", "该科目暂无小分");
        }
        rows.add(row("ScoreLayoutScore", "合计", "" + total));
        return list(rows, r);
    }

    /** Each student's total in one joint exam. */
    static Map<String, Integer> jointTotals(StubServer s, String examID) {
        Map<String, Integer> totals = new HashMap<>();
        for (JsonElement e : s.where("jointExamScores", "examID", examID)) {
            JsonObject o = e.getAsJsonObject();
            totals.merge(str(o, "studentID"), Integer.parseInt(str(o, "score")), Integer::sum);
        }
        return totals;
    }

    static int rank(Map<String, Integer> totals, String studentID) {
        int better = 0;
        for (int t : totals.values()) {
            better += t > totals.get(studentID) ? 1 : 0;
        }
        return better + 1;
    }

    /** The student's joint exams with total and rank among all who sat them. */
    static JsonObject jointExams(StubServer s, StubServer.Req r) {
        JsonObject[] out = new JsonObject[1];
        JsonObject u = student(s, r, out);
        if (u == null) {
            return out[0];
        }
        JsonArray rows = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (JsonElement e : s.where("jointExamScores", "studentID", str(u, "studentID"))) {
            JsonObject sc = e.getAsJsonObject();
            if (seen.add(str(sc, "examID"))) {
                Map<String, Integer> totals = jointTotals(s, str(sc, "examID"));
                JsonObject o = new JsonObject();
                o.addProperty("itemID", str(sc, "examID"));
                o.addProperty("title", str(sc, "examTitle"));
                o.addProperty("zf", "" + totals.get(str(u, "studentID")));
                o.addProperty("mc", "" + rank(totals, str(u, "studentID")));
                o.addProperty("param", "examID=" + str(sc, "examID"));
                rows.add(o);
            }
        }
        JsonObject o = list(rows, r);
        o.addProperty("xm", str(u, "studentName"));
        o.addProperty("ksh", str(u, "ksh"));
        o.addProperty("zkzh", str(u, "zkzh"));
        return o;
    }

    /** One joint exam (examID): the student's subject scores, total and rank. */
    static JsonObject jointExamDetail(StubServer s, StubServer.Req r) {
        JsonObject[] out = new JsonObject[1];
        JsonObject u = student(s, r, out);
        if (u == null) {
            return out[0];
        }
        Map<String, Integer> totals = jointTotals(s, r.get("examID"));
        if (!totals.containsKey(str(u, "studentID"))) {
            return fail("-1", "没有该次联考成绩");
        }
        JsonArray rows = new JsonArray();
        for (JsonElement e : match(s.where("jointExamScores", "studentID", str(u, "studentID")), r, "", "subject", "examID")) {
            JsonObject o = new JsonObject();
            o.addProperty("title", str(e.getAsJsonObject(), "subject"));
            o.addProperty("score", str(e.getAsJsonObject(), "score"));
            rows.add(o);
        }
        JsonObject o = list(rows, r);
        o.addProperty("zf", "" + totals.get(str(u, "studentID")));
        o.addProperty("pm", "" + rank(totals, str(u, "studentID")));
        return o;
    }

    /** The student's admission result. */
    static JsonObject admission(StubServer s, StubServer.Req r) {
        JsonObject[] out = new JsonObject[1];
        JsonObject u = student(s, r, out);
        if (u == null) {
            return out[0];
        }
        JsonArray rows = new JsonArray();
        rows.add(row("ScoreLayoutStudentInfo", str(u, "studentName"), str(u, "sex")));
        JsonObject a = s.find("examAdmissions", "studentID", str(u, "studentID"));
        if (a == null) {
            rows.add(row("ScoreLayoutRedNotice", "", "暂无录取信息，请耐心等待"));
        } else {
            rows.add(row("ScoreLayoutRedText", str(a, "status"), ""));
            rows.add(row("ScoreLayoutMessage", "批次", str(a, "batch")));
            JsonObject link = row("ScoreLayoutLink", "录取院校", str(a, "universityName"));
            link.addProperty("module", "10088");
            link.addProperty("param", str(a, "universityQuery"));
            rows.add(link);
            rows.add(row("ScoreLayoutMessage", "录取专业", str(a, "major")));
        }
        return list(rows, r);
    }
}
