// Stand-in for the app's servers (the hosts named in com.ellalin.http.HttpProxy, HttpRequest and ApiService):
// a loopback HTTP server that answers their endpoints from data.json beside it and keeps what the app writes.
package com.galmera.dailynews.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StandInServer {

    private static final String DATA = "com/galmera/dailynews/standin/data.json";
    private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAABgAAAAYCAIAAABvFaqvAAAAH0lEQVR42mM4cekOVRDDqEGjBo0aNGrQqEGjBg28QQB4FYnMly3qQQAAAABJRU5ErkJggg==");
    private static final int PAGE_SIZE = 10;
    /** Writes that are only kept (read back by other endpoints or by tests), by path. */
    private static final Map<String, String> KEPT = Map.of("/a/AppStatics/start", "logs", "/a/appHeadlineLog/add", "logs",
            "/a/appHeadlineLog/addErrorLog", "logs", "/mediaAssets/uploadArtical", "articles", "/a/appUserReal/add", "realNames",
            "/a/programmeComments/add", "programmeComments", "/a/appUserMsg/addAndPush", "messages",
            "/a/customerOnlineService/addComments", "feedback", "/a/appQqMsg/save", "qqMsgs");
    private static StandInServer instance;

    private final HttpServer server;
    private final int port;
    private final String base;
    private JsonObject db;
    private final Map<String, List<JsonObject>> lists = new HashMap<>();
    private final Map<String, Set<String>> relations = new HashMap<>();
    private final Map<String, Integer> counts = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, byte[]> media = new HashMap<>();
    /** By path, how many of the next requests are answered with HTTP 503, as by a server that is down. */
    private final Map<String, Integer> failures = new HashMap<>();
    private final Random random = new Random();
    private int seq;

    /** Starts the server once per JVM on the port of system property standin.port (default 18073). */
    public static synchronized StandInServer start() {
        if (instance == null) {
            try {
                instance = new StandInServer(Integer.getInteger("standin.port", 18073));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    private StandInServer(int port) throws IOException {
        this.port = port;
        this.base = "http://127.0.0.1:" + port;
        reset();
        server = bind(port);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** Binds the port; a stand-in that another class loader (another Robolectric sandbox) started there gives way. */
    private static HttpServer bind(int port) throws IOException {
        for (int i = 0; ; i++) {
            try {
                return HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            } catch (BindException e) {
                if (i == 20) {
                    throw e;
                }
                try {
                    new URL("http://127.0.0.1:" + port + "/standin/stop").openConnection(Proxy.NO_PROXY).getInputStream().close();
                } catch (IOException gone) {
                    // it stopped before answering
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException interrupted) {
                    throw e;
                }
            }
        }
    }

    public void stop() {
        synchronized (StandInServer.class) {
            server.stop(0);
            instance = null;
        }
    }

    public int port() {
        return port;
    }

    /** The code the last sendSmsCode made for this phone, as the phone would receive it. */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** A copy of what the server holds under a name of the data file (contents, comments, users...). */
    public synchronized List<JsonObject> data(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all(name)) {
            out.add(o.deepCopy());
        }
        return out;
    }

    /** Whether a relation (likes, collections, history, follows, dislikes, commentLikes, countryLikes) holds a pair. */
    public synchronized boolean related(String relation, String a, String b) {
        return rel(relation, a, b);
    }

    /** Answers the next requests to a path with HTTP 503. */
    public synchronized void failNext(String path, int times) {
        failures.put(path, times);
    }

    /** How many of the requests that failNext named are still to come. */
    public synchronized int failing(String path) {
        return failures.getOrDefault(path, 0);
    }

    /** Drops every write and starts again from the data file. */
    public synchronized void reset() {
        String file = System.getProperty("standin.data");
        String text;
        try {
            if (file != null) {
                text = new String(Files.readAllBytes(new File(file).toPath()), UTF_8);
            } else {
                InputStream in = StandInServer.class.getClassLoader().getResourceAsStream(DATA);
                text = in != null ? new String(in.readAllBytes(), UTF_8)
                        : new String(Files.readAllBytes(new File("stubs/server/" + DATA).toPath()), UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException("stand-in data not found", e);
        }
        db = JsonParser.parseString(text.replace("127.0.0.1:18073", "127.0.0.1:" + port)).getAsJsonObject();
        lists.clear();
        for (Map.Entry<String, JsonElement> e : db.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonArray() && v.getAsJsonArray().size() > 0 && v.getAsJsonArray().get(0).isJsonObject()) {
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement o : v.getAsJsonArray()) {
                    list.add(o.getAsJsonObject());
                }
                lists.put(e.getKey(), list);
            }
        }
        relations.clear();
        JsonObject seeds = db.getAsJsonObject("relations");
        for (Map.Entry<String, JsonElement> e : seeds.entrySet()) {
            for (JsonElement pair : e.getValue().getAsJsonArray()) {
                relation(e.getKey()).add(pair.getAsString());
            }
        }
        counts.clear();
        smsCodes.clear();
        media.clear();
        failures.clear();
        seq = 0;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] out;
            String type = "application/json;charset=utf-8";
            int code = 200;
            if (path.equals("/standin/stop")) {
                stop();
                return;
            }
            if (path.startsWith("/img/")) {
                out = PNG;
                type = "image/png";
            } else if (path.startsWith("/page/")) {
                out = ("<html><body><h3>" + path.substring(6) + "</h3></body></html>").getBytes(UTF_8);
                type = "text/html;charset=utf-8";
            } else if (path.startsWith("/media/")) {
                synchronized (this) {
                    out = media.get(path.substring(7));
                }
                type = "application/octet-stream";
                if (out == null) {
                    out = new byte[1];
                }
            } else {
                Map<String, String> p = new HashMap<>();
                List<Object[]> files = new ArrayList<>();
                readParams(ex, p, files);
                Object answer;
                synchronized (this) {
                    int failuresLeft = failing(path);
                    if (failuresLeft > 0) {
                        failures.put(path, failuresLeft - 1);
                        code = 503;
                        answer = fail("服务暂不可用");
                    } else {
                        answer = answer(path, p, files);
                    }
                }
                if (answer == null) {
                    code = 404;
                    answer = fail("没有这个接口: " + path);
                }
                out = answer.toString().getBytes(UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, out.length);
            ex.getResponseBody().write(out);
        } catch (Exception e) {
            e.printStackTrace();
            byte[] out = fail(String.valueOf(e)).toString().getBytes(UTF_8);
            ex.sendResponseHeaders(500, out.length);
            ex.getResponseBody().write(out);
        } finally {
            ex.close();
        }
    }

    private static void readParams(HttpExchange ex, Map<String, String> p, List<Object[]> files) throws IOException {
        form(ex.getRequestURI().getRawQuery(), p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || body.length == 0) {
            return;
        }
        if (!type.startsWith("multipart/")) {
            form(new String(body, UTF_8), p);
            return;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String text = new String(body, ISO_8859_1);
        int at = text.indexOf(boundary);
        while (at >= 0 && !text.startsWith("--", at + boundary.length())) {
            int next = text.indexOf(boundary, at + boundary.length());
            int head = text.indexOf("\r\n\r\n", at);
            if (next < 0 || head < 0) {
                break;
            }
            String headers = text.substring(at, head);
            byte[] content = Arrays.copyOfRange(body, head + 4, next - 2);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName == null) {
                p.put(name, new String(content, UTF_8));
            } else {
                files.add(new Object[]{name, new String(fileName.getBytes(ISO_8859_1), UTF_8), content});
            }
            at = next;
        }
    }

    private static String attribute(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static void form(String query, Map<String, String> p) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8);
            p.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
    }

    // ---- endpoints ----

    private Object answer(String path, Map<String, String> p, List<Object[]> files) {
        String me = get(p, "userId");
        String id;
        if ((id = tail(path, "/a/contentApi/getBy/")) != null) {
            return detail(id, get(p, "user"));
        }
        if ((id = tail(path, "/a/activityApi/get/")) != null) {
            return detail(id, me);
        }
        if (path.equals("/a/contentApi/comment/reply")) {
            return replies(get(p, "topId"), get(p, "user"));
        }
        if ((id = tail(path, "/a/contentApi/comment/")) != null) {
            List<JsonObject> top = new ArrayList<>();
            for (JsonObject c : newestFirst(where("comments", "coreContentId", id))) {
                if (s(c, "topParentId").isEmpty()) {
                    top.add(comment(c, get(p, "commentUserId")));
                }
            }
            JsonObject data = page(top, "1", top.size() + 1, "rows");
            data.addProperty("records", where("comments", "coreContentId", id).size());
            return ok(data);
        }
        if ((id = tail(path, "/a/appLive/info/")) != null) {
            JsonObject live = find("appLives", "id", id);
            if (live == null) {
                return fail("直播不存在");
            }
            JsonObject r = live.deepCopy();
            r.addProperty("clickCount", count("click|" + id));
            r.addProperty("onlineNum", pairsWith("liveViewers", id).size());
            r.addProperty("isAgreeByMe", rel("likes", me, id) ? 1 : 0);
            return ok(r);
        }
        if ((id = tail(path, "/a/appLive/comments/")) != null) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : where("comments", "coreContentId", id)) {
                rows.add(comment(c, me));
            }
            return ok(page(rows, get(p, "pageNo"), number(get(p, "pageSize"), PAGE_SIZE), "rows"));
        }
        for (String kind : new String[]{"deed", "event", "note"}) {
            if ((id = tail(path, "/a/" + kind + "/info/")) != null) {
                JsonObject item = find(kind + "s", "id", id);
                return item == null ? fail("内容不存在") : ok(countryRow(kind, item, get(p, "currentUserId")));
            }
        }
        if (KEPT.containsKey(path)) {
            return keep(KEPT.get(path), p, files);
        }
        switch (path) {
            // start-up, tabs, columns, version, ads
            case "/a/columnType/findAllList":
                return ok(json(all("tabs")));
            case "/a/Comuln/findList": {
                JsonElement group = db.getAsJsonObject("columns").get(get(p, "type"));
                return group != null ? group : new JsonArray();
            }
            case "/a/versionApi/checkVersion": {
                JsonObject v = db.getAsJsonObject("version").deepCopy();
                int newer = v.get("versionCode").getAsInt() > number(get(p, "versionCode"), 0) ? 1 : 0;
                v.addProperty("state", newer);
                v.addProperty("flag", newer);
                return ok(v);
            }
            case "/a/appAdvetiseInfo/findListByPosition":
                return ok(db.get("ads"));
            case "/api/user/checkByDeviceToken": {
                String token = get(p, "deviceToken");
                JsonObject guest = find("guests", "deviceToken", token);
                if (guest == null) {
                    guest = obj("id", newId("g"), "deviceToken", token);
                    all("guests").add(guest);
                }
                return ok(obj("id", s(guest, "id")));
            }

            // feeds and lists
            case "/a/contentApi/findList":
            case "/a/contentApi/search":
            case "/a/activityApi/findList":
                return ok(page(rows(contents(path, p), me), get(p, "page"), PAGE_SIZE, "rows"));
            case "/a/contentApi/findFollowedContents": {
                List<JsonObject> rows = new ArrayList<>();
                List<String> followed = pairsOf("follows", me);
                for (JsonObject c : all("contents")) {
                    if (followed.contains(s(c, "createById"))) {
                        rows.add(c);
                    }
                }
                return ok(page(rows(rows, me), get(p, "page"), PAGE_SIZE, "rows"));
            }
            case "/a/contentApi/collection/findList":
            case "/a/contentApi/history/content": {
                String name = path.contains("collection") ? "collections" : "history";
                List<JsonObject> rows = new ArrayList<>();
                for (String cid : newestFirst(pairsOf(name, me))) {
                    JsonObject c = find("contents", "id", cid);
                    if (c != null) {
                        rows.add(c);
                    }
                }
                return ok(page(rows(rows, me), get(p, "page"), PAGE_SIZE, "rows"));
            }
            case "/a/live/findList": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject live : all("lives")) {
                    JsonObject c = find("contents", "id", s(live, "id"));
                    if (c != null && (get(p, "columnId").isEmpty() || get(p, "columnId").equals(s(c, "columnId")))) {
                        JsonObject r = row(c, me);
                        r.addProperty("fileType", 8);
                        rows.add(r);
                    }
                }
                return json(rows);
            }
            case "/a/smallProgram/findByColumnId":
                return ok(json(where("smallPrograms", "columnId", get(p, "columnId"))));
            case "/a/contentApi/dislike/list":
                return ok(json(all("dislikeReasons")));
            case "/a/contentApi/save/dislike":
                put("dislikes", me, get(p, "contentId"));
                return keep("dislikeReports", p, files);
            case "/a/contentApi/updateBehaviorCount":
                for (String cid : get(p, "contentIds").split("[,;]")) {
                    count(get(p, "type") + "|" + cid, 1);
                }
                return ok("");
            case "/a/contentApi/share":
                count("share|" + get(p, "coreContentId"), 1);
                return ok("");
            case "/a/content/findImgsList": {
                JsonObject c = find("contents", "id", get(p, "parentContentId"));
                JsonArray images = new JsonArray();
                if (c != null && !s(c, "titleFilePath").isEmpty()) {
                    for (String url : s(c, "titleFilePath").split(",")) {
                        images.add(obj("title", s(c, "title"), "titleFilePath", url));
                    }
                }
                return ok(images);
            }
            case "/a/contentApi/getSearchRemd":
                return ok(db.get("searchWords"));
            case "/a/contentApi/findRecommend": {
                JsonObject c = find("contents", "id", get(p, "id"));
                JsonArray rows = new JsonArray();
                for (JsonObject o : all("contents")) {
                    if (c != null && rows.size() < 4 && !o.equals(c) && s(o, "columnId").equals(s(c, "columnId"))
                            && !pairsOf("dislikes", me).contains(s(o, "id"))) {
                        rows.add(row(o, me));
                    }
                }
                return ok(rows);
            }
            case "/a/activityApi/column": {
                JsonArray columns = new JsonArray();
                for (JsonObject c : where("contents", "type", "2")) {
                    JsonObject column = column(s(c, "columnId"));
                    if (column != null && !columns.contains(column)) {
                        columns.add(column);
                    }
                }
                return ok(columns);
            }
            case "/a/activityApi/joinActy":
                if (me.isEmpty()) {
                    return fail("请先登录");
                }
                put("joins", me, get(p, "id"));
                return ok("");

            // likes, collections, history
            case "/a/contentApi/praise":
                if ("2".equals(get(p, "type"))) {
                    remove("likes", me, get(p, "coreContentId"));
                } else {
                    toggle("likes", me, get(p, "coreContentId"));
                }
                return ok("");
            case "/a/contentApi/save/collection":
                toggle("collections", me, get(p, "coreContentId"));
                return ok("");
            case "/a/contentApi/cancle/collection":
            case "/a/contentApi/deleteHistroySee": {
                String name = path.contains("collection") ? "collections" : "history";
                String ids = get(p, name.equals("history") ? "seeIds" : "coreContentId");
                for (String cid : pairsOf(name, me)) {
                    if (ids.isEmpty() || Arrays.asList(ids.split(";")).contains(cid)) {
                        remove(name, me, cid);
                    }
                }
                return ok("");
            }

            // comments
            case "/a/contentApi/save/comment":
            case "/a/live/addLiveComment":
            case "/a/appLive/save/comment": {
                String text = path.startsWith("/a/live/") ? get(p, "comment") : get(p, "commentContent");
                String author = first(get(p, "commentUserId"), me);
                if (text.trim().isEmpty()) {
                    return fail("评论内容不能为空");
                }
                if (author.isEmpty()) {
                    return fail("请先登录");
                }
                JsonObject c = obj("id", newId("k"), "coreContentId", first(get(p, "coreContentId"), get(p, "coreLiveId")),
                        "userId", author, "userName", get(p, "userName"), "commentContent", text, "commentDate", now(),
                        "topParentId", get(p, "topParentId"), "parentId", first(get(p, "parentId"), get(p, "topParentId")));
                all("comments").add(c);
                return ok(comment(c, author));
            }
            case "/a/contentApi/zanComment":
                toggle("commentLikes", me, first(get(p, "coreContentCommentId"), get(p, "commentId")));
                return ok("");
            case "/a/live/findLiveCommentList": {
                JsonArray rows = new JsonArray();
                for (JsonObject c : newestFirst(where("comments", "coreContentId", get(p, "coreLiveId")))) {
                    rows.add(comment(c, me));
                }
                return rows;
            }

            // users, login, profile
            case "/api/user/sendSmsCode": {
                String mobile = get(p, "mobile");
                if (!mobile.matches("1\\d{10}")) {
                    return fail("手机号码有误");
                }
                String code = String.format("%04d", random.nextInt(10000));
                smsCodes.put(mobile, code);
                return ok("");
            }
            case "/api/user/regist": {
                String mobile = get(p, "mobile");
                if (!smsCodes.containsKey(mobile) || !smsCodes.get(mobile).equals(get(p, "code"))) {
                    return fail("验证码错误");
                }
                smsCodes.remove(mobile);
                JsonObject u = find("users", "mobile", mobile);
                if (u == null) {
                    u = newUser("用户" + mobile.substring(7), "");
                    u.addProperty("mobile", mobile);
                }
                return ok(login(u, true));
            }
            case "/api/user/threeLogin": {
                JsonObject u = find("users", "openId", get(p, "openId"));
                if (get(p, "openId").isEmpty()) {
                    return fail("登录失败");
                }
                if (u == null) {
                    u = newUser(first(get(p, "userName"), "用户"), get(p, "headUrl"));
                    u.addProperty("openId", get(p, "openId"));
                }
                return ok(login(u, true));
            }
            case "/a/userApi/getUserInfo": {
                JsonObject u = find("users", "id", me);
                return u == null ? fail("用户不存在") : ok(login(u, false));
            }
            case "/a/userApi/user/editUserInfo": {
                JsonObject u = find("users", "id", me);
                if (u == null) {
                    return fail("请先登录");
                }
                String key = Map.of("1", "nickName", "3", "sex", "6", "remarks").get(get(p, "editType"));
                if (key == null) {
                    return fail("不支持的修改");
                }
                u.addProperty(key, get(p, "infoValue"));
                return ok("");
            }
            case "/a/userApi/user/editPortrait": {
                JsonObject u = find("users", "id", me);
                if (u == null || files.isEmpty()) {
                    return fail("上传失败");
                }
                u.addProperty("photo", save(files).get(0));
                return ok(s(u, "photo"));
            }
            case "/a/userApi/user/logout":
                return ok("");
            case "/mediaAssets/uploadFile":
                return files.isEmpty() ? fail("上传失败") : ok(obj("uri", save(files).get(0)));
            case "/a/appUserReal/findList": {
                List<JsonObject> mine = where("realNames", "userId", me);
                JsonObject r = ok(json(mine));
                r.addProperty("records", mine.size());
                return r;
            }

            // follows, authors
            case "/a/userApi/attentionUser": {
                String target = get(p, "attentUserId");
                if (me.isEmpty()) {
                    return fail("请先登录");
                }
                if (target.isEmpty()) {
                    return fail("关注的用户不存在");
                }
                if ("2".equals(get(p, "attentType"))) {
                    remove("follows", me, target);
                } else {
                    put("follows", me, target);
                }
                return ok("");
            }
            case "/a/userApi/getFollowerList": {
                JsonArray out = new JsonArray();
                for (String uid : pairsOf("follows", me)) {
                    JsonObject u = user(uid);
                    out.add(obj("followeduserid", uid, "followedusername", s(u, "nickName"), "followedUserPhoto", s(u, "photo")));
                }
                return ok(out);
            }
            case "/a/userApi/getFollowerListWithFollowState": {
                String type = get(p, "followType");
                boolean fans = type.contains("粉丝") || type.equals("1") || type.equals("2") || type.equals("fans");
                List<JsonObject> people = new ArrayList<>();
                for (String uid : fans ? pairsWith("follows", me) : pairsOf("follows", me)) {
                    people.add(person(user(uid), get(p, "currentUserId")));
                }
                return ok(page(people, get(p, "page"), PAGE_SIZE, "follows"));
            }
            case "/a/userApi/newUserRecommend": {
                List<JsonObject> people = new ArrayList<>();
                for (JsonObject u : all("users")) {
                    if (!s(u, "id").equals(me)) {
                        people.add(person(u, me));
                    }
                }
                List<JsonObject> popular = new ArrayList<>(people);
                popular.sort(Comparator.comparingInt((JsonObject o) -> -o.get("fans").getAsInt()));
                List<JsonObject> latest = newestFirst(people);
                return ok(obj("mostPopularUsers", json(popular.subList(0, Math.min(5, popular.size()))),
                        "latestRegUsers", json(latest.subList(0, Math.min(5, latest.size())))));
            }
            case "/a/userRelation/getStatisticsByUserId": {
                String uid = get(p, "userId");
                JsonObject u = user(uid);
                int liked = 0;
                for (JsonObject c : where("contents", "createById", uid)) {
                    liked += pairsWith("likes", s(c, "id")).size();
                }
                JsonObject appUser = obj("id", uid, "nickName", s(u, "nickName"), "photo", s(u, "photo"), "identifyInfo", s(u, "identifyInfo"),
                        "remarks", s(u, "remarks"), "followedByMe", rel("follows", get(p, "currentUserId"), uid) ? "1" : "0");
                return ok(obj("fans", pairsWith("follows", uid).size(), "focus", pairsOf("follows", uid).size(),
                        "toutiao", where("contents", "createById", uid).size(), "like", liked, "appUser", appUser));
            }
            case "/a/Comuln/findByUserId": {
                JsonArray columns = new JsonArray();
                for (JsonObject c : where("contents", "createById", me)) {
                    JsonObject column = column(s(c, "columnId"));
                    if (column != null && !columns.contains(column)) {
                        columns.add(column);
                    }
                }
                return ok(columns);
            }
            case "/a/Comuln/findRoleColunmByUserId": {
                if (me.isEmpty()) {
                    return fail("请先登录");
                }
                JsonArray columns = new JsonArray();
                for (JsonElement cid : db.getAsJsonArray("publishColumns")) {
                    columns.add(column(cid.getAsString()));
                }
                return ok(columns);
            }
            case "/a/appUserMenu/findMenuList":
            case "/a/appUserMenu/findList": {
                List<JsonObject> menus = new ArrayList<>();
                for (JsonObject m : where("menus", "userId", me)) {
                    if (!p.containsKey("parentId") || get(p, "parentId").equals(s(m, "parentId"))) {
                        menus.add(m);
                    }
                }
                return ok(json(menus));
            }
            case "/a/contentApi/delete": {
                List<String> ids = Arrays.asList(get(p, "ids").split("[,;]"));
                boolean removed = all("contents").removeIf(c -> ids.contains(s(c, "id")) && s(c, "createById").equals(me));
                return removed ? ok("") : fail("删除失败");
            }

            // publishing
            case "/a/content/save":
            case "/a/contentApi/publish/publishVideo":
            case "/a/contentApi/publish/publishTuwen":
            case "/a/contentApi/publish/publishAsk":
            case "/a/contentApi/publish/publishActy": {
                String author = first(get(p, "createById"), me);
                if (author.isEmpty()) {
                    return fail("请先登录");
                }
                if (get(p, "title").trim().isEmpty() && get(p, "content").trim().isEmpty()) {
                    return fail("标题不能为空");
                }
                // a question sent without a column is filed under the Q&A column (manner 6)
                boolean question = path.endsWith("Ask") && get(p, "columnId").isEmpty();
                int fileType = number(get(p, "fileType"), path.endsWith("Video") ? 3 : question ? 32 : 1);
                String columnId = question ? s(column("mannerId", "6"), "id") : get(p, "columnId");
                JsonObject c = obj("id", newId("n"), "columnId", columnId, "fileType", fileType,
                        "title", get(p, "title"), "content", get(p, "content"), "titleFilePath", String.join(",", save(files)),
                        "createById", author, "dataSource", s(user(author), "nickName"), "publishTime", now());
                if (fileType == 3) {
                    c.addProperty("videoCover", base + "/img/cover.png");
                }
                if (path.endsWith("Acty")) {
                    c.addProperty("type", "2");
                    c.addProperty("address", get(p, "address"));
                    c.addProperty("startDate", get(p, "startDate"));
                }
                all("contents").add(0, c);
                return ok(c.get("id"));
            }

            // old live rooms
            case "/a/live/get": {
                JsonObject live = find("lives", "id", get(p, "id"));
                return live != null ? live : new JsonObject();
            }
            case "/a/live/addLiveAgreeOrDisagree":
                if ("2".equals(get(p, "type"))) {
                    remove("likes", me, get(p, "coreLiveId"));
                } else {
                    put("likes", me, get(p, "coreLiveId"));
                }
                return ok("");
            case "/a/live/addLiveFlolow":
                put("liveFollows", me, first(get(p, "coreLiveId"), get(p, "id")));
                return ok("");
            case "/a/live/deleteLiveFlolow":
                remove("liveFollows", me, first(get(p, "coreLiveId"), get(p, "id")));
                return ok("");
            case "/api/live/createRoom": {
                JsonObject room = obj("id", newId("r"), "userId", me, "status", 1, "createDate", now());
                all("rooms").add(room);
                return ok(room);
            }
            case "/api/live/closeRoom": {
                JsonObject room = find("rooms", "id", first(get(p, "roomId"), get(p, "id")));
                if (room == null) {
                    return fail("直播间不存在");
                }
                room.addProperty("status", 0);
                return ok(room);
            }

            // app live rooms
            case "/a/appLive/addClickCount":
                count("click|" + get(p, "id"), 1);
                put("liveViewers", me, get(p, "id"));
                return ok("");
            case "/a/appLiveArticle/page": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject a : newestFirst(all("liveArticles"))) {
                    if (get(p, "liveInfoId").isEmpty() || get(p, "liveInfoId").equals(s(a, "liveInfoId"))) {
                        JsonObject r = a.deepCopy();
                        r.addProperty("userName", s(user(s(a, "createById")), "nickName"));
                        r.addProperty("followedByMe", rel("follows", me, s(a, "createById")) ? 1 : 0);
                        rows.add(r);
                    }
                }
                return ok(page(rows, get(p, "pageNo"), PAGE_SIZE, "rows"));
            }
            case "/a/appLiveArticle/getRoomId": {
                JsonObject live = find("appLives", "id", get(p, "liveInfoId"));
                return live == null ? fail("直播不存在") : ok(Long.parseLong(s(live, "articleImRoomId")));
            }
            case "/a/appLive/liveList":
                return ok(json(all("appLives")));

            // programmes
            case "/a/programme/selectListComuln": {
                JsonArray out = new JsonArray();
                for (JsonObject m : where("programmes", "comulnId", get(p, "comulnId"))) {
                    JsonObject r = m.deepCopy();
                    r.addProperty("date", get(p, "date") + " " + s(m, "time"));
                    out.add(r);
                }
                return ok(out);
            }
            case "/a/programme/findList":
                return ok(json(all("programmes")));
            case "/a/live/url": {
                JsonObject c = find("programmeColumns", "comulnId", get(p, "comulnId"));
                return c == null ? fail("暂无直播") : ok(obj("liveUrl", s(c, "liveUrl"), "roomId", s(c, "roomId")));
            }
            case "/a/appHeadlineLog/getCountByTabId": {
                JsonObject c = find("programmeColumns", "comulnId", get(p, "tabId"));
                return ok((c == null ? 0 : c.get("renqi").getAsInt()) + where("logs", "tabId", get(p, "tabId")).size());
            }

            // services
            case "/a/life/getServiceType": {
                List<String> types = new ArrayList<>();
                for (JsonObject sv : all("services")) {
                    if (!types.contains(s(sv, "serviceType"))) {
                        types.add(s(sv, "serviceType"));
                    }
                }
                JsonArray out = new JsonArray();
                types.forEach(out::add);
                return out + "\n";
            }
            case "/a/life/getServiceListByType1": {
                JsonArray guide = new JsonArray();
                JsonArray others = new JsonArray();
                for (JsonObject sv : where("services", "serviceType", get(p, "serviceType"))) {
                    (sv.get("guide").getAsBoolean() ? guide : others).add(sv);
                }
                return obj("mService1", guide, "mService2", others);
            }
            case "/a/life/getTopService": {
                List<JsonObject> top = new ArrayList<>(all("services"));
                top.sort(Comparator.comparingInt((JsonObject o) -> -count("service|" + s(o, "serviceId"))));
                return json(top.subList(0, Math.min(8, top.size())));
            }
            case "/a/life/getServiceList":
                return ok(json(all("services")));
            case "/a/life/addServiceCount":
                count("service|" + get(p, "coreServiceId"), 1);
                return ok("");
            case "/a/corePhone/findList":
                return ok(json(all("phones")));

            // village
            case "/a/likeApi/like":
                toggle("countryLikes", me, get(p, "objectId"));
                return ok("");
            case "/a/likeApi/unlike":
                remove("countryLikes", me, get(p, "objectId"));
                return ok("");
            case "/a/commentApi/save": {
                if (me.isEmpty()) {
                    return fail("请先登录");
                }
                if (get(p, "content").trim().isEmpty()) {
                    return fail("评论内容不能为空");
                }
                all("countryComments").add(obj("id", newId("q"), "objectId", get(p, "objectId"), "userId", me,
                        "content", get(p, "content"), "commentDate", now()));
                return ok("");
            }
            case "/a/countryUser/group": {
                JsonArray out = new JsonArray();
                for (JsonObject u : all("users")) {
                    out.add(obj("id", s(u, "id"), "name", s(u, "nickName")));
                }
                return ok(out);
            }
            case "/a/deed/publish":
            case "/a/event/publish":
            case "/a/note/save": {
                String kind = path.split("/")[2];
                String author = first(get(p, "publishUserId"), me);
                if (author.isEmpty()) {
                    return fail("请先登录");
                }
                JsonObject item = obj("id", newId(kind.substring(0, 1)), "publishUserId", author, "createDate", now());
                p.forEach((k, v) -> {
                    if (!k.equals("test")) {
                        item.addProperty(k, v);
                    }
                });
                JsonArray images = new JsonArray();
                save(files).forEach(images::add);
                item.add("titlefilepathJson", images);
                all(kind + "s").add(0, item);
                return ok(item.get("id"));
            }
            case "/a/deed/page":
            case "/a/event/page":
            case "/a/note/page":
            case "/a/union/list": {
                String viewer = first(get(p, "currentUserId"), me);
                List<JsonObject> rows = new ArrayList<>();
                for (String kind : new String[]{"deed", "event", "note"}) {
                    if (path.equals("/a/union/list") || path.startsWith("/a/" + kind + "/")) {
                        for (JsonObject item : all(kind + "s")) {
                            rows.add(countryRow(kind, item, viewer));
                        }
                    }
                }
                rows.sort(Comparator.comparing((JsonObject o) -> s(o, "createDate")).reversed());
                return ok(page(rows, get(p, "pageNo"), PAGE_SIZE, "rows"));
            }
            case "/a/deed/rank/list": {
                List<JsonObject> rank = rank("deeds", "useId", "id");
                int myRank = 0;
                for (int i = 0; i < rank.size(); i++) {
                    if (s(rank.get(i), "userId").equals(me)) {
                        myRank = i + 1;
                    }
                }
                return ok(obj("rankList", json(rank), "myTotal", where("deeds", "useId", me).size(), "myRank", myRank));
            }
            case "/a/channel/findParentList":
                return ok(json(where("countryChannels", "parentId", "0")));
            case "/a/channel/findList":
                return ok(json(where("countryChannels", "parentId", first(get(p, "parentId"), get(p, "id")))));
            case "/a/countryUser/userInfo": {
                put("visits", get(p, "visiterId"), me);
                JsonObject info = person(user(me), get(p, "visiterId"));
                JsonArray visits = new JsonArray();
                for (String uid : pairsWith("visits", me)) {
                    visits.add(obj("id", uid, "nickName", s(user(uid), "nickName"), "headImgurl", s(user(uid), "photo")));
                }
                info.add("userVisits", visits);
                return ok(info);
            }
            case "/a/countryUser/countryData":
                return ok(obj("deeds", all("deeds").size(), "events", all("events").size(), "notes", all("notes").size(),
                        "users", all("users").size()));
            case "/a/shop/goods/userList": {
                List<JsonObject> goods = me.isEmpty() ? all("goods") : where("goods", "userId", me);
                return ok(page(goods, first(get(p, "pageNo"), get(p, "page")), PAGE_SIZE, "rows"));
            }
            case "/a/shop/rankList":
                return ok(json(rank("goods", "userId", "id")));
            case "/a/shop/goods/publish": {
                JsonObject g = keep("goods", p, files).getAsJsonObject("data");
                g.addProperty("titleFilePath", s(g, "files"));
                return ok(g.get("id"));
            }
            case "/a/signup/save":
                if (me.isEmpty()) {
                    return fail("请先登录");
                }
                return keep("signups", p, files);
            case "/a/signup/page": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject sign : all("signups")) {
                    if (!p.containsKey("eventId") || get(p, "eventId").equals(s(sign, "eventId"))) {
                        JsonObject r = sign.deepCopy();
                        r.addProperty("userName", s(user(s(sign, "userId")), "nickName"));
                        r.addProperty("headImgUrl", s(user(s(sign, "userId")), "photo"));
                        rows.add(r);
                    }
                }
                return ok(page(rows, first(get(p, "pageNo"), get(p, "page")), number(get(p, "pageSize"), PAGE_SIZE), "rows"));
            }

            // messages, feedback, invites
            case "/a/appUserMsg/findList": {
                JsonArray out = new JsonArray();
                for (JsonObject m : all("messages")) {
                    String from = s(m, "userId");
                    String to = s(m, "receiveUserId");
                    if ((from.equals(me) && to.equals(get(p, "receiveUserId"))) || (to.equals(me) && from.equals(get(p, "receiveUserId")))) {
                        out.add(message(m, from));
                    }
                }
                return ok(out);
            }
            case "/a/appUserMsg/findUsersLastestMsg": {
                Map<String, JsonObject> last = new HashMap<>();
                for (JsonObject m : all("messages")) {
                    if (s(m, "userId").equals(me) || s(m, "receiveUserId").equals(me)) {
                        String other = s(m, "userId").equals(me) ? s(m, "receiveUserId") : s(m, "userId");
                        last.put(other, message(m, other));
                    }
                }
                return ok(json(new ArrayList<>(last.values())));
            }
            case "/a/customerOnlineService/findReplyList":
                return ok(json(where("feedback", "userId", me)));
            case "/a/appShareLog/save": {
                if (find("users", "inviteCode", get(p, "code")) == null) {
                    return fail("邀请码错误");
                }
                return keep("invites", p, files);
            }
            case "/a/guide/pageUrl":
                return ok(base + "/page/guide?code=" + s(user(me), "inviteCode"));

            // tasks
            case "/task/getTaskList":
                return ok(json(all("tasks")));
            case "/task/getTaskDetail": {
                JsonObject t = find("tasks", "id", get(p, "id"));
                return t == null ? fail("任务不存在") : ok(t);
            }
            case "/task/modifyTaskStatWorking": {
                JsonObject t = find("tasks", "id", get(p, "id"));
                if (t == null) {
                    return fail("任务不存在");
                }
                t.addProperty("stat", "1");
                return ok(t);
            }

            // tip-offs (host :8075)
            case "/prize/a/KoApp/getType":
                return ok(json(all("baoliaoTypes")));
            case "/prize/a/KoApp/addKoAdsApp": {
                if (get(p, "createById").isEmpty()) {
                    return fail("请先登录");
                }
                JsonObject b = keep("baoliao", p, files).getAsJsonObject("data");
                b.addProperty("koPhone", s(user(get(p, "createById")), "mobile"));
                b.addProperty("status", "0");
                b.addProperty("statusName", "待审核");
                return ok(b.get("id"));
            }
            case "/prize/a/KoApp/selectKoAdsMyApp": {
                List<JsonObject> mine = new ArrayList<>();
                for (JsonObject b : where("baoliao", "koPhone", get(p, "koPhone"))) {
                    if (get(p, "status").isEmpty() || get(p, "status").equals(s(b, "status"))) {
                        mine.add(b);
                    }
                }
                return ok(page(newestFirst(mine), get(p, "page"), PAGE_SIZE, "rows"));
            }
            case "/prize/a/KoApp/selectKoAdsStatisticsApp": {
                List<JsonObject> mine = where("baoliao", "koPhone", get(p, "koPhone"));
                String week = stamp(7);
                String month = stamp(30);
                int seven = 0;
                int thirty = 0;
                for (JsonObject b : mine) {
                    seven += s(b, "createDate").compareTo(week) >= 0 ? 1 : 0;
                    thirty += s(b, "createDate").compareTo(month) >= 0 ? 1 : 0;
                }
                JsonObject r = ok(new JsonObject());
                r.addProperty("seven", seven);
                r.addProperty("thirty", thirty);
                r.addProperty("total", mine.size());
                return r;
            }
            case "/prize/a/KoApp/selectIntegralRankingList":
                return ok(json(rank("baoliao", "koPhone", "mobile")));
            default:
                return null;
        }
    }

    /** The contents a findList, search or activity list asks for, in feed order. */
    private List<JsonObject> contents(String path, Map<String, String> p) {
        String column = get(p, "columnId");
        String parent = get(p, "parentContentId");
        String author = get(p, "createById");
        List<String> disliked = pairsOf("dislikes", get(p, "userId"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : all("contents")) {
            boolean keep;
            if (path.endsWith("search")) {
                keep = s(c, "title").contains(get(p, "key"));
            } else if (!parent.isEmpty()) {
                keep = parent.equals(s(c, "parentContentId"));
            } else if (!author.isEmpty()) {
                keep = author.equals(s(c, "createById")) && (column.isEmpty() || column.equals("作者全部") || column.equals(s(c, "columnId")));
            } else {
                keep = column.equals(s(c, "columnId")) && s(c, "parentContentId").isEmpty();
            }
            if (path.startsWith("/a/activityApi/")) {
                keep = keep && "2".equals(s(c, "type"));
            }
            if (keep && !disliked.contains(s(c, "id"))) {
                rows.add(c);
            }
        }
        rows.sort(Comparator.comparingInt((JsonObject o) -> "1".equals(s(o, "isTop")) ? 0 : 1));
        return rows;
    }

    private JsonObject detail(String id, String viewer) {
        JsonObject c = find("contents", "id", id);
        if (c == null) {
            return fail("该内容已删除");
        }
        if (!viewer.isEmpty()) {
            remove("history", viewer, id);
            put("history", viewer, id);
        }
        JsonObject d = row(c, viewer);
        d.add("advertisements", db.get("detailAds"));
        d.addProperty("liveClickCount", count("click|" + id));
        return ok(d);
    }

    private JsonObject replies(String topId, String viewer) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : where("comments", "topParentId", topId)) {
            rows.add(comment(c, viewer));
        }
        return ok(page(rows, "1", rows.size() + 1, "rows"));
    }

    /** A content as the feeds and details read it, with the counters and the viewer's marks. */
    private JsonObject row(JsonObject c, String viewer) {
        JsonObject r = c.deepCopy();
        String id = s(c, "id");
        JsonObject u = user(s(c, "createById"));
        List<String> likers = pairsWith("likes", id);
        int comments = where("comments", "coreContentId", id).size();
        JsonArray likeNames = new JsonArray();
        for (String uid : likers) {
            likeNames.add(s(user(uid), "nickName"));
        }
        r.addProperty("createUser", s(u, "nickName"));
        r.addProperty("createUserPhoto", s(u, "photo"));
        r.addProperty("userName", s(u, "nickName"));
        r.addProperty("headImgUrl", s(u, "photo"));
        r.addProperty("identifyInfo", s(u, "identifyInfo"));
        if (!r.has("createDate")) {
            r.addProperty("createDate", s(c, "publishTime"));
        }
        r.addProperty("isAgreeByMe", likers.contains(viewer) ? 1 : 0);
        r.addProperty("hasLiked", likers.contains(viewer) ? 1 : 0);
        r.addProperty("isCollection", rel("collections", viewer, id) ? 1 : 0);
        r.addProperty("followedByMe", rel("follows", viewer, s(c, "createById")) ? 1 : 0);
        r.addProperty("likeNo", likers.size());
        r.addProperty("commentNo", comments);
        r.add("likeNames", likeNames);
        r.addProperty("subContentCount", where("contents", "parentContentId", id).size());
        r.add("contentBehavior", obj("agreeWithCount", likers.size(), "commentCount", comments,
                "shareCount", count("share|" + id), "seeCount", count("7|" + id), "browseCount", count("8|" + id)));
        return r;
    }

    private List<JsonObject> rows(List<JsonObject> contents, String viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : contents) {
            out.add(row(c, viewer));
        }
        return out;
    }

    private JsonObject comment(JsonObject c, String viewer) {
        JsonObject r = c.deepCopy();
        String id = s(c, "id");
        JsonObject u = user(s(c, "userId"));
        r.addProperty("userName", first(s(u, "nickName"), s(c, "userName")));
        r.addProperty("userPortrait", s(u, "photo"));
        r.addProperty("userIdentifyInfo", s(u, "identifyInfo"));
        r.addProperty("commentUserId", s(c, "userId"));
        r.addProperty("like", rel("commentLikes", viewer, id) ? 1 : 0);
        r.addProperty("agreeWithCount", pairsWith("commentLikes", id).size());
        r.addProperty("replyCount", where("comments", "topParentId", id).size());
        JsonObject parent = find("comments", "id", s(c, "parentId"));
        if (parent != null && !s(c, "parentId").equals(s(c, "topParentId"))) {
            r.add("parentComment", obj("id", s(parent, "id"), "userId", s(parent, "userId"),
                    "userName", first(s(user(s(parent, "userId")), "nickName"), s(parent, "userName")),
                    "commentContent", s(parent, "commentContent")));
        }
        return r;
    }

    private JsonObject countryRow(String kind, JsonObject item, String viewer) {
        JsonObject r = item.deepCopy();
        String id = s(item, "id");
        JsonObject u = user(s(item, "publishUserId"));
        List<String> likers = pairsWith("countryLikes", id);
        JsonArray likeNames = new JsonArray();
        for (String uid : likers) {
            likeNames.add(s(user(uid), "nickName"));
        }
        JsonArray comments = new JsonArray();
        for (JsonObject c : where("countryComments", "objectId", id)) {
            JsonObject cu = user(s(c, "userId"));
            comments.add(obj("id", s(c, "id"), "userId", s(c, "userId"), "userName", s(cu, "nickName"), "headImgUrl", s(cu, "photo"),
                    "userAuth", s(cu, "identifyInfo"), "content", s(c, "content"), "commentDate", s(c, "commentDate"), "parentUserName", ""));
        }
        List<String> images = new ArrayList<>();
        item.getAsJsonArray("titlefilepathJson").forEach(e -> images.add(e.getAsString()));
        r.addProperty("type", kind.equals("deed") ? "1" : kind.equals("event") ? "2" : "3");
        r.addProperty("fileType", images.isEmpty() ? "0" : "1");
        r.addProperty("titlefilepath", String.join(",", images));
        r.addProperty("userName", s(u, "nickName"));
        r.addProperty("headImgUrl", s(u, "photo"));
        r.addProperty("likeNo", likers.size());
        r.addProperty("hasLiked", likers.contains(viewer) ? 1 : 0);
        r.add("likeNames", likeNames);
        r.addProperty("commentNo", comments.size());
        r.add("comments", comments);
        return r;
    }

    /** The users ranked by how many items of a list name them (key of the item = userKey of the user). */
    private List<JsonObject> rank(String name, String key, String userKey) {
        List<JsonObject> rank = new ArrayList<>();
        for (JsonObject u : all("users")) {
            rank.add(obj("userId", s(u, "id"), "name", s(u, "nickName"), "headImgUrl", s(u, "photo"),
                    "total", where(name, key, s(u, userKey)).size()));
        }
        rank.sort(Comparator.comparingInt((JsonObject o) -> -o.get("total").getAsInt()));
        return rank;
    }

    /** A user as the follow and recommend lists read one. */
    private JsonObject person(JsonObject u, String viewer) {
        String id = s(u, "id");
        int fans = pairsWith("follows", id).size();
        return obj("id", id, "nickName", s(u, "nickName"), "photo", s(u, "photo"), "remarks", s(u, "remarks"),
                "identifyInfo", s(u, "identifyInfo"), "fans", fans, "fansCount", fans,
                "followedByMe", rel("follows", viewer, id) ? "1" : "2");
    }

    private JsonObject message(JsonObject m, String who) {
        JsonObject u = user(who);
        return obj("userId", who, "userName", s(u, "nickName"), "userPhoto", s(u, "photo"), "title", s(m, "title"),
                "remarks", s(m, "remarks"), "createDate", s(m, "createDate"));
    }

    private JsonObject newUser(String nickName, String photo) {
        String id = newId("u");
        JsonObject u = obj("id", id, "nickName", nickName, "photo", first(photo, base + "/img/" + id + ".png"),
                "remarks", "", "identifyInfo", "", "sex", 0, "inviteCode", "RM" + id.toUpperCase());
        all("users").add(u);
        return u;
    }

    /** The login data, as LoginKeyUtil.saveUserSpInfo reads it. */
    private JsonObject login(JsonObject u, boolean newToken) {
        if (newToken || !u.has("token")) {
            u.addProperty("token", Long.toHexString(random.nextLong()));
        }
        return obj("id", s(u, "id"), "userId", s(u, "id"), "userName", first(s(u, "mobile"), s(u, "id")), "nickName", s(u, "nickName"),
                "photo", s(u, "photo"), "token", s(u, "token"), "sex", number(s(u, "sex"), 0), "remarks", s(u, "remarks"));
    }

    /** Keeps a write with its sender, time and files, and answers it. */
    private JsonObject keep(String name, Map<String, String> p, List<Object[]> files) {
        JsonObject o = obj("id", newId(name.substring(0, 1)), "createDate", now());
        p.forEach((k, v) -> {
            if (!k.equals("test")) {
                o.addProperty(k, v);
            }
        });
        if (!files.isEmpty()) {
            o.addProperty("files", String.join(",", save(files)));
        }
        all(name).add(o);
        return ok(o);
    }

    /** Keeps uploaded files; their URLs are served under /media/. */
    private List<String> save(List<Object[]> files) {
        List<String> urls = new ArrayList<>();
        for (Object[] f : files) {
            String name = newId("f") + "-" + ((String) f[1]).replaceAll("[^A-Za-z0-9._-]", "_");
            media.put(name, (byte[]) f[2]);
            urls.add(base + "/media/" + name);
        }
        return urls;
    }

    // ---- store helpers ----

    private List<JsonObject> all(String name) {
        return lists.computeIfAbsent(name, k -> new ArrayList<>());
    }

    private List<JsonObject> where(String name, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all(name)) {
            if (s(o, key).equals(value)) {
                out.add(o);
            }
        }
        return out;
    }

    private JsonObject find(String name, String key, String value) {
        List<JsonObject> found = where(name, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    private JsonObject user(String id) {
        JsonObject u = find("users", "id", id);
        return u != null ? u : new JsonObject();
    }

    private JsonObject column(String id) {
        return column("id", id);
    }

    /** The first column of any tab whose key holds the value, or null. */
    private JsonObject column(String key, String value) {
        for (Map.Entry<String, JsonElement> group : db.getAsJsonObject("columns").entrySet()) {
            for (JsonElement c : group.getValue().getAsJsonArray()) {
                if (s(c.getAsJsonObject(), key).equals(value)) {
                    return c.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private Set<String> relation(String name) {
        return relations.computeIfAbsent(name, k -> new LinkedHashSet<>());
    }

    private boolean rel(String name, String a, String b) {
        return relation(name).contains(a + "|" + b);
    }

    private void put(String name, String a, String b) {
        if (!a.isEmpty() && !b.isEmpty()) {
            relation(name).add(a + "|" + b);
        }
    }

    private void remove(String name, String a, String b) {
        relation(name).remove(a + "|" + b);
    }

    private void toggle(String name, String a, String b) {
        if (rel(name, a, b)) {
            remove(name, a, b);
        } else {
            put(name, a, b);
        }
    }

    /** The b of every pair (a, b), oldest first. */
    private List<String> pairsOf(String name, String a) {
        List<String> out = new ArrayList<>();
        for (String pair : relation(name)) {
            if (pair.startsWith(a + "|")) {
                out.add(pair.substring(a.length() + 1));
            }
        }
        return out;
    }

    /** The a of every pair (a, b), oldest first. */
    private List<String> pairsWith(String name, String b) {
        List<String> out = new ArrayList<>();
        for (String pair : relation(name)) {
            if (pair.endsWith("|" + b)) {
                out.add(pair.substring(0, pair.length() - b.length() - 1));
            }
        }
        return out;
    }

    private int count(String key) {
        return counts.getOrDefault(key, 0);
    }

    private void count(String key, int add) {
        counts.put(key, count(key) + add);
    }

    private String newId(String prefix) {
        return prefix + "s" + (++seq);
    }

    // ---- JSON helpers ----

    private static JsonObject ok(Object data) {
        return obj("status", 200, "message", "成功", "data", data);
    }

    private static JsonObject fail(String message) {
        return obj("status", 500, "message", message, "data", new JsonObject());
    }

    /** One page of rows under the given key, with total = the number of pages. */
    private static JsonObject page(List<JsonObject> rows, String page, int size, String key) {
        int n = Math.max(1, number(page, 1));
        List<JsonObject> part = rows.subList(Math.min(rows.size(), (n - 1) * size), Math.min(rows.size(), n * size));
        return obj(key, json(part), "total", Math.max(1, (rows.size() + size - 1) / size), "records", rows.size(), "page", n);
    }

    private static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            JsonElement e = v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
                    : v == null ? JsonNull.INSTANCE : new JsonPrimitive(v.toString());
            o.add((String) keyValues[i], e);
        }
        return o;
    }

    private static JsonArray json(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String get(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static String first(String a, String b) {
        return a == null || a.isEmpty() ? b : a;
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static String tail(String path, String prefix) {
        String rest = path.startsWith(prefix) ? path.substring(prefix.length()) : "";
        return rest.isEmpty() || rest.contains("/") ? null : rest;
    }

    private static <T> List<T> newestFirst(List<T> list) {
        List<T> out = new ArrayList<>(list);
        Collections.reverse(out);
        return out;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String stamp(int daysAgo) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
    }
}
