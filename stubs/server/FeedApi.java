/*
 * Stand-in for the app's backend server (NOT the real one): dynamics (feeds) of lives, their likes
 * and discussions, consults (questions to a live) and the message-centre counters.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class FeedApi {

    private FeedApi() {
    }

    /** Feeds a live may publish per week (the app's tip: "每周上限%1$s条"). */
    static final int MAX_FEEDS_PER_WEEK = 20;

    static void register(StandInServer s) {
        s.on("v2/feed/save", FeedApi::save);
        s.on("v1/feed/save", FeedApi::save);
        s.on("v2/feed/list", FeedApi::list);
        s.on("v2/feed/getLiveFeed", FeedApi::liveFeed);
        s.on("v2/feed/getInfo", FeedApi::info);
        s.on("v1/feed/like", FeedApi::like);
        s.on("v1/feed/delete", FeedApi::delete);
        s.on("v1/feed/read", FeedApi::read);
        s.on("v1/feed/unreadList", FeedApi::unreadList);
        s.on("v2/feed/isHasUnReadFeed", FeedApi::hasUnread);
        s.on("v1/feed/times", FeedApi::times);
        s.on("v2/news/list", FeedApi::newsList);
        s.on("v1/discuss/addDiscuss", FeedApi::addDiscuss);
        s.on("v1/discuss/list", FeedApi::discussList);
        s.on("v1/discuss/findAVList", FeedApi::avList);
        s.on("v1/discuss/unReadList", FeedApi::unReadDiscuss);
        s.on("v1/consult/send", FeedApi::consultSend);
        s.on("v1/consult/getPerfectList", FeedApi::perfectList);
        s.on("v1/consult/getPerfectNum", FeedApi::perfectList);
        s.on("v1/consult/replyList", FeedApi::replyList);
        s.on("stub/consult/reply", FeedApi::consultReply);
        s.on("v1/msg/center/unReadMsg", FeedApi::unReadMsg);
    }

    static JsonObject msg(String text) {
        return Api.obj("code", 200, "msg", text);
    }

    static String day() {
        return new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.ROOT).format(new java.util.Date());
    }

    static String week() {
        return new java.text.SimpleDateFormat("YYYY-ww", java.util.Locale.CHINA).format(new java.util.Date());
    }

    static int feedsLeft(Store.Live l) {
        return Math.max(0, MAX_FEEDS_PER_WEEK - l.feedsUsed.getOrDefault(week(), 0));
    }

    // ---------------------------------------------------------------- feeds

    static JsonObject relate(Api.Req r, String type, String id, String title, String logo, String url, long second) {
        return Api.obj("relateId", id, "relateType", type, "relateTitle", title, "relateLogo", logo,
                "relateUrl", url, "audioSecond", second, "imgSort", 0);
    }

    static JsonObject feed(Api.Req r, Store.Feed f) {
        Store.Live l = r.store.lives.get(f.liveId);
        String uid = r.userId();
        JsonArray relates = new JsonArray();
        if (!f.relateId.isEmpty()) {
            Store.Topic t = r.store.topicOrNull(f.relateId);
            Store.Channel c = r.store.channelOrNull(f.relateId);
            if (t != null) {
                relates.add(relate(r, f.relateType.isEmpty() ? "topic" : f.relateType, t.id, t.topic, t.backgroundUrl,
                        Views.topicUrl(r.server, t), 0));
            } else if (c != null) {
                relates.add(relate(r, "channel", c.id, c.name, c.headImage,
                        r.server.baseUrl() + "wechat/page/channel-intro?channelId=" + c.id, 0));
            } else if (r.store.homeworks.containsKey(f.relateId)) {
                Store.Homework h = r.store.homeworks.get(f.relateId);
                relates.add(relate(r, "homework", h.id, h.title, l == null ? "" : l.logo, PushApi.homeworkUrl(r, h), 0));
            } else {
                relates.add(relate(r, f.relateType, f.relateId, "", "", "", 0));
            }
        }
        int sort = 0;
        for (String img : f.images) {
            JsonObject o = relate(r, "image", "", "", img, img, 0);
            o.addProperty("imgSort", sort++);
            relates.add(o);
        }
        if (!f.audioUrl.isEmpty()) {
            relates.add(relate(r, "audio", "", "", "", f.audioUrl, f.audioSecond));
        }
        int discuss = 0;
        for (Store.Discuss d : r.store.discusses.values()) {
            if (f.id.equals(d.businessId)) {
                discuss++;
            }
        }
        int consult = 0;
        for (Store.Consult c : r.store.consults.values()) {
            if (f.id.equals(c.businessId)) {
                consult++;
            }
        }
        JsonObject o = Api.obj("id", Api.parse(f.id, 0), "liveId", f.liveId, "liveLogo", l == null ? "" : l.logo,
                "liveName", l == null ? "" : l.name, "content", f.content, "top", "N",
                "likeNum", f.likes.size(), "liked", uid != null && f.likes.contains(uid) ? 1 : 0,
                "consultCount", consult, "discussCount", discuss, "createTime", f.createTime);
        o.add("relateList", relates);
        return o;
    }

    static JsonElement save(Api.Req r) {
        Store.User me = r.me();
        Store.Live l = LiveApi.managed(r, r.str("liveId"));
        String content = r.str("content").trim();
        Store.Feed f = new Store.Feed();
        for (JsonElement e : r.arr("relateList")) {
            if (!e.isJsonObject()) {
                continue;
            }
            JsonObject o = e.getAsJsonObject();
            String type = Api.firstText(o, "relateType");
            String id = Api.firstText(o, "relateId");
            String url = Api.firstText(o, "relateUrl", "relateLogo");
            if ("image".equals(type) && url != null) {
                f.images.add(url);
            } else if ("audio".equals(type) && url != null) {
                f.audioUrl = url;
                f.audioSecond = o.has("audioSecond") ? o.get("audioSecond").getAsLong() : 0;
            } else if (id != null && f.relateId.isEmpty()) {
                f.relateId = id;
                f.relateType = type == null ? "" : type;
            }
        }
        if (!r.str("relateId").isEmpty()) {
            f.relateId = r.str("relateId");
            f.relateType = r.str("relateType");
        }
        if (content.isEmpty() && f.images.isEmpty() && f.audioUrl.isEmpty() && f.relateId.isEmpty()) {
            throw new Api.Fail(Api.BAD_PARAMS, "动态内容不能为空");
        }
        if (feedsLeft(l) <= 0) {
            return Api.obj("code", 400, "msg", "本周的动态发布次数已用完");
        }
        f.id = r.store.newId();
        f.liveId = l.id;
        f.createBy = me.id;
        f.content = content;
        f.createTime = r.store.now();
        r.store.feeds.put(f.id, f);
        l.feedsUsed.merge(week(), 1, Integer::sum);
        JsonObject o = msg("发布成功");
        o.addProperty("id", f.id);
        return o;
    }

    static Store.Feed feedOf(Api.Req r, String id) {
        Store.Feed f = r.store.feeds.get(id);
        if (f == null || f.deleted) {
            throw Api.notFound("动态");
        }
        return f;
    }

    static String liveIdIn(Api.Req r) {
        for (String k : new String[]{"liveId", "beforeOrAfter", "businessId", "type"}) {
            String v = r.str(k);
            if (r.store.lives.containsKey(v)) {
                return v;
            }
        }
        return "";
    }

    static String direction(Api.Req r) {
        for (String k : new String[]{"beforeOrAfter", "liveId", "type"}) {
            String v = r.str(k);
            if ("before".equals(v) || "after".equals(v)) {
                return v;
            }
        }
        return "before";
    }

    static <T> List<T> byTime(List<T> all, java.util.function.ToLongFunction<T> time, Api.Req r) {
        all.sort(Comparator.comparingLong(time).reversed());
        long t = r.num(0, "time");
        if (t <= 0) {
            return r.page(all);
        }
        String dir = direction(r);
        List<T> out = new ArrayList<>();
        for (T x : all) {
            long v = time.applyAsLong(x);
            if (("after".equals(dir) ? v > t : v < t) && out.size() < r.pageSize()) {
                out.add(x);
            }
        }
        return out;
    }

    static JsonElement list(Api.Req r) {
        Store.User me = r.me();
        String liveId = liveIdIn(r);
        List<Store.Feed> all = new ArrayList<>();
        for (Store.Feed f : r.store.feeds.values()) {
            Store.Live l = r.store.lives.get(f.liveId);
            if (f.deleted || l == null) {
                continue;
            }
            boolean mine = liveId.isEmpty() ? l.followers.contains(me.id) : l.id.equals(liveId);
            if (mine) {
                all.add(f);
            }
        }
        List<Store.Feed> page = byTime(all, f -> f.createTime, r);
        if (r.num(0, "time") <= 0) {
            me.feedReadTime = r.store.now();
        }
        JsonArray feeds = new JsonArray();
        JsonArray discussList = new JsonArray();
        JsonArray discussCounts = new JsonArray();
        JsonArray consultList = new JsonArray();
        JsonArray consultCounts = new JsonArray();
        for (Store.Feed f : page) {
            JsonObject fo = feed(r, f);
            feeds.add(fo);
            for (Store.Discuss d : discussesOf(r, f.id)) {
                if (discussList.size() < 100) {
                    discussList.add(discuss(r, d));
                }
            }
            discussCounts.add(Api.obj("businessId", f.id, "discussNum", fo.get("discussCount")));
            for (Store.Consult c : r.store.consults.values()) {
                if (f.id.equals(c.businessId) && "Y".equals(c.isPerfect)) {
                    JsonObject co = new JsonObject();
                    co.addProperty("feedId", f.id);
                    co.add("commentModel", consultComment(r, c));
                    consultList.add(co);
                }
            }
            consultCounts.add(Api.obj("feedId", f.id, "consultNum", fo.get("consultCount")));
        }
        JsonObject o = new JsonObject();
        o.add("feedList", feeds);
        o.add("discussList", discussList);
        o.add("discussCountList", discussCounts);
        o.add("consultList", consultList);
        o.add("consultCountList", consultCounts);
        o.addProperty("sysTime", System.currentTimeMillis());
        return o;
    }

    static JsonElement liveFeed(Api.Req r) {
        Store.Live l = r.store.live(r.need("直播间", "liveId"));
        List<String> types = r.strList("relateTypeList");
        List<Store.Feed> all = new ArrayList<>();
        for (Store.Feed f : r.store.feeds.values()) {
            if (!f.deleted && l.id.equals(f.liveId) && (types.isEmpty() || types.contains(f.relateType)
                    || !f.images.isEmpty() && types.contains("image") || !f.audioUrl.isEmpty() && types.contains("audio"))) {
                all.add(f);
            }
        }
        all.sort(Comparator.comparingLong((Store.Feed f) -> f.createTime).reversed());
        JsonArray a = new JsonArray();
        for (Store.Feed f : r.page(all)) {
            JsonObject full = feed(r, f);
            JsonObject o = Api.obj("id", f.id, "content", f.content, "createTime", f.createTime);
            o.add("relateList", full.get("relateList"));
            a.add(o);
        }
        return Api.obj("feedList", a);
    }

    static JsonElement info(Api.Req r) {
        Store.Feed f = feedOf(r, r.need("动态", "feedId", "id"));
        if (r.user != null) {
            f.readers.add(r.user.id);
        }
        JsonObject o = new JsonObject();
        o.add("feedInfo", feed(r, f));
        o.addProperty("sysTime", System.currentTimeMillis());
        return o;
    }

    static JsonElement like(Api.Req r) {
        Store.User me = r.me();
        Store.Feed f = feedOf(r, r.need("动态", "feedId"));
        String status = r.str("status");
        boolean like = status.isEmpty() ? !f.likes.contains(me.id) : Api.isY(status);
        if (like) {
            f.likes.add(me.id);
            f.likeTime.put(me.id, r.store.now());
        } else {
            f.likes.remove(me.id);
            f.likeTime.remove(me.id);
        }
        JsonObject o = msg(like ? "点赞成功" : "已取消点赞");
        o.addProperty("likeNum", f.likes.size());
        return o;
    }

    static JsonElement delete(Api.Req r) {
        Store.Feed f = feedOf(r, r.need("动态", "feedId"));
        LiveApi.managed(r, f.liveId);
        f.deleted = true;
        return msg("删除成功");
    }

    static JsonElement read(Api.Req r) {
        Store.User me = r.me();
        me.msgReadTime = r.store.now();
        return msg("ok");
    }

    static JsonElement unreadList(Api.Req r) {
        Store.User me = r.me();
        String liveId = r.str("liveId");
        Store.Live l = liveId.isEmpty() ? r.store.liveOf(me.id) : r.store.live(liveId);
        List<Object[]> likes = new ArrayList<>();
        if (l != null) {
            for (Store.Feed f : r.store.feeds.values()) {
                if (!f.deleted && l.id.equals(f.liveId)) {
                    for (String uid : f.likes) {
                        likes.add(new Object[]{f, uid, f.likeTime.getOrDefault(uid, f.createTime)});
                    }
                }
            }
        }
        likes.sort(Comparator.comparingLong((Object[] x) -> (Long) x[2]).reversed());
        JsonArray a = new JsonArray();
        for (Object[] x : r.page(likes)) {
            Store.Feed f = (Store.Feed) x[0];
            Store.User u = r.store.user((String) x[1]);
            String logo = f.images.isEmpty() ? "" : f.images.get(0);
            a.add(Api.obj("createTime", Long.toString((Long) x[2]), "headImgUrl", u == null ? "" : u.headImgUrl,
                    "userName", u == null ? "" : u.name, "relateLogo", logo, "feedId", f.id, "content", f.content));
        }
        return Api.obj("likelist", a);
    }

    static JsonElement hasUnread(Api.Req r) {
        Store.User me = r.me();
        boolean unread = false;
        for (Store.Feed f : r.store.feeds.values()) {
            Store.Live l = r.store.lives.get(f.liveId);
            if (!f.deleted && l != null && l.followers.contains(me.id) && f.createTime > me.feedReadTime
                    && !f.createBy.equals(me.id)) {
                unread = true;
            }
        }
        return Api.obj("isHasUnReadFeed", Api.yn(unread));
    }

    static JsonElement times(Api.Req r) {
        String liveId = r.str("liveId");
        Store.Live l = liveId.isEmpty() ? null : r.store.lives.get(liveId);
        if (l == null && r.user != null) {
            l = r.store.liveOf(r.user.id);
        }
        if (l == null) {
            throw Api.notFound("直播间");
        }
        String type = r.str("type");
        String businessId = r.str("businessId");
        int pushLeft = PushApi.pushesLeft(r, l, type.isEmpty() ? "live" : type, businessId.isEmpty() ? l.id : businessId);
        return Api.obj("leftFeedPushNum", feedsLeft(l), "maxFeedPushNum", MAX_FEEDS_PER_WEEK,
                "leftPushNum", pushLeft, "maxPushNum", PushApi.MAX_PUSHES_PER_DAY);
    }

    /**
     * News of the lives I follow: their new topics (LIVE_TOPIC) and series (LIVE_CHANNEL), newest
     * first; "after" asks for what is newer than a time, "before" for what is older.
     */
    static JsonElement newsList(Api.Req r) {
        Store.User me = r.me();
        List<JsonObject> all = new ArrayList<>();
        for (Store.Topic t : r.store.liveTopics()) {
            Store.Live l = r.store.lives.get(t.liveId);
            if (l != null && l.followers.contains(me.id) && !"encrypt".equals(t.type)) {
                JsonObject view = Api.obj("name", t.topic, "picUrl", t.backgroundUrl, "type", t.type,
                        "browseNum", t.browseNum, "description", t.remark, "time", t.startTime, "price", String.valueOf(t.money));
                view.add("chargeConfigs", new JsonArray());
                all.add(news(r, "LIVE_TOPIC", t.createTime, l, Views.topicUrl(r.server, t), view));
            }
        }
        for (Store.Channel c : r.store.liveChannels()) {
            Store.Live l = r.store.lives.get(c.liveId);
            if (l != null && l.followers.contains(me.id)) {
                JsonObject view = Api.obj("name", c.name, "picUrl", c.headImage, "type", c.chargeType,
                        "browseNum", c.browseNum, "description", c.description, "time", c.createTime, "price", "0");
                view.add("chargeConfigs", Views.chargeConfigs(c));
                all.add(news(r, "LIVE_CHANNEL", c.createTime, l,
                        r.server.baseUrl() + "wechat/page/channel-intro?channelId=" + c.id, view));
            }
        }
        all.sort(Comparator.comparingLong((JsonObject o) -> o.get("createTime").getAsLong()).reversed());
        long after = r.num(0, "after");
        long before = r.num(0, "before");
        all.removeIf(o -> after > 0 && o.get("createTime").getAsLong() <= after
                || before > 0 && o.get("createTime").getAsLong() >= before);
        JsonArray news = new JsonArray();
        for (JsonObject o : all.subList(0, Math.min(all.size(), r.pageSize()))) {
            news.add(o);
        }
        return Api.obj("news", news);
    }

    static JsonObject news(Api.Req r, String type, long time, Store.Live l, String url, JsonObject view) {
        JsonObject o = Api.obj("type", type, "createTime", time, "liveId", l.id, "liveLogo", l.logo,
                "liveName", l.name, "url", url, "remark", view.get("name").getAsString());
        o.add("view", view);
        return o;
    }

    // ---------------------------------------------------------------- discuss

    static List<Store.Discuss> discussesOf(Api.Req r, String businessId) {
        List<Store.Discuss> out = new ArrayList<>();
        for (Store.Discuss d : r.store.discusses.values()) {
            if (businessId.equals(d.businessId)) {
                out.add(d);
            }
        }
        out.sort(Comparator.comparingLong((Store.Discuss d) -> d.createTime).reversed());
        return out;
    }

    static boolean isTeacher(Api.Req r, Store.Discuss d) {
        Store.Feed f = r.store.feeds.get(d.businessId);
        Store.Topic t = r.store.topicOrNull(d.businessId);
        String liveId = f != null ? f.liveId : t != null ? t.liveId : null;
        Store.Live l = liveId == null ? null : r.store.lives.get(liveId);
        return l != null && r.store.canManage(l, d.createBy);
    }

    static JsonObject discuss(Api.Req r, Store.Discuss d) {
        Store.User u = r.store.user(d.createBy);
        JsonArray replies = new JsonArray();
        for (Store.Discuss x : r.store.discusses.values()) {
            if (d.id.equals(x.parentId)) {
                Store.User xu = r.store.user(x.createBy);
                Store.Feed f = r.store.feeds.get(x.businessId);
                Store.Live l = f == null ? null : r.store.lives.get(f.liveId);
                replies.add(Api.obj("content", x.content, "userName", xu == null ? "" : xu.name,
                        "liveName", l == null ? "" : l.name, "liveLogo", l == null ? "" : l.logo,
                        "createTimeStamp", x.createTime));
            }
        }
        JsonObject o = Api.obj("id", d.id, "businessId", d.businessId, "type", d.type, "content", d.content,
                "userName", u == null ? "" : u.name, "userHeadImg", u == null ? "" : u.headImgUrl,
                "createTimeStamp", d.createTime, "teacher", isTeacher(r, d), "itemType", 0, "parentId", d.parentId);
        o.add("replyList", replies);
        return o;
    }

    static JsonElement addDiscuss(Api.Req r) {
        Store.User me = r.me();
        String businessId = r.need("评论对象", "businessId");
        String content = r.str("content").trim();
        if (content.isEmpty()) {
            throw new Api.Fail(Api.BAD_PARAMS, "评论内容不能为空");
        }
        if (!r.store.feeds.containsKey(businessId) && r.store.topicOrNull(businessId) == null
                && r.store.channelOrNull(businessId) == null) {
            throw Api.notFound("评论对象");
        }
        Store.Discuss d = new Store.Discuss();
        d.id = r.store.newId();
        d.businessId = businessId;
        d.type = r.str("type");
        d.content = content;
        String parent = r.str("parentId");
        d.parentId = r.store.discusses.containsKey(parent) ? parent : "";
        d.createBy = me.id;
        d.createTime = r.store.now();
        r.store.discusses.put(d.id, d);
        JsonObject o = msg("评论成功");
        o.addProperty("id", d.id);
        return o;
    }

    static JsonElement discussList(Api.Req r) {
        String businessId = r.need("评论对象", "businessId");
        List<Store.Discuss> all = discussesOf(r, businessId);
        all.removeIf(d -> !d.parentId.isEmpty());
        int total = all.size();
        JsonArray a = new JsonArray();
        for (Store.Discuss d : byTime(all, d -> d.createTime, r)) {
            a.add(discuss(r, d));
        }
        // showNum: the count as a video page shows it, empty when there are none
        return Api.obj("discussNum", total, "showNum", total == 0 ? "" : String.valueOf(total), "discussList", a);
    }

    static JsonElement avList(Api.Req r) {
        return Api.obj("discussNum", ((JsonObject) discussList(r)).get("discussNum"),
                "discussList", ((JsonObject) discussList(r)).get("discussList"));
    }

    static JsonElement unReadDiscuss(Api.Req r) {
        Store.User me = r.me();
        String liveId = liveIdIn(r);
        List<Store.Discuss> all = new ArrayList<>();
        for (Store.Discuss d : r.store.discusses.values()) {
            if (d.createBy.equals(me.id)) {
                continue;
            }
            Store.Feed f = r.store.feeds.get(d.businessId);
            if (!liveId.isEmpty()) {
                if (f != null && liveId.equals(f.liveId)) {
                    all.add(d);
                }
            } else {
                // replies to me: my comment, with the replies under it
                Store.Discuss parent = r.store.discusses.get(d.parentId);
                if (parent != null && me.id.equals(parent.createBy) && !all.contains(parent)) {
                    all.add(parent);
                }
            }
        }
        me.msgReadTime = r.store.now();
        JsonArray discuss = new JsonArray();
        JsonArray feeds = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (Store.Discuss d : byTime(all, d -> d.createTime, r)) {
            discuss.add(discuss(r, d));
            Store.Feed f = r.store.feeds.get(d.businessId);
            if (f != null && !seen.contains(f.id)) {
                seen.add(f.id);
                feeds.add(feed(r, f));
            }
        }
        JsonObject o = new JsonObject();
        o.add("discussList", discuss);
        o.add("feedList", feeds);
        o.addProperty("sysTime", System.currentTimeMillis());
        return o;
    }

    // ---------------------------------------------------------------- consult

    static JsonObject consultComment(Api.Req r, Store.Consult c) {
        Store.User u = r.store.user(c.createBy);
        JsonArray replies = new JsonArray();
        if (!c.reply.isEmpty()) {
            Store.User ru = r.store.user(c.replyBy);
            replies.add(Api.obj("content", c.reply, "userName", ru == null ? "" : ru.name, "liveName", "",
                    "createTimeStamp", c.replyTime));
        }
        JsonObject o = Api.obj("id", c.id, "businessId", c.businessId, "content", c.content,
                "userName", u == null ? "" : u.name, "userHeadImg", u == null ? "" : u.headImgUrl,
                "createTimeStamp", c.createTime, "teacher", false, "itemType", 0);
        o.add("replyList", replies);
        return o;
    }

    static JsonElement consultSend(Api.Req r) {
        Store.User me = r.me();
        String content = r.str("content").trim();
        if (content.isEmpty()) {
            throw new Api.Fail(Api.BAD_PARAMS, "咨询内容不能为空");
        }
        Store.Consult c = new Store.Consult();
        c.id = r.store.newId();
        c.businessId = r.need("咨询对象", "businessId");
        c.businessType = r.str("businessType", "type");
        c.content = content;
        c.createBy = me.id;
        c.createTime = r.store.now();
        r.store.consults.put(c.id, c);
        return Api.obj("id", c.id, "statusCode", "200", "msg", "发送成功");
    }

    /** The owner's reply to a consult (done on an H5 page by the live owner; here a stub path). */
    static JsonElement consultReply(Api.Req r) {
        Store.User me = r.me();
        Store.Consult c = r.store.consults.get(r.need("咨询", "consultId", "id"));
        if (c == null) {
            throw Api.notFound("咨询");
        }
        c.reply = r.need("回复内容", "content");
        c.replyBy = me.id;
        c.replyTime = r.store.now();
        c.isPerfect = "Y";
        return Api.obj("id", c.id);
    }

    static JsonElement perfectList(Api.Req r) {
        String businessId = r.need("咨询对象", "businessId");
        List<Store.Consult> all = new ArrayList<>();
        for (Store.Consult c : r.store.consults.values()) {
            if (businessId.equals(c.businessId) && "Y".equals(c.isPerfect)) {
                all.add(c);
            }
        }
        all.sort(Comparator.comparingLong((Store.Consult c) -> c.replyTime).reversed());
        JsonArray list = new JsonArray();
        JsonArray comments = new JsonArray();
        for (Store.Consult c : r.page(all)) {
            JsonObject cm = consultComment(r, c);
            JsonObject co = new JsonObject();
            co.addProperty("feedId", c.businessId);
            co.add("commentModel", cm);
            list.add(co);
            comments.add(cm);
        }
        JsonObject o = Api.obj("consultNum", all.size());
        o.add("consultList", list);
        o.add("commentModelList", comments);
        return o;
    }

    static JsonElement replyList(Api.Req r) {
        Store.User me = r.me();
        List<Store.Consult> all = new ArrayList<>();
        for (Store.Consult c : r.store.consults.values()) {
            if (me.id.equals(c.createBy) && !c.reply.isEmpty()) {
                all.add(c);
            }
        }
        JsonArray a = new JsonArray();
        for (Store.Consult c : byTime(all, c -> c.replyTime, r)) {
            Store.Live l = null;
            Store.Feed f = r.store.feeds.get(c.businessId);
            Store.Topic t = r.store.topicOrNull(c.businessId);
            if (f != null) {
                l = r.store.lives.get(f.liveId);
            } else if (t != null) {
                l = r.store.lives.get(t.liveId);
            } else {
                l = r.store.lives.get(c.businessId);
            }
            Store.User u = r.store.user(c.createBy);
            JsonObject o = new JsonObject();
            o.add("consultInfo", Api.obj("userName", u == null ? "" : u.name, "content", c.content,
                    "businessId", c.businessId, "businessType", c.businessType));
            o.add("replyInfo", Api.obj("liveName", l == null ? "" : l.name, "liveLogo", l == null ? "" : l.logo,
                    "content", c.reply, "time", c.replyTime));
            a.add(o);
        }
        return Api.obj("currentTime", System.currentTimeMillis(), "list", a);
    }

    static JsonElement unReadMsg(Api.Req r) {
        Store.User me = r.me();
        String liveId = r.str("liveId");
        Store.Live l = liveId.isEmpty() ? r.store.liveOf(me.id) : r.store.lives.get(liveId);
        int discussNum = 0;
        int replyNum = 0;
        int likeNum = 0;
        for (Store.Discuss d : r.store.discusses.values()) {
            if (d.createTime <= me.msgReadTime || d.createBy.equals(me.id)) {
                continue;
            }
            Store.Feed f = r.store.feeds.get(d.businessId);
            if (l != null && f != null && l.id.equals(f.liveId) && d.parentId.isEmpty()) {
                discussNum++;
            }
            Store.Discuss parent = r.store.discusses.get(d.parentId);
            if (parent != null && me.id.equals(parent.createBy)) {
                replyNum++;
            }
        }
        if (l != null) {
            for (Store.Feed f : r.store.feeds.values()) {
                if (!f.deleted && l.id.equals(f.liveId)) {
                    for (Long t : f.likeTime.values()) {
                        if (t > me.msgReadTime) {
                            likeNum++;
                        }
                    }
                }
            }
        }
        return Api.obj("feedDiscussNum", discussNum, "feedDiscussReplyNum", replyNum, "feedLikeNum", likeNum);
    }
}
