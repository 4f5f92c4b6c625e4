/*
 * Stand-in for the app's CMS server (what CTMediaCloudRequest, through ApiClient, and
 * upload.FileUploadTask talk to): HTTP on 127.0.0.1 and a free port, serving the endpoints that
 * they call from the cms/*.json test resources. Lists are paged, filtered and looked up by
 * the posted fields; posted state is kept in memory. Errors: HTTP status + {"message":"..."}.
 * Usage: System.setProperty("cms.base.url", CmsServer.start());
 */
package com.drabetro.cmsstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Pattern;

public class CmsServer {
    private static HttpServer server;
    private static String baseUrl;
    private static int port;
    private static CmsServer state;

    /** Starts the server (once until stop(); again on the same port) and returns its base URL, ending in "/". */
    public static synchronized String start() throws Exception {
        if (server == null) {
            state = new CmsServer();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", CmsServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "cms-stub");
                t.setDaemon(true);
                return t;
            }));
            // started from a daemon thread so the server's dispatcher thread is a daemon too
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            port = server.getAddress().getPort();
            baseUrl = "http://127.0.0.1:" + port + "/";
        }
        return baseUrl;
    }

    /** Stops the server (the app's requests fail) and forgets everything posted. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            state = null;
        }
    }

    /** Forgets everything posted, keeping the server and its address. */
    public static synchronized void reset() {
        if (server != null) {
            state = new CmsServer();
        }
    }

    /** The verification code last sent to mobile (what the SMS would say), or null. */
    public static synchronized String getCode(String mobile) {
        return state == null ? null : state.codes.get(mobile);
    }

    private final JSONObject news = load("news.json");
    private final JSONObject poaInfo = load("poa_info.json");
    private final Side consult = new Side(load("consult.json"), "c");
    private final Side poa = new Side(load("poa.json"), "q");
    private final List<String> sensitiveWords = load("sensitive_words.json").getJSONArray("words").toJavaList(String.class);
    private final JSONObject properties = load("properties.json");
    private final Map<String, Set<String>> follows = new HashMap<>();
    private final Map<String, Topic> topics = new HashMap<>();
    private final Set<String> reports = new HashSet<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, JSONObject> itemsById = new HashMap<>();
    private final Random random = new Random();
    private long nextTopicId = 9500;
    private long nextCommentId = 60000;
    private int nextUpload = 1;

    private CmsServer() {
        for (JSONObject item : items(news)) {
            String id = item.getString("contentid");
            itemsById.put(id.isEmpty() ? item.getString("infoid") : id, item);
        }
        // POA information and the slides of both consult lists open as articles too
        for (JSONObject item : items(poaInfo)) {
            itemsById.put(item.getString("contentid"), item);
        }
        for (Side side : new Side[]{consult, poa}) {
            for (JSONObject item : side.flash()) {
                itemsById.put(item.getString("contentid"), item);
            }
        }
        for (Map.Entry<String, Object> e : properties.getJSONObject("follows").entrySet()) {
            follows.put(e.getKey(), new HashSet<>(((JSONArray) e.getValue()).toJavaList(String.class)));
        }
        for (Map.Entry<String, Object> e : load("comments.json").getJSONObject("topics").entrySet()) {
            JSONObject t = (JSONObject) e.getValue();
            Topic topic = new Topic(t.getLongValue("topic_id"));
            topic.comments.addAll(t.getJSONArray("comments").toJavaList(JSONObject.class));
            topics.put(e.getKey(), topic);
        }
    }

    // a file's "_defaults" fill what its items leave out; "{key}" stands for the item's value of key
    private static JSONObject load(String name) {
        try (InputStream in = CmsServer.class.getResourceAsStream("/cms/" + name)) {
            JSONObject data = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
            JSONObject defaults = data.getJSONObject("_defaults");
            for (JSONObject item : defaults == null ? new ArrayList<JSONObject>() : items(data)) {
                if (item.getString("contentid").isEmpty()) {
                    continue;
                }
                for (Map.Entry<String, Object> d : defaults.entrySet()) {
                    Object value = d.getValue();
                    for (String key : item.keySet()) {
                        value = value instanceof String ? ((String) value).replace("{" + key + "}", item.getString(key)) : value;
                    }
                    item.putIfAbsent(d.getKey(), value);
                }
            }
            return data;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<JSONObject> items(JSONObject data) {
        return data.getJSONArray("items").toJavaList(JSONObject.class);
    }

    /** Comments of one content. */
    private static class Topic {
        final long id;
        final List<JSONObject> comments = new ArrayList<>();

        Topic(long id) {
            this.id = id;
        }
    }

    /** One consult backend (consult or POA): areas, departments, questions. */
    private static class Side {
        final JSONObject data;
        final String prefix;
        final List<JSONObject> items;
        int nextId = 1;

        Side(JSONObject data, String prefix) {
            this.data = data;
            this.prefix = prefix;
            items = new ArrayList<>(items(data));
        }

        List<JSONObject> list(String key) {
            return data.getJSONArray(key).toJavaList(JSONObject.class);
        }

        // the items that the list shows as its slides
        List<JSONObject> flash() {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject item : items) {
                if (data.getJSONArray("flash").contains(item.getString("contentid"))) {
                    out.add(item);
                }
            }
            return out;
        }

        JSONObject area(long id) {
            return list("areas").stream().filter(a -> a.getLongValue("current_id") == id).findFirst().orElse(null);
        }
    }

    private static class CmsError extends RuntimeException {
        final int status;

        CmsError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static void handle(HttpExchange ex) {
        int status = 200;
        byte[] out;
        String contentType = "application/json; charset=utf-8";
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            byte[] body = readAll(ex.getRequestBody());
            CmsServer s;
            synchronized (CmsServer.class) {
                s = state;
            }
            synchronized (s) {
                if (path.startsWith("files/")) {
                    out = s.uploads.get(path.substring(6));
                    if (out == null) {
                        throw new CmsError(404, "File not found");
                    }
                    contentType = "application/octet-stream";
                } else {
                    Object result = "upload".equals(path) ? s.upload(ex.getRequestHeaders().getFirst("Content-Type"), body)
                            : s.route(path, parseForm(new String(body, StandardCharsets.UTF_8)));
                    out = JSON.toJSONString(result).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (CmsError e) {
            status = e.status;
            out = error(e.getMessage());
        } catch (Exception e) {
            status = 500;
            out = error("Server error: " + e);
        }
        try (OutputStream os = ex.getResponseBody()) {
            ex.getResponseHeaders().set("Content-Type", contentType);
            ex.sendResponseHeaders(status, out.length);
            os.write(out);
        } catch (IOException ignored) {
        }
    }

    private static byte[] error(String message) {
        return JSON.toJSONString(Collections.singletonMap("message", message)).getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> f = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                f.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return f;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        in.transferTo(bos);
        return bos.toByteArray();
    }

    private Object route(String path, Map<String, String> f) {
        switch (path) {
            case "news/more": return newsMore(f);
            case "news/list": return newsList(f, false);
            case "news/local": return newsList(f, true);
            case "personal/data": return personal(f);
            case "content/id": return news.getJSONObject("contentids").getJSONObject(req(f, "infoid"));
            case "article/detail": return detail(f, 1);
            case "video/detail": return detail(f, 4);
            case "gallery/detail": return detail(f, 2);
            case "comment/topic": return topicComments(f);
            case "comment/mine": return myComments(f);
            case "comment/send": return sendComment(f);
            case "comment/report": return reportComment(f);
            case "comment/delete": return deleteComment(f);
            case "property/subscribe": return propertySubscribe(f);
            case "poa/info/list": return poaInfoList(f);
            case "poa/search": return poaSearch(req(f, "keyword").toLowerCase(Locale.ROOT));
            case "consult/list": return consultList(consult, f, true);
            case "poa/consult/list": return consultList(poa, f, false);
            case "consult/group/list": return groupList(consult, f);
            case "poa/group/list": return groupList(poa, f);
            case "consult/area/list": return areaList(consult, f);
            case "poa/area/list": return areaList(poa, f);
            case "consult/question/area": return lists(consult.list("questionAreas"));
            case "poa/question/area": return lists(poa.list("questionAreas"));
            case "consult/question/type": return lists(consult.list("questionTypes"));
            case "poa/question/type": return lists(poa.list("questionTypes"));
            case "consult/startdata": return consult.data.getJSONObject("start");
            case "app/update": return load("app_update.json");
            case "consult/detail": return consultDetail(f);
            case "consult/evaluate": return evaluate(f);
            case "consult/code": return verificationCode(f);
            case "sensitive/check": return sensitiveCheck(f);
            case "consult/submit": return submit(consult, f);
            case "poa/submit": return submit(poa, f);
            default: throw new CmsError(404, "Unknown path: " + path);
        }
    }

    private static String req(Map<String, String> f, String name) {
        String v = opt(f, name);
        if (v.isEmpty()) {
            throw new CmsError(400, "Missing field: " + name);
        }
        return v;
    }

    private static String opt(Map<String, String> f, String name) {
        String v = f.get(name);
        return v == null ? "" : v.trim();
    }

    private static long num(Map<String, String> f, String name, long def) {
        try {
            return opt(f, name).isEmpty() ? def : Long.parseLong(opt(f, name));
        } catch (NumberFormatException e) {
            throw new CmsError(400, "Bad field: " + name);
        }
    }

    /** The posted page (from 1, "pagesize" items) of all under key, with nextpage. */
    private static JSONObject paged(List<JSONObject> all, Map<String, String> f, String key) {
        int size = (int) num(f, "pagesize", 20);
        int from = Math.min((int) (num(f, "page", 1) - 1) * size, all.size());
        int to = Math.min(from + size, all.size());
        if (from < 0 || size < 1) {
            throw new CmsError(400, "Bad field: page");
        }
        JSONObject o = new JSONObject();
        o.put(key, cleanAll(all.subList(from, to)));
        o.put("nextpage", to < all.size());
        return o;
    }

    private static JSONObject lists(List<JSONObject> all) {
        return result("lists", cleanAll(all));
    }

    private static JSONObject result(String key, Object value) {
        JSONObject o = new JSONObject(new LinkedHashMap<>());
        o.put(key, value);
        return o;
    }

    /** A copy without the server's own keys (those starting with "_"). */
    private static JSONObject clean(JSONObject in) {
        JSONObject out = new JSONObject(new LinkedHashMap<>(in));
        out.keySet().removeIf(k -> k.startsWith("_"));
        return out;
    }

    private static List<JSONObject> cleanAll(List<JSONObject> in) {
        List<JSONObject> out = new ArrayList<>();
        in.forEach(o -> out.add(clean(o)));
        return out;
    }

    private String sensitiveWordIn(String text) {
        return sensitiveWords.stream().filter(w -> text.toLowerCase(Locale.ROOT).contains(w)).findFirst().orElse(null);
    }

    private List<JSONObject> newsItems(JSONArray ids) {
        List<JSONObject> out = new ArrayList<>();
        ids.forEach(id -> out.add(itemsById.get(id.toString())));
        return out;
    }

    private JSONArray lookup(String group, String id) {
        JSONArray ids = news.getJSONObject(group).getJSONArray(id);
        if (ids == null) {
            throw new CmsError(404, "Unknown " + group + ": " + id);
        }
        return ids;
    }

    private Object newsMore(Map<String, String> f) {
        List<JSONObject> all = newsItems(lookup("lists", req(f, "listid")));
        JSONObject o = paged(all, f, "lists");
        o.put("total", all.size());
        return o;
    }

    // news/list and news/local: the menu's items (or its content section), slides on page 1
    private Object newsList(Map<String, String> f, boolean local) {
        JSONArray ids = lookup("menus", req(f, "menuid"));
        if (!opt(f, "content").isEmpty()) {
            ids = lookup("sections", opt(f, "content"));
        }
        if (local) {
            String code = opt(f, "area").isEmpty() ? opt(f, "areacode") : opt(f, "area");
            code = code.isEmpty() ? news.getJSONObject("areaNames").getString(opt(f, "areaname")) : code;
            if (code != null) {
                ids = news.getJSONObject("local").containsKey(code) ? news.getJSONObject("local").getJSONArray(code) : new JSONArray();
            }
        }
        JSONObject o = paged(newsItems(ids), f, "lists");
        if (num(f, "page", 1) == 1 && !opt(f, "slider").isEmpty()) {
            o.put("slide", lists(newsItems(lookup("sections", opt(f, "slider")))));
        }
        return o;
    }

    private Object personal(Map<String, String> f) {
        JSONObject o = lists(newsItems(lookup("personal", req(f, "type"))));
        o.put("nextpage", false);
        return o;
    }

    // a detail is the item of that appid (1 article, 4 video, 2 gallery; none: article) with its content
    private Object detail(Map<String, String> f, int appid) {
        JSONObject item = itemsById.get(req(f, "contentid"));
        String siteid = opt(f, "siteid");
        if (item == null || (item.containsKey("appid") ? item.getIntValue("appid") : 1) != appid || !siteid.isEmpty() && !siteid.equals(item.getString("siteid"))) {
            throw new CmsError(404, "Content not found");
        }
        JSONObject o = clean(item);
        String id = item.getString("contentid");
        o.put("shareurl", item.getString("url") + "?share=1");
        o.putIfAbsent("content", appid == 4 ? "<video src=\"http://video.cms.test/" + id + ".mp4\"></video>"
                : "<p>" + item.getOrDefault("_content", item.getOrDefault("summary", item.getString("title")))
                + " Full report from the city desk.</p>");
        if (appid == 2 && !o.containsKey("pictures")) {
            JSONArray pictures = new JSONArray();
            for (int i = 1; i <= 3; i++) {
                JSONObject p = result("image", "http://img.cms.test/" + id + "_" + i + ".jpg");
                p.put("note", "Picture " + i);
                pictures.add(p);
            }
            o.put("pictures", pictures);
        }
        return o;
    }

    private Topic topic(String contentId) {
        if (!topics.containsKey(contentId) && !itemsById.containsKey(contentId)) {
            throw new CmsError(404, "Content not found");
        }
        return topics.computeIfAbsent(contentId, k -> new Topic(nextTopicId++));
    }

    private static List<JSONObject> newestFirst(List<JSONObject> in) {
        List<JSONObject> out = new ArrayList<>(in);
        out.removeIf(c -> c.getBooleanValue("_pending"));
        out.sort((a, b) -> Long.compare(b.getLongValue("create_time"), a.getLongValue("create_time")));
        return out;
    }

    private Object topicComments(Map<String, String> f) {
        Topic t = topic(req(f, "contentid"));
        List<JSONObject> all = newestFirst(t.comments);
        JSONObject o = paged(all, f, "comments");
        o.remove("nextpage");
        o.put("topic_id", t.id);
        o.put("cmt_sum", all.size());
        return o;
    }

    private Object myComments(Map<String, String> f) {
        String member = loggedIn(f, "memberid");
        List<JSONObject> mine = new ArrayList<>();
        for (Topic t : topics.values()) {
            t.comments.stream().filter(c -> member.equals(c.getJSONObject("passport").getString("user_id"))).forEach(mine::add);
        }
        return paged(newestFirst(mine), f, "comments");
    }

    private static String loggedIn(Map<String, String> f, String name) {
        if (opt(f, name).isEmpty()) {
            throw new CmsError(401, "Please log in first");
        }
        return opt(f, name);
    }

    // the author is the posted member (its id as nickname), else a guest; a listed word waits for review
    private Object sendComment(Map<String, String> f) {
        Topic t = topic(req(f, "contentid"));
        String content = req(f, "content");
        long replyId = num(f, "replyid", 0);
        if (replyId != 0 && findComment(replyId) == null) {
            throw new CmsError(404, "The comment replied to does not exist");
        }
        boolean sensitive = sensitiveWordIn(content) != null;
        String member = opt(f, "memberid");
        JSONObject passport = result("user_id", member.isEmpty() ? null : member);
        passport.put("nickname", member.isEmpty() ? "Guest" : member);
        JSONObject c = result("comment_id", nextCommentId++);
        c.put("topic_id", t.id);
        c.put("reply_id", replyId);
        c.put("content", content);
        c.put("create_time", System.currentTimeMillis());
        c.put("passport", passport);
        c.put("_pending", sensitive);
        t.comments.add(c);
        return result("hasSensitive", sensitive ? 1 : 0);
    }

    private JSONObject findComment(long id) {
        for (Topic t : topics.values()) {
            for (JSONObject c : t.comments) {
                if (c.getLongValue("comment_id") == id) {
                    return c;
                }
            }
        }
        return null;
    }

    private JSONObject knownComment(Map<String, String> f) {
        JSONObject c = findComment(num(f, "commentid", -1));
        if (c == null) {
            throw new CmsError(404, "Comment not found");
        }
        return c;
    }

    private Object reportComment(Map<String, String> f) {
        if (!reports.add(opt(f, "memberid") + ":" + knownComment(f).getLongValue("comment_id"))) {
            throw new CmsError(400, "You have already reported this comment");
        }
        return new JSONObject();
    }

    private Object deleteComment(Map<String, String> f) {
        String member = req(f, "memberid");
        JSONObject c = knownComment(f);
        if (!member.equals(c.getJSONObject("passport").getString("user_id"))) {
            throw new CmsError(403, "Only the author can delete a comment");
        }
        topics.values().forEach(t -> t.comments.remove(c));
        return new JSONObject();
    }

    private Object propertySubscribe(Map<String, String> f) {
        Set<String> followed = follows.computeIfAbsent(loggedIn(f, "userid"), k -> new HashSet<>());
        String action = req(f, "action");
        if ("syncFollow".equals(action)) {
            return result("data", true);
        }
        String property = req(f, "propertyid");
        if (!properties.getJSONArray("properties").contains(property)) {
            throw new CmsError(404, "Unknown property: " + property);
        }
        switch (action) {
            case "checkFollow": return result("data", followed.contains(property));
            case "follow": followed.add(property); return result("data", true);
            case "cancelFollow": return result("data", followed.remove(property));
            default: throw new CmsError(400, "Unknown action: " + action);
        }
    }

    private Object poaInfoList(Map<String, String> f) {
        long type = num(f, "contenttype", 0);
        String keyword = opt(f, "keyword").toLowerCase(Locale.ROOT);
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject item : items(poaInfo)) {
            if ((type == 0 || item.getIntValue("_contenttype") == type)
                    && item.getString("title").toLowerCase(Locale.ROOT).contains(keyword)) {
                all.add(item);
            }
        }
        return paged(all, f, "data");
    }

    /** Accounts by name, listed questions and information by title, holding the keyword. */
    private Object poaSearch(String keyword) {
        JSONObject o = new JSONObject();
        o.put("gov", matches(poa.list("accounts"), "account_name", keyword));
        o.put("politics", matches(poa.items, "title", keyword));
        o.put("information", matches(poaInfo.getJSONArray("items").toJavaList(JSONObject.class), "title", keyword));
        return o;
    }

    private static JSONObject matches(List<JSONObject> all, String key, String keyword) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject item : all) {
            if (!item.getBooleanValue("_pending") && item.getString(key).toLowerCase(Locale.ROOT).contains(keyword)) {
                found.add(item);
            }
        }
        JSONObject o = new JSONObject();
        o.put("data", cleanAll(found));
        return o;
    }

    private Object consultList(Side side, Map<String, String> f, boolean byArea) {
        long areaId = byArea ? num(f, "areaid", 0) : 0;
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject item : side.items) {
            if (!item.getBooleanValue("_pending") && (areaId == 0 || item.getJSONArray("_areas").contains((int) areaId))) {
                all.add(item);
            }
        }
        JSONObject o = paged(all, f, "data");
        if (num(f, "page", 1) == 1) {
            o.put("flash", cleanAll(side.flash()));
        }
        return o;
    }

    private Object groupList(Side side, Map<String, String> f) {
        long[] ids = {num(f, "province", 0), num(f, "city", 0), num(f, "area", 0)};
        String[] keys = {"_province", "_city", "_area"};
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject d : side.list("departments")) {
            boolean match = true;
            for (int i = 0; i < 3; i++) {
                if (ids[i] != 0 && side.area(ids[i]) == null) {
                    throw new CmsError(404, "Unknown area: " + ids[i]);
                }
                match &= ids[i] == 0 || d.getLongValue(keys[i]) == ids[i];
            }
            if (match) {
                out.add(d);
            }
        }
        return lists(out);
    }

    // level 1: the provinces; level 2 and 3: the areas under id
    private Object areaList(Side side, Map<String, String> f) {
        int level = (int) num(f, "level", 0);
        long id = num(f, "id", 0);
        JSONObject parent = side.area(id);
        if (level < 1 || level > 3) {
            throw new CmsError(400, "Bad field: level");
        }
        if (level > 1 && (parent == null || parent.getIntValue("level") != level - 1)) {
            throw new CmsError(404, "Unknown area: " + id);
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : side.list("areas")) {
            if (a.getIntValue("level") == level && (level == 1 || a.getLongValue("_parent") == id)) {
                out.add(a);
            }
        }
        return lists(out);
    }

    /** The consult of either backend that match accepts, or null. */
    private JSONObject findConsult(Predicate<JSONObject> match) {
        for (Side side : new Side[]{consult, poa}) {
            for (JSONObject item : side.items) {
                if (match.test(item)) {
                    return item;
                }
            }
        }
        return null;
    }

    // rows: the question, each reply, then the evaluation (an empty one asks the asker to rate)
    private Object consultDetail(Map<String, String> f) {
        String id = req(f, "contentid");
        JSONObject item = findConsult(i -> id.equals(i.getString("contentid")));
        if (item == null) {
            throw new CmsError(404, "Consult not found");
        }
        boolean mine = !opt(f, "memberid").isEmpty() && opt(f, "memberid").equals(item.getString("_memberid"));
        JSONArray rows = new JSONArray();
        JSONObject question = result("title", item.getString("title"));
        question.put("content", item.getString("_content"));
        question.put("name", item.getString("_name"));
        question.put("published", item.getString("published"));
        question.put("status", item.getIntValue("status"));
        rows.add(row("question", question, mine));
        JSONArray replies = item.getJSONArray("_replies");
        if (replies != null && !replies.isEmpty()) {
            for (Object r : replies) {
                ((JSONObject) r).putIfAbsent("content", "Thank you, we have passed this to the team in charge.");
                rows.add(row("reply", r, mine));
            }
            JSONObject evaluation = item.getJSONObject("_evaluation");
            if (evaluation == null && mine) {
                evaluation = result("replyid", replies.getJSONObject(0).getString("replyid"));
            }
            if (evaluation != null) {
                rows.add(row("evaluation", evaluation, mine));
            }
        }
        return result("lists", rows);
    }

    // the asker rates a reply of their consult once; the detail then shows the evaluation
    private Object evaluate(Map<String, String> f) {
        String replyId = req(f, "replyid");
        JSONObject item = findConsult(i -> i.containsKey("_replies")
                && i.getJSONArray("_replies").stream().anyMatch(r -> replyId.equals(((JSONObject) r).getString("replyid"))));
        if (item == null) {
            throw new CmsError(404, "Reply not found");
        }
        if (!opt(f, "memberid").equals(item.getString("_memberid"))) {
            throw new CmsError(403, "Only the asker can rate this reply");
        }
        if (item.containsKey("_evaluation")) {
            throw new CmsError(400, "This reply has already been rated");
        }
        JSONObject evaluation = result("replyid", replyId);
        for (String rate : new String[]{"rate1", "rate2", "rate3"}) {
            long value = num(f, rate, 0);
            if (value < 1 || value > 3) {
                throw new CmsError(400, "Please choose one answer to each question");
            }
            evaluation.put(rate, value);
        }
        evaluation.put("text", opt(f, "text"));
        item.put("_evaluation", evaluation);
        return new JSONObject();
    }

    private static JSONObject row(String key, Object value, boolean mine) {
        JSONObject row = result(key, value);
        row.put("myConsult", mine);
        return row;
    }

    private static String mobile(Map<String, String> f, String name) {
        String m = req(f, name);
        if (!m.matches("1\\d{10}")) {
            throw new CmsError(400, "Invalid mobile number");
        }
        return m;
    }

    private Object verificationCode(Map<String, String> f) {
        codes.put(mobile(f, "mobile"), String.format(Locale.ROOT, "%06d", random.nextInt(1000000)));
        return new JSONObject();
    }

    private Object sensitiveCheck(Map<String, String> f) {
        String word = sensitiveWordIn(opt(f, "content"));
        if (word != null) {
            throw new CmsError(400, "The text contains a sensitive word: " + word);
        }
        return result("hasSensitive", 0);
    }

    // a question with a listed word is kept but waits for review (not listed)
    private Object submit(Side side, Map<String, String> f) {
        String title = req(f, "title");
        String content = req(f, "content");
        String name = req(f, "name");
        String phone = mobile(f, "phone");
        if (!req(f, "code").equals(codes.get(phone))) {
            throw new CmsError(400, "Wrong verification code");
        }
        JSONObject dept = side.list("departments").stream().filter(d -> d.getString("cid").equals(f.get("groupid")))
                .findFirst().orElseThrow(() -> new CmsError(404, "Unknown department: " + f.get("groupid")));
        for (Object o : opt(f, "filecontent").isEmpty() ? new JSONArray() : JSON.parseArray(f.get("filecontent"))) {
            Object data = ((JSONObject) o).get("data");
            String id = data instanceof JSONObject ? ((JSONObject) data).getString("id") : String.valueOf(data);
            if (!uploads.containsKey(id)) {
                throw new CmsError(400, "Unknown attachment: " + id);
            }
        }
        codes.remove(phone);
        boolean sensitive = sensitiveWordIn(title + " " + content + " " + name) != null;
        JSONArray areas = new JSONArray();
        for (String key : new String[]{"_province", "_city", "_area"}) {
            if (dept.getLongValue(key) != 0) {
                areas.add(dept.getIntValue(key));
            }
        }
        JSONObject item = result("contentid", side.prefix + "n" + side.nextId++);
        item.put("siteid", "1");
        item.put("title", title);
        item.put("summary", content);
        item.put("icon", "");
        item.put("status", 0);
        item.put("published", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
        item.put("_areas", areas);
        item.put("_content", content);
        item.put("_name", name);
        item.put("_memberid", opt(f, "memberid"));
        item.put("_pending", sensitive);
        side.items.add(0, item);
        return result("hasSensitive", sensitive ? 1 : 0);
    }

    // multipart form: type (image/audio/video), typecode (-4 consult, 700 POA), file
    private Object upload(String contentType, byte[] body) {
        Map<String, String> parts = parseMultipart(contentType, body);
        String type = parts.getOrDefault("type", "");
        if (!type.matches("image|audio|video")) {
            throw new CmsError(400, "Bad field: type");
        }
        if (!parts.getOrDefault("typecode", "").matches("-4|700")) {
            throw new CmsError(400, "Bad field: typecode");
        }
        if (parts.getOrDefault("file", "").isEmpty()) {
            throw new CmsError(400, "Empty file");
        }
        String id = "f" + nextUpload++;
        JSONObject o = result("id", id);
        o.put("url", baseUrl + "files/" + id);
        if (!type.equals("image")) {
            o.put("vid", id); // audio and video are named by their vid, the same key
        }
        uploads.put(id, parts.get("file").getBytes(StandardCharsets.ISO_8859_1));
        return o;
    }

    // parts by name; ISO-8859-1 keeps the bytes as they are
    private static Map<String, String> parseMultipart(String contentType, byte[] body) {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            throw new CmsError(400, "Expected a multipart form");
        }
        String delimiter = "--" + contentType.substring(b + 9).replace("\"", "").trim();
        Map<String, String> parts = new HashMap<>();
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(delimiter))) {
            int head = part.indexOf("\r\n\r\n");
            int n = part.indexOf("name=\"");
            if (head > n && n >= 0) {
                parts.put(part.substring(n + 6, part.indexOf('"', n + 6)), part.substring(head + 4, part.length() - 2));
            }
        }
        return parts;
    }
}
