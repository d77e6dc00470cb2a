/*
 * Stand-in for the app's backend server (NOT the real one). A small working replacement built on
 * okhttp's MockWebServer: every POST path of the app's Retrofit interfaces is answered
 * from in-memory state, PUT/GET serve an object store (OSS and media stand-in),
 * /appsocket speaks the live-room websocket protocol, and the H5 pages are simple
 * placeholder HTML pages.
 *
 * Use as a program:   java server.StandInServer [port]
 * Use in-process:     StandInServer s = StandInServer.start(0); s.baseUrl(); ...; s.close();
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public final class StandInServer implements Closeable {

    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    /** Enough for a whole test run: tests read the requests made since an index of the log. */
    private static final int LOG_LIMIT = 100_000;

    final Store store = new Store();
    final SocketHub sockets = new SocketHub(this);
    final OldApi old = new OldApi(this);
    private final Map<String, Api.Handler> handlers = new LinkedHashMap<>();
    /**
     * The okhttp MockWebServer. It is reached by reflection only: in okhttp 3.x that class extends
     * JUnit's ExternalResource, and going through reflection lets this file compile without JUnit
     * on the class path (JUnit is still needed at run time to load the class).
     */
    private final Object web = newMockWebServer();
    private final Deque<String> requestLog = new ArrayDeque<>();
    private String baseUrl;
    private int port;

    /**
     * The billing service (WeChat pay and the server's payment notice), which the stand-in does
     * not provide: it answers every order with a fee as unpaid. Only a test hands in another.
     */
    public interface Billing {
        boolean paid(String userId, String orderType, long fee);
    }

    Billing billing = (userId, orderType, fee) -> false;

    /** For tests only: the billing answer the tests stand in for. */
    public void setBilling(Billing billing) {
        this.billing = billing;
    }

    private StandInServer() {
        AccountApi.register(this);
        AppApi.register(this);
        HomeApi.register(this);
        LiveApi.register(this);
        ChannelApi.register(this);
        TopicApi.register(this);
        SpeakApi.register(this);
        FeedApi.register(this);
        PayApi.register(this);
        PushApi.register(this);
        OldApi.register(this);
        LearnApi.register(this);
    }

    // ---------------------------------------------------------------- start / stop

    /** Starts a server on 127.0.0.1 (port 0 = a free port) with the seeded reference data. */
    public static StandInServer start(int port) throws IOException {
        Logger.getLogger(MOCK_WEB_SERVER).setLevel(Level.WARNING);
        StandInServer s = new StandInServer();
        s.web("setDispatcher", new Class<?>[]{Dispatcher.class}, new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    return s.serve(request);
                } finally {
                    s.drainRecorded();
                }
            }
        });
        s.web("start", new Class<?>[]{InetAddress.class, int.class}, InetAddress.getByName("127.0.0.1"), port);
        s.port = (Integer) s.web("getPort", new Class<?>[0]);
        s.baseUrl = "http://127.0.0.1:" + s.port + "/";
        Seed.seed(s);
        return s;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0].trim()) : 0;
        StandInServer s = start(port);
        System.out.println("stand-in server on " + s.baseUrl());
        System.out.flush();
        Runtime.getRuntime().addShutdownHook(new Thread(s::close));
        Object forever = new Object();
        synchronized (forever) {
            while (true) {
                forever.wait();
            }
        }
    }

    @Override
    public void close() {
        sockets.closeAll();
        try {
            web("shutdown", new Class<?>[0]);
        } catch (IOException ignored) {
            // already closed
        }
    }

    // ---------------------------------------------------------------- public helpers for tests

    /** "http://127.0.0.1:PORT/" — a host root, as the app's Retrofit base URL must be. */
    public String baseUrl() {
        return baseUrl;
    }

    public int port() {
        return port;
    }

    /** "ws://127.0.0.1:PORT/appsocket" — the live-room websocket. */
    public String wsUrl() {
        return "ws://127.0.0.1:" + port + "/appsocket";
    }

    /** The code of the last SMS "sent" to the mobile (null when none). */
    public String lastSmsCode(String mobile) {
        synchronized (store) {
            Store.SmsCode last = null;
            for (Store.SmsCode c : store.smsCodes.values()) {
                if (c.mobile.equals(mobile)) {
                    last = c;
                }
            }
            return last == null ? null : last.code;
        }
    }

    /** The messageId of the last SMS sent to the mobile (null when none). */
    public String lastSmsMessageId(String mobile) {
        synchronized (store) {
            Store.SmsCode last = null;
            for (Store.SmsCode c : store.smsCodes.values()) {
                if (c.mobile.equals(mobile)) {
                    last = c;
                }
            }
            return last == null ? null : last.messageId;
        }
    }

    /**
     * Calls one endpoint in-process, exactly as a POST of {user:{sid}, data} would (sid may be
     * null = anonymous). Returns the whole reply {state:{code,msg}, data}. Handy for test set-up.
     */
    public JsonObject call(String path, String sid, JsonObject data) {
        synchronized (store) {
            return invoke(stripSlash(path), data == null ? new JsonObject() : data, store.userBySid(sid), sid, null);
        }
    }

    /**
     * A read-only copy of the stored data, one JSON array per table: users, sessions, smsCodes,
     * tags, lives, invites, liveBanners, channelTags, channels, topics, speaks, comments, feeds,
     * discusses, consults, collections, participations, orders, coupons, pushMessages, banners,
     * ads, objects (metadata only), logs, homeworks, campAnswers, searchWords, wxSubscribes.
     */
    public JsonObject state() {
        synchronized (store) {
            JsonObject o = new JsonObject();
            o.add("users", GSON.toJsonTree(store.users.values()));
            o.add("sessions", GSON.toJsonTree(store.sessions.values()));
            o.add("smsCodes", GSON.toJsonTree(store.smsCodes.values()));
            o.add("tags", GSON.toJsonTree(store.tags.values()));
            o.add("lives", GSON.toJsonTree(store.lives.values()));
            o.add("invites", GSON.toJsonTree(store.invites.values()));
            o.add("liveBanners", GSON.toJsonTree(store.liveBanners.values()));
            o.add("channelTags", GSON.toJsonTree(store.channelTags.values()));
            o.add("channels", GSON.toJsonTree(store.channels.values()));
            o.add("topics", GSON.toJsonTree(store.topics.values()));
            o.add("speaks", GSON.toJsonTree(store.speaks.values()));
            o.add("comments", GSON.toJsonTree(store.comments.values()));
            o.add("feeds", GSON.toJsonTree(store.feeds.values()));
            o.add("discusses", GSON.toJsonTree(store.discusses.values()));
            o.add("consults", GSON.toJsonTree(store.consults.values()));
            o.add("collections", GSON.toJsonTree(store.collections.values()));
            o.add("participations", GSON.toJsonTree(store.participations));
            o.add("orders", GSON.toJsonTree(store.orders.values()));
            o.add("coupons", GSON.toJsonTree(store.coupons.values()));
            o.add("pushMessages", GSON.toJsonTree(store.pushMessages.values()));
            o.add("banners", GSON.toJsonTree(store.banners.values()));
            o.add("ads", GSON.toJsonTree(store.ads.values()));
            JsonArray objs = new JsonArray();
            for (Store.StoredObject so : store.objects.values()) {
                objs.add(Api.obj("key", so.key, "size", so.bytes.length, "contentType", so.contentType,
                        "etag", so.etag, "url", baseUrl + so.key));
            }
            o.add("objects", objs);
            o.add("logs", GSON.toJsonTree(store.logs));
            o.add("homeworks", GSON.toJsonTree(store.homeworks.values()));
            o.add("campAnswers", GSON.toJsonTree(store.campAnswers.values()));
            o.add("searchWords", GSON.toJsonTree(store.searchWords));
            o.add("wxSubscribes", GSON.toJsonTree(store.wxSubscribes));
            return o;
        }
    }

    /** Rows of one table of {@link #state()}. */
    public JsonArray table(String name) {
        JsonElement e = state().get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** The user id a session id belongs to (null when unknown). */
    public String userIdOf(String sid) {
        synchronized (store) {
            Store.User u = store.userBySid(sid);
            return u == null ? null : u.id;
        }
    }

    /** Bytes stored under an object key (OSS stand-in), or null. */
    public byte[] object(String key) {
        synchronized (store) {
            Store.StoredObject so = store.objects.get(stripSlash(key));
            return so == null ? null : so.bytes.clone();
        }
    }

    /** Stores bytes under a key, as an upload would; returns the public URL. */
    public String putObject(String key, byte[] bytes, String contentType) {
        synchronized (store) {
            return baseUrl + AppApi.put(this, stripSlash(key), bytes, contentType).key;
        }
    }

    /** Publishes an app release; v1/common/version then offers it to older clients. */
    public void publishRelease(int versionCode, String versionName, String description, boolean force, byte[] apk) {
        synchronized (store) {
            AppApi.publishRelease(this, versionCode, versionName, description, force, apk);
        }
    }

    /** Adds a splash advert (v1/ad/get lists it). */
    public void addAd(String name, String picUrl, String url) {
        synchronized (store) {
            Store.Ad ad = new Store.Ad();
            ad.id = store.newId();
            ad.name = name;
            ad.selectPic = picUrl;
            ad.url = url == null ? "" : url;
            store.ads.put(ad.id, ad);
        }
    }

    /** The last websocket frames sent to clients (JSON text, newest last, at most 500). */
    public List<String> socketFrames() {
        return sockets.sentFrames();
    }

    /** The last requests seen ("METHOD path -> code"), oldest first, at most LOG_LIMIT. */
    public List<String> requestLog() {
        synchronized (requestLog) {
            return new ArrayList<>(requestLog);
        }
    }

    // ---------------------------------------------------------------- plumbing

    void on(String path, Api.Handler h) {
        handlers.put(stripSlash(path), h);
    }

    boolean handles(String path) {
        return handlers.containsKey(stripSlash(path));
    }

    static String stripSlash(String path) {
        String p = path == null ? "" : path;
        int q = p.indexOf('?');
        if (q >= 0) {
            p = p.substring(0, q);
        }
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        return p;
    }

    private void drainRecorded() {
        try {
            while (web("takeRequest", new Class<?>[]{long.class, TimeUnit.class}, 0L, TimeUnit.MILLISECONDS) != null) {
                // MockWebServer keeps every request; a long-running stand-in must not.
            }
        } catch (IOException e) {
            // nothing recorded
        }
    }

    private static final String MOCK_WEB_SERVER = "okhttp3.mockwebserver.MockWebServer";

    private static Object newMockWebServer() {
        try {
            return Class.forName(MOCK_WEB_SERVER).getConstructor().newInstance();
        } catch (ReflectiveOperationException | LinkageError e) {
            throw new IllegalStateException("okhttp's MockWebServer (and JUnit, its superclass's jar) must be on the"
                    + " class path", e);
        }
    }

    /** Calls a public method of the MockWebServer. */
    private Object web(String method, Class<?>[] types, Object... args) throws IOException {
        try {
            return web.getClass().getMethod(method, types).invoke(web, args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            Throwable t = e.getCause();
            if (t instanceof IOException) {
                throw (IOException) t;
            }
            if (t instanceof InterruptedException) {
                Thread.currentThread().interrupt();
                return null;
            }
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            }
            throw new IllegalStateException(t);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void log(String line) {
        synchronized (requestLog) {
            requestLog.addLast(line);
            while (requestLog.size() > LOG_LIMIT) {
                requestLog.removeFirst();
            }
        }
    }

    private MockResponse serve(RecordedRequest req) {
        String method = req.getMethod() == null ? "GET" : req.getMethod().toUpperCase(Locale.ROOT);
        String fullPath = req.getPath() == null ? "/" : req.getPath();
        String path = stripSlash(fullPath);
        Map<String, String> query = query(fullPath);
        try {
            if (path.startsWith(OldApi.PREFIX)) {
                return old.serve(req, path, query);
            }
            // the old invite card call (UriConfig.live_topic_set_privilege_code)
            if ("live/privilegeCode.htm".equals(path)) {
                return old.serve(req, OldApi.PREFIX + "privilegeCode", query);
            }
            if ("GET".equals(method) && "appsocket".equals(path)
                    && "websocket".equalsIgnoreCase(String.valueOf(req.getHeader("Upgrade")))) {
                log("WS " + fullPath);
                return new MockResponse().withWebSocketUpgrade(sockets.newConnection(
                        firstNonEmpty(req.getHeader("sid"), query.get("sid")),
                        firstNonEmpty(req.getHeader("userId"), query.get("userId"))));
            }
            if ("POST".equals(method) && handlers.containsKey(path)) {
                byte[] body = req.getBody().readByteArray();
                return api(path, body, req, query);
            }
            if ("POST".equals(method) && path.matches("v\\d+/.*")) {
                log("POST /" + path + " -> unknown path");
                return jsonReply(404, envelope(Api.NOT_FOUND, "接口不存在: " + path, null));
            }
            if ("PUT".equals(method) || "POST".equals(method)) {
                byte[] body = req.getBody().readByteArray();
                if (path.isEmpty()) {
                    return jsonReply(404, envelope(Api.NOT_FOUND, "unknown path", null));
                }
                MockResponse r;
                synchronized (store) {
                    r = AppApi.upload(this, method, URLDecoder.decode(path, "UTF-8"), query, body,
                            req.getHeader("Content-Type"));
                }
                log(method + " /" + path + " -> " + r.getStatus() + " (" + body.length + " bytes)");
                return r;
            }
            if ("GET".equals(method) || "HEAD".equals(method)) {
                MockResponse r = AppApi.get(this, path, query, req.getHeader("Range"), "HEAD".equals(method),
                        firstNonEmpty(req.getHeader("sid"), query.get("sid")));
                log(method + " /" + path + " -> " + r.getStatus());
                return r;
            }
            return new MockResponse().setResponseCode(405);
        } catch (Exception e) {
            log(method + " /" + path + " -> 500 " + e);
            return jsonReply(500, envelope(500, "stand-in server error: " + e, null));
        }
    }

    private MockResponse api(String path, byte[] body, RecordedRequest req, Map<String, String> query) {
        JsonElement parsed = null;
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (!text.isEmpty()) {
            try {
                parsed = JsonParser.parseString(text);
            } catch (RuntimeException e) {
                parsed = null;
            }
        }
        JsonElement data = parsed;
        String sid = null;
        String ver = null;
        if (parsed != null && parsed.isJsonObject()) {
            JsonObject env = parsed.getAsJsonObject();
            if (env.has("data") || env.has("user") || env.has("client")) {
                data = env.get("data");
                if (env.get("user") != null && env.get("user").isJsonObject()) {
                    sid = Api.firstText(env.getAsJsonObject("user"), "sid", "sessionId", "token");
                }
                if (env.get("client") != null && env.get("client").isJsonObject()) {
                    ver = Api.firstText(env.getAsJsonObject("client"), "ver", "version");
                }
            }
        }
        sid = firstNonEmpty(sid, req.getHeader("sid"), query.get("sid"));
        ver = firstNonEmpty(ver, req.getHeader("ver"));
        JsonObject reply;
        synchronized (store) {
            reply = invoke(path, data, store.userBySid(sid), sid, ver);
        }
        log("POST /" + path + " -> " + reply.getAsJsonObject("state").get("code"));
        return jsonReply(200, reply);
    }

    /** Runs one handler; any refusal becomes the state of the reply. Caller holds the store lock. */
    JsonObject invoke(String path, JsonElement data, Store.User user, String sid, String ver) {
        Api.Handler h = handlers.get(stripSlash(path));
        if (h == null) {
            return envelope(Api.NOT_FOUND, "接口不存在: " + path, null);
        }
        try {
            JsonElement out = h.handle(new Api.Req(this, stripSlash(path), data, user, sid, ver));
            return envelope(Api.OK, "ok", out);
        } catch (Api.Fail f) {
            return envelope(f.code, f.getMessage(), null);
        }
    }

    static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.add("state", Api.obj("code", code, "msg", msg));
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    private static MockResponse jsonReply(int status, JsonObject body) {
        return new MockResponse().setResponseCode(status)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(new Buffer().writeUtf8(GSON.toJson(body)));
    }

    static Map<String, String> query(String fullPath) {
        Map<String, String> out = new LinkedHashMap<>();
        int q = fullPath.indexOf('?');
        if (q < 0) {
            return out;
        }
        for (String part : fullPath.substring(q + 1).split("&")) {
            if (part.isEmpty()) {
                continue;
            }
            int eq = part.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), "UTF-8");
                out.put(k, v);
            } catch (Exception ignored) {
                // skip malformed pairs
            }
        }
        return out;
    }

    static String firstNonEmpty(String... values) {
        for (String v : values) {
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return null;
    }

    static String md5(byte[] bytes) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return Integer.toHexString(java.util.Arrays.hashCode(bytes));
        }
    }
}
