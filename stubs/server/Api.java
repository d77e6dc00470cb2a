/*
 * Stand-in for the app's backend server (NOT the real one): a small in-memory replacement used by
 * tests and local runs. This file holds the request context, the handler interface, the error type
 * and small JSON helpers shared by the handler files.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class Api {

    private Api() {
    }

    /** State codes the app reacts to. */
    static final int OK = 0;
    static final int SESSION_LOST = 110;
    static final int NO_ACCESS = 10013;
    static final int REFUSED = 20001;
    static final int NOT_FOUND = 40400;
    static final int BAD_PARAMS = 40000;

    /** One answer for one path. Returns the "data" of the reply (may be null). */
    interface Handler {
        JsonElement handle(Req r);
    }

    /** A business refusal: answered as {state:{code,msg}, data:null}. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static Fail fail(String msg) {
        return new Fail(REFUSED, msg);
    }

    static Fail notFound(String what) {
        return new Fail(NOT_FOUND, what + "不存在");
    }

    /** One request: the caller (from user.sid or the sid header) and the "data" part of the envelope. */
    static final class Req {
        final String path;
        final JsonElement raw;
        final JsonObject data;
        final Store.User user;
        final String sid;
        final StandInServer server;
        final Store store;
        final String clientVer;

        Req(StandInServer server, String path, JsonElement raw, Store.User user, String sid, String clientVer) {
            this.server = server;
            this.store = server.store;
            this.path = path;
            this.raw = raw;
            this.data = raw != null && raw.isJsonObject() ? raw.getAsJsonObject() : new JsonObject();
            this.user = user;
            this.sid = sid;
            this.clientVer = clientVer;
        }

        /** The caller; answers code 110 when the request carries no valid session. */
        Store.User me() {
            if (user == null) {
                throw new Fail(SESSION_LOST, "登录已失效，请重新登录");
            }
            return user;
        }

        String userId() {
            return user == null ? null : user.id;
        }

        boolean has(String key) {
            JsonElement e = data.get(key);
            return e != null && !e.isJsonNull();
        }

        /** First non-empty value among the keys, as text ("" when none). */
        String str(String... keys) {
            for (String k : keys) {
                String v = text(data.get(k));
                if (v != null && !v.isEmpty()) {
                    return v;
                }
            }
            return "";
        }

        /** Like str() but refuses the call with a message when empty. */
        String need(String what, String... keys) {
            String v = str(keys);
            if (v.isEmpty()) {
                throw new Fail(BAD_PARAMS, what + "不能为空");
            }
            return v;
        }

        long num(long def, String... keys) {
            String v = str(keys);
            if (v.isEmpty()) {
                return def;
            }
            try {
                return (long) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        JsonArray arr(String key) {
            JsonElement e = data.get(key);
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        }

        List<String> strList(String key) {
            List<String> out = new ArrayList<>();
            for (JsonElement e : arr(key)) {
                String t = e.isJsonObject() ? firstText(e.getAsJsonObject(), "id", "topicId", "tagId") : text(e);
                if (t != null && !t.isEmpty()) {
                    out.add(t);
                }
            }
            return out;
        }

        JsonObject obj(String key) {
            JsonElement e = data.get(key);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        /** Page number (1-based): data.page{page|pageNum|pageIndex} or top-level pageNum/pageIndex/page. */
        int pageNum() {
            JsonElement p = data.get("page");
            if (p != null && p.isJsonObject()) {
                String v = firstText(p.getAsJsonObject(), "page", "pageNum", "pageIndex", "num");
                if (v != null) {
                    return Math.max(1, (int) parse(v, 1));
                }
            } else if (p != null && p.isJsonPrimitive()) {
                return Math.max(1, (int) parse(text(p), 1));
            }
            return Math.max(1, (int) num(1, "pageNum", "pageIndex"));
        }

        int pageSize() {
            JsonElement p = data.get("page");
            if (p != null && p.isJsonObject()) {
                String v = firstText(p.getAsJsonObject(), "size", "pageSize");
                if (v != null) {
                    return Math.max(1, (int) parse(v, 20));
                }
            }
            return Math.max(1, (int) num(20, "pageSize", "size"));
        }

        /** The slice of an already ordered list for the page asked for. */
        <T> List<T> page(List<T> all) {
            int size = pageSize();
            int from = (pageNum() - 1) * size;
            if (from >= all.size()) {
                return new ArrayList<>();
            }
            return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
        }
    }

    static long parse(String v, long def) {
        try {
            return (long) Double.parseDouble(v);
        } catch (RuntimeException e) {
            return def;
        }
    }

    static String text(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isNumber()) {
                double d = p.getAsDouble();
                if (d == Math.rint(d) && Math.abs(d) < 9e15) {
                    return Long.toString((long) d);
                }
            }
            return p.getAsString();
        }
        return e.toString();
    }

    static String firstText(JsonObject o, String... keys) {
        for (String k : keys) {
            String v = text(o.get(k));
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return null;
    }

    /** Builds a JsonObject from key/value pairs; values are converted with {@link #json(Object)}. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add((String) kv[i], json(kv[i + 1]));
        }
        return o;
    }

    static JsonArray arr(Collection<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }

    static JsonArray strArr(Collection<String> items) {
        JsonArray a = new JsonArray();
        for (String s : items) {
            a.add(s);
        }
        return a;
    }

    static JsonElement json(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object o : (Collection<?>) v) {
                a.add(json(o));
            }
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    static String yn(boolean b) {
        return b ? "Y" : "N";
    }

    static boolean isY(String v) {
        return "Y".equalsIgnoreCase(v) || "true".equalsIgnoreCase(v) || "1".equals(v);
    }
}
