/*
 * Stand-in for the app's backend server (NOT the real one): the calls of the app's oldest version.
 * Its form posts (config.UriConfig: "old/NAME", the session sent as QLTOKEN, or else the session cookie
 * that a call naming it set) are answered by the
 * main API's handlers, from the same stored state, in the old shape: {statusCode: "200" or the
 * refusal's code, msg, the fields of the answer's data, data}. Its chat socket (old/chat/TOKEN)
 * joins a topic's room on INIT, stores what SEND_MSG sends through the same handlers, and carries
 * the room's speaks and comments (also those made through the main API) as PUSH_MSG frames.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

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

    /**
     * Old call name -> the main API path whose handler answers it, then pairs of names: "param:A=B"
     * sends the old parameter A as B, "reply:A=B" copies the answer's field A to B (A.C: the field C of its object A), "decode:A" takes
     * the URL-encoded text the old screen sent as A as its plain text, "view:A" adds the stored
     * topic the answer names as A, "data:A" answers the field A as the old data (a list), "path:A" names the subject of a NAME/{value} path,
     * "newest:A" answers the answer's list A newest first, as the old server sent its pages.
     */
    private static final Map<String, String[]> CALLS = new HashMap<>();

    static {
        String[][] calls = {
                // account (login, phone binding, version)
                {"login", "v1/user/wechat-login"},
                {"loginForPhoneNumber", "v1/user/mobile-login"},
                {"loginForPhoneValidateCode", "v1/user/sms-login"},
                {"getAuthCode", "v1/user/sms-send"},
                {"getBindMobileUseUrl", "v1/user/mobile-bind"},
                {"getCheckMobileUseUrl", "v1/user/get"},
                {"unBindMobile", "v1/user/mobile-unbind"},
                {"logout", "v1/user/logout"},
                {"updateUserInfo", "v1/user/update"},
                {"latestVersion", "v1/common/version"},
                {"domainName", "v1/common/share-host"},
                {"imgUpload", "v1/common/sts-auth", "reply:accessKeyId=ossAccessId", "reply:accessKeySecret=ossAccessKey"},
                // live room
                {"add", "v2/live/add"},
                {"getCurrentId", "stub/old/current-live"},
                {"getById", "v1/live/get", "reply:liveEntityView.isEnableReward=rewardEnable", "reply:liveEntityView.businessOpProfit=businessOpProfit",
                        "reply:liveEntityView.leftTopicCount=leftTopicCount", "reply:liveEntityView.fansNum=fansNum"},
                {"manage", "v1/live/get", "reply:liveEntityView.isEnableReward=rewardEnable", "reply:liveEntityView.businessOpProfit=businessOpProfit", "reply:liveEntityView.leftTopicCount=leftTopicCount"},
                {"modifyLive", "v1/live/update", "decode:value"},
                {"liveList", "v1/live/list"},
                {"live_list", "v1/live/list"},
                {"control_panel", "stub/old/control-panel"},
                {"attention_live", "v1/live/focus"},
                {"entityInviteList", "v1/live/invite-list"},
                {"entityInviteAdd", "v1/live/invite-add"},
                {"deleteManager", "v1/live/invite-delete", "param:userRefId=inviteId"},
                {"createQcAndName", "v1/live/code-create"},
                {"live_rule", "v1/live/rule-list", "data:rules"},
                {"updatePercentageRule", "v1/live/rule-update"},
                {"live_remaining_times", "v1/topic/times"},
                {"privilegeCode", "stub/old/share-image"},
                // channels
                {"channel_list", "v1/channel/list", "data:channels"},
                {"channel_single", "v1/channel/get", "path:channelId", "data:channel"},
                {"channel_topic_list", "v1/channel/topic-list", "data:topics"},
                {"delete_channel", "v1/channel/delete", "path:channelId"},
                {"getMoveToChannel", "v1/channel/topic-in", "path:topicId"},
                {"getMoveOutChannel", "v1/channel/topic-out", "path:topicId"},
                {"getFree_or_charge", "v1/channel/topic-update", "path:topicId"},
                {"member_list", "v1/channel/member-list"},
                {"postChannel", "v1/channel/save"},
                // topics
                {"topicIndexList", "v1/topic/beginning"},
                {"topicList", "v1/topic/list"},
                {"topic_list_v150", "v1/topic/list"},
                {"topicGetById", "v1/topic/get"},
                {"studioDetailInit", "v1/topic/init"},
                {"addorupdate", "v1/topic/save", "view:liveTopicView"},
                {"topicMg", "v1/topic/manage"},
                {"live_topicmg", "v1/topic/manage"},
                {"verify", "v1/topic/password-verify"},
                {"live_topic_push", "v1/topic/push"},
                {"change_speaker", "v1/topic/speak-change"},
                {"topic_banned", "v1/topic/ban"},
                {"assembly_audio", "v1/topic/audio-combine"},
                {"addInvite", "v1/topic/invite-add"},
                {"inviteList", "v1/topic/invite-list", "reply:invites=liveTopicInviteViews"},
                {"topicInviteModify", "stub/old/invite-modify"},
                {"topic_member_list", "v1/topic/invite-list"},
                {"deleteInvite", "v1/topic/invite-delete"},
                {"getTitleList", "v1/topic/title-list", "data:titles"},
                {"updateTitle", "v1/topic/title-update"},
                // courseware
                {"getPPTList", "v1/topic/ppt-list"},
                {"savePPTList", "v1/topic/ppt-save"},
                {"deletePPTItem", "v1/topic/ppt-delete"},
                {"updatePPTChose", "v1/topic/ppt-update"},
                {"recall_ppt", "v1/topic/ppt-update"},
                {"updatePPTSort", "v1/topic/ppt-sort"},
                // speaks and comments
                {"speakList", "v1/speak/list", "newest:liveSpeakViews"},
                {"studioSendMessage", "v1/speak/add"},
                {"studioRecallMessage", "v1/speak/delete"},
                {"commentList", "v1/comment/list"},
                {"commentSend", "v1/comment/add", "decode:content"},
                {"commentDelete", "v1/comment/delete"},
        };
        for (String[] c : calls) {
            CALLS.put(c[0], c);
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

    static void register(StandInServer s) {
        s.on("stub/old/current-live", OldApi::currentLive);
        s.on("stub/old/invite-modify", OldApi::inviteModify);
        s.on("stub/old/control-panel", OldApi::controlPanel);
        s.on("stub/old/share-image", OldApi::shareImage);
    }

    /** The invite card the old intro asks for (privilegeCode.htm redirected to shareImage.htm?shareKey=K): a picture of the topic of that share key. */
    static JsonElement shareImage(Api.Req r) {
        String key = r.need("分享", "redirectUrl").replaceAll(".*[?&]shareKey=([^&]*).*", "$1");
        for (Store.Topic t : r.store.liveTopics()) {
            if (key.equals(t.shareKey)) {
                return Api.obj("cardUrl", r.server.putObject("img/card/" + t.id + "-" + key + ".png", LiveApi.PNG, "image/png"));
            }
        }
        throw Api.notFound("话题");
    }

    /** The room tab's panel as the old model reads it: the icons of all the new panel's groups in one list. */
    static JsonElement controlPanel(Api.Req r) {
        JsonObject o = LiveApi.controlPanel(r).getAsJsonObject();
        JsonArray icons = new JsonArray();
        for (JsonElement group : o.getAsJsonObject("soduko").getAsJsonArray("items")) {
            icons.addAll(group.getAsJsonObject().getAsJsonArray("icons"));
        }
        o.add("icons", icons);
        return o;
    }

    /** A topic guest's role (guest or compere), set by the topic's managers: only the old participant list sets it. */
    static JsonElement inviteModify(Api.Req r) {
        Store.Invite i = r.store.invites.get(r.need("嘉宾", "topicInviteId"));
        if (i == null || i.topicId == null || !"Y".equals(i.status)) {
            throw Api.notFound("嘉宾");
        }
        Store.Topic t = TopicApi.managed(r, r.store.topic(i.topicId));
        i.role = r.need("角色", "role");
        Store.User u = r.store.user(i.userId);
        r.server.sockets.broadcast(t.id, "INVITE_MODIFY", Api.obj("topicId", t.id, "userId", i.userId,
                "userName", u == null ? "" : u.name, "role", i.role, "title", i.title, "status", i.status));
        return null;
    }

    /** The caller's own live room, as the old start-up asks for it ({id:"", auth:false} when none). */
    static JsonElement currentLive(Api.Req r) {
        Store.Live l = r.store.liveOf(r.me().id);
        if (l == null) {
            return Api.obj("id", "", "auth", false);
        }
        JsonObject o = Api.obj("id", l.id, "liveId", l.id, "auth", l.auth);
        o.add("liveEntityView", Views.live(r.server, l, r.user.id));
        return o;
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
            String v = p.getValue();
            // lists and objects (e.g. courseware files) travel as JSON text in a form field
            boolean json = v.startsWith("[") || v.startsWith("{");
            data.add(p.getKey(), json ? JsonParser.parseString(v) : new JsonPrimitive(v));
        }
        int slash = name.indexOf('/');
        String inPath = slash > 0 ? name.substring(slash + 1) : null;
        name = slash > 0 ? name.substring(0, slash) : name;
        String sid = params.get("QLTOKEN");
        // a call that names no session is the caller's by the session cookie an earlier call set
        String cookie = String.valueOf(req.getHeader("Cookie"));
        boolean named = sid != null;
        if (!named && cookie.contains("QLTOKEN=")) {
            sid = cookie.substring(cookie.indexOf("QLTOKEN=") + "QLTOKEN=".length()).split(";")[0].trim();
        }
        String[] call = CALLS.get(name);
        if (inPath != null) {
            // loginForPhoneNumber/{mobile} ...; a "path:NAME" entry names another subject
            String key = "mobile";
            for (int i = 2; call != null && i < call.length; i++) {
                key = call[i].startsWith("path:") ? call[i].substring("path:".length()) : key;
            }
            data.addProperty(key, inPath);
        }
        JsonObject reply;
        if (call == null) {
            reply = StandInServer.envelope(Api.NOT_FOUND, "接口不存在: " + path, null);
        } else {
            for (int i = 2; i < call.length; i++) {
                String[] rename = call[i].substring(call[i].indexOf(':') + 1).split("=");
                if (call[i].startsWith("param:") && data.has(rename[0])) {
                    data.add(rename[1], data.get(rename[0]));
                }
                if (call[i].startsWith("decode:") && data.has(rename[0]) && data.get(rename[0]).isJsonPrimitive()) {
                    data.addProperty(rename[0], decode(data.get(rename[0]).getAsString()));
                }
            }
            synchronized (server.store) {
                reply = server.invoke(call[1], data, server.store.userBySid(sid), sid, null);
            }
            JsonElement answer = reply.get("data");
            for (int i = 2; i < call.length; i++) {
                String[] rename = call[i].substring(call[i].indexOf(':') + 1).split("=");
                if (call[i].startsWith("reply:") && answer.isJsonObject() && answer.getAsJsonObject().has(rename[0])) {
                    answer.getAsJsonObject().add(rename[1], answer.getAsJsonObject().get(rename[0]));
                }
                // "reply:A.B=C" copies the field B of the answer's object A
                String[] nested = rename[0].split("\\.", 2);
                if (call[i].startsWith("reply:") && nested.length == 2 && answer.isJsonObject()
                        && answer.getAsJsonObject().get(nested[0]) instanceof JsonObject
                        && answer.getAsJsonObject().getAsJsonObject(nested[0]).has(nested[1])) {
                    answer.getAsJsonObject().add(rename[1], answer.getAsJsonObject().getAsJsonObject(nested[0]).get(nested[1]));
                }
                if (call[i].startsWith("newest:") && answer.isJsonObject() && answer.getAsJsonObject().get(rename[0]) instanceof JsonArray) {
                    JsonArray list = answer.getAsJsonObject().getAsJsonArray(rename[0]);
                    JsonArray newest = new JsonArray();
                    for (int k = list.size() - 1; k >= 0; k--) {
                        newest.add(list.get(k));
                    }
                    answer.getAsJsonObject().add(rename[0], newest);
                }
                if (call[i].startsWith("view:") && answer.isJsonObject() && answer.getAsJsonObject().has("id")) {
                    synchronized (server.store) {
                        Store.Topic t = server.store.topicOrNull(answer.getAsJsonObject().get("id").getAsString());
                        Store.User u = server.store.userBySid(sid);
                        if (t != null) {
                            answer.getAsJsonObject().add(rename[0], Views.topic(server, t, u == null ? null : u.id));
                        }
                    }
                }
            }
        }
        JsonObject old = oldShape(reply);
        for (int i = 2; call != null && i < call.length; i++) {
            JsonElement answer = reply.get("data");
            String field = call[i].substring(call[i].indexOf(':') + 1);
            if (call[i].startsWith("data:") && answer != null && answer.isJsonObject() && answer.getAsJsonObject().has(field)) {
                old.add("data", answer.getAsJsonObject().get(field));
            }
        }
        formatTimes(old);
        MockResponse res = new MockResponse().setResponseCode(200)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(new Buffer().writeUtf8(StandInServer.GSON.toJson(old)));
        synchronized (server.store) {
            if (named && server.store.userBySid(sid) != null) {
                res.setHeader("Set-Cookie", "QLTOKEN=" + sid + "; Path=/" + PREFIX);
            }
        }
        return res;
    }

    /** Text the old screens URL-encoded before posting; anything that is not such text stays as it is. */
    private static String decode(String v) {
        if (!v.matches(".*%[0-9A-Fa-f]{2}.*")) {
            return v;
        }
        try {
            return java.net.URLDecoder.decode(v, "UTF-8");
        } catch (java.io.UnsupportedEncodingException | IllegalArgumentException e) {
            return v;
        }
    }

    /** The old server sent start times and createTimeView formatted for display, where the main API sends epoch milliseconds. */
    private static void formatTimes(JsonElement e) {
        if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                formatTimes(item);
            }
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                if (f.getKey().matches("startTime|createTimeView") && f.getValue().isJsonPrimitive() && f.getValue().getAsString().matches("\\d{10,}")) {
                    f.setValue(new JsonPrimitive(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ROOT).format(new java.util.Date(f.getValue().getAsLong()))));
                }
                formatTimes(f.getValue());
            }
        }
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
