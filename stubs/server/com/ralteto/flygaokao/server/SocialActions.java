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
            (mine || !"1".equals(str(v, "isTop")) ? data : top).add(videoRow(s, v));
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
        return o;
    }

    /** favoriteType 1 adds, 0 removes; type BaiDaJiangTang names a video. */
    static JsonObject doAccountFavorite(StubServer s, StubServer.Req r) {
        JsonObject u = s.user(r);
        if (u == null) {
            return fail(StubServer.NEED_LOGIN, "请先登录");
        }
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
        JsonObject u = s.user(r);
        if (u == null) {
            return fail(StubServer.NEED_LOGIN, "请先登录");
        }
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
}
