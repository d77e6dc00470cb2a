/*
 * Stand-in for the app's backend server (NOT the real one): the calls of the app's oldest version.
 * Its form posts (config.UriConfig: "old/NAME", the session sent as QLTOKEN) are answered by the
 * main API's handlers, from the same stored state, in the old shape: {statusCode: "200" or the
 * refusal's code, msg, the fields of the answer's data, data}. Its chat socket (old/chat/TOKEN)
 * joins a topic's room on INIT, stores what SEND_MSG sends through the same handlers, and carries
 * the room's speaks and comments (also those made through the main API) as PUSH_MSG frames.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

final class OldApi {

    static final String PREFIX = "old/";

    /** Old call name -> the main API path whose handler answers it. */
    private static final Map<String, String> PATHS = new HashMap<>();

    static {
        String[][] pairs = {
                {"speakList", "v1/speak/list"},
                {"studioSendMessage", "v1/speak/add"},
                {"studioRecallMessage", "v1/speak/delete"},
                {"commentList", "v1/comment/list"},
                {"commentSend", "v1/comment/add"},
                {"commentDelete", "v1/comment/delete"},
        };
        for (String[] p : pairs) {
            PATHS.put(p[0], p[1]);
        }
    }

    private final StandInServer server;
    private final Map<WebSocket, Conn> conns = new LinkedHashMap<>();

    private static final class Conn {
        String sid;
        String userId;
        String topicId;
    }

    OldApi(StandInServer server) {
        this.server = server;
    }

    MockResponse serve(RecordedRequest req, String path, Map<String, String> query) {
        String name = path.substring(PREFIX.length());
        if (name.startsWith("chat/") && "websocket".equalsIgnoreCase(String.valueOf(req.getHeader("Upgrade")))) {
            return new MockResponse().withWebSocketUpgrade(chat(name.substring("chat/".length())));
        }
        Map<String, String> params = new LinkedHashMap<>(query);
        params.putAll(StandInServer.query("?" + req.getBody().readString(StandardCharsets.UTF_8)));
        JsonObject data = new JsonObject();
        for (Map.Entry<String, String> p : params.entrySet()) {
            data.addProperty(p.getKey(), p.getValue());
        }
        int slash = name.indexOf('/');
        if (slash > 0) {
            // loginForPhoneNumber/{mobile}, loginForPhoneValidateCode/{mobile}
            data.addProperty("mobile", name.substring(slash + 1));
            name = name.substring(0, slash);
        }
        String sid = params.get("QLTOKEN");
        String main = PATHS.get(name);
        JsonObject reply;
        if (main == null) {
            reply = StandInServer.envelope(Api.NOT_FOUND, "接口不存在: " + path, null);
        } else {
            synchronized (server.store) {
                reply = server.invoke(main, data, server.store.userBySid(sid), sid, null);
            }
        }
        return new MockResponse().setResponseCode(200)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(new Buffer().writeUtf8(StandInServer.GSON.toJson(oldShape(reply))));
    }

    /** {state:{code,msg}, data} -> {statusCode, msg, ...data's fields, data}. */
    static JsonObject oldShape(JsonObject reply) {
        JsonObject state = reply.getAsJsonObject("state");
        int code = state.get("code").getAsInt();
        JsonElement data = reply.get("data");
        JsonObject o = new JsonObject();
        if (data != null && data.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject().entrySet()) {
                o.add(e.getKey(), e.getValue());
            }
        }
        o.addProperty("statusCode", code == Api.OK ? "200" : String.valueOf(code));
        o.add("msg", state.get("msg"));
        o.add("data", data);
        return o;
    }

    // ---------------------------------------------------------------- chat socket

    private WebSocketListener chat(final String sid) {
        return new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                Conn c = new Conn();
                c.sid = sid;
                synchronized (server.store) {
                    Store.User u = server.store.userBySid(sid);
                    c.userId = u == null ? null : u.id;
                }
                synchronized (OldApi.this) {
                    conns.put(ws, c);
                }
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                handle(ws, text);
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                ws.close(1000, null);
                leave(ws);
            }

            @Override
            public void onClosed(WebSocket ws, int code, String reason) {
                leave(ws);
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                leave(ws);
            }
        };
    }

    private synchronized void leave(WebSocket ws) {
        conns.remove(ws);
    }

    /** {type:"INIT", msg:topicId} joins the room; {type:"SEND_MSG", msg:"{messageType:SPEAK|COMMENT, ...}"} sends. */
    private void handle(WebSocket ws, String text) {
        JsonObject in;
        try {
            in = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        Conn c;
        synchronized (this) {
            c = conns.get(ws);
        }
        String type = Api.firstText(in, "type");
        String msg = Api.firstText(in, "msg");
        if (c == null || type == null) {
            return;
        }
        if ("INIT".equals(type)) {
            synchronized (this) {
                c.topicId = msg;
            }
            JsonObject f = frame("200", "INIT", null, online(msg));
            f.addProperty("currentTimeMillis", System.currentTimeMillis());
            send(ws, f);
        } else if ("SEND_MSG".equals(type) && msg != null) {
            JsonObject sent = JsonParser.parseString(msg).getAsJsonObject();
            String kind = Api.firstText(sent, "messageType");
            JsonObject reply;
            synchronized (server.store) {
                reply = server.invoke("COMMENT".equals(kind) ? "v1/comment/add" : "v1/speak/add", sent,
                        server.store.userBySid(c.sid), c.sid, null);
            }
            if (!"COMMENT".equals(kind)) {
                JsonObject state = reply.getAsJsonObject("state");
                boolean ok = state.get("code").getAsInt() == Api.OK;
                String answer = ok ? StandInServer.GSON.toJson(Api.obj("liveSpeakView",
                        reply.getAsJsonObject("data").get("speak"))) : state.get("msg").getAsString();
                send(ws, frame(ok ? "200" : state.get("code").getAsString(), "SPEAK", answer, online(c.topicId)));
            }
        }
    }

    /**
     * Called for every frame the main socket sends to a room (SocketHub.broadcast): the old
     * clients in that room get it as PUSH_MSG with the old "pushExp" name.
     */
    void relay(String topicId, String msgType, JsonObject data) {
        String pushExp;
        JsonObject msg = data.deepCopy();
        switch (msgType) {
            case "SPEAK":
                pushExp = "speak";
                break;
            case "COMMENT":
                pushExp = "comment";
                break;
            case "DELETE_COMMENT":
                pushExp = "deleteComment";
                msg.add("id", data.get("commentId"));
                break;
            case "DELETE_SPEAK":
                pushExp = "deleteSpeak";
                msg.add("id", data.get("speakId"));
                synchronized (server.store) {
                    Store.Speak sp = server.store.speaks.get(Api.firstText(data, "speakId"));
                    if (sp != null) {
                        msg.addProperty("type", sp.type);
                        msg.addProperty("uniqueId", sp.uniqueId);
                    }
                }
                break;
            case "LIVE_END":
                pushExp = "liveEnd";
                break;
            case "INVITE_MODIFY":
                pushExp = "inviteModify";
                break;
            default:
                return;
        }
        msg.addProperty("pushExp", pushExp);
        List<WebSocket> targets = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<WebSocket, Conn> e : conns.entrySet()) {
                if (topicId != null && topicId.equals(e.getValue().topicId)) {
                    targets.add(e.getKey());
                }
            }
        }
        JsonObject f = frame("200", "PUSH_MSG", StandInServer.GSON.toJson(msg), online(topicId));
        for (WebSocket ws : targets) {
            send(ws, f);
        }
    }

    /** Old and main connections in the topic's room. */
    private int online(String topicId) {
        int n = 0;
        synchronized (this) {
            for (Conn c : conns.values()) {
                if (topicId != null && topicId.equals(c.topicId)) {
                    n++;
                }
            }
        }
        return n + server.sockets.online(topicId);
    }

    private static JsonObject frame(String status, String type, String msg, int onLineNum) {
        JsonObject f = new JsonObject();
        f.addProperty("status", status);
        f.addProperty("type", type);
        f.addProperty("msg", msg == null ? "" : msg);
        f.addProperty("onLineNum", onLineNum);
        return f;
    }

    private static void send(WebSocket ws, JsonObject frame) {
        ws.send(StandInServer.GSON.toJson(frame));
    }
}
