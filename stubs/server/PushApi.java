/*
 * Stand-in for the app's backend server (NOT the real one): pushes of topics/channels to a live's
 * followers with a daily quota, the push message list, and the homework / camp-answer endpoints.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Serves push, push-list and homework endpoints from the in-memory store by mapping each path to a
 * handler in register. A push resolves a managed topic, or else a channel, to its live, and checks
 * a daily quota of three. That quota is counted in the live's pushesUsed map under a
 * day:type:businessId key, so it resets with each new FeedApi.day() value. The count is spent
 * before one PushMessage is stored per follower, so a push to a live with no followers still uses
 * one. The times endpoints read that same counter without changing it. The list, answers and
 * homework handlers filter store records, sort them newest first (answers can sort by like count
 * instead), and page them through r.page. Calling likeAnswer without a status toggles the caller's
 * like.
 */
final class PushApi {

    private PushApi() {
    }

    static final int MAX_PUSHES_PER_DAY = 3;

    static void register(StandInServer s) {
        s.on("v1/topic/push", PushApi::push);
        s.on("v1/channel/push", PushApi::push);
        s.on("v1/topic/setData", PushApi::push);
        s.on("v1/channel/setData", PushApi::push);
        s.on("v1/topic/times", PushApi::topicTimes);
        s.on("v1/channel/pushTime", PushApi::channelTimes);
        s.on("v1/push/msg/getList", PushApi::list);
        s.on("v1/push/msg/pushTemplate", r -> {
            r.store.wxSubscribes.add(Api.obj("userId", r.me().id, "type", r.str("type"), "openId", r.str("openId"),
                    "templateId", r.str("templateId"), "action", r.str("action"), "scene", r.num(0, "scene"),
                    "createTime", r.store.now()));
            return null;
        });
        s.on("v1/homework/getList", PushApi::homeworkOfLive);
        s.on("v1/homework/getHomeWorkList", PushApi::homeworkOfTopic);
        s.on("v1/homework/channelAnswerList", PushApi::answers);
        s.on("v1/homework/likes", PushApi::likeAnswer);
    }

    static String quotaKey(String type, String businessId) {
        return FeedApi.day() + ":" + type + ":" + businessId;
    }

    static int pushesLeft(Api.Req r, Store.Live l, String type, String businessId) {
        return Math.max(0, MAX_PUSHES_PER_DAY - l.pushesUsed.getOrDefault(quotaKey(type, businessId), 0));
    }

    static JsonElement push(Api.Req r) {
        String topicId = r.str("topicId");
        String channelId = r.str("channelId");
        Store.Live l;
        String type;
        String businessId;
        String title;
        String icon;
        String url;
        if (!topicId.isEmpty()) {
            Store.Topic t = TopicApi.managed(r, r.store.topic(topicId));
            l = r.store.live(t.liveId);
            type = "topic";
            businessId = t.id;
            title = t.topic;
            icon = t.backgroundUrl;
            url = Views.topicUrl(r.server, t);
        } else {
            Store.Channel c = ChannelApi.managed(r, r.store.channel(r.need("系列课", "channelId")));
            l = r.store.live(c.liveId);
            type = "channel";
            businessId = c.id;
            title = c.name;
            icon = c.headImage;
            url = r.server.baseUrl() + "wechat/page/channel-intro?channelId=" + c.id;
        }
        if (pushesLeft(r, l, type, businessId) <= 0) {
            throw Api.fail("今天的推送次数已用完");
        }
        l.pushesUsed.merge(quotaKey(type, businessId), 1, Integer::sum);
        String recommend = r.str("recommend");
        long now = r.store.now();
        int sent = 0;
        for (String uid : l.followers) {
            Store.PushMessage m = new Store.PushMessage();
            m.id = r.store.newId();
            m.userId = uid;
            m.title = title;
            m.subTitle = recommend.isEmpty() ? l.name : recommend;
            m.iconUrl = icon;
            m.url = url;
            m.pushTime = now;
            m.businessType = type;
            m.businessId = businessId;
            r.store.pushMessages.put(m.id, m);
            sent++;
        }
        return Api.obj("count", sent, "leftPushNum", pushesLeft(r, l, type, businessId));
    }

    static JsonElement topicTimes(Api.Req r) {
        String type = r.str("type");
        String channelId = r.str("channelId");
        String liveId = r.str("liveId");
        Store.Live l;
        String businessId;
        if (!channelId.isEmpty() && r.store.channelOrNull(channelId) != null) {
            Store.Channel c = r.store.channel(channelId);
            l = r.store.live(c.liveId);
            businessId = c.id;
            type = "channel";
        } else if (r.store.topicOrNull(r.str("topicId")) != null) {
            Store.Topic t = r.store.topic(r.str("topicId"));
            l = r.store.live(t.liveId);
            businessId = t.id;
            type = "topic";
        } else {
            l = liveId.isEmpty() && r.user != null ? r.store.liveOf(r.user.id) : r.store.live(liveId);
            if (l == null) {
                throw Api.notFound("直播间");
            }
            businessId = l.id;
            type = type.isEmpty() ? "live" : type;
        }
        int left = pushesLeft(r, l, type, businessId);
        return Api.obj("times", left, "content", "今天还可以推送" + left + "次");
    }

    static JsonElement channelTimes(Api.Req r) {
        Store.Channel c = r.store.channel(r.need("系列课", "channelId"));
        Store.Live l = r.store.live(c.liveId);
        int left = pushesLeft(r, l, "channel", c.id);
        return Api.obj("pushTime", left, "content", "今天还可以推送" + left + "次");
    }

    static JsonElement list(Api.Req r) {
        Store.User me = r.me();
        List<Store.PushMessage> all = new ArrayList<>();
        for (Store.PushMessage m : r.store.pushMessages.values()) {
            if (me.id.equals(m.userId)) {
                all.add(m);
            }
        }
        all.sort(Comparator.comparingLong((Store.PushMessage m) -> m.pushTime).reversed());
        JsonArray a = new JsonArray();
        for (Store.PushMessage m : r.page(all)) {
            a.add(Api.obj("id", m.id, "title", m.title, "subTitle", m.subTitle, "url", m.url, "iconUrl", m.iconUrl,
                    "pushTime", m.pushTime));
        }
        return Api.obj("list", a);
    }

    // ---------------------------------------------------------------- homework / camp

    static Store.Homework addHomework(StandInServer s, String topicId, String title, String content) {
        Store.Topic t = s.store.topic(topicId);
        Store.Homework h = new Store.Homework();
        h.id = s.store.newId();
        h.topicId = t.id;
        h.liveId = t.liveId;
        h.channelId = t.channelId;
        h.title = title;
        h.content = content == null ? "" : content;
        h.createTime = s.store.now();
        s.store.homeworks.put(h.id, h);
        return h;
    }

    static Store.CampAnswer addCampAnswer(StandInServer s, String homeworkId, String userId, String content) {
        Store.Homework h = s.store.homeworks.get(homeworkId);
        if (h == null) {
            throw Api.notFound("作业");
        }
        Store.CampAnswer a = new Store.CampAnswer();
        a.id = s.store.newId();
        a.homeworkId = h.id;
        a.channelId = h.channelId;
        a.userId = userId;
        a.content = content;
        a.createTime = s.store.now();
        s.store.campAnswers.put(a.id, a);
        return a;
    }

    static String homeworkUrl(Api.Req r, Store.Homework h) {
        return r.server.baseUrl() + "wechat/page/homework/info?id=" + h.id;
    }

    static JsonElement homeworkOfLive(Api.Req r) {
        Store.Live l = r.store.live(r.need("直播间", "liveId"));
        List<Store.Homework> all = new ArrayList<>();
        for (Store.Homework h : r.store.homeworks.values()) {
            if (l.id.equals(h.liveId)) {
                all.add(h);
            }
        }
        all.sort(Comparator.comparingLong((Store.Homework h) -> h.createTime).reversed());
        JsonArray a = new JsonArray();
        for (Store.Homework h : r.page(all)) {
            a.add(Api.obj("id", h.id, "title", h.title, "liveLogo", l.logo));
        }
        return Api.obj("list", a);
    }

    static JsonElement homeworkOfTopic(Api.Req r) {
        Store.Topic t = r.store.topic(r.need("话题", "topicId"));
        JsonArray a = new JsonArray();
        for (Store.Homework h : r.store.homeworks.values()) {
            if (t.id.equals(h.topicId)) {
                boolean done = false;
                for (Store.CampAnswer ans : r.store.campAnswers.values()) {
                    done |= h.id.equals(ans.homeworkId) && r.user != null && r.user.id.equals(ans.userId);
                }
                a.add(Api.obj("id", Api.parse(h.id, 0), "title", h.title, "isFinish", Api.yn(done),
                        "homeworkInfoUrl", homeworkUrl(r, h)));
            }
        }
        return Api.obj("homeworkList", a);
    }

    static JsonElement answers(Api.Req r) {
        Store.Channel c = r.store.channel(r.need("系列课", "channelId"));
        boolean onlyMe = Api.isY(r.str("onlyMe"));
        String orderBy = r.str("orderBy");
        List<Store.CampAnswer> all = new ArrayList<>();
        for (Store.CampAnswer a : r.store.campAnswers.values()) {
            if (c.id.equals(a.channelId) && (!onlyMe || r.user != null && r.user.id.equals(a.userId))) {
                all.add(a);
            }
        }
        if ("hot".equals(orderBy) || "likes".equals(orderBy) || "upvote".equals(orderBy)) {
            all.sort(Comparator.comparingInt((Store.CampAnswer a) -> a.likes.size()).reversed());
        } else {
            all.sort(Comparator.comparingLong((Store.CampAnswer a) -> a.createTime).reversed());
        }
        JsonArray out = new JsonArray();
        for (Store.CampAnswer a : r.page(all)) {
            Store.Homework h = r.store.homeworks.get(a.homeworkId);
            Store.User u = r.store.user(a.userId);
            boolean liked = r.user != null && a.likes.contains(r.user.id);
            JsonObject o = Api.obj("id", a.id, "content", a.content, "createTime", a.createTime,
                    "homeworkId", a.homeworkId, "homeworkTitle", h == null ? "" : h.title, "campPeriodName", c.name,
                    "homeworkInfoUrl", h == null ? "" : homeworkUrl(r, h), "userHeadImg", u == null ? "" : u.headImgUrl,
                    "userName", u == null ? "" : u.name, "liked", Api.yn(liked), "upvoteStatus", Api.yn(liked),
                    "upvoteCount", a.likes.size());
            o.add("imageList", new JsonArray());
            o.add("audioList", new JsonArray());
            out.add(o);
        }
        return Api.obj("list", out);
    }

    static JsonElement likeAnswer(Api.Req r) {
        Store.User me = r.me();
        Store.CampAnswer a = r.store.campAnswers.get(r.need("作业", "answerId"));
        if (a == null) {
            throw Api.notFound("作业");
        }
        String status = r.str("status");
        boolean like = status.isEmpty() ? !a.likes.contains(me.id) : Api.isY(status);
        if (like) {
            a.likes.add(me.id);
        } else {
            a.likes.remove(me.id);
        }
        return Api.obj("upvoteCount", a.likes.size(), "liked", Api.yn(like));
    }
}
