/*
 * Stand-in for the app's backend server (NOT the real one): live-room messages (speaks), likes,
 * topic comments, media speak lists for downloads and the "new audio since" check. New speaks,
 * deletions and likes are also pushed to the topic's websocket subscribers.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class SpeakApi {

    private SpeakApi() {
    }

    static void register(StandInServer s) {
        s.on("v1/speak/add", SpeakApi::add);
        s.on("v2/speak/add", SpeakApi::add);
        s.on("v1/speak/list", SpeakApi::list);
        s.on("v1/speak/delete", SpeakApi::delete);
        s.on("v1/speak/likes", SpeakApi::likes);
        s.on("v1/speak/likesList", SpeakApi::likesList);
        s.on("v2/speak/speakList", SpeakApi::mediaList);
        s.on("v1/speak/speakList", SpeakApi::mediaList);
        s.on("v1/download/checkTopicStatus", SpeakApi::checkTopicStatus);
        s.on("v1/comment/add", SpeakApi::commentAdd);
        s.on("v1/comment/list", SpeakApi::commentList);
        s.on("v1/comment/delete", SpeakApi::commentDelete);
    }

    // ---------------------------------------------------------------- speaks

    static JsonObject speak(Api.Req r, Store.Speak sp) {
        Store.User u = r.store.user(sp.createBy);
        Store.Comment c = r.store.comments.get(sp.commentId);
        Store.User cu = c == null ? null : r.store.user(c.createBy);
        Store.Topic t = r.store.topics.get(sp.topicId);
        return Api.obj(
                "id", sp.id,
                "uniqueId", sp.uniqueId,
                "topicId", sp.topicId,
                "liveId", sp.liveId,
                "type", sp.type,
                "content", sp.content,
                "second", sp.second,
                "fileId", sp.fileId,
                "mediaId", sp.mediaId,
                "createBy", sp.createBy,
                "createTime", sp.createTime,
                "speakCreateByName", u == null ? "" : u.name,
                "speakCreateByHeadImgUrl", u == null ? "" : u.headImgUrl,
                "creatorRole", t == null ? sp.creatorRole : r.store.topicRole(t, sp.createBy),
                "title", sp.title,
                "likesNum", sp.likes.size(),
                "commentId", sp.commentId,
                "commentContent", c == null ? "" : c.content,
                "commentCreateByName", cu == null ? "" : cu.name,
                "isReply", Api.yn(c != null),
                "isReplyQuestion", Api.yn(c != null && "Y".equals(c.isQuestion)),
                "isMicReply", "N",
                "rewardMoney", sp.rewardMoney,
                "isLikes", Api.yn(r.user != null && sp.likes.contains(r.user.id)));
    }

    static JsonElement add(Api.Req r) {
        Store.User me = r.me();
        Store.Topic t = r.store.topic(r.need("话题", "topicId"));
        String role = r.store.topicRole(t, me.id);
        if ("visitor".equals(role)) {
            throw Api.fail("只有主持人和嘉宾可以发言");
        }
        if ("ended".equals(t.status)) {
            throw Api.fail("话题已结束");
        }
        Store.Speak sp = new Store.Speak();
        sp.id = r.store.newId();
        sp.topicId = t.id;
        sp.liveId = t.liveId;
        sp.type = r.str("speakType", "type");
        if (sp.type.isEmpty()) {
            sp.type = "text";
        }
        sp.content = r.str("content", "url");
        sp.mediaId = r.str("mediaId");
        sp.fileId = r.str("fileId", "mediaId");
        sp.second = r.num(0, "second", "duration");
        if (sp.content.isEmpty() && !sp.mediaId.isEmpty()) {
            Store.StoredObject so = AppApi.find(r.server, StandInServer.stripSlash(sp.mediaId));
            if (so != null) {
                sp.content = r.server.baseUrl() + so.key;
            }
        }
        if (sp.content.isEmpty()) {
            throw new Api.Fail(Api.BAD_PARAMS, "发言内容不能为空");
        }
        sp.createBy = me.id;
        sp.createTime = r.store.now();
        sp.uniqueId = r.str("uniqueId");
        if (sp.uniqueId.isEmpty()) {
            sp.uniqueId = sp.id;
        }
        String replyTo = r.str("commentId", "objectId");
        if (r.store.comments.containsKey(replyTo)) {
            sp.commentId = replyTo;
            r.store.comments.get(replyTo).parentId = sp.id;
        }
        sp.creatorRole = role;
        sp.title = me.title;
        r.store.speaks.put(sp.id, sp);
        t.updateTime = sp.createTime;
        if ("plan".equals(t.status) && sp.createTime >= t.startTime) {
            t.status = "beginning";
        }
        JsonObject view = speak(r, sp);
        r.server.sockets.broadcast(t.id, "SPEAK", view);
        return Api.obj("id", sp.id, "statusCode", "200", "msg", "ok", "speak", view);
    }

    static JsonElement list(Api.Req r) {
        Store.Topic t = r.store.topic(r.need("话题", "topicId"));
        String uid = r.userId();
        if (!r.store.hasAccess(t, uid)) {
            throw new Api.Fail(Api.NO_ACCESS, "encrypt".equals(t.type) ? "请输入话题密码" : "请先报名或购买该课程");
        }
        boolean onlyTeacher = Api.isY(r.str("onlyTeacher"));
        String dir = r.str("beforeOrAfter");
        long time = r.num(0, "time");
        List<Store.Speak> all = new ArrayList<>();
        for (Store.Speak sp : r.store.speaksOf(t.id)) {
            if (onlyTeacher && "visitor".equals(r.store.topicRole(t, sp.createBy))) {
                continue;
            }
            all.add(sp);
        }
        all.sort(Comparator.comparingLong(sp -> sp.createTime));
        int size = r.pageSize();
        List<Store.Speak> page = new ArrayList<>();
        if ("after".equals(dir)) {
            for (Store.Speak sp : all) {
                if (sp.createTime > time && page.size() < size) {
                    page.add(sp);
                }
            }
        } else {
            List<Store.Speak> older = new ArrayList<>();
            for (Store.Speak sp : all) {
                if (time <= 0 || sp.createTime < time) {
                    older.add(sp);
                }
            }
            page.addAll(older.subList(Math.max(0, older.size() - size), older.size()));
        }
        TopicApi.visit(r, t);
        JsonArray a = new JsonArray();
        for (Store.Speak sp : page) {
            a.add(speak(r, sp));
        }
        JsonObject o = new JsonObject();
        o.add("liveSpeakViews", a);
        o.add("page", Api.obj("page", r.pageNum(), "size", size, "total", all.size()));
        return o;
    }

    static JsonElement delete(Api.Req r) {
        Store.User me = r.me();
        Store.Speak sp = r.store.speaks.get(r.need("发言", "speakId", "id"));
        if (sp == null || sp.deleted) {
            throw Api.notFound("发言");
        }
        Store.Topic t = r.store.topic(sp.topicId);
        if (!me.id.equals(sp.createBy) && !r.store.canManage(r.store.lives.get(t.liveId), me.id)) {
            throw Api.fail("只能撤回自己的发言");
        }
        sp.deleted = true;
        r.server.sockets.broadcast(t.id, "DELETE_SPEAK", Api.obj("topicId", t.id, "speakId", sp.id));
        return null;
    }

    static JsonElement likes(Api.Req r) {
        Store.User me = r.me();
        Store.Speak sp = r.store.speaks.get(r.need("发言", "speakId"));
        if (sp == null || sp.deleted) {
            throw Api.notFound("发言");
        }
        if (!sp.likes.remove(me.id)) {
            sp.likes.add(me.id);
        }
        JsonObject o = Api.obj("speakId", sp.id, "likesNum", sp.likes.size(), "topicId", sp.topicId);
        r.server.sockets.broadcast(sp.topicId, "SPEAK_LIKES", o);
        return o;
    }

    static JsonElement likesList(Api.Req r) {
        List<String> ids = r.strList("speakIds");
        if (ids.isEmpty()) {
            for (String id : r.str("speakIds").split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
        }
        JsonArray a = new JsonArray();
        for (String id : ids) {
            Store.Speak sp = r.store.speaks.get(id);
            if (sp != null && !sp.deleted) {
                a.add(Api.obj("speakId", sp.id, "likesNum", sp.likes.size(),
                        "isLikes", Api.yn(r.user != null && sp.likes.contains(r.user.id))));
            }
        }
        return Api.obj("speakLikes", a);
    }

    static boolean isMedia(Store.Speak sp) {
        return "audio".equals(sp.type) || "video".equals(sp.type) || "image".equals(sp.type);
    }

    static JsonElement mediaList(Api.Req r) {
        Store.Topic t = r.store.topic(r.need("话题", "topicId"));
        if (!r.store.hasAccess(t, r.userId())) {
            throw new Api.Fail(Api.NO_ACCESS, "请先报名或购买该课程");
        }
        String type = r.str("type");
        String dir = r.str("beforeOrAfter");
        long time = r.num(0, "time");
        List<Store.Speak> list = new ArrayList<>();
        for (Store.Speak sp : r.store.speaksOf(t.id)) {
            boolean typeOk = type.isEmpty() || "all".equals(type) ? isMedia(sp) : type.equals(sp.type);
            boolean timeOk = time <= 0 || ("before".equals(dir) ? sp.createTime < time : sp.createTime > time);
            if (typeOk && timeOk) {
                list.add(sp);
            }
        }
        list.sort(Comparator.comparingLong(sp -> sp.createTime));
        JsonArray a = new JsonArray();
        for (Store.Speak sp : time > 0 ? list.subList(0, Math.min(list.size(), r.pageSize())) : r.page(list)) {
            String name = sp.content.substring(sp.content.lastIndexOf('/') + 1);
            a.add(Api.obj("id", sp.id, "topicId", sp.topicId, "type", sp.type, "content", sp.content,
                    "url", sp.content, "fileId", sp.fileId, "fileName", name, "second", sp.second,
                    "createTime", Long.toString(sp.createTime)));
        }
        return Api.obj("speakList", a);
    }

    static JsonElement checkTopicStatus(Api.Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : r.arr("topicList")) {
            if (!e.isJsonObject()) {
                continue;
            }
            String topicId = Api.firstText(e.getAsJsonObject(), "topicId", "id");
            String ts = Api.firstText(e.getAsJsonObject(), "timestamp", "time");
            long since = ts == null ? 0 : Api.parse(ts, 0);
            Store.Topic t = r.store.topicOrNull(topicId);
            if (t == null) {
                continue;
            }
            long count = 0;
            for (Store.Speak sp : r.store.speaksOf(t.id)) {
                if ("audio".equals(sp.type) && sp.createTime > since) {
                    count++;
                }
            }
            out.add(Api.obj("topicId", Api.parse(t.id, 0), "audioCount", count));
        }
        return Api.obj("statusList", out);
    }

    // ---------------------------------------------------------------- topic comments

    static JsonObject comment(Api.Req r, Store.Comment c) {
        Store.User u = r.store.user(c.createBy);
        Store.Topic t = r.store.topics.get(c.topicId);
        return Api.obj("id", c.id, "liveId", c.liveId, "topicId", c.topicId, "content", c.content,
                "createBy", c.createBy, "createByName", u == null ? "" : u.name,
                "createByHeadImgUrl", u == null ? "" : u.headImgUrl, "createTime", Long.toString(c.createTime),
                "createTimeView", Long.toString(c.createTime), "isQuestion", c.isQuestion,
                "isReplay", Api.yn(!c.parentId.isEmpty()), "type", "Y".equals(c.isQuestion) ? "question" : "normal",
                "role", t == null ? "" : r.store.topicRole(t, c.createBy), "likesNum", "0");
    }

    static JsonElement commentAdd(Api.Req r) {
        Store.User me = r.me();
        Store.Topic t = r.store.topic(r.need("话题", "topicId"));
        String content = r.str("content").trim();
        if (content.isEmpty()) {
            throw new Api.Fail(Api.BAD_PARAMS, "评论内容不能为空");
        }
        if (!r.store.hasAccess(t, me.id)) {
            throw new Api.Fail(Api.NO_ACCESS, "请先报名或购买该课程");
        }
        boolean manager = !"visitor".equals(r.store.topicRole(t, me.id));
        Store.Live l = r.store.lives.get(t.liveId);
        if (!manager && "Y".equals(t.isBanned)) {
            throw Api.fail("当前话题已禁言");
        }
        if (!manager && l != null && l.blacklist.contains(me.id)) {
            throw Api.fail("你已被禁言");
        }
        Store.Comment c = new Store.Comment();
        c.id = r.store.newId();
        c.topicId = t.id;
        c.liveId = t.liveId;
        c.content = content;
        c.createBy = me.id;
        c.createTime = r.store.now();
        c.isQuestion = Api.yn(Api.isY(r.str("isQuestion")) || "question".equals(r.str("type")));
        r.store.comments.put(c.id, c);
        JsonObject view = comment(r, c);
        r.server.sockets.broadcast(t.id, "COMMENT", view);
        return view;
    }

    static JsonElement commentList(Api.Req r) {
        Store.Topic t = r.store.topic(r.need("话题", "topicId"));
        String filter = r.str("filterType", "type");
        String dir = r.str("beforeOrAfter");
        long time = r.num(0, "time");
        List<Store.Comment> all = new ArrayList<>();
        for (Store.Comment c : r.store.comments.values()) {
            if (!c.deleted && t.id.equals(c.topicId)
                    && (!"question".equals(filter) || "Y".equals(c.isQuestion))) {
                all.add(c);
            }
        }
        all.sort(Comparator.comparingLong((Store.Comment c) -> c.createTime).reversed());
        List<Store.Comment> page = new ArrayList<>();
        if (time > 0) {
            for (Store.Comment c : all) {
                boolean ok = "after".equals(dir) ? c.createTime > time : c.createTime < time;
                if (ok && page.size() < r.pageSize()) {
                    page.add(c);
                }
            }
        } else {
            page = r.page(all);
        }
        JsonArray a = new JsonArray();
        for (Store.Comment c : page) {
            a.add(comment(r, c));
        }
        JsonObject o = new JsonObject();
        o.add("liveCommentViews", a);
        o.addProperty("totalNum", all.size());
        return o;
    }

    static JsonElement commentDelete(Api.Req r) {
        Store.User me = r.me();
        Store.Comment c = r.store.comments.get(r.need("评论", "commentId", "id"));
        if (c == null || c.deleted) {
            throw Api.notFound("评论");
        }
        Store.Topic t = r.store.topic(c.topicId);
        if (!me.id.equals(c.createBy) && "visitor".equals(r.store.topicRole(t, me.id))) {
            throw Api.fail("没有权限删除该评论");
        }
        c.deleted = true;
        r.server.sockets.broadcast(t.id, "DELETE_COMMENT", Api.obj("topicId", t.id, "commentId", c.id));
        return null;
    }
}
