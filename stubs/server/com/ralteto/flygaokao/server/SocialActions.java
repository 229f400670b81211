package com.ralteto.flygaokao.server;

import static com.ralteto.flygaokao.server.StubServer.fail;
import static com.ralteto.flygaokao.server.StubServer.ok;
import static com.ralteto.flygaokao.server.StubServer.page;
import static com.ralteto.flygaokao.server.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Server stand-in actions for campus circle, lectures, live classes, activities and rewards. */
final class SocialActions {
    private SocialActions() {
    }

    static void register(StubServer s) {
        s.on("getVideoList", r -> getVideoList(s, r));
        s.on("getVideoDetail", r -> getVideoDetail(s, r));
        s.on("doAccountFavorite", r -> doAccountFavorite(s, r));
        s.on("doVideoComment", r -> doVideoComment(s, r));
        s.on("getTalkList", r -> getTalkList(s, r));
        s.on("doTalk", r -> doTalk(s, r));
        s.on("getTalkDetail", r -> getTalkDetail(s, r));
        s.on("getTalkReplyHistoryList", r -> getTalkReplyHistoryList(s, r));
        s.on("doTalkReply", r -> doTalkReply(s, r));
        s.on("doTalkFavorite", r -> doTalkFavorite(s, r));
        s.on("getTalkReplyAllList", r -> getTalkReplyAllList(s, r));
        s.on("getAccountDetail", r -> getAccountDetail(s, r));
        s.on("getUniversity", r -> getUniversity(s, r));
        s.on("doBatchCancelFavourite", r -> doBatchCancelFavourite(s, r));
        s.on("getUniversityFavouriteStudentList", r -> StubServer.list(fans(s, r.get("universityID")), r));
        s.on("getEachDayOnePointCategory", r -> StubServer.list(s.table("dailyPointCategories"), r));
        s.on("getEachDayOnePointList", r -> StubServer.list(s.table("dailyPoints"), r));
        s.on("getEachDayOnePointDetail", r -> getEachDayOnePointDetail(s, r));
        s.on("doEachDayOnePointComment", r -> doEachDayOnePointComment(s, r));
        s.on("getSixDeer", r -> mine(s, r, "sixDeerCards", sixDeerSets(s, r)));
        s.on("getMyPrizeList", r -> mine(s, r, "prizes", null));
        s.on("getMyPointList", r -> mine(s, r, "pointRecords", null));
        s.on("doSign", r -> doSign(s, r));
        s.on("getRedEnvelopeNotice", r -> grabRedEnvelope(s, r, false));
        s.on("doGrabRedEnvelope", r -> grabRedEnvelope(s, r, true));
        s.on("getRedEnvelopeDetail", r -> getRedEnvelopeDetail(s, r));
        s.on("getMyRedEnvelopeList", r -> getMyRedEnvelopeList(s, r));
        s.on("doShareMessage", r -> doShareMessage(s, r));
    }

    /** Sends the app link by SMS to "n1,n2,..." and records each share; nothing is sent when a number is bad. */
    static JsonObject doShareMessage(StubServer s, StubServer.Req r) {
        JsonObject u = s.loggedIn(r);
        java.util.List<String> mobiles = new java.util.ArrayList<>();
        for (String m : r.get("mobile").split(",")) {
            m = m.replaceAll("[\\s-]", "").replaceFirst("^\\+86", "");
            if (!m.isEmpty() && !m.matches("1\\d{10}")) {
                return fail("-1", "手机号码有误：" + m);
            }
            if (!m.isEmpty()) {
                mobiles.add(m);
            }
        }
        if (mobiles.isEmpty()) {
            return fail("-1", "请选择联系人");
        }
        for (String m : mobiles) {
            JsonObject rec = new JsonObject();
            rec.addProperty("uid", str(u, "uid"));
            rec.addProperty("mobile", m);
            rec.addProperty("date", java.time.LocalDate.now().toString());
            s.table("smsShares").add(rec);
        }
        return ok("分享成功");
    }

    // ---------------------------------------------------------------- lectures (videos)

    static boolean isFavorite(StubServer s, String uid, String videoID) {
        for (JsonElement e : s.table("videoFavorites")) {
            JsonObject f = e.getAsJsonObject();
            if (str(f, "uid").equals(uid) && str(f, "videoID").equals(videoID)) {
                return true;
            }
        }
        return false;
    }

    /** A video as a list row (exam.entity.VideoEntity). */
    static JsonObject videoRow(StubServer s, JsonObject v) {
        JsonObject o = new JsonObject();
        o.addProperty("adID", str(v, "videoID"));
        o.addProperty("adImage", str(v, "image"));
        o.addProperty("itemType", "0");
        o.addProperty("videoTitle", str(v, "title"));
        o.addProperty("shortTitle", str(v, "shortTitle"));
        o.addProperty("videoLevel", str(v, "videoLevel"));
        o.addProperty("visitCount", str(v, "visitCount"));
        int favs = 0;
        for (JsonElement e : s.table("videoFavorites")) {
            favs += str(e.getAsJsonObject(), "videoID").equals(str(v, "videoID")) ? 1 : 0;
        }
        o.addProperty("favouriteCount", "" + favs);
        o.addProperty("title", str(v, "title"));
        o.addProperty("image", str(v, "image"));
        return o;
    }

    /** Videos of a category or tag (all when none): data = latest, top = hot; only the user's favourites when asked. */
    static JsonObject getVideoList(StubServer s, StubServer.Req r) {
        JsonObject u = s.user(r);
        boolean mine = "true".equals(r.get("isOnlyShowMyFavorite"));
        if (mine && u == null) {
            return fail(StubServer.NEED_LOGIN, "请先登录");
        }
        JsonArray data = new JsonArray();
        JsonArray top = new JsonArray();
        for (JsonElement e : s.table("videos")) {
            JsonObject v = e.getAsJsonObject();
            if (!r.get("category").isEmpty() && !r.get("category").equals(str(v, "category"))
                    || !r.get("tagName").isEmpty() && !r.get("tagName").equals(str(v, "tagName"))
                    || mine && !isFavorite(s, str(u, "uid"), str(v, "videoID"))) {
                continue;
            }
            JsonObject row = videoRow(s, v);
            data.add(row);
            if (!mine && "1".equals(str(v, "isTop"))) {
                top.add(row);
            }
        }
        JsonObject o = ok("");
        o.add("data", page(data, r));
        o.add("top", page(top, r));
        return o;
    }

    static JsonObject getVideoDetail(StubServer s, StubServer.Req r) {
        JsonObject v = s.find("videos", "videoID", r.get("videoID"));
        if (v == null) {
            return fail("-1", "视频不存在");
        }
        v.addProperty("visitCount", "" + (Integer.parseInt(str(v, "visitCount")) + 1));
        JsonObject o = ok("");
        for (String f : new String[]{"title", "createDate", "videoDuration", "videoIntro", "videoAddress", "webUrl"}) {
            o.addProperty(f, str(v, f));
        }
        o.addProperty("itemID", str(v, "videoID"));
        JsonObject u = s.user(r);
        o.addProperty("isFavorite", u != null && isFavorite(s, str(u, "uid"), str(v, "videoID")) ? "1" : "0");
        o.addProperty("image", str(v, "image"));
        o.add("data", new JsonArray());
        return o;
    }

    /** favoriteType 1 adds, 0 removes; type BaiDaJiangTang names a video. */
    static JsonObject doAccountFavorite(StubServer s, StubServer.Req r) {
        JsonObject u = s.loggedIn(r);
        if (!"BaiDaJiangTang".equals(r.get("type")) || s.find("videos", "videoID", r.get("objectID")) == null) {
            return fail("-1", "收藏对象不存在");
        }
        String uid = str(u, "uid");
        boolean has = isFavorite(s, uid, r.get("objectID"));
        if ("1".equals(r.get("favoriteType"))) {
            if (!has) {
                JsonObject f = new JsonObject();
                f.addProperty("uid", uid);
                f.addProperty("videoID", r.get("objectID"));
                s.table("videoFavorites").add(f);
            }
            return ok("收藏成功");
        }
        JsonArray favs = s.table("videoFavorites");
        for (int i = favs.size() - 1; i >= 0; i--) {
            JsonObject f = favs.get(i).getAsJsonObject();
            if (str(f, "uid").equals(uid) && str(f, "videoID").equals(r.get("objectID"))) {
                favs.remove(i);
            }
        }
        return ok("已取消收藏");
    }

    static JsonObject doVideoComment(StubServer s, StubServer.Req r) {
        JsonObject u = s.loggedIn(r);
        if (s.find("videos", "videoID", r.get("videoID")) == null) {
            return fail("-1", "视频不存在");
        }
        if (r.get("content").isEmpty()) {
            return fail("-1", "评论内容不能为空");
        }
        JsonObject c = new JsonObject();
        c.addProperty("commentID", s.nextId("videoComments", "commentID", 1));
        c.addProperty("videoID", r.get("videoID"));
        c.addProperty("uid", str(u, "uid"));
        c.addProperty("content", r.get("content"));
        s.table("videoComments").add(c);
        return ok("评论成功");
    }

    // ---------------------------------------------------------------- campus circle (talks)

    static int follows(StubServer s, String talkID) {
        return s.where("talkFollows", "talkID", talkID).size();
    }

    /** A talk as a list row (InformationEntity), with its author's name and badges. */
    static JsonObject talkRow(StubServer s, JsonObject t) {
        JsonObject o = t.deepCopy();
        JsonObject a = s.find("users", "uid", str(t, "accountID"));
        o.addProperty("itemType", "1");
        o.addProperty("nickName", a == null ? "" : str(a, "nick"));
        o.addProperty("portrait", a == null ? "" : str(a, "portrait"));
        o.addProperty("isMember", a == null ? "0" : str(a, "isMember"));
        o.addProperty("schoolName", a == null ? "" : str(a, "schoolName"));
        o.addProperty("favoriteCount", "" + follows(s, str(t, "itemID")));
        return o;
    }

    /**
     * Talks: topicType 1 = one university's; returnType 0 hot (most followed), 1 newest, 2 mine, 3 followed by me;
     * queryText filters; lastValue pages after that lastDate (10 a page).
     */
    static JsonObject getTalkList(StubServer s, StubServer.Req r) {
        JsonObject u = s.user(r);
        String type = r.get("returnType");
        if ((type.equals("2") || type.equals("3")) && u == null) {
            return fail(StubServer.NEED_LOGIN, "请先登录");
        }
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonElement e : s.table("talks")) {
            JsonObject t = e.getAsJsonObject();
            String id = str(t, "itemID");
            if ("1".equals(r.get("topicType")) && !r.get("universityID").equals(str(t, "universityID"))
                    || !r.get("queryText").isEmpty() && !(str(t, "title") + str(t, "content")).contains(r.get("queryText"))
                    || type.equals("2") && !str(t, "accountID").equals(str(u, "uid"))
                    || type.equals("3") && s.where("talkFollows", "talkID", id).asList().stream()
                            .noneMatch(f -> str(f.getAsJsonObject(), "uid").equals(str(u, "uid")))
                    || !type.equals("0") && !r.get("lastValue").isEmpty() && str(t, "lastDate").compareTo(r.get("lastValue")) >= 0) {
                continue;
            }
            rows.add(talkRow(s, t));
        }
        rows.sort((a, b) -> type.equals("0") ? Integer.parseInt(str(b, "favoriteCount")) - Integer.parseInt(str(a, "favoriteCount"))
                : str(b, "lastDate").compareTo(str(a, "lastDate")));
        JsonArray data = new JsonArray();
        for (JsonObject o : rows.subList(0, Math.min(10, rows.size()))) {
            data.add(o);
        }
        JsonObject o = ok("");
        o.add("data", data);
        o.add("accountData", "1".equals(r.get("topicType")) ? fans(s, r.get("universityID")) : new JsonArray());
        return o;
    }

    static JsonObject campusRow(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("itemID", str(c, "universityID"));
        o.addProperty("title", str(c, "universityName"));
        o.addProperty("image", str(c, "universityLOGO"));
        o.addProperty("description", str(c, "provinceName") + " " + str(c, "universityType"));
        return o;
    }

    /** The user's admitted university (lqData, from the user's admittedUniversityID) and followed ones (gzData, paged). */
    static JsonObject getUniversity(StubServer s, StubServer.Req r) {
        JsonObject u = s.loggedIn(r);
        JsonArray lq = new JsonArray();
        JsonObject admitted = s.find("universities", "universityID", str(u, "admittedUniversityID"));
        if (admitted != null) {
            lq.add(campusRow(admitted));
        }
        JsonArray gz = new JsonArray();
        for (JsonElement e : s.where("universityFavourites", "uid", str(u, "uid"))) {
            JsonObject c = s.find("universities", "universityID", str(e.getAsJsonObject(), "universityID"));
            if (c != null) {
                gz.add(campusRow(c));
            }
        }
        JsonObject o = ok("");
        o.add("lqData", lq);
        o.add("gzData", page(gz, r));
        return o;
    }

    /** Stops following the universities whose ids are listed (comma separated). */
    static JsonObject doBatchCancelFavourite(StubServer s, StubServer.Req r) {
        JsonObject u = s.loggedIn(r);
        java.util.List<String> ids = java.util.Arrays.asList(r.get("universityID").split(","));
        JsonArray fans = s.table("universityFavourites");
        for (int i = fans.size() - 1; i >= 0; i--) {
            JsonObject f = fans.get(i).getAsJsonObject();
            if (str(f, "uid").equals(str(u, "uid")) && ids.contains(str(f, "universityID"))) {
                fans.remove(i);
            }
        }
        return ok("已取消关注");
    }

    /** The members (MemberEntity) who follow a university. */
    static JsonArray fans(StubServer s, String universityID) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.where("universityFavourites", "universityID", universityID)) {
            JsonObject a = s.find("users", "uid", str(e.getAsJsonObject(), "uid"));
            if (a != null) {
                JsonObject m = new JsonObject();
                m.addProperty("accountID", str(a, "uid"));
                m.addProperty("nickName", str(a, "nick"));
                m.addProperty("portrait", str(a, "portrait"));
                m.addProperty("area", str(a, "provinceName") + str(a, "cityName"));
                m.addProperty("schoolName", str(a, "schoolName"));
                m.addProperty("hyd", str(a, "point"));
                out.add(m);
            }
        }
        return out;
    }

    static JsonObject doTalk(StubServer s, StubServer.Req r) {
        JsonObject u = s.loggedIn(r);
        if (r.get("title").isEmpty()) {
            return fail("-1", "请输入标题");
        }
        JsonObject t = new JsonObject();
        String id = s.nextId("talks", "itemID", 901);
        t.addProperty("itemID", id);
        t.addProperty("universityID", r.get("universityID"));
        t.addProperty("accountID", str(u, "uid"));
        t.addProperty("title", r.get("title"));
        t.addProperty("content", r.get("content"));
        int n = 0;
        while (r.files.containsKey("file" + (n + 1))) {
            n++;
            s.keep("/upload/talk/" + id + "_" + n + ".jpg", r.files.get("file" + n));
        }
        t.addProperty("image", n == 0 ? "" : "/upload/talk/" + id + "_1.jpg");
        t.addProperty("imageCount", "" + n);
        t.addProperty("replyCount", "0");
        t.addProperty("lastDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        t.addProperty("callList", r.get("callList"));
        s.table("talks").add(t);
        return ok("发布成功");
    }

    /** A reply row with its author and its sub-replies (itemData). */
    static JsonObject replyRow(StubServer s, JsonObject rep) {
        JsonObject o = rep.deepCopy();
        JsonObject a = s.find("users", "uid", str(rep, "accountID"));
        o.addProperty("nickName", a == null ? "" : str(a, "nick"));
        o.addProperty("portrait", a == null ? "" : str(a, "portrait"));
        o.addProperty("isMember", a == null ? "0" : str(a, "isMember"));
        o.addProperty("schoolName", a == null ? "" : str(a, "schoolName"));
        JsonArray subs = new JsonArray();
        for (JsonElement e : s.where("talkReplies", "parentID", str(rep, "talkReplyID"))) {
            subs.add(replyRow(s, e.getAsJsonObject()));
        }
        o.add("itemData", subs);
        return o;
    }

    /** A talk's replies (not sub-replies), oldest first, 10 after the talkReplyID cursor. */
    static JsonArray replies(StubServer s, String talkID, String after) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.where("talkReplies", "talkID", talkID)) {
            JsonObject rep = e.getAsJsonObject();
            if ("0".equals(str(rep, "type")) && out.size() < 10
                    && (after.isEmpty() || Integer.parseInt(str(rep, "talkReplyID")) > Integer.parseInt(after))) {
                out.add(replyRow(s, rep));
            }
        }
        return out;
    }

    static JsonObject getTalkDetail(StubServer s, StubServer.Req r) {
        JsonObject t = s.find("talks", "itemID", r.get("talkID"));
        if (t == null) {
            return fail("-1", "话题不存在");
        }
        JsonObject row = talkRow(s, t);
        JsonArray images = new JsonArray();
        for (int i = 1; i <= Integer.parseInt(str(t, "imageCount")); i++) {
            JsonObject img = new JsonObject();
            img.addProperty("image", "/upload/talk/" + str(t, "itemID") + "_" + i + ".jpg");
            images.add(img);
        }
        row.add("imageData", images);
        boolean followed = false;
        for (JsonElement e : s.where("talkFollows", "talkID", str(t, "itemID"))) {
            followed |= str(e.getAsJsonObject(), "uid").equals(r.get("uid"));
        }
        row.addProperty("isFavourite", followed ? "1" : "0");
        row.add("itemData", replies(s, str(t, "itemID"), ""));
        JsonArray data = new JsonArray();
        data.add(row);
        JsonObject o = ok("");
        o.add("data", data);
        return o;
    }

    static JsonObject getTalkReplyHistoryList(StubServer s, StubServer.Req r) {
        if (s.find("talks", "itemID", r.get("talkID")) == null) {
            return fail("-1", "话题不存在");
        }
        JsonObject o = ok("");
        JsonArray rows = replies(s, r.get("talkID"), r.get("talkReplyID"));
        o.add("data", rows);
        o.add("itemData", rows);
        return o;
    }

    /** type 0 replies to a talk (objectID = talkID), type 1 to a reply (objectID = talkReplyID). */
    static JsonObject doTalkReply(StubServer s, StubServer.Req r) {
        JsonObject u = s.loggedIn(r);
        boolean sub = "1".equals(r.get("type"));
        JsonObject parent = sub ? s.find("talkReplies", "talkReplyID", r.get("objectID")) : null;
        JsonObject t = s.find("talks", "itemID", sub ? (parent == null ? "" : str(parent, "talkID")) : r.get("objectID"));
        if (t == null) {
            return fail("-1", "回复对象不存在");
        }
        if (r.get("content").isEmpty() && !r.files.containsKey("file1")) {
            return fail("-1", "回复内容不能为空");
        }
        JsonObject rep = new JsonObject();
        String id = s.nextId("talkReplies", "talkReplyID", 1);
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        rep.addProperty("talkReplyID", id);
        rep.addProperty("talkID", str(t, "itemID"));
        rep.addProperty("type", sub ? "1" : "0");
        rep.addProperty("parentID", sub ? r.get("objectID") : "");
        rep.addProperty("accountID", str(u, "uid"));
        rep.addProperty("content", r.get("content"));
        rep.addProperty("image", r.files.containsKey("file1") ? "/upload/talk/reply_" + id + ".jpg" : "");
        if (r.files.containsKey("file1")) {
            s.keep("/upload/talk/reply_" + id + ".jpg", r.files.get("file1"));
        }
        rep.addProperty("date", now);
        rep.addProperty("callList", r.get("callList"));
        s.table("talkReplies").add(rep);
        t.addProperty("replyCount", "" + s.where("talkReplies", "talkID", str(t, "itemID")).size());
        t.addProperty("lastDate", now);
        return ok("回复成功");
    }

    /** One reply with all its sub-replies. */
    static JsonObject getTalkReplyAllList(StubServer s, StubServer.Req r) {
        JsonObject rep = s.find("talkReplies", "talkReplyID", r.get("talkReplyID"));
        if (rep == null || !str(rep, "talkID").equals(r.get("talkID"))) {
            return fail("-1", "回复不存在");
        }
        JsonArray rows = new JsonArray();
        rows.add(replyRow(s, rep));
        JsonObject o = ok("");
        o.add("data", rows);
        o.add("itemData", rows);
        return o;
    }

    /** A member's public profile. */
    static JsonObject getAccountDetail(StubServer s, StubServer.Req r) {
        JsonObject a = s.find("users", "uid", r.get("accountID"));
        if (a == null) {
            return fail("-1", "用户不存在");
        }
        JsonObject m = new JsonObject();
        m.addProperty("accountID", str(a, "uid"));
        m.addProperty("nickName", str(a, "nick"));
        for (String f : new String[]{"portrait", "sex", "birthday", "schoolName", "qq"}) {
            m.addProperty(f, str(a, f));
        }
        m.addProperty("area", str(a, "provinceName") + str(a, "cityName"));
        JsonArray data = new JsonArray();
        data.add(m);
        JsonObject o = ok("");
        o.add("data", data);
        return o;
    }

    /** favoriteType 1 follows a talk, 0 stops following. */
    static JsonObject doTalkFavorite(StubServer s, StubServer.Req r) {
        JsonObject u = s.loggedIn(r);
        if (s.find("talks", "itemID", r.get("talkID")) == null) {
            return fail("-1", "话题不存在");
        }
        JsonArray follows = s.table("talkFollows");
        for (int i = follows.size() - 1; i >= 0; i--) {
            JsonObject f = follows.get(i).getAsJsonObject();
            if (str(f, "uid").equals(str(u, "uid")) && str(f, "talkID").equals(r.get("talkID"))) {
                follows.remove(i);
            }
        }
        if ("1".equals(r.get("favoriteType"))) {
            JsonObject f = new JsonObject();
            f.addProperty("uid", str(u, "uid"));
            f.addProperty("talkID", r.get("talkID"));
            follows.add(f);
            return ok("关注成功");
        }
        return ok("已取消关注");
    }

    // ---------------------------------------------------------------- every day a point

    /** One question (by id, else the category's latest), with the category's next one (the day before) as title2/itemID2. */
    static JsonObject getEachDayOnePointDetail(StubServer s, StubServer.Req r) {
        JsonObject q = r.get("id").isEmpty() ? null : s.find("dailyPoints", "itemID", r.get("id"));
        String category = q != null ? str(q, "category") : r.get("category");
        JsonArray items = s.where("dailyPoints", "category", category);
        if (q == null && !r.get("id").isEmpty() || items.size() == 0) {
            return fail("-1", "题目不存在");
        }
        int i = q == null ? 0 : items.asList().indexOf(q);
        JsonObject row = items.get(i).getAsJsonObject().deepCopy();
        JsonObject next = i + 1 < items.size() ? items.get(i + 1).getAsJsonObject() : null;
        row.addProperty("itemID2", next == null ? "" : str(next, "itemID"));
        row.addProperty("title2", next == null ? "" : str(next, "title"));
        row.addProperty("date2", next == null ? "" : str(next, "date"));
        JsonArray data = new JsonArray();
        data.add(row);
        JsonObject o = ok("");
        o.add("data", data);
        return o;
    }

    static JsonObject doEachDayOnePointComment(StubServer s, StubServer.Req r) {
        JsonObject u = s.loggedIn(r);
        if (s.find("dailyPoints", "itemID", r.get("id")) == null) {
            return fail("-1", "题目不存在");
        }
        if (r.get("content").isEmpty()) {
            return fail("-1", "评论内容不能为空");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", r.get("id"));
        c.addProperty("uid", str(u, "uid"));
        c.addProperty("content", r.get("content"));
        s.table("dailyPointComments").add(c);
        return ok("评论成功");
    }

    // ---------------------------------------------------------------- rewards

    /** The requesting user's rows of a table (paged when asked), with isOver when given. */
    static JsonObject mine(StubServer s, StubServer.Req r, String table, String isOver) {
        JsonObject u = s.loggedIn(r);
        JsonObject o = StubServer.list(s.where(table, "uid", str(u, "uid")), r);
        if (isOver != null) {
            o.addProperty("isOver", isOver);
        }
        return o;
    }

    /** Daily sign-in: consecutive days (a missed day starts again at 1) earn 10 points a day, at most 40. */
    static JsonObject doSign(StubServer s, StubServer.Req r) {
        JsonObject u = s.loggedIn(r);
        java.time.LocalDate today = java.time.LocalDate.now();
        if (today.toString().equals(str(u, "signDate"))) {
            return fail("-1", "今天已经签到过了");
        }
        int days = today.minusDays(1).toString().equals(str(u, "signDate")) ? Integer.parseInt(str(u, "signDays")) + 1 : 1;
        int gain = Math.min(days, 4) * 10;
        u.addProperty("signDate", today.toString());
        u.addProperty("signDays", "" + days);
        u.addProperty("point", "" + (Integer.parseInt(str(u, "point")) + gain));
        JsonObject rec = new JsonObject();
        rec.addProperty("uid", str(u, "uid"));
        rec.addProperty("image", "");
        rec.addProperty("date", today.toString());
        rec.addProperty("title", "每日签到");
        rec.addProperty("common", "+" + gain + "积分");
        s.table("pointRecords").add(rec);
        JsonObject o = ok("签到成功");
        o.addProperty("point", "" + gain);
        o.addProperty("date", "" + days);
        return o;
    }

    /** Full sets of the six cards the user holds (the fewest of any one card). */
    static String sixDeerSets(StubServer s, StubServer.Req r) {
        int sets = Integer.MAX_VALUE;
        for (int type = 0; type < 6; type++) {
            int n = 0;
            for (JsonElement e : s.where("sixDeerCards", "uid", r.get("uid"))) {
                n += str(e.getAsJsonObject(), "type").equals("" + type) ? 1 : 0;
            }
            sets = Math.min(sets, n);
        }
        return "" + sets;
    }

    /** The open red envelope as the user sees it; grab takes one share (kept in the user's red envelope box). */
    static JsonObject grabRedEnvelope(StubServer s, StubServer.Req r, boolean grab) {
        JsonObject u = s.loggedIn(r);
        JsonArray envelopes = s.table("redEnvelopes");
        if (envelopes.size() == 0) {
            return fail("-1", "暂时没有红包");
        }
        JsonObject env = envelopes.get(envelopes.size() - 1).getAsJsonObject();
        JsonObject row = new JsonObject();
        for (String f : new String[]{"image", "name", "title", "main", "description"}) {
            row.addProperty(f, str(env, f));
        }
        JsonObject taken = null;
        for (JsonElement e : s.where("redEnvelopeGrabs", "uid", str(u, "uid"))) {
            taken = str(e.getAsJsonObject(), "redEnvelopeID").equals(str(env, "redEnvelopeID")) ? e.getAsJsonObject() : taken;
        }
        int remain = Integer.parseInt(str(env, "remain"));
        boolean canOpen = taken == null && remain > 0;
        if (grab && canOpen) {
            taken = new JsonObject();
            taken.addProperty("grabID", s.nextId("redEnvelopeGrabs", "grabID", 1));
            taken.addProperty("uid", str(u, "uid"));
            for (String f : new String[]{"redEnvelopeID", "kind", "name", "money", "expire"}) {
                taken.addProperty(f, str(env, f));
            }
            taken.addProperty("date", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
            s.table("redEnvelopeGrabs").add(taken);
            env.addProperty("remain", "" + (remain - 1));
            row.addProperty("param", "redEnvelopeDetailID=" + str(taken, "grabID"));
        } else if (grab) {
            row.addProperty("main", taken != null ? "您已经抢过这个红包了" : "手慢了，红包派完了");
        }
        row.addProperty("canOpen", canOpen ? "1" : "0");
        JsonArray data = new JsonArray();
        data.add(row);
        JsonObject o = ok("");
        o.add("data", data);
        return o;
    }

    static JsonObject getRedEnvelopeDetail(StubServer s, StubServer.Req r) {
        JsonObject u = s.loggedIn(r);
        JsonObject g = s.find("redEnvelopeGrabs", "grabID", r.get("redEnvelopeDetailID"));
        if (g == null || !str(g, "uid").equals(str(u, "uid"))) {
            return fail("-1", "红包不存在");
        }
        JsonObject row = new JsonObject();
        for (String f : new String[]{"name", "date", "expire", "money"}) {
            row.addProperty(f, str(g, f));
        }
        JsonObject env = s.find("redEnvelopes", "redEnvelopeID", str(g, "redEnvelopeID"));
        row.addProperty("logo", env == null ? "" : str(env, "image"));
        row.addProperty("portrait", str(u, "portrait"));
        row.addProperty("nickName", str(u, "nick"));
        JsonArray data = new JsonArray();
        data.add(row);
        JsonObject o = ok("");
        o.add("data", data);
        return o;
    }

    /** The user's red envelope box: type 0 cash, 1 coupons, with the sums of both. */
    static JsonObject getMyRedEnvelopeList(StubServer s, StubServer.Req r) {
        JsonObject u = s.loggedIn(r);
        JsonArray rows = new JsonArray();
        java.math.BigDecimal[] sums = {java.math.BigDecimal.ZERO, java.math.BigDecimal.ZERO};
        int[] counts = new int[2];
        for (JsonElement e : s.where("redEnvelopeGrabs", "uid", str(u, "uid"))) {
            JsonObject g = e.getAsJsonObject();
            int kind = "1".equals(str(g, "kind")) ? 1 : 0;
            sums[kind] = sums[kind].add(new java.math.BigDecimal(str(g, "money")));
            counts[kind]++;
            if (r.get("type").equals("" + kind)) {
                JsonObject row = new JsonObject();
                for (String f : new String[]{"name", "date", "money", "expire"}) {
                    row.addProperty(f, str(g, f));
                }
                row.addProperty("logo", "");
                row.addProperty("canUse", "1");
                rows.add(row);
            }
        }
        JsonObject o = StubServer.list(rows, r);
        o.addProperty("portrait", str(u, "portrait"));
        o.addProperty("nickName", str(u, "nick"));
        o.addProperty("total", sums[0].add(sums[1]).toPlainString());
        o.addProperty("money", sums[0].toPlainString());
        o.addProperty("moneyCount", "" + counts[0]);
        o.addProperty("coupon", sums[1].toPlainString());
        o.addProperty("couponCount", "" + counts[1]);
        return o;
    }
}
