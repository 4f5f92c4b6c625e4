/*
 * Stand-in for the app's CMS server: the backend that com.drabetro.ctmediacloud.CTMediaCloudRequest
 * (through ApiClient) and upload.FileUploadTask talk to. An HTTP server on 127.0.0.1 and a free
 * port, serving every endpoint of the endpoint table (coord/endpoints.md) from the JSON files under
 * cms/ on the test classpath. Lists are paged, filtered and looked up by the posted fields; posted
 * comments, reports, deletes, follows, consults, uploads and verification codes are kept in memory
 * and used by later calls. Errors are HTTP error statuses with a {"message":"..."} body.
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

public class CmsServer {
    private static HttpServer server;
    private static String baseUrl;
    private static CmsServer state;

    /**
     * Starts the server (once per JVM until stop()) and returns its base URL, ending in "/".
     */
    public static synchronized String start() throws Exception {
        if (server != null) {
            return baseUrl;
        }
        final CmsServer fresh = new CmsServer();
        final HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", CmsServer::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cms-stub");
            t.setDaemon(true);
            return t;
        }));
        state = fresh;
        // started from a daemon thread so the server's own dispatcher thread is a daemon too
        Thread starter = new Thread(http::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
        server = http;
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        return baseUrl;
    }

    /**
     * Stops the server and forgets everything posted; the next start() begins from the data files.
     */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            state = null;
        }
    }

    /**
     * Forgets everything posted, keeping the server and its address.
     */
    public static synchronized void reset() {
        if (server != null) {
            state = new CmsServer();
        }
    }

    /**
     * The verification code last sent to mobile (what the user would read in the SMS), or null.
     */
    public static synchronized String getCode(String mobile) {
        return state == null ? null : state.codes.get(mobile);
    }

    // ---------------------------------------------------------------- data

    private final JSONObject news = load("news.json");
    private final JSONObject details = load("details.json");
    private final JSONObject poaInfo = load("poa_info.json");
    private final Side consult = new Side(load("consult.json"), "c");
    private final Side poa = new Side(load("poa.json"), "q");
    private final List<String> sensitiveWords = load("sensitive_words.json").getJSONArray("words").toJavaList(String.class);
    private final Set<String> properties = new HashSet<>();
    private final Map<String, Set<String>> follows = new HashMap<>();
    private final Map<String, Topic> topics = new HashMap<>();
    private final Set<String> reports = new HashSet<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, JSONObject> uploads = new HashMap<>();
    private final Map<String, byte[]> uploadBytes = new HashMap<>();
    private final Map<String, JSONObject> itemsById = new LinkedHashMap<>();
    private final Random random = new Random();
    private long nextTopicId = 9500;
    private long nextCommentId = 60000;
    private int nextUpload = 1;

    private CmsServer() {
        for (Object o : news.getJSONArray("items")) {
            JSONObject item = (JSONObject) o;
            String id = item.getString("contentid");
            itemsById.put(id == null || id.isEmpty() ? item.getString("infoid") : id, item);
        }
        JSONObject props = load("properties.json");
        properties.addAll(props.getJSONArray("properties").toJavaList(String.class));
        for (Map.Entry<String, Object> e : props.getJSONObject("follows").entrySet()) {
            follows.put(e.getKey(), new HashSet<>(((JSONArray) e.getValue()).toJavaList(String.class)));
        }
        for (Map.Entry<String, Object> e : load("comments.json").getJSONObject("topics").entrySet()) {
            JSONObject t = (JSONObject) e.getValue();
            Topic topic = new Topic(t.getLongValue("topic_id"));
            for (Object c : t.getJSONArray("comments")) {
                topic.comments.add((JSONObject) c);
            }
            topics.put(e.getKey(), topic);
        }
    }

    private static JSONObject load(String name) {
        try (InputStream in = CmsServer.class.getResourceAsStream("/cms/" + name)) {
            if (in == null) {
                throw new IllegalStateException("missing test resource cms/" + name);
            }
            return JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Comments of one content. */
    private static class Topic {
        final long id;
        final List<JSONObject> comments = new ArrayList<>();

        Topic(long id) {
            this.id = id;
        }
    }

    /** One consult backend (the consult one or the POA one): areas, departments, questions. */
    private static class Side {
        final JSONObject data;
        final String prefix;
        final List<JSONObject> items = new ArrayList<>();
        int nextId = 1;

        Side(JSONObject data, String prefix) {
            this.data = data;
            this.prefix = prefix;
            for (Object o : data.getJSONArray("items")) {
                items.add((JSONObject) o);
            }
        }

        List<JSONObject> list(String key) {
            List<JSONObject> out = new ArrayList<>();
            for (Object o : data.getJSONArray(key)) {
                out.add((JSONObject) o);
            }
            return out;
        }

        JSONObject area(int id) {
            for (JSONObject a : list("areas")) {
                if (a.getIntValue("current_id") == id) {
                    return a;
                }
            }
            return null;
        }
    }

    /** A failed call: HTTP status and the message for the user. */
    private static class CmsError extends RuntimeException {
        final int status;

        CmsError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    // ---------------------------------------------------------------- HTTP

    private static void handle(HttpExchange ex) {
        try {
            int status = 200;
            byte[] out;
            String contentType = "application/json; charset=utf-8";
            try {
                String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
                byte[] body = readAll(ex.getRequestBody());
                CmsServer s;
                synchronized (CmsServer.class) {
                    s = state;
                }
                if (s == null) {
                    throw new CmsError(503, "Server stopped");
                }
                synchronized (s) {
                    if (path.startsWith("files/") && "GET".equals(ex.getRequestMethod())) {
                        out = s.uploadBytes.get(path.substring(6));
                        if (out == null) {
                            throw new CmsError(404, "File not found");
                        }
                        contentType = "application/octet-stream";
                    } else if (!"POST".equals(ex.getRequestMethod())) {
                        throw new CmsError(405, "Only POST is served");
                    } else {
                        String type = ex.getRequestHeaders().getFirst("Content-Type");
                        Object result = "upload".equals(path) ? s.upload(type, body)
                                : s.route(path, parseForm(new String(body, StandardCharsets.UTF_8)));
                        out = JSON.toJSONString(result).getBytes(StandardCharsets.UTF_8);
                    }
                }
            } catch (CmsError e) {
                status = e.status;
                out = error(e.getMessage());
            } catch (RuntimeException e) {
                status = 500;
                out = error("Server error: " + e);
            }
            ex.getResponseHeaders().set("Content-Type", contentType);
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (IOException ignored) {
        } finally {
            ex.close();
        }
    }

    private static byte[] error(String message) {
        JSONObject o = new JSONObject();
        o.put("message", message);
        return o.toJSONString().getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> f = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            f.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return f;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private Object route(String path, Map<String, String> f) {
        switch (path) {
            case "news/more": return newsMore(f);
            case "news/list": return newsList(f, false);
            case "news/local": return newsList(f, true);
            case "personal/data": return personal(f);
            case "content/id": return contentId(f);
            case "article/detail": return detail(f, "articles");
            case "video/detail": return detail(f, "videos");
            case "gallery/detail": return detail(f, "galleries");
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
            case "consult/detail": return consultDetail(f);
            case "consult/code": return verificationCode(f);
            case "sensitive/check": return sensitiveCheck(f);
            case "consult/submit": return submit(consult, f);
            case "poa/submit": return submit(poa, f);
            default: throw new CmsError(404, "Unknown path: " + path);
        }
    }

    // ---------------------------------------------------------------- fields and lists

    private static String req(Map<String, String> f, String name) {
        String v = f.get(name);
        if (v == null || v.trim().isEmpty()) {
            throw new CmsError(400, "Missing field: " + name);
        }
        return v.trim();
    }

    private static String opt(Map<String, String> f, String name) {
        String v = f.get(name);
        return v == null ? "" : v.trim();
    }

    private static long num(Map<String, String> f, String name, long def) {
        String v = opt(f, name);
        if (v.isEmpty()) {
            return def;
        }
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            throw new CmsError(400, "Bad field: " + name);
        }
    }

    private static int page(Map<String, String> f) {
        int page = (int) num(f, "page", 1);
        if (page < 1) {
            throw new CmsError(400, "Bad field: page");
        }
        return page;
    }

    private static int pageSize(Map<String, String> f) {
        int size = (int) num(f, "pagesize", 20);
        if (size < 1 || size > 100) {
            throw new CmsError(400, "Bad field: pagesize");
        }
        return size;
    }

    /** One page of all under key, with nextpage. */
    private static JSONObject paged(List<JSONObject> all, int page, int size, String key) {
        int from = Math.min((page - 1) * size, all.size());
        int to = Math.min(from + size, all.size());
        JSONObject o = new JSONObject();
        o.put(key, cleanAll(all.subList(from, to)));
        o.put("nextpage", to < all.size());
        return o;
    }

    private static JSONObject lists(List<JSONObject> all) {
        JSONObject o = new JSONObject();
        o.put("lists", cleanAll(all));
        return o;
    }

    /** A copy without the server's own keys (those starting with "_"). */
    private static JSONObject clean(JSONObject in) {
        JSONObject out = new JSONObject(new LinkedHashMap<>());
        for (Map.Entry<String, Object> e : in.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                out.put(e.getKey(), e.getValue());
            }
        }
        return out;
    }

    private static List<JSONObject> cleanAll(List<JSONObject> in) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : in) {
            out.add(clean(o));
        }
        return out;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
    }

    private String sensitiveWordIn(String text) {
        String lower = text.toLowerCase(Locale.ROOT);
        for (String w : sensitiveWords) {
            if (lower.contains(w.toLowerCase(Locale.ROOT))) {
                return w;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- news

    /** Items of the ids, without those tagged with areas outside the posted areas (if any). */
    private List<JSONObject> newsItems(JSONArray ids, String areas) {
        Set<String> wanted = new HashSet<>();
        for (String a : areas.split(",")) {
            if (!a.trim().isEmpty()) {
                wanted.add(a.trim());
            }
        }
        JSONObject itemAreas = news.getJSONObject("itemAreas");
        List<JSONObject> out = new ArrayList<>();
        for (Object id : ids) {
            JSONObject item = itemsById.get(id.toString());
            JSONArray tagged = itemAreas.getJSONArray(id.toString());
            if (item == null) {
                continue;
            }
            if (!wanted.isEmpty() && tagged != null && java.util.Collections.disjoint(wanted, tagged.toJavaList(String.class))) {
                continue;
            }
            out.add(item);
        }
        return out;
    }

    private JSONArray section(String id) {
        JSONArray ids = news.getJSONObject("sections").getJSONArray(id);
        if (ids == null) {
            throw new CmsError(404, "Unknown section: " + id);
        }
        return ids;
    }

    private Object newsMore(Map<String, String> f) {
        String listId = req(f, "listid");
        JSONArray ids = news.getJSONObject("lists").getJSONArray(listId);
        if (ids == null) {
            throw new CmsError(404, "Unknown list: " + listId);
        }
        List<JSONObject> all = newsItems(ids, opt(f, "areas"));
        JSONObject o = paged(all, page(f), pageSize(f), "lists");
        o.put("total", all.size());
        o.put("lastupdate", (int) (System.currentTimeMillis() / 1000));
        o.put("version", "1");
        return o;
    }

    // news/list and news/local: the menu's items (or its content section), slides on page 1
    private Object newsList(Map<String, String> f, boolean local) {
        String menuId = req(f, "menuid");
        JSONArray ids = news.getJSONObject("menus").getJSONArray(menuId);
        if (ids == null) {
            throw new CmsError(404, "Unknown menu: " + menuId);
        }
        if (!opt(f, "content").isEmpty()) {
            ids = section(opt(f, "content"));
        }
        String areas = opt(f, "areas");
        if (local) {
            String code = opt(f, "area");
            if (code.isEmpty()) {
                code = opt(f, "areacode");
            }
            if (code.isEmpty() && !opt(f, "areaname").isEmpty()) {
                code = news.getJSONObject("areaNames").getString(opt(f, "areaname"));
                if (code == null) {
                    throw new CmsError(404, "Unknown area: " + opt(f, "areaname"));
                }
            }
            if (!code.isEmpty()) {
                JSONArray localIds = news.getJSONObject("local").getJSONArray(code);
                ids = localIds == null ? new JSONArray() : localIds;
            }
            areas = "";
        }
        List<JSONObject> all = newsItems(ids, areas);
        String siteid = opt(f, "siteid");
        if (!siteid.isEmpty() && !"0".equals(siteid) && !"null".equals(siteid)) {
            all.removeIf(item -> !siteid.equals(item.getString("siteid")));
        }
        int page = page(f);
        JSONObject o = paged(all, page, pageSize(f), "lists");
        if (page == 1 && !opt(f, "slider").isEmpty()) {
            JSONObject slide = new JSONObject();
            slide.put("lists", cleanAll(newsItems(section(opt(f, "slider")), areas)));
            o.put("slide", slide);
        }
        return o;
    }

    private Object personal(Map<String, String> f) {
        String type = req(f, "type");
        JSONArray ids = news.getJSONObject("personal").getJSONArray(type);
        if (ids == null) {
            throw new CmsError(400, "Unknown type: " + type);
        }
        JSONObject o = new JSONObject();
        o.put("lists", cleanAll(newsItems(ids, opt(f, "areas"))));
        o.put("nextpage", false);
        return o;
    }

    private Object contentId(Map<String, String> f) {
        JSONObject o = news.getJSONObject("contentids").getJSONObject(req(f, "infoid"));
        if (o == null) {
            throw new CmsError(404, "Content not found");
        }
        return o;
    }

    private Object detail(Map<String, String> f, String kind) {
        JSONObject o = details.getJSONObject(kind).getJSONObject(req(f, "contentid"));
        String siteid = opt(f, "siteid");
        if (o == null || (!siteid.isEmpty() && !siteid.equals(o.getString("siteid")))) {
            throw new CmsError(404, "Content not found");
        }
        return o;
    }

    // ---------------------------------------------------------------- comments

    private boolean isContent(String contentId) {
        for (String kind : new String[]{"articles", "videos", "galleries"}) {
            if (details.getJSONObject(kind).containsKey(contentId)) {
                return true;
            }
        }
        return itemsById.containsKey(contentId);
    }

    private Topic topic(String contentId) {
        Topic t = topics.get(contentId);
        if (t == null) {
            if (!isContent(contentId)) {
                throw new CmsError(404, "Content not found");
            }
            t = new Topic(nextTopicId++);
            topics.put(contentId, t);
        }
        return t;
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
        JSONObject o = paged(all, page(f), pageSize(f), "comments");
        o.remove("nextpage");
        o.put("topic_id", t.id);
        o.put("cmt_sum", all.size());
        return o;
    }

    private Object myComments(Map<String, String> f) {
        String member = opt(f, "memberid");
        if (member.isEmpty()) {
            throw new CmsError(401, "Please log in first");
        }
        List<JSONObject> mine = new ArrayList<>();
        for (Topic t : topics.values()) {
            for (JSONObject c : t.comments) {
                if (member.equals(c.getJSONObject("passport").getString("user_id"))) {
                    mine.add(c);
                }
            }
        }
        return paged(newestFirst(mine), page(f), pageSize(f), "comments");
    }

    // a posted comment has no author (the request names none); one with a listed word waits for review
    private Object sendComment(Map<String, String> f) {
        Topic t = topic(req(f, "contentid"));
        String content = req(f, "content");
        num(f, "appid", 0);
        long replyId = num(f, "replyid", 0);
        if (replyId != 0 && findComment(replyId) == null) {
            throw new CmsError(404, "The comment replied to does not exist");
        }
        boolean sensitive = sensitiveWordIn(content) != null;
        JSONObject passport = new JSONObject();
        passport.put("user_id", "");
        passport.put("nickname", "Guest");
        JSONObject c = new JSONObject(new LinkedHashMap<>());
        c.put("comment_id", nextCommentId++);
        c.put("topic_id", t.id);
        c.put("reply_id", replyId);
        c.put("content", content);
        c.put("create_time", System.currentTimeMillis());
        c.put("passport", passport);
        c.put("_category", opt(f, "category"));
        c.put("_pending", sensitive);
        t.comments.add(c);
        JSONObject o = new JSONObject();
        o.put("hasSensitive", sensitive ? 1 : 0);
        return o;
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

    private Object reportComment(Map<String, String> f) {
        String member = opt(f, "memberid");
        long id = num(f, "commentid", -1);
        if (findComment(id) == null) {
            throw new CmsError(404, "Comment not found");
        }
        if (!reports.add(member + ":" + id)) {
            throw new CmsError(400, "You have already reported this comment");
        }
        return new JSONObject();
    }

    private Object deleteComment(Map<String, String> f) {
        String member = req(f, "memberid");
        long id = num(f, "commentid", -1);
        JSONObject c = findComment(id);
        if (c == null) {
            throw new CmsError(404, "Comment not found");
        }
        if (!member.equals(c.getJSONObject("passport").getString("user_id"))) {
            throw new CmsError(403, "Only the author can delete a comment");
        }
        for (Topic t : topics.values()) {
            t.comments.remove(c);
        }
        return new JSONObject();
    }

    private Object propertySubscribe(Map<String, String> f) {
        String user = opt(f, "userid");
        if (user.isEmpty()) {
            throw new CmsError(401, "Please log in first");
        }
        String action = req(f, "action");
        Set<String> followed = follows.computeIfAbsent(user, k -> new HashSet<>());
        boolean data;
        if ("syncFollow".equals(action)) {
            data = true;
        } else {
            String property = req(f, "propertyid");
            if (!properties.contains(property)) {
                throw new CmsError(404, "Unknown property: " + property);
            }
            switch (action) {
                case "checkFollow": data = followed.contains(property); break;
                case "follow": followed.add(property); data = true; break;
                case "cancelFollow": data = followed.remove(property); break;
                default: throw new CmsError(400, "Unknown action: " + action);
            }
        }
        JSONObject o = new JSONObject();
        o.put("data", data);
        return o;
    }

    // ---------------------------------------------------------------- political official accounts and consults

    private Object poaInfoList(Map<String, String> f) {
        long type = num(f, "contenttype", 0);
        String keyword = opt(f, "keyword").toLowerCase(Locale.ROOT);
        List<JSONObject> all = new ArrayList<>();
        for (Object o : poaInfo.getJSONArray("items")) {
            JSONObject item = (JSONObject) o;
            if ((type == 0 || item.getIntValue("_contenttype") == type)
                    && item.getString("title").toLowerCase(Locale.ROOT).contains(keyword)) {
                all.add(item);
            }
        }
        return paged(all, page(f), pageSize(f), "data");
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
            if (item.getBooleanValue("_pending")) {
                continue;
            }
            if (areaId == 0 || item.getJSONArray("_areas").toJavaList(Long.class).contains(areaId)) {
                all.add(item);
            }
        }
        int page = page(f);
        JSONObject o = paged(all, page, pageSize(f), "data");
        if (page == 1) {
            List<JSONObject> flash = new ArrayList<>();
            for (Object id : side.data.getJSONArray("flash")) {
                for (JSONObject item : side.items) {
                    if (id.equals(item.getString("contentid"))) {
                        flash.add(item);
                    }
                }
            }
            o.put("flash", cleanAll(flash));
        }
        return o;
    }

    private Object groupList(Side side, Map<String, String> f) {
        long[] ids = {num(f, "province", 0), num(f, "city", 0), num(f, "area", 0)};
        String[] keys = {"_province", "_city", "_area"};
        for (long id : ids) {
            if (id != 0 && side.area((int) id) == null) {
                throw new CmsError(404, "Unknown area: " + id);
            }
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject d : side.list("departments")) {
            boolean match = true;
            for (int i = 0; i < 3; i++) {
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
        int id = (int) num(f, "id", 0);
        if (level < 1 || level > 3) {
            throw new CmsError(400, "Bad field: level");
        }
        if (level > 1) {
            JSONObject parent = side.area(id);
            if (parent == null || parent.getIntValue("level") != level - 1) {
                throw new CmsError(404, "Unknown area: " + id);
            }
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : side.list("areas")) {
            if (a.getIntValue("level") == level && (level == 1 || a.getIntValue("_parent") == id)) {
                out.add(a);
            }
        }
        return lists(out);
    }

    // rows: the question, each reply, then the evaluation (an empty one asks the asker to rate)
    private Object consultDetail(Map<String, String> f) {
        String id = req(f, "contentid");
        JSONObject item = null;
        for (Side side : new Side[]{consult, poa}) {
            for (JSONObject i : side.items) {
                if (id.equals(i.getString("contentid"))) {
                    item = i;
                }
            }
        }
        if (item == null) {
            throw new CmsError(404, "Consult not found");
        }
        boolean mine = !opt(f, "memberid").isEmpty() && opt(f, "memberid").equals(item.getString("_memberid"));
        JSONArray rows = new JSONArray();
        JSONObject question = new JSONObject(new LinkedHashMap<>());
        question.put("title", item.getString("title"));
        question.put("content", item.getString("_content"));
        question.put("name", item.getString("_name"));
        question.put("published", item.getString("published"));
        question.put("status", item.getIntValue("status"));
        rows.add(row("question", question, mine));
        JSONArray replies = item.getJSONArray("_replies");
        if (replies != null && !replies.isEmpty()) {
            for (Object r : replies) {
                rows.add(row("reply", r, mine));
            }
            JSONObject evaluation = item.getJSONObject("_evaluation");
            if (evaluation == null && mine) {
                evaluation = new JSONObject();
                evaluation.put("replyid", ((JSONObject) replies.get(0)).getString("replyid"));
            }
            if (evaluation != null) {
                rows.add(row("evaluation", evaluation, mine));
            }
        }
        JSONObject o = new JSONObject();
        o.put("lists", rows);
        return o;
    }

    private static JSONObject row(String key, Object value, boolean mine) {
        JSONObject row = new JSONObject(new LinkedHashMap<>());
        row.put(key, value);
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
        String m = mobile(f, "mobile");
        codes.put(m, String.format(Locale.ROOT, "%06d", random.nextInt(1000000)));
        return new JSONObject();
    }

    private Object sensitiveCheck(Map<String, String> f) {
        String word = sensitiveWordIn(opt(f, "content"));
        if (word != null) {
            throw new CmsError(400, "The text contains a sensitive word: " + word);
        }
        JSONObject o = new JSONObject();
        o.put("hasSensitive", 0);
        return o;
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
        JSONObject dept = null;
        for (JSONObject d : side.list("departments")) {
            if (d.getString("cid").equals(req(f, "groupid"))) {
                dept = d;
            }
        }
        if (dept == null) {
            throw new CmsError(404, "Unknown department: " + f.get("groupid"));
        }
        long typeId = num(f, "typeid", 0);
        if (typeId != 0 && side.list("questionTypes").stream().noneMatch(t -> t.getLongValue("typeid") == typeId)) {
            throw new CmsError(400, "Bad field: typeid");
        }
        for (String a : opt(f, "areaids").split(",")) {
            if (!a.isEmpty() && side.list("questionAreas").stream().noneMatch(q -> q.getString("areaid").equals(a))) {
                throw new CmsError(400, "Bad field: areaids");
            }
        }
        JSONArray files = opt(f, "filecontent").isEmpty() ? new JSONArray() : JSON.parseArray(f.get("filecontent"));
        for (Object o : files) {
            JSONObject file = (JSONObject) o;
            Object data = file.get("data");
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
                areas.add(dept.getLongValue(key));
            }
        }
        JSONObject item = new JSONObject(new LinkedHashMap<>());
        item.put("contentid", side.prefix + "n" + side.nextId++);
        item.put("siteid", "1");
        item.put("title", title);
        item.put("summary", content);
        item.put("icon", "");
        item.put("status", 0);
        item.put("published", now());
        item.put("_areas", areas);
        item.put("_content", content);
        item.put("_name", name);
        item.put("_memberid", opt(f, "memberid"));
        item.put("_pending", sensitive);
        side.items.add(0, item);
        JSONObject o = new JSONObject();
        o.put("hasSensitive", sensitive ? 1 : 0);
        return o;
    }

    // ---------------------------------------------------------------- uploads

    // multipart form: type (image/audio/video), typecode (-4 consult, 700 POA), file
    private Object upload(String contentType, byte[] body) {
        Map<String, byte[]> parts = parseMultipart(contentType, body);
        String type = parts.containsKey("type") ? new String(parts.get("type"), StandardCharsets.UTF_8) : "";
        String typeCode = parts.containsKey("typecode") ? new String(parts.get("typecode"), StandardCharsets.UTF_8) : "";
        byte[] file = parts.get("file");
        if (!type.equals("image") && !type.equals("audio") && !type.equals("video")) {
            throw new CmsError(400, "Bad field: type");
        }
        if (!typeCode.equals("-4") && !typeCode.equals("700")) {
            throw new CmsError(400, "Bad field: typecode");
        }
        if (file == null || file.length == 0) {
            throw new CmsError(400, "Empty file");
        }
        String id = "f" + nextUpload++;
        JSONObject o = new JSONObject(new LinkedHashMap<>());
        o.put("id", id);
        o.put("url", baseUrl + "files/" + id);
        if (!type.equals("image")) {
            // audio and video are referred to by their vid, which is the same key
            o.put("vid", id);
        }
        uploads.put(id, o);
        uploadBytes.put(id, file);
        return o;
    }

    private static Map<String, byte[]> parseMultipart(String contentType, byte[] body) {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            throw new CmsError(400, "Expected a multipart form");
        }
        byte[] delimiter = ("--" + contentType.substring(b + 9).replace("\"", "").trim())
                .getBytes(StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new HashMap<>();
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd > 0 && headerEnd < next) {
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                int n = headers.indexOf("name=\"");
                if (n >= 0) {
                    String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
                    int dataEnd = next - 2; // the CRLF before the delimiter
                    byte[] data = new byte[Math.max(0, dataEnd - (headerEnd + 4))];
                    System.arraycopy(body, headerEnd + 4, data, 0, data.length);
                    parts.put(name, data);
                }
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
