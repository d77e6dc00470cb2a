/*
 * Stand-in for the app's backend server (NOT the real one): topic (lesson) endpoints — create /
 * update / manage, the topic init view, access (password, join), participation lists, guests and
 * their titles, speaker, share key, media info, courseware (PPT) and collections.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class TopicApi {

    private TopicApi() {
    }

    static void register(StandInServer s) {
        s.on("v1/topic/save", TopicApi::save);
        s.on("v2/topic/init", TopicApi::init);
        s.on("v1/topic/init", TopicApi::init);
        s.on("v1/topic/get", TopicApi::init);
        s.on("v1/topic/list", TopicApi::list);
        s.on("v1/topic/manage", TopicApi::manage);
        s.on("v1/topic/switches", TopicApi::switches);
        s.on("v1/topic/ban", TopicApi::ban);
        s.on("v1/topic/password-verify", TopicApi::passwordVerify);
        s.on("v1/topic/join", TopicApi::join);
        s.on("v2/topic/join-topics", TopicApi::joinTopics);
        s.on("v1/topic/beginning", r -> participationList(r, "beginning"));
        s.on("v1/topic/history", r -> participationList(r, "ended"));
        s.on("v1/topic/removeJoinTopics", TopicApi::removeJoinTopic);
        s.on("v1/topic/cleanJoinTopics", TopicApi::cleanJoinTopics);
        s.on("v1/topic/more", TopicApi::more);
        s.on("v1/topic/redirect", TopicApi::redirect);
        s.on("v1/topic/invite-add", TopicApi::inviteAdd);
        s.on("v1/topic/invite-list", TopicApi::inviteList);
        s.on("v1/topic/invite-history", TopicApi::inviteHistory);
        s.on("v1/topic/add-invite-history", TopicApi::addInviteHistory);
        s.on("v1/topic/invite-delete", TopicApi::inviteDelete);
        s.on("v1/topic/title-list", TopicApi::titleList);
        s.on("v1/topic/title-update", TopicApi::titleUpdate);
        s.on("v1/topic/speak-change", TopicApi::speakChange);
        s.on("v1/topic/audio-combine", TopicApi::audioCombine);
        s.on("v1/topic/getShareKey", TopicApi::shareKey);
        s.on("v1/topic/getMediaInfo", TopicApi::mediaInfo);
        s.on("v1/topic/ppt-list", TopicApi::pptList);
        s.on("v1/topic/ppt-save", TopicApi::pptSave);
        s.on("v1/topic/ppt-update", TopicApi::pptUpdate);
        s.on("v1/topic/ppt-sort", TopicApi::pptSort);
        s.on("v1/topic/ppt-delete", TopicApi::pptDelete);
        s.on("v1/topic/profile-save", TopicApi::profileSave);
        s.on("v1/coll/add", TopicApi::collAdd);
        s.on("v1/coll/cancel", TopicApi::collCancel);
        s.on("v1/coll/list", TopicApi::collList);
    }

    static Store.Topic managed(Api.Req r, Store.Topic t) {
        Store.Live l = r.store.live(t.liveId);
        if (!r.store.canManage(l, r.me().id)) {
            throw Api.fail("没有管理该话题的权限");
        }
        return t;
    }

    /** Finds the topic among the request's values (some params classes store it under another name). */
    static Store.Topic anyTopic(Api.Req r) {
        for (String k : new String[]{"topicId", "id", "status", "type", "code", "liveId", "name"}) {
            Store.Topic t = r.store.topicOrNull(r.str(k));
            if (t != null) {
                return t;
            }
        }
        for (Map.Entry<String, JsonElement> e : r.data.entrySet()) {
            Store.Topic t = r.store.topicOrNull(Api.text(e.getValue()));
            if (t != null) {
                return t;
            }
        }
        throw Api.notFound("话题");
    }

    static JsonObject state200() {
        return Api.obj("code", 200, "msg", "ok");
    }

    // ---------------------------------------------------------------- create / update

    static JsonElement save(Api.Req r) {
        Store.User me = r.me();
        String id = r.str("topicId", "id");
        Store.Topic t;
        boolean created = false;
        if (id.isEmpty()) {
            Store.Live l = LiveApi.managed(r, r.str("liveId"));
            String name = r.str("topic", "name", "title").trim();
            if (name.isEmpty()) {
                throw new Api.Fail(Api.BAD_PARAMS, "话题名称不能为空");
            }
            t = new Store.Topic();
            t.id = r.store.newId();
            t.liveId = l.id;
            t.createBy = me.id;
            t.createTime = r.store.now();
            t.startTime = t.createTime;
            t.shareKey = AccountApi.token().substring(0, 10);
            t.topic = name;
            t.speaker = me.name;
            created = true;
        } else {
            t = managed(r, r.store.topic(id));
        }
        String name = r.str("topic").trim();
        if (!name.isEmpty()) {
            t.topic = name;
        }
        if (r.has("startTime")) {
            long st = r.num(startTimeOf(r.str("startTime")), "startTime");
            if (st > 0) {
                t.startTime = st;
            }
        }
        if (r.has("style") && !r.str("style").isEmpty()) {
            t.style = r.str("style");
        }
        if (r.has("backgroundUrl")) {
            t.backgroundUrl = r.str("backgroundUrl");
        }
        if (r.has("remark")) {
            t.remark = r.str("remark");
        }
        if (r.has("speaker") && !r.str("speaker").isEmpty()) {
            t.speaker = r.str("speaker");
        }
        if (r.has("isNeedAuth")) {
            t.isNeedAuth = Api.yn(Api.isY(r.str("isNeedAuth")));
        }
        if (r.has("money")) {
            t.money = Math.max(0, r.num(0, "money"));
        }
        String type = r.str("type");
        if (!type.isEmpty()) {
            t.type = type;
        }
        if (r.has("password")) {
            t.password = r.str("password");
            if (!t.password.isEmpty() && type.isEmpty()) {
                t.type = "encrypt";
            }
        }
        if ("encrypt".equals(t.type) && t.password.isEmpty()) {
            throw new Api.Fail(Api.BAD_PARAMS, "请设置话题密码");
        }
        if ("charge".equals(t.type) && t.money <= 0) {
            throw new Api.Fail(Api.BAD_PARAMS, "请设置话题价格");
        }
        if (!"charge".equals(t.type) && !r.has("money")) {
            t.money = "charge".equals(t.type) ? t.money : 0;
        }
        t.updateTime = r.store.now();
        r.store.topics.put(t.id, t);
        String channelId = r.str("channelId");
        if (!channelId.isEmpty() && !channelId.equals(t.channelId)) {
            Store.Channel c = r.store.channel(channelId);
            if (!c.liveId.equals(t.liveId)) {
                throw Api.fail("只能加入本直播间的系列课");
            }
            ChannelApi.moveIn(c, t, r.store);
        }
        if (created) {
            t.joiners.add(me.id);
        }
        return Api.obj("id", t.id, "topicId", t.id);
    }

    /** A start time the creation forms send as "yyyy-MM-dd HH:mm" (local time); 0 when it is none. */
    static long startTimeOf(String text) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- read

    static void visit(Api.Req r, Store.Topic t) {
        if (r.user != null && r.store.hasAccess(t, r.user.id)) {
            Store.Participation p = r.store.participation(r.user.id, t.id, true);
            p.lastTime = r.store.now();
            p.hidden = false;
        }
    }

    static JsonElement init(Api.Req r) {
        Store.Topic t = anyTopic(r);
        t.browseNum++;
        visit(r, t);
        String uid = r.userId();
        boolean collected = false;
        if (uid != null) {
            for (Store.Collection c : r.store.collections.values()) {
                collected |= uid.equals(c.userId) && t.id.equals(c.businessId);
            }
        }
        JsonArray invites = new JsonArray();
        for (Store.Invite i : r.store.invites.values()) {
            if (t.id.equals(i.topicId) && "Y".equals(i.status)) {
                invites.add(memberInfo(r, i));
            }
        }
        boolean hasAudio = false;
        for (Store.Speak sp : r.store.speaksOf(t.id)) {
            hasAudio |= "audio".equals(sp.type);
        }
        Store.Live l = r.store.lives.get(t.liveId);
        JsonObject o = Api.obj(
                "topicId", t.id,
                "type", "plan".equals(t.status) ? "0" : "1",
                "status", t.status,
                "msg", "",
                "currentTimeMillis", Long.toString(System.currentTimeMillis()),
                "isShowGuide", "N",
                "guideContent", "",
                "isCollected", Api.yn(collected),
                "shareKey", t.shareKey,
                "iShareKey", "",
                "onLineNum", Integer.toString(r.server.sockets.online(t.id)),
                "isHaveAudio", Api.yn(hasAudio),
                "isHaveCoupon", "N",
                "qlCouponMoney", 0,
                "leftPushNum", l == null ? 0 : PushApi.pushesLeft(r, l, "topic", t.id),
                "assemblyStatus", t.assemblyStatus);
        o.add("liveTopicView", Views.topic(r.server, t, uid));
        // in the room the view's title is the viewer's own title, which their speaks carry
        Store.User viewer = uid == null ? null : r.store.user(uid);
        o.getAsJsonObject("liveTopicView").addProperty("title", viewer == null ? "" : viewer.title);
        o.add("shareUser", new JsonArray());
        o.add("invites", invites);
        return o;
    }

    static List<Store.Topic> topicsOfLive(Api.Req r, String liveId) {
        List<Store.Topic> out = new ArrayList<>();
        for (Store.Topic t : r.store.liveTopics()) {
            if (t.liveId.equals(liveId)) {
                out.add(t);
            }
        }
        out.sort(Comparator.comparingLong((Store.Topic t) -> t.startTime).reversed());
        return out;
    }

    static JsonElement list(Api.Req r) {
        String liveId = r.str("liveId");
        if (liveId.isEmpty() && r.user != null && r.store.liveOf(r.user.id) != null) {
            liveId = r.store.liveOf(r.user.id).id;
        }
        Store.Live l = r.store.live(liveId);
        return ChannelApi.topicListModel(r, topicsOfLive(r, l.id), l);
    }

    // ---------------------------------------------------------------- manage / switches

    static String action(Api.Req r) {
        for (Map.Entry<String, JsonElement> e : r.data.entrySet()) {
            String v = Api.text(e.getValue());
            if ("endTopic".equals(v) || "end".equals(v) || "delete".equals(v) || "restore".equals(v)
                    || "beginning".equals(v) || "begin".equals(v)) {
                return v;
            }
        }
        return "";
    }

    static JsonElement manage(Api.Req r) {
        Store.Topic t = managed(r, anyTopic(r));
        String action = action(r);
        switch (action) {
            case "endTopic":
            case "end":
                t.status = "ended";
                t.endTime = r.store.now();
                r.server.sockets.broadcast(t.id, "LIVE_END", Api.obj("topicId", t.id, "status", "ended"));
                break;
            case "delete":
                t.status = "delete";
                Store.Channel c = r.store.channelOrNull(t.channelId);
                if (c != null) {
                    c.topicOrder.remove(t.id);
                }
                r.server.sockets.broadcast(t.id, "LIVE_END", Api.obj("topicId", t.id, "status", "delete"));
                break;
            case "beginning":
            case "begin":
                t.status = "beginning";
                break;
            default:
                String name = r.str("name", "topicName");
                if (!name.isEmpty()) {
                    t.topic = name;
                    break;
                }
                throw new Api.Fail(Api.BAD_PARAMS, "不支持的操作");
        }
        return null;
    }

    static JsonElement switches(Api.Req r) {
        Store.Topic t = managed(r, anyTopic(r));
        String type = r.str("type");
        if (type.isEmpty() || r.store.topicOrNull(type) != null) {
            throw new Api.Fail(Api.BAD_PARAMS, "开关类型不能为空");
        }
        String status = null;
        for (String k : new String[]{"status", "topicId", "value"}) {
            String v = r.str(k);
            if ("Y".equalsIgnoreCase(v) || "N".equalsIgnoreCase(v)) {
                status = v.toUpperCase();
            }
        }
        String current = "download".equals(type) ? t.isDownloadOpen : Views.sw(t, type, "N");
        if (status == null) {
            status = Api.yn(!"Y".equals(current));
        }
        if ("download".equals(type)) {
            t.isDownloadOpen = status;
        } else if ("audition".equals(type)) {
            t.isAuditionOpen = status;
        } else {
            t.switches.put(type, status);
        }
        return Api.obj("type", type, "status", status);
    }

    static JsonElement ban(Api.Req r) {
        Store.Topic t = managed(r, r.store.topic(r.need("话题", "topicId")));
        t.isBanned = Api.yn(Api.isY(r.str("isBanned")));
        r.server.sockets.broadcast(t.id, "TOPIC_STATUS", Api.obj("topicId", t.id, "isBanned", t.isBanned));
        return null;
    }

    // ---------------------------------------------------------------- access

    static JsonElement passwordVerify(Api.Req r) {
        Store.User me = r.me();
        Store.Topic t = r.store.topic(r.need("话题", "topicId"));
        String pw = r.str("password");
        if (pw.isEmpty()) {
            throw new Api.Fail(Api.BAD_PARAMS, "请输入密码");
        }
        if (!"encrypt".equals(t.type) || !pw.equals(t.password)) {
            throw Api.fail("密码错误");
        }
        t.passwordOk.add(me.id);
        joinNow(r, t, me);
        return null;
    }

    static void joinNow(Api.Req r, Store.Topic t, Store.User me) {
        t.joiners.add(me.id);
        Store.Participation p = r.store.participation(me.id, t.id, true);
        p.joined = true;
        p.hidden = false;
        p.lastTime = r.store.now();
    }

    static JsonElement join(Api.Req r) {
        Store.User me = r.me();
        Store.Topic t = r.store.topic(r.need("话题", "topicId"));
        if (!r.store.hasAccess(t, me.id)) {
            if ("encrypt".equals(t.type)) {
                throw new Api.Fail(Api.NO_ACCESS, "请输入话题密码");
            }
            throw Api.fail("该课程需要购买后才能报名");
        }
        joinNow(r, t, me);
        return null;
    }

    static JsonElement joinTopics(Api.Req r) {
        Store.User me = r.me();
        List<Store.Participation> list = new ArrayList<>();
        long time = r.num(0, "time");
        String dir = r.str("beforeOrAfter");
        for (Store.Participation p : r.store.participations) {
            if (!p.userId.equals(me.id) || p.hidden || r.store.topicOrNull(p.topicId) == null) {
                continue;
            }
            if (time > 0 && ("after".equals(dir) ? p.lastTime <= time : p.lastTime >= time)) {
                continue;
            }
            list.add(p);
        }
        list.sort(Comparator.comparingLong((Store.Participation p) -> p.lastTime).reversed());
        JsonArray a = new JsonArray();
        for (Store.Participation p : time > 0 ? list.subList(0, Math.min(list.size(), r.pageSize())) : r.page(list)) {
            JsonObject o = Views.topic(r.server, r.store.topics.get(p.topicId), me.id);
            o.addProperty("lastLearningTime", p.lastTime);
            o.addProperty("joinTime", p.lastTime);
            a.add(o);
        }
        return Api.obj("liveTopicViews", a);
    }

    static JsonElement participationList(Api.Req r, String status) {
        Store.User me = r.me();
        List<Store.Topic> list = new ArrayList<>();
        for (Store.Participation p : r.store.participations) {
            Store.Topic t = r.store.topicOrNull(p.topicId);
            if (p.userId.equals(me.id) && t != null && status.equals(t.status)) {
                list.add(t);
            }
        }
        JsonArray a = new JsonArray();
        for (Store.Topic t : r.page(list)) {
            a.add(Views.topic(r.server, t, me.id));
        }
        return Api.obj("liveTopicViews", a);
    }

    static JsonElement removeJoinTopic(Api.Req r) {
        Store.User me = r.me();
        String id = r.need("话题", "id", "topicId");
        Store.Participation p = r.store.participation(me.id, id, false);
        if (p == null) {
            throw Api.notFound("学习记录");
        }
        p.hidden = true;
        return state200();
    }

    static JsonElement cleanJoinTopics(Api.Req r) {
        Store.User me = r.me();
        for (Store.Participation p : r.store.participations) {
            if (p.userId.equals(me.id)) {
                p.hidden = true;
            }
        }
        return state200();
    }

    static JsonElement more(Api.Req r) {
        String topicId = r.str("topicId");
        String liveId = r.str("liveId");
        if (liveId.isEmpty()) {
            liveId = r.store.topic(topicId).liveId;
        }
        List<Store.Topic> list = new ArrayList<>();
        for (Store.Topic t : topicsOfLive(r, liveId)) {
            if (!t.id.equals(topicId) && !"encrypt".equals(t.type)) {
                list.add(t);
            }
        }
        JsonArray a = new JsonArray();
        for (Store.Topic t : list.subList(0, Math.min(3, list.size()))) {
            a.add(Views.topic(r.server, t, r.userId()));
        }
        return Api.obj("topics", a, "hasMore", Api.yn(list.size() > 3));
    }

    static JsonElement redirect(Api.Req r) {
        Store.Topic t = r.store.topic(r.need("话题", "topicId"));
        boolean access = r.user != null && r.store.hasAccess(t, r.user.id);
        String target = access ? "cyrabex://dl/live/topic?topicId=" + t.id
                : "cyrabex://dl/live/topic/introduce?topicId=" + t.id;
        return Api.obj("type", access ? "topic" : "introduce", "content", target, "url", target, "topicId", t.id);
    }

    // ---------------------------------------------------------------- guests

    static JsonObject memberInfo(Api.Req r, Store.Invite i) {
        Store.User u = r.store.user(i.userId);
        JsonObject o = Api.obj("id", i.id, "inviteId", i.id, "userId", i.userId, "topicId", i.topicId,
                "name", u == null ? "" : u.name, "userName", u == null ? "" : u.name,
                "userBackgroundImgUrl", u == null ? "" : u.headImgUrl, "headImgUrl", u == null ? "" : u.headImgUrl,
                "title", i.title, "role", i.role, "status", i.status);
        o.add("roleEntity", Api.obj("topicRole", i.role, "entityRole", i.role));
        return o;
    }

    static JsonElement inviteAdd(Api.Req r) {
        Store.Topic t = managed(r, r.store.topic(r.need("话题", "topicId")));
        Store.Invite i = new Store.Invite();
        i.id = r.store.newId();
        i.liveId = t.liveId;
        i.topicId = t.id;
        i.inviterId = r.me().id;
        i.role = "guest";
        i.status = "P";
        i.createTime = r.store.now();
        r.store.invites.put(i.id, i);
        String url = r.server.baseUrl() + "wechat/page/topic-invite?inviteId=" + i.id + "&topicId=" + t.id;
        return Api.obj("inviteId", i.id, "inviteUrl", url, "url", url);
    }

    /** Called when a guest accepts an invite (the invite page). */
    static void guestJoined(Api.Req r, Store.Invite i) {
        Store.User u = r.store.user(i.userId);
        if (u != null && !u.title.isEmpty() && i.title.isEmpty()) {
            i.title = u.title;
        }
        Store.Topic t = r.store.topicOrNull(i.topicId);
        if (t != null && u != null) {
            joinNow(r, t, u);
            r.server.sockets.broadcast(t.id, "INVITE_ADD", Api.obj("topicId", t.id, "userName", u.name,
                    "userId", u.id, "role", i.role, "title", i.title));
        }
    }

    static JsonElement inviteList(Api.Req r) {
        Store.Topic t = r.store.topic(r.need("话题", "topicId"));
        List<JsonObject> rows = new ArrayList<>();
        for (Store.Invite i : r.store.invites.values()) {
            if (t.id.equals(i.topicId) && "Y".equals(i.status)) {
                rows.add(memberInfo(r, i));
            }
        }
        return Api.obj("invites", Api.arr(r.page(rows)));
    }

    static JsonElement inviteHistory(Api.Req r) {
        Store.Topic t = managed(r, r.store.topic(r.need("话题", "topicId")));
        List<String> seen = new ArrayList<>();
        for (Store.Invite i : r.store.invites.values()) {
            if (t.id.equals(i.topicId) && "Y".equals(i.status)) {
                seen.add(i.userId);
            }
        }
        JsonArray a = new JsonArray();
        for (Store.Invite i : r.store.invites.values()) {
            if (t.liveId.equals(i.liveId) && i.topicId != null && !t.id.equals(i.topicId) && i.userId != null
                    && !seen.contains(i.userId)) {
                seen.add(i.userId);
                a.add(memberInfo(r, i));
            }
        }
        return Api.obj("invites", a);
    }

    static JsonElement addInviteHistory(Api.Req r) {
        Store.Topic t = managed(r, r.store.topic(r.need("话题", "topicId")));
        Store.User u = r.store.user(r.need("用户", "userId"));
        if (u == null) {
            throw Api.notFound("用户");
        }
        for (Store.Invite i : r.store.invites.values()) {
            if (t.id.equals(i.topicId) && u.id.equals(i.userId) && "Y".equals(i.status)) {
                throw Api.fail("该用户已经是嘉宾");
            }
        }
        Store.Invite i = new Store.Invite();
        i.id = r.store.newId();
        i.liveId = t.liveId;
        i.topicId = t.id;
        i.inviterId = r.me().id;
        i.userId = u.id;
        i.role = "guest";
        i.status = "Y";
        i.createTime = r.store.now();
        r.store.invites.put(i.id, i);
        guestJoined(r, i);
        return null;
    }

    static JsonElement inviteDelete(Api.Req r) {
        Store.Topic t = managed(r, r.store.topic(r.need("话题", "topicId")));
        String uid = r.need("嘉宾", "inviteUserId", "userId");
        boolean found = false;
        for (Store.Invite i : r.store.invites.values()) {
            if (t.id.equals(i.topicId) && "Y".equals(i.status) && (uid.equals(i.userId) || uid.equals(i.id))) {
                i.status = "N";
                found = true;
                Store.User u = r.store.user(i.userId);
                r.server.sockets.broadcast(t.id, "INVITE_MODIFY", Api.obj("topicId", t.id, "userId", i.userId,
                        "userName", u == null ? "" : u.name, "role", i.role, "title", i.title, "status", "N"));
            }
        }
        if (!found) {
            throw Api.notFound("嘉宾");
        }
        return null;
    }

    static JsonElement titleList(Api.Req r) {
        return Api.obj("titles", Api.strArr(r.store.titles));
    }

    static JsonElement titleUpdate(Api.Req r) {
        Store.User me = r.me();
        String title = r.str("title").trim();
        if (title.isEmpty()) {
            throw new Api.Fail(Api.BAD_PARAMS, "请选择头衔");
        }
        String topicId = r.str("topicId");
        String userId = r.str("userId");
        Store.User target = userId.isEmpty() ? me : r.store.user(userId);
        if (target == null) {
            throw Api.notFound("用户");
        }
        if (topicId.isEmpty()) {
            if (target != me) {
                throw Api.fail("只能修改自己的头衔");
            }
            me.title = title;
            return null;
        }
        Store.Topic t = r.store.topic(topicId);
        boolean manager = r.store.canManage(r.store.lives.get(t.liveId), me.id);
        if (!manager && target != me) {
            throw Api.fail("没有权限");
        }
        boolean found = false;
        for (Store.Invite i : r.store.invites.values()) {
            if (t.id.equals(i.topicId) && target.id.equals(i.userId) && "Y".equals(i.status)) {
                i.title = title;
                found = true;
                r.server.sockets.broadcast(t.id, "INVITE_MODIFY", Api.obj("topicId", t.id, "userId", target.id,
                        "userName", target.name, "role", i.role, "title", title, "status", "Y"));
            }
        }
        if (!found) {
            if (!manager) {
                throw Api.fail("你不是该话题的嘉宾");
            }
            target.title = title;
        }
        return null;
    }

    static JsonElement speakChange(Api.Req r) {
        Store.Topic t = managed(r, r.store.topic(r.need("话题", "topicId")));
        String speaker = r.str("speaker");
        String status = r.str("status");
        t.speaker = speaker;
        r.server.sockets.broadcast(t.id, "CHANGE_SPEAKER", Api.obj("topicId", t.id, "speaker", speaker,
                "status", status, "createBy", r.me().id));
        return null;
    }

    static JsonElement audioCombine(Api.Req r) {
        Store.Topic t = r.store.topic(r.need("话题", "topicId"));
        int audio = 0;
        for (Store.Speak sp : r.store.speaksOf(t.id)) {
            if ("audio".equals(sp.type)) {
                audio++;
            }
        }
        if (Api.isY(r.str("isNeedExport"))) {
            managed(r, t);
            // the app's states: "0" never merged, "1" merged, "2" merging, "3" no audio, "4" merge again
            t.assemblyStatus = audio > 0 ? "1" : "3";
        }
        return Api.obj("assemblyStatus", t.assemblyStatus, "audioCount", audio);
    }

    static JsonElement shareKey(Api.Req r) {
        Store.Topic t = r.store.topic(r.need("话题", "topicId"));
        if (t.shareKey == null) {
            t.shareKey = AccountApi.token().substring(0, 10);
        }
        return Api.obj("shareKey", t.shareKey);
    }

    static JsonElement mediaInfo(Api.Req r) {
        String mediaId = r.need("媒体", "mediaId", "id");
        String url = null;
        String topicId = "";
        // the request's duration is how long the play URL is to stay valid (seconds)
        long valid = r.num(3600, "duration");
        long duration = 0;
        for (Store.Speak sp : r.store.speaks.values()) {
            if (!sp.deleted && (mediaId.equals(sp.mediaId) || mediaId.equals(sp.fileId) || mediaId.equals(sp.id))) {
                url = sp.content;
                topicId = sp.topicId;
                duration = sp.second;
            }
        }
        // an audio or video topic plays as one medium: its first audio or video speak
        Store.Topic whole = url == null ? r.store.topicOrNull(mediaId) : null;
        for (Store.Speak sp : whole == null ? new ArrayList<Store.Speak>() : r.store.speaksOf(whole.id)) {
            if (url == null && ("audio".equals(sp.type) || "video".equals(sp.type))) {
                url = sp.content;
                topicId = whole.id;
                duration = sp.second;
            }
        }
        Store.StoredObject so = url == null ? AppApi.find(r.server, StandInServer.stripSlash(mediaId)) : null;
        if (so != null) {
            url = r.server.baseUrl() + so.key;
        }
        if (url == null) {
            throw Api.notFound("媒体文件");
        }
        Store.StoredObject file = AppApi.find(r.server, StandInServer.stripSlash(url.replace(r.server.baseUrl(), "")));
        JsonArray info = new JsonArray();
        info.add(Api.obj("topicId", topicId, "definition", "SD", "playUrl", url, "duration", (double) duration,
                "fileSize", file == null ? 0.0 : (double) file.bytes.length,
                "expireTime", System.currentTimeMillis() + valid * 1000L));
        return Api.obj("info", info);
    }

    // ---------------------------------------------------------------- courseware

    static JsonObject ppt(Store.PptFile p, int num) {
        return Api.obj("id", p.id, "topicId", p.topicId, "fileId", p.fileId, "url", p.url, "status", p.status,
                "name", p.name, "PPTNum", num, "sort", p.sort);
    }

    static List<Store.PptFile> sortedPpts(Store.Topic t) {
        List<Store.PptFile> list = new ArrayList<>(t.ppts);
        list.sort(Comparator.comparingInt(p -> p.sort));
        return list;
    }

    static final int PPT_LIMIT = 100;

    static JsonElement pptList(Api.Req r) {
        Store.Topic t = r.store.topic(r.need("话题", "topicId"));
        boolean onlyChosen = Api.isY(r.str("flag", "status", "isShow"));
        JsonArray a = new JsonArray();
        int n = 0;
        for (Store.PptFile p : sortedPpts(t)) {
            if (!onlyChosen || "Y".equals(p.status)) {
                a.add(ppt(p, ++n));
            }
        }
        return Api.obj("leftCount", Math.max(0, PPT_LIMIT - t.ppts.size()), "files", a);
    }

    static JsonElement pptSave(Api.Req r) {
        Store.Topic t = managed(r, r.store.topic(r.need("话题", "topicId")));
        JsonArray files = r.arr("files");
        if (files.size() == 0) {
            throw new Api.Fail(Api.BAD_PARAMS, "请选择课件");
        }
        if (t.ppts.size() + files.size() > PPT_LIMIT) {
            throw Api.fail("课件数量超出上限");
        }
        for (JsonElement e : files) {
            if (!e.isJsonObject()) {
                continue;
            }
            JsonObject o = e.getAsJsonObject();
            Store.PptFile p = new Store.PptFile();
            p.id = r.store.newId();
            p.topicId = t.id;
            p.fileId = p.id;
            String url = Api.firstText(o, "url");
            p.url = url == null ? "" : url;
            String st = Api.firstText(o, "status");
            p.status = st == null ? "N" : st;
            p.sort = t.ppts.size();
            p.createTime = r.store.now();
            t.ppts.add(p);
        }
        return null;
    }

    static Store.PptFile findPpt(Api.Req r, String id) {
        for (Store.Topic t : r.store.liveTopics()) {
            for (Store.PptFile p : t.ppts) {
                if (p.id.equals(id)) {
                    return p;
                }
            }
        }
        throw Api.notFound("课件");
    }

    static JsonElement pptUpdate(Api.Req r) {
        Store.PptFile p = findPpt(r, r.need("课件", "id"));
        Store.Topic t = managed(r, r.store.topic(p.topicId));
        p.status = Api.yn(Api.isY(r.str("status")));
        r.server.sockets.broadcast(t.id, "CHANGE_PPTFILE", Api.obj("id", p.id, "topicId", t.id, "fileId", p.fileId,
                "url", p.url, "status", p.status));
        return null;
    }

    static JsonElement pptSort(Api.Req r) {
        Store.Topic t = managed(r, r.store.topic(r.need("话题", "topicId")));
        int i = 0;
        for (JsonElement e : r.arr("files")) {
            String id = e.isJsonObject() ? Api.firstText(e.getAsJsonObject(), "id") : Api.text(e);
            for (Store.PptFile p : t.ppts) {
                if (p.id.equals(id)) {
                    p.sort = i++;
                }
            }
        }
        return null;
    }

    static JsonElement pptDelete(Api.Req r) {
        Store.PptFile p = findPpt(r, r.need("课件", "id"));
        Store.Topic t = managed(r, r.store.topic(p.topicId));
        t.ppts.remove(p);
        if ("Y".equals(p.status)) {
            r.server.sockets.broadcast(t.id, "CHANGE_PPTFILE", Api.obj("id", p.id, "topicId", t.id,
                    "fileId", p.fileId, "url", p.url, "status", "N"));
        }
        return null;
    }

    static JsonElement profileSave(Api.Req r) {
        Store.Topic t = managed(r, r.store.topic(r.need("话题", "topicId")));
        JsonArray list = r.arr("profiles");
        if (list.size() == 0) {
            list = r.arr("list");
        }
        t.profiles.clear();
        int i = 0;
        for (JsonElement e : list) {
            if (!e.isJsonObject()) {
                continue;
            }
            JsonObject o = e.getAsJsonObject();
            Store.Profile p = new Store.Profile();
            p.id = r.store.newId();
            String type = Api.firstText(o, "type");
            p.type = type == null ? "text" : type;
            String msg = Api.firstText(o, "msg", "content");
            p.content = msg == null ? "" : msg;
            String url = Api.firstText(o, "url");
            p.url = url == null ? "" : url;
            p.sort = i++;
            t.profiles.add(p);
        }
        if (r.has("remark")) {
            t.remark = r.str("remark");
        }
        return null;
    }

    // ---------------------------------------------------------------- collections

    static String collType(Api.Req r, String businessId) {
        String type = r.str("type", "businessType");
        if (!type.isEmpty()) {
            return type;
        }
        return r.store.channelOrNull(businessId) != null ? "channel" : "topic";
    }

    static JsonElement collAdd(Api.Req r) {
        Store.User me = r.me();
        String id = r.need("收藏对象", "businessId", "topicId", "channelId", "id");
        if (r.store.topicOrNull(id) == null && r.store.channelOrNull(id) == null) {
            throw Api.notFound("课程");
        }
        for (Store.Collection c : r.store.collections.values()) {
            if (me.id.equals(c.userId) && id.equals(c.businessId)) {
                return Api.obj("code", 200, "msg", "已收藏");
            }
        }
        Store.Collection c = new Store.Collection();
        c.id = r.store.newId();
        c.userId = me.id;
        c.businessId = id;
        c.type = collType(r, id);
        c.createTime = r.store.now();
        r.store.collections.put(c.id, c);
        return Api.obj("code", 200, "msg", "收藏成功");
    }

    static JsonElement collCancel(Api.Req r) {
        Store.User me = r.me();
        String id = r.need("收藏对象", "businessId", "topicId", "channelId", "id");
        r.store.collections.values().removeIf(c -> me.id.equals(c.userId) && (id.equals(c.businessId) || id.equals(c.id)));
        return Api.obj("code", 200, "msg", "已取消收藏");
    }

    static JsonElement collList(Api.Req r) {
        Store.User me = r.me();
        String type = r.str("type");
        List<Store.Collection> list = new ArrayList<>();
        for (Store.Collection c : r.store.collections.values()) {
            if (me.id.equals(c.userId) && (type.isEmpty() || "all".equals(type) || type.equals(c.type))) {
                list.add(c);
            }
        }
        list.sort(Comparator.comparingLong((Store.Collection c) -> c.createTime).reversed());
        JsonArray a = new JsonArray();
        for (Store.Collection c : r.page(list)) {
            Store.Topic t = r.store.topicOrNull(c.businessId);
            Store.Channel ch = r.store.channelOrNull(c.businessId);
            if (t == null && ch == null) {
                continue;
            }
            JsonObject o = Views.course(r.server, t != null ? t : ch);
            o.addProperty("id", c.id);
            o.addProperty("collectionId", c.id);
            o.addProperty("collectTime", c.createTime);
            o.addProperty("createTime", c.createTime);
            o.addProperty("title", t != null ? t.topic : ch.name);
            Store.Live l = r.store.lives.get(t != null ? t.liveId : ch.liveId);
            o.addProperty("liveLogo", l == null ? "" : l.logo);
            o.addProperty("liveHeader", l == null ? "" : l.headerBgUrl);
            o.addProperty("isBook", "N");
            o.addProperty("authNum", Integer.toString(t != null ? t.joiners.size() : ch.members.size()));
            o.addProperty("browseNum", t != null ? t.browseNum : ch.browseNum);
            if (t != null) {
                o.addProperty("topicId", t.id);
                o.addProperty("status", t.status);
                o.addProperty("backgroundUrl", t.backgroundUrl);
            }
            a.add(o);
        }
        return Api.obj("collections", a);
    }
}
