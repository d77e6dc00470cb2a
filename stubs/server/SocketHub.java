/*
 * Stand-in for the app's backend server (NOT the real one): the live-room websocket at
 * /appsocket. Answers the client's "c" ping with a PONG frame, subscribes a
 * connection to a topic on JOIN_IN_THE_TOPIC (answering STATE and telling the room the new
 * online count in PUSH_MSG), and carries the room events the HTTP handlers broadcast
 * (SPEAK, DELETE_SPEAK, SPEAK_LIKES, TOPIC_STATUS, LIVE_END, INVITE_ADD, INVITE_MODIFY,
 * CHANGE_SPEAKER, CHANGE_PPTFILE, COMMENT, DELETE_COMMENT).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

final class SocketHub {

    private final StandInServer server;
    private final Map<WebSocket, Conn> conns = new LinkedHashMap<>();
    private final List<String> sent = new ArrayList<>();

    SocketHub(StandInServer server) {
        this.server = server;
    }

    static final class Conn {
        String sid;
        String userId;
        String topicId;
    }

    WebSocketListener newConnection(String sid, String userId) {
        return new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                Conn c = new Conn();
                c.sid = sid;
                synchronized (server.store) {
                    Store.User u = server.store.userBySid(sid);
                    c.userId = u != null ? u.id : userId;
                }
                synchronized (SocketHub.this) {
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

    static JsonObject frame(String msgType, JsonObject data) {
        long now = System.currentTimeMillis();
        JsonObject o = new JsonObject();
        o.addProperty("id", now + "" + (100 + (int) (Math.random() * 100)));
        o.addProperty("category", "SERVER");
        o.addProperty("msgType", msgType);
        o.add("data", data == null ? new JsonObject() : data);
        o.addProperty("sendTime", Long.toString(now));
        return o;
    }

    private void send(WebSocket ws, JsonObject frame) {
        String text = StandInServer.GSON.toJson(frame);
        ws.send(text);
        synchronized (sent) {
            sent.add(text);
            while (sent.size() > 500) {
                sent.remove(0);
            }
        }
    }

    void handle(WebSocket ws, String text) {
        String t = text == null ? "" : text.trim();
        if (t.isEmpty() || "c".equals(t) || "ping".equalsIgnoreCase(t)) {
            send(ws, frame("PONG", new JsonObject()));
            return;
        }
        JsonObject msg;
        try {
            JsonElement e = JsonParser.parseString(t);
            msg = e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException ex) {
            msg = null;
        }
        if (msg == null) {
            send(ws, frame("PONG", new JsonObject()));
            return;
        }
        String type = Api.firstText(msg, "msgType", "type");
        JsonObject data = msg.has("data") && msg.get("data").isJsonObject() ? msg.getAsJsonObject("data") : new JsonObject();
        if ("JOIN_IN_THE_TOPIC".equals(type)) {
            String topicId = Api.firstText(data, "topicId");
            Conn c;
            synchronized (this) {
                c = conns.get(ws);
                if (c == null) {
                    c = new Conn();
                    conns.put(ws, c);
                }
                c.topicId = topicId;
            }
            String userName = "";
            String role = "visitor";
            synchronized (server.store) {
                Store.User u = server.store.user(c.userId);
                Store.Topic topic = server.store.topicOrNull(topicId);
                if (u != null) {
                    userName = u.name;
                    if (topic != null) {
                        topic.onlineUsers.add(u.id);
                        role = server.store.topicRole(topic, u.id);
                    }
                }
            }
            send(ws, frame("STATE", Api.obj("topicId", topicId, "onLineNum", online(topicId))));
            broadcast(topicId, "PUSH_MSG", Api.obj("topicId", topicId, "onLineNum", online(topicId),
                    "userId", c.userId, "userName", userName, "role", role, "title", "", "status", "Y", "speakId", ""));
            return;
        }
        send(ws, frame("PONG", new JsonObject()));
    }

    private void leave(WebSocket ws) {
        Conn c;
        synchronized (this) {
            c = conns.remove(ws);
        }
        if (c != null && c.topicId != null) {
            broadcast(c.topicId, "PUSH_MSG", Api.obj("topicId", c.topicId, "onLineNum", online(c.topicId),
                    "userId", c.userId, "status", "N"));
        }
    }

    /** Number of connections joined to the topic. */
    synchronized int online(String topicId) {
        int n = 0;
        for (Conn c : conns.values()) {
            if (topicId != null && topicId.equals(c.topicId)) {
                n++;
            }
        }
        return n;
    }

    /** Sends a frame to every connection joined to the topic; data gets the topicId. */
    void broadcast(String topicId, String msgType, JsonObject data) {
        JsonObject d = data == null ? new JsonObject() : data.deepCopy();
        if (!d.has("topicId")) {
            d.addProperty("topicId", topicId);
        }
        List<WebSocket> targets = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<WebSocket, Conn> e : conns.entrySet()) {
                if (topicId != null && topicId.equals(e.getValue().topicId)) {
                    targets.add(e.getKey());
                }
            }
        }
        JsonObject f = frame(msgType, d);
        for (WebSocket ws : targets) {
            send(ws, f);
        }
        server.old.relay(topicId, msgType, d);
    }

    /** The last frames sent to clients (newest last). */
    List<String> sentFrames() {
        synchronized (sent) {
            return new ArrayList<>(sent);
        }
    }

    void closeAll() {
        List<WebSocket> all;
        synchronized (this) {
            all = new ArrayList<>(conns.keySet());
            conns.clear();
        }
        for (WebSocket ws : all) {
            ws.close(1001, "server closing");
        }
    }
}
