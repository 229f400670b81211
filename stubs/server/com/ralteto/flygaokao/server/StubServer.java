// Stand-in for the app's web service (test and start only): <base>/action/common.ashx answered from in-memory state seeded from data/.
package com.ralteto.flygaokao.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StubServer {

    /** One server action: reads the request and the state, returns the answer. */
    public interface Action {
        JsonObject run(Req r);
    }

    /** A request's fields (query string, form or multipart) and uploaded files. */
    public static class Req {
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();

        public Req() {
        }

        public Req(Map<String, String> params) {
            this.params.putAll(params);
        }

        public String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        public int getInt(String key, int def) {
            try {
                return Integer.parseInt(get(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** Fields of the app's bean.UserBean; a user row is answered with exactly these. */
    static final String[] USER_FIELDS = {"uid", "mobile", "name", "nick", "portrait", "bgImage", "sex", "birthday",
            "qq", "provinceName", "cityName", "districtsName", "point", "accountBalance", "isMember", "isBindStudent",
            "isSetPayPassword", "flag", "inviteCode", "studentID", "studentName", "ksh", "nd", "zkzh", "className",
            "schoolName", "sfz4", "totalBindCount", "lastBindCount"};

    static final String NEED_LOGIN = "-200";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Map<String, Action> actions = new HashMap<>();
    private final Map<String, JsonArray> tables = new HashMap<>();
    private final Map<String, JsonObject> layouts = new HashMap<>();
    private final Map<String, String> vcodes = new HashMap<>();
    private final Map<String, Map<String, String>> lastParams = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Random random = new Random();
    private volatile HttpServer server;

    public StubServer() {
        this(new File(System.getProperty("stubserver.data", "stubs/server/data")));
    }

    public StubServer(File dataDir) {
        load(dataDir);
        on("getAD", this::getAD);
        on("getCommonLayout2", this::getCommonLayout);
        on("getCommonLayout", this::getCommonLayout);
        on("getInfo", this::getInfo);
        on("getAccountInfo", this::getAccountInfo);
        on("doLogin", this::doLogin);
        on("doRegister", this::doRegister);
        on("doSendVCode", this::doSendVCode);
        on("doSendVCode2", this::doSendVCode2);
        on("doResetPassword", this::doResetPassword);
        on("clearAllCache", this::clearAllCache);
        on("doReplyDocument", r -> addComment(r, "documents", "documentID", "documentReplies"));
        on("doBeautifulTeacherComment", r -> addComment(r, "teachers", "beautifulTeacherID", "teacherComments"));
        on("getSpecialDetail", this::getSpecialDetail);
        AccountActions.register(this);
        ExamInfoActions.register(this);
        UniversityActions.register(this);
        ExpertActions.register(this);
        SocialActions.register(this);
        MallActions.register(this);
    }

    // ---------------------------------------------------------------- life cycle and test access

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/action/common.ashx", this::handle);
        server.createContext("/web/qrcode/default.ashx", this::code);
        server.createContext("/upload/", this::picture);
        server.start();
    }

    /** Not synchronized: stopping waits for a request in flight, which needs the lock to finish. */
    public void stop() {
        HttpServer running = server;
        if (running != null) {
            server = null;
            running.stop(0);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized void on(String action, Action handler) {
        actions.put(action, handler);
    }

    /** The handler registered for an action (null when none), so an area can narrow another's answer. */
    public synchronized Action action(String action) {
        return actions.get(action);
    }

    /** The live rows of a table (created empty when unknown). */
    public synchronized JsonArray table(String name) {
        JsonArray rows = tables.get(name);
        if (rows == null) {
            rows = new JsonArray();
            tables.put(name, rows);
        }
        return rows;
    }

    /** The first row of a table whose field equals value, or null. */
    public synchronized JsonObject find(String table, String key, String value) {
        for (JsonElement e : table(table)) {
            if (value.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The live layout a getCommonLayout2 call with this physicsName answers, or null. */
    public synchronized JsonObject layout(String physicsName) {
        return layouts.get(physicsName);
    }

    /** The SMS code last sent to a mobile and not used yet, or null. */
    public synchronized String vcode(String mobile) {
        return vcodes.get(mobile);
    }

    /** The fields of the last request for an action, or null. */
    public synchronized Map<String, String> lastParams(String action) {
        return lastParams.get(action);
    }

    /** Keeps an uploaded file's bytes, served back at its path. */
    synchronized void keep(String path, byte[] bytes) {
        uploads.put(path, bytes);
    }

    public synchronized void makeMember(String uid) {
        find("users", "uid", uid).addProperty("isMember", "1");
    }

    public synchronized void setAccountBalance(String uid, String balance) {
        find("users", "uid", uid).addProperty("accountBalance", balance);
    }

    public synchronized void setLatestVersion(int versionCode, int forceUpdateVersionCode) {
        JsonObject info = table("info").get(0).getAsJsonObject();
        info.addProperty("versionCode", "" + versionCode);
        info.addProperty("forceUpdateVersionCode", "" + forceUpdateVersionCode);
    }

    /** Runs one request against the state, as the HTTP handler does. */
    public synchronized JsonObject dispatch(Req r) {
        String name = r.get("action");
        lastParams.put(name, new HashMap<>(r.params));
        Action a = actions.get(name);
        if (a == null) {
            return fail("-302", "没有这个接口: " + name);
        }
        try {
            return a.run(r);
        } catch (NeedLogin e) {
            return fail(NEED_LOGIN, "请先登录");
        }
    }

    // ---------------------------------------------------------------- answers and state helpers

    public static JsonObject ok(String message) {
        return answer(true, "0", message);
    }

    public static JsonObject fail(String code, String message) {
        return answer(false, code, message);
    }

    private static JsonObject answer(boolean success, String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", success);
        o.addProperty("isSuccess", success);
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.addProperty("helpPhysicsPath", "");
        o.addProperty("notice", "");
        return o;
    }

    /** A success answer whose data is the rows, one page of them when the request has pageIndex. */
    public static JsonObject list(JsonArray rows, Req r) {
        JsonObject o = ok("");
        o.add("data", page(rows, r));
        return o;
    }

    public static JsonArray page(JsonArray rows, Req r) {
        JsonArray out = new JsonArray();
        int size = r.get("pageIndex").isEmpty() ? rows.size() : r.getInt("pageSize", 10);
        int from = r.get("pageIndex").isEmpty() ? 0 : (r.getInt("pageIndex", 1) - 1) * size;
        for (int i = Math.max(from, 0); i < Math.min(rows.size(), from + size); i++) {
            out.add(rows.get(i).deepCopy());
        }
        return out;
    }

    public synchronized JsonArray where(String table, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : table(table)) {
            if (value.equals(str(e.getAsJsonObject(), key))) {
                out.add(e);
            }
        }
        return out;
    }

    public static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Thrown by loggedIn when a call that needs a user carries none; dispatch answers NEED_LOGIN. */
    static final class NeedLogin extends RuntimeException {
    }

    /** The calling user; without one the call is answered with NEED_LOGIN. */
    JsonObject loggedIn(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            throw new NeedLogin();
        }
        return u;
    }

    /** The requesting user (by uid), or null. */
    JsonObject user(Req r) {
        return r.get("uid").isEmpty() ? null : find("users", "uid", r.get("uid"));
    }

    JsonObject userAnswer(JsonObject u, String message) {
        JsonObject row = new JsonObject();
        for (String f : USER_FIELDS) {
            row.addProperty(f, str(u, f));
        }
        JsonArray data = new JsonArray();
        data.add(row);
        JsonObject o = ok(message);
        o.add("data", data);
        return o;
    }

    String nextId(String table, String key, int first) {
        int max = first - 1;
        for (JsonElement e : table(table)) {
            try {
                max = Math.max(max, Integer.parseInt(str(e.getAsJsonObject(), key)));
            } catch (NumberFormatException ignored) {
            }
        }
        return "" + (max + 1);
    }

    boolean takeCode(String mobile, String code) {
        if (code.length() > 0 && code.equals(vcodes.get(mobile))) {
            vcodes.remove(mobile);
            return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- actions

    JsonObject getAD(Req r) {
        if (r.get("physicsName").isEmpty()) {
            return fail("-1", "缺少广告位");
        }
        return list(where("ads", "physicsName", r.get("physicsName")), r);
    }

    JsonObject getCommonLayout(Req r) {
        JsonObject layout = layouts.get(r.get("physicsName"));
        if (layout == null) {
            return fail("-1", "栏目不存在");
        }
        JsonObject o = ok("");
        for (Map.Entry<String, JsonElement> e : layout.entrySet()) {
            o.add(e.getKey(), e.getKey().equals("data") ? page(e.getValue().getAsJsonArray(), r) : e.getValue().deepCopy());
        }
        for (JsonElement e : o.has("data") ? o.getAsJsonArray("data") : new JsonArray()) {
            JsonObject row = e.getAsJsonObject();
            JsonObject doc = "097".equals(str(row, "module")) ? find("documents", "documentID", str(row, "param")) : null;
            if (doc != null && row.has("replyCount")) {
                row.addProperty("replyCount", str(doc, "replyCount"));
            }
        }
        return o;
    }

    JsonObject getInfo(Req r) {
        return list(table("info"), r);
    }

    JsonObject getAccountInfo(Req r) {
        JsonObject u = user(r);
        return u == null ? fail(NEED_LOGIN, "请先登录") : userAnswer(u, "");
    }

    JsonObject doLogin(Req r) {
        String mobile = r.get("mobile");
        if (mobile.isEmpty() || r.get("password").isEmpty()) {
            return fail("-1", "请输入手机号和密码");
        }
        JsonObject u = find("users", "mobile", mobile);
        if (u == null || !r.get("password").equals(str(u, "password"))) {
            return fail("-1", "手机号或密码错误");
        }
        String known = str(u, "dvid");
        if (known.length() > 0 && !known.equals(r.get("dvid"))) {
            if (r.get("vCode").isEmpty()) {
                return fail("-203", "您正在新设备上登录，请验证手机号");
            }
            if (!takeCode(mobile, r.get("vCode"))) {
                return fail("-1", "验证码错误");
            }
        }
        u.addProperty("dvid", r.get("dvid"));
        return userAnswer(u, "登录成功");
    }

    JsonObject doRegister(Req r) {
        String mobile = r.get("mobile");
        String jhm = r.get("jhm");
        if (!mobile.matches("1\\d{10}")) {
            return fail("-1", "请输入正确的手机号");
        }
        if (find("users", "mobile", mobile) != null) {
            return fail("-1", "该手机号已注册");
        }
        if (r.get("password").length() < 6) {
            return fail("-1", "密码不能少于6位");
        }
        if (jhm.length() > 0 && find("users", "inviteCode", jhm) == null) {
            return fail("-1", "邀请码无效");
        }
        if (!takeCode(mobile, r.get("vCode"))) {
            return fail("-1", "验证码错误");
        }
        JsonObject u = new JsonObject();
        for (String f : USER_FIELDS) {
            u.addProperty(f, "");
        }
        String uid = nextId("users", "uid", 1001);
        u.addProperty("uid", uid);
        u.addProperty("mobile", mobile);
        u.addProperty("nick", mobile.substring(0, 3) + "****" + mobile.substring(7));
        u.addProperty("flag", "u" + uid);
        u.addProperty("inviteCode", Integer.toString(100000 + random.nextInt(900000), 36).toUpperCase());
        u.addProperty("point", "0");
        u.addProperty("accountBalance", "0");
        u.addProperty("isMember", "0");
        u.addProperty("isBindStudent", "0");
        u.addProperty("isSetPayPassword", "0");
        u.addProperty("password", r.get("password"));
        u.addProperty("dvid", r.get("dvid"));
        u.addProperty("invitedBy", jhm);
        table("users").add(u);
        return userAnswer(u, "注册成功");
    }

    JsonObject doSendVCode(Req r) {
        return sendCode(r.get("mobile"));
    }

    JsonObject doSendVCode2(Req r) {
        JsonObject u = user(r);
        return u == null ? fail(NEED_LOGIN, "请先登录") : sendCode(str(u, "mobile"));
    }

    private JsonObject sendCode(String mobile) {
        if (!mobile.matches("1\\d{10}")) {
            return fail("-1", "请输入正确的手机号");
        }
        vcodes.put(mobile, String.format("%06d", random.nextInt(1000000)));
        return ok("验证码已发送至" + mobile.substring(0, 3) + "****" + mobile.substring(7));
    }

    JsonObject doResetPassword(Req r) {
        JsonObject u = find("users", "mobile", r.get("mobile"));
        if (u == null) {
            return fail("-1", "该手机号未注册");
        }
        if (r.get("password").length() < 6) {
            return fail("-1", "密码不能少于6位");
        }
        if (!takeCode(r.get("mobile"), r.get("vCode"))) {
            return fail("-1", "验证码错误");
        }
        u.addProperty("password", r.get("password"));
        return ok("密码已重置，请重新登录");
    }

    JsonObject clearAllCache(Req r) {
        return ok("");
    }

    /** A comment by the requesting user on a row of target (found by key), kept in the comments table. */
    JsonObject addComment(Req r, String target, String key, String comments) {
        JsonObject u = loggedIn(r);
        JsonObject row = find(target, key, r.get(key));
        if (row == null) {
            return fail("-1", "评论对象不存在");
        }
        if (r.get("content").isEmpty()) {
            return fail("-1", "评论内容不能为空");
        }
        JsonObject c = new JsonObject();
        c.addProperty("commentID", nextId(comments, "commentID", 1));
        c.addProperty(key, r.get(key));
        c.addProperty("uid", str(u, "uid"));
        c.addProperty("nick", str(u, "nick"));
        c.addProperty("content", r.get("content"));
        c.addProperty("time", "" + System.currentTimeMillis());
        table(comments).add(c);
        row.addProperty("replyCount", "" + where(comments, key, r.get(key)).size());
        return ok("评论成功");
    }

    JsonObject getSpecialDetail(Req r) {
        JsonObject s = find("specials", "specialID", r.get("specialID"));
        if (s == null) {
            return fail("-1", "专题不存在");
        }
        JsonArray data = new JsonArray();
        data.add(s.deepCopy());
        JsonObject o = ok("");
        o.add("data", data);
        return o;
    }

    // ---------------------------------------------------------------- HTTP and seed data

    private void handle(HttpExchange ex) throws IOException {
        byte[] out;
        try {
            Req r = parse(ex);
            synchronized (this) {
                out = GSON.toJson(dispatch(r)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = GSON.toJson(fail("-1", "服务器错误: " + e)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    /** The QR image address: a generated PNG, one row of 8 black/white modules per byte of the "text". */
    private void code(HttpExchange ex) throws IOException {
        byte[] text = parse(ex).get("text").getBytes(StandardCharsets.UTF_8);
        BufferedImage img = new BufferedImage(8, Math.max(1, text.length), BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 8 * text.length; i++) {
            img.setRGB(i % 8, i / 8, (text[i / 8] >> (i % 8) & 1) == 0 ? 0xffffff : 0);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        ex.getResponseBody().write(png.toByteArray());
        ex.close();
    }

    /** An uploaded file's bytes; a seed picture without a file gets a plain image of one colour from its path. */
    private void picture(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        synchronized (this) {
            out = uploads.get(path);
        }
        if (out == null && path.matches("(?i).*\\.(jpe?g|png|gif)")) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 64 * 64; i++) {
                img.setRGB(i % 64, i / 64, path.hashCode() & 0xffffff);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            out = png.toByteArray();
        }
        ex.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
        if (out != null) {
            ex.getResponseBody().write(out);
        }
        ex.close();
    }

    static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query, r.params);
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (type != null && type.startsWith("multipart/") && m.find()) {
            parseMultipart(body, m.group(1), r);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), r.params);
        }
        return r;
    }

    static void parseForm(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) {
                continue;
            }
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static void parseMultipart(byte[] body, String boundary, Req r) {
        String s = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : s.split(Pattern.quote("--" + boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            String name = headEnd < 0 ? null : attr(part.substring(0, headEnd), "name");
            if (name == null) {
                continue;
            }
            String value = part.substring(headEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (attr(part.substring(0, headEnd), "filename") != null) {
                r.files.put(name, bytes);
            } else {
                r.params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    /** Each data/<table>.json (an array) becomes a table; each data/layouts/<physicsName>.json a layout. */
    private void load(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IllegalStateException("no stand-in data in " + dir.getAbsolutePath());
        }
        for (File f : files) {
            String name = f.getName().replace(".json", "");
            if (f.isDirectory() && f.getName().equals("layouts")) {
                for (File l : f.listFiles()) {
                    layouts.put(l.getName().replace(".json", ""), read(l).getAsJsonObject());
                }
            } else if (f.getName().endsWith(".json")) {
                tables.put(name, read(f).getAsJsonArray());
            }
        }
    }

    private static JsonElement read(File f) {
        try (Reader in = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + f, e);
        }
    }
}
