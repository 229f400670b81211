package com.ralteto.flygaokao.server;

import static com.ralteto.flygaokao.server.StubServer.fail;
import static com.ralteto.flygaokao.server.StubServer.list;
import static com.ralteto.flygaokao.server.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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

    /** The student's admission result. */
    static JsonObject admission(StubServer s, StubServer.Req r) {
        JsonObject[] out = new JsonObject[1];
        JsonObject u = student(s, r, out);
        if (u == null) {
            return out[0];
        }
        JsonArray rows = new JsonArray();
        rows.add(row("ScoreLayoutStudentInfo", str(u, "studentName"), str(u, "sex")));
        JsonObject a = s.find("admissions", "studentID", str(u, "studentID"));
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
