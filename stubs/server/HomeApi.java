/*
 * Stand-in for the app's backend server (NOT the real one): home / discovery / tags / search
 * endpoints (home, discovery, tags, search, listen books, news) and /v1/combine.
 * Every list is computed from the stored lives, channels, topics, tags and the caller's choices.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Maps request paths to handlers on the given server, including two tag paths that share one
 * handler. Each handler reads its parameters from the request, builds lists from the request's
 * store, sorts and pages them, and renders them as Gson JSON, mostly through Views. combine
 * re-sends each listed sub-request through the server and keys each result by the path as sent.
 * Several handlers also change shared store state: per-user cursors (rotating interest batches, a
 * one-time gift bag), search-word counts, a user's tag choices, and channel members with their
 * participations.
 */
final class HomeApi {

    private HomeApi() {
    }

    static void register(StandInServer s) {
        s.on("v1/combine", HomeApi::combine);
        s.on("v1/live/center/index-recommend", HomeApi::indexRecommend);
        s.on("v1/live/center/specialZone", HomeApi::specialZone);
        s.on("v1/live/center/beginnings", r -> Api.obj("dataList", briefTopics(r, "beginning")));
        s.on("v1/live/center/plans", r -> Api.obj("dataList", briefTopics(r, "plan")));
        s.on("v1/live/center/popup", r -> Api.obj("liveFloatBox", null));
        s.on("v1/live/center/banners", HomeApi::banners);
        s.on("v1/live/center/hotTopic", HomeApi::hotTopic);
        s.on("v1/live/center/hotLives", HomeApi::hotLives);
        s.on("v1/live/center/freePublicCourses", HomeApi::freePublicCourses);
        s.on("v1/live/center/freeListen", HomeApi::freeListen);
        s.on("v1/live/center/favoriteCourse", HomeApi::favoriteCourse);
        s.on("v1/live/center/starCourse", HomeApi::starCourse);
        s.on("v1/live/center/rankList", HomeApi::rankList);
        s.on("v1/live/center/allTagLives", HomeApi::allTagLives);
        s.on("v1/live/theme/list", HomeApi::themeList);
        s.on("v1/live/center/newsList", HomeApi::newsList);
        s.on("v1/live/center/bookSubjectList", HomeApi::bookSubjectList);
        s.on("v1/live/center/home-tag", HomeApi::homeTag);
        s.on("v2/live/center/home-tag", HomeApi::homeTag);
        s.on("v1/indexRegion/init", HomeApi::regionInit);
        s.on("v1/indexRegion/courses", HomeApi::regionCourses);
        s.on("v1/indexRegion/interest", HomeApi::interest);
        s.on("v1/indexRegion/authFreeChannel", HomeApi::authFreeChannel);
        s.on("v1/new/user/giftFlag", HomeApi::giftFlag);
        s.on("v1/tag/hobbys", HomeApi::labelTree);
        s.on("v1/tag/sort-live", HomeApi::labelTree);
        s.on("v1/tag/save", HomeApi::saveTags);
        s.on("v2/tag/list", HomeApi::tagList);
        s.on("v2/tag/mySelect", HomeApi::mySelect);
        s.on("v1/tag/list", HomeApi::liveCenterTags);
        s.on("v1/tag/center-list", HomeApi::centerList);
        s.on("v1/search/searchWord", HomeApi::searchWord);
        s.on("v1/search/search", HomeApi::search);
        s.on("v1/news/readStatus", r -> Api.obj("status", "Y", "isRead", "Y"));
    }

    // ---------------------------------------------------------------- combine

    /** data = [{path, params}] → {"<path as sent>": {state, data}, …}; params may be a nested envelope. */
    static JsonElement combine(Api.Req r) {
        JsonArray list = new JsonArray();
        if (r.raw != null && r.raw.isJsonArray()) {
            list = r.raw.getAsJsonArray();
        } else if (r.data.has("list")) {
            list = r.arr("list");
        }
        JsonObject out = new JsonObject();
        for (JsonElement e : list) {
            if (!e.isJsonObject()) {
                continue;
            }
            JsonObject item = e.getAsJsonObject();
            String path = Api.firstText(item, "path", "url", "api");
            if (path == null || "v1/combine".equals(StandInServer.stripSlash(path))) {
                continue;
            }
            JsonElement params = item.has("params") ? item.get("params") : item.has("param") ? item.get("param") : item.get("data");
            if (params != null && params.isJsonObject()) {
                JsonObject p = params.getAsJsonObject();
                if (p.has("data") && (p.has("client") || p.has("user") || p.has("timestamp") || p.size() == 1)) {
                    params = p.get("data");
                }
            }
            out.add(path, r.server.invoke(path, params, r.user, r.sid, r.clientVer));
        }
        return out;
    }

    // ---------------------------------------------------------------- course sets

    /** Listable courses: channels, and public/charge topics that stand outside a channel. Newest first. */
    static List<Object> courses(Api.Req r, String tagId) {
        List<Object> out = new ArrayList<>();
        for (Store.Channel c : r.store.liveChannels()) {
            if (r.store.liveInTag(r.store.lives.get(c.liveId), tagId)) {
                out.add(c);
            }
        }
        for (Store.Topic t : r.store.liveTopics()) {
            if ((t.channelId == null || t.channelId.isEmpty()) && !"encrypt".equals(t.type) && !editorial(t)
                    && r.store.liveInTag(r.store.lives.get(t.liveId), tagId)) {
                out.add(t);
            }
        }
        out.sort(Comparator.comparingLong(HomeApi::created).reversed());
        return out;
    }

    static long created(Object o) {
        return o instanceof Store.Channel ? ((Store.Channel) o).createTime : ((Store.Topic) o).createTime;
    }

    static String liveIdOf(Object o) {
        return o instanceof Store.Channel ? ((Store.Channel) o).liveId : ((Store.Topic) o).liveId;
    }

    static long learners(Object o) {
        return o instanceof Store.Channel ? ((Store.Channel) o).members.size() : ((Store.Topic) o).joiners.size();
    }

    static JsonArray cards(Api.Req r, List<Object> items) {
        JsonArray a = new JsonArray();
        for (Object o : items) {
            a.add(Views.course(r.server, o));
        }
        return a;
    }

    /** Listen books and news items, which the editors list on pages of their own. */
    static boolean editorial(Store.Topic t) {
        return "Y".equals(t.isBook) || "Y".equals(t.isNewsTopic);
    }

    /** Knowledge news: the topics the editors marked as news, newest first. */
    static List<Store.Topic> newsTopics(Api.Req r) {
        List<Store.Topic> out = new ArrayList<>();
        for (Store.Topic t : r.store.liveTopics()) {
            if ("Y".equals(t.isNewsTopic)) {
                out.add(t);
            }
        }
        out.sort(Comparator.comparingLong((Store.Topic t) -> t.createTime).reversed());
        return out;
    }

    /** Listen-book subjects: each channel holding topics marked as books, with those books. */
    static List<JsonObject> bookSubjects(Api.Req r) {
        List<JsonObject> subjects = new ArrayList<>();
        for (Store.Channel c : r.store.liveChannels()) {
            JsonArray books = new JsonArray();
            for (Store.Topic t : r.store.topicsOfChannel(c)) {
                if ("Y".equals(t.isBook)) {
                    books.add(Api.obj("topicId", t.id, "name", t.topic, "headImageUrl", t.backgroundUrl,
                            "description", t.remark, "learningNum", t.joiners.size(), "topicStyle", t.style,
                            "topicStatus", t.status, "playUrl", playUrlOf(r, t), "duration", durationOf(r, t),
                            "money", t.money, "isAuth", Api.yn(r.user != null && r.store.hasAccess(t, r.user.id))));
                }
            }
            if (books.size() > 0) {
                JsonObject subject = Api.obj("title", c.name, "iconTitle", "听书");
                subject.add("bookList", books);
                subjects.add(subject);
            }
        }
        return subjects;
    }

    static List<Store.Topic> freeTopics(Api.Req r) {
        List<Store.Topic> out = new ArrayList<>();
        for (Store.Topic t : r.store.liveTopics()) {
            if ("public".equals(t.type) && t.money == 0 && r.store.channelOrNull(t.channelId) == null && !editorial(t)) {
                out.add(t);
            }
        }
        out.sort(Comparator.comparingLong((Store.Topic t) -> t.createTime).reversed());
        return out;
    }

    // ---------------------------------------------------------------- handlers

    static JsonElement indexRecommend(Api.Req r) {
        String tagId = r.str("tagId");
        List<Object> all = courses(r, tagId);
        if ((tagId.isEmpty() || "0".equals(tagId)) && r.user != null && !r.user.tagIds.isEmpty()) {
            List<Object> mine = new ArrayList<>();
            List<Object> rest = new ArrayList<>();
            for (Object o : all) {
                boolean hit = false;
                for (String t : r.user.tagIds) {
                    hit |= r.store.liveInTag(r.store.lives.get(liveIdOf(o)), t);
                }
                (hit ? mine : rest).add(o);
            }
            mine.addAll(rest);
            all = mine;
        }
        JsonObject o = Api.obj("style", "style_1", "dataList", cards(r, r.page(all)));
        o.add("style3List", new JsonArray());
        return o;
    }

    static JsonElement specialZone(Api.Req r) {
        JsonArray zones = new JsonArray();
        for (Store.Tag t : r.store.childTags("0")) {
            zones.add(Api.obj("id", t.id, "title", t.name, "icon", t.logo,
                    "url", r.server.baseUrl() + "wechat/page/recommend/view-more?regionCode=tag-" + t.id));
        }
        JsonObject o = new JsonObject();
        o.add("zoneList", zones);
        return o;
    }

    /**
     * Topics on now ("beginning": started, or planned with the start time passed) or coming up
     * ("plan": planned, start time ahead).
     */
    static JsonArray briefTopics(Api.Req r, String status) {
        long now = r.store.now();
        List<Store.Topic> list = new ArrayList<>();
        for (Store.Topic t : r.store.liveTopics()) {
            boolean begun = "beginning".equals(t.status) || "plan".equals(t.status) && t.startTime <= now;
            boolean planned = "plan".equals(t.status) && t.startTime > now;
            if (("beginning".equals(status) ? begun : planned) && !"encrypt".equals(t.type)) {
                list.add(t);
            }
        }
        list.sort(Comparator.comparingLong(t -> t.startTime));
        JsonArray a = new JsonArray();
        for (Store.Topic t : r.page(list)) {
            a.add(Views.topic(r.server, t, r.userId()));
        }
        return a;
    }

    static JsonElement banners(Api.Req r) {
        String tagId = r.str("tagId");
        if (tagId.isEmpty()) {
            tagId = "0";
        }
        List<Store.Banner> list = new ArrayList<>();
        for (Store.Banner b : r.store.banners.values()) {
            if (tagId.equals(b.tagId)) {
                list.add(b);
            }
        }
        list.sort(Comparator.comparingInt(b -> b.sort));
        JsonArray a = new JsonArray();
        for (Store.Banner b : list) {
            a.add(Api.obj("id", b.id, "mainId", b.mainId, "topic", b.topic, "type", b.type,
                    "backgroundUrl", b.backgroundUrl, "url", b.url));
        }
        if (a.size() == 0) {
            for (Object o : courses(r, tagId)) {
                if (a.size() >= 3) {
                    break;
                }
                JsonObject c = Views.course(r.server, o);
                a.add(Api.obj("id", c.get("businessId"), "mainId", c.get("businessId"), "topic", c.get("businessName"),
                        "type", c.get("businessType"), "backgroundUrl", c.get("logo"), "url", c.get("url")));
            }
        }
        return Api.obj("banners", a);
    }

    static JsonElement hotTopic(Api.Req r) {
        List<Store.Topic> list = new ArrayList<>();
        for (Store.Topic t : r.store.liveTopics()) {
            if (!"encrypt".equals(t.type)) {
                list.add(t);
            }
        }
        list.sort(Comparator.comparingInt((Store.Topic t) -> t.joiners.size()).reversed());
        JsonArray a = new JsonArray();
        for (Store.Topic t : r.page(list)) {
            a.add(Api.obj("id", t.id, "title", t.topic, "learningNum", Integer.toString(t.joiners.size()),
                    "logoUrl", t.backgroundUrl, "url", Views.topicUrl(r.server, t)));
        }
        return Api.obj("list", a);
    }

    static List<Store.Live> livesByFans(Api.Req r, String tagId) {
        List<Store.Live> list = new ArrayList<>();
        for (Store.Live l : r.store.lives.values()) {
            if (r.store.liveInTag(l, tagId)) {
                list.add(l);
            }
        }
        list.sort(Comparator.comparingInt((Store.Live l) -> l.followers.size()).reversed());
        return list;
    }

    static JsonElement hotLives(Api.Req r) {
        JsonArray a = new JsonArray();
        for (Store.Live l : livesByFans(r, r.str("tagId"))) {
            if (a.size() >= 10) {
                break;
            }
            a.add(Api.obj("liveId", l.id, "liveName", l.name, "liveIconUrl", l.logo,
                    "fansNum", Integer.toString(l.followers.size()), "isFocus",
                    Api.yn(r.user != null && l.followers.contains(r.user.id))));
        }
        return Api.obj("list", a);
    }

    static String playUrlOf(Api.Req r, Store.Topic t) {
        for (Store.Speak sp : r.store.speaksOf(t.id)) {
            if (("audio".equals(sp.type) || "video".equals(sp.type)) && !sp.content.isEmpty()) {
                return sp.content;
            }
        }
        return "";
    }

    /** Seconds of the topic's medium (its first audio or video speak), else its stored duration. */
    static long durationOf(Api.Req r, Store.Topic t) {
        for (Store.Speak sp : r.store.speaksOf(t.id)) {
            if ("audio".equals(sp.type) || "video".equals(sp.type)) {
                return sp.second;
            }
        }
        return t.duration;
    }

    static JsonObject freeModel(Api.Req r, Store.Topic t) {
        Store.Live l = r.store.lives.get(t.liveId);
        Store.User teacher = r.store.user(t.createBy);
        Store.Channel c = r.store.channelOrNull(t.channelId);
        return Api.obj("topicId", t.id, "topicName", t.topic,
                "teacherName", teacher == null ? (l == null ? "" : l.name) : teacher.name,
                "teacherIntro", l == null ? "" : l.introduce,
                "teacherImg", teacher == null ? "" : teacher.headImgUrl,
                "publishTime", Long.toString(t.createTime), "learningNum", t.joiners.size(),
                "channelName", c == null ? "" : c.name, "channelUrl", "",
                "playUrl", playUrlOf(r, t), "duration", Long.toString(t.duration),
                "topicStatus", t.status, "topicStyle", t.style);
    }

    static JsonObject share(Api.Req r, String title, String path) {
        return Api.obj("title", title, "picurl", "", "content", title, "targetUrl", r.server.baseUrl() + path,
                "url", r.server.baseUrl() + path);
    }

    static JsonElement freePublicCourses(Api.Req r) {
        JsonArray a = new JsonArray();
        for (Store.Topic t : r.page(freeTopics(r))) {
            a.add(freeModel(r, t));
        }
        JsonObject o = new JsonObject();
        o.add("shareObj", share(r, "免费公开课", "wechat/page/free-public-courses"));
        o.add("freePublicCourses", a);
        return o;
    }

    static JsonElement freeListen(Api.Req r) {
        JsonArray a = new JsonArray();
        for (Store.Topic t : r.page(freeTopics(r))) {
            JsonObject o = Views.topic(r.server, t, r.userId());
            o.add("freeMediaInfo", Api.obj("duration", t.duration));
            a.add(o);
        }
        return Api.obj("list", a, "dataList", a);
    }

    static JsonElement favoriteCourse(Api.Req r) {
        String exclude = r.str("businessId");
        List<Object> list = new ArrayList<>();
        for (Object o : courses(r, "0")) {
            String id = o instanceof Store.Channel ? ((Store.Channel) o).id : ((Store.Topic) o).id;
            boolean mine = r.user != null && (o instanceof Store.Channel
                    ? ((Store.Channel) o).members.contains(r.user.id)
                    : ((Store.Topic) o).joiners.contains(r.user.id));
            if (!id.equals(exclude) && !mine) {
                list.add(o);
            }
        }
        list.sort(Comparator.comparingLong(HomeApi::learners).reversed());
        return Api.obj("dataList", cards(r, list.subList(0, Math.min(6, list.size()))));
    }

    static JsonElement starCourse(Api.Req r) {
        JsonArray a = new JsonArray();
        for (Object o : courses(r, "0")) {
            if (o instanceof Store.Channel && a.size() < 10) {
                Store.Channel c = (Store.Channel) o;
                Store.Live l = r.store.lives.get(c.liveId);
                a.add(Api.obj("title", c.name, "comperetor", l == null ? "" : l.name,
                        "learningNum", Integer.toString(c.members.size()), "headImageUrl", c.headImage,
                        "url", r.server.baseUrl() + "wechat/page/channel-intro?channelId=" + c.id));
            }
        }
        return Api.obj("list", a);
    }

    /** The discover page's three ranking cards: newest live rooms, most visited topics, most followed live rooms. */
    static JsonElement rankList(Api.Req r) {
        List<Store.Live> newest = new ArrayList<>(r.store.lives.values());
        newest.sort(Comparator.comparingLong((Store.Live l) -> l.createTime).reversed());
        List<Store.Topic> visited = new ArrayList<>(r.store.liveTopics());
        visited.sort(Comparator.comparingLong((Store.Topic t) -> t.browseNum).reversed());
        JsonArray a = new JsonArray();
        a.add(rank("新晋榜", newest.stream().map(l -> l.name).toArray(String[]::new)));
        a.add(rank("游客榜", visited.stream().map(t -> t.topic).toArray(String[]::new)));
        a.add(rank("总榜", livesByFans(r, "0").stream().map(l -> l.name).toArray(String[]::new)));
        return Api.obj("dataList", a);
    }

    static JsonObject rank(String tag, String[] titles) {
        JsonArray data = new JsonArray();
        for (int i = 0; i < titles.length && i < 3; i++) {
            data.add(Api.obj("title", titles[i]));
        }
        JsonObject o = Api.obj("tag", tag, "logo", "");
        o.add("rankData", data);
        return o;
    }

    static JsonElement allTagLives(Api.Req r) {
        JsonArray a = new JsonArray();
        for (Store.Tag t : r.store.childTags("0")) {
            JsonArray lives = new JsonArray();
            for (Store.Live l : livesByFans(r, t.id)) {
                lives.add(Views.live(r.server, l, r.userId()));
            }
            a.add(Api.obj("id", t.id, "name", t.name, "logo", t.logo, "lives", lives, "dataList", lives, "liveList", lives));
        }
        return Api.obj("dataList", a);
    }

    static JsonElement themeList(Api.Req r) {
        JsonArray a = new JsonArray();
        // the recommended themes are the newest series first
        List<Store.Channel> newest = r.store.liveChannels();
        java.util.Collections.reverse(newest);
        for (Store.Channel c : r.page(newest)) {
            JsonObject o = Views.channel(r.server, c, r.userId());
            o.addProperty("type", "channel");
            a.add(o);
        }
        return Api.obj("dataList", a);
    }

    static JsonObject newsCourse(Api.Req r, Store.Topic t) {
        return Api.obj("topicId", t.id, "topicName", t.topic, "backgroundUrl", t.backgroundUrl,
                "browsNum", t.browseNum, "duration", durationOf(r, t), "playUrl", playUrlOf(r, t),
                "publishTime", Long.toString(t.createTime), "targetUrl", Views.topicUrl(r.server, t),
                "topicStatus", t.status, "topicStyle", t.style, "playStatus", 0);
    }

    /** News = the topics marked as news, newest first, grouped by day. */
    static JsonElement newsList(Api.Req r) {
        Map<String, JsonArray> days = new LinkedHashMap<>();
        Map<String, Long> dayTime = new LinkedHashMap<>();
        for (Store.Topic t : r.page(newsTopics(r))) {
            String day = new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new java.util.Date(t.createTime));
            days.computeIfAbsent(day, k -> new JsonArray()).add(newsCourse(r, t));
            dayTime.putIfAbsent(day, t.createTime);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonArray> e : days.entrySet()) {
            list.add(Api.obj("title", e.getKey(), "pubDate", dayTime.get(e.getKey()), "newsCoursesList", e.getValue()));
        }
        JsonObject o = new JsonObject();
        o.add("newsList", list);
        o.add("shareObj", share(r, "知识新闻", "wechat/page/knowledge-news"));
        o.add("titleObj", Api.obj("mainTitle", "知识新闻", "viceTitle1", "每天更新", "viceTitle2", "", "playStatus", 0));
        return o;
    }

    /** Listen-book subjects, a page of them. */
    static JsonElement bookSubjectList(Api.Req r) {
        JsonArray subjects = Api.arr(r.page(bookSubjects(r)));
        JsonObject o = Api.obj("mainTitle", "听书");
        o.add("bookSubjectList", subjects);
        o.add("shareObj", share(r, "听书", "wechat/page/listen-book"));
        return o;
    }

    // ---------------------------------------------------------------- regions

    static JsonElement regionInit(Api.Req r) {
        List<String> heard = r.strList("repeatList");
        JsonArray regions = new JsonArray();
        Store.Topic free = null;
        for (Store.Topic t : freeTopics(r)) {
            if (!heard.contains(t.id)) {
                free = t;
                break;
            }
        }
        if (free != null) {
            JsonObject reg = Api.obj("code", "freePublic", "name", "免费听", "secondName", "每日一课", "type", "freePublic");
            reg.add("freePublicCourse", freeModel(r, free));
            regions.add(reg);
        }
        JsonObject night = nightChat(r);
        if (night != null) {
            JsonArray one = new JsonArray();
            one.add(night);
            JsonObject reg = Api.obj("code", "nightchat", "name", "夜答", "type", "nightchat");
            reg.add("courses", one);
            regions.add(reg);
        }
        if (r.user != null && !r.user.tagIds.isEmpty()) {
            regions.add(Api.obj("code", "interest", "name", "猜你喜欢", "type", "interest"));
        }
        for (Store.Tag t : r.store.childTags("0")) {
            List<Object> list = courses(r, t.id);
            if (list.isEmpty()) {
                continue;
            }
            JsonObject reg = Api.obj("code", "tag-" + t.id, "name", t.name, "type", "classify", "image", t.logo);
            reg.add("courses", cards(r, list.subList(0, Math.min(6, list.size()))));
            regions.add(reg);
        }
        List<Store.Topic> news = newsTopics(r);
        if (!news.isEmpty()) {
            JsonArray items = new JsonArray();
            for (Store.Topic t : news.subList(0, Math.min(3, news.size()))) {
                items.add(newsCourse(r, t));
            }
            JsonObject reg = Api.obj("code", "news", "name", "知识新闻", "type", "news");
            reg.add("newsCourseList", items);
            regions.add(reg);
        }
        List<JsonObject> books = bookSubjects(r);
        if (!books.isEmpty()) {
            JsonObject reg = Api.obj("code", "book", "name", "听书", "type", "book");
            reg.add("bookSubject", books.get(0));
            regions.add(reg);
        }
        JsonObject o = new JsonObject();
        o.add("regions", regions);
        return o;
    }

    /**
     * The night-chat ("夜答") row: the newest started lesson of the first free channel of an
     * official live, as a course card whose channelId is what v1/indexRegion/authFreeChannel signs
     * up to; remark names the channel and learningNum counts its members. Null without one.
     */
    static JsonObject nightChat(Api.Req r) {
        for (Store.Channel c : r.store.liveChannels()) {
            Store.Live l = r.store.lives.get(c.liveId);
            if (!"free".equals(c.chargeType) || l == null || !l.official) {
                continue;
            }
            Store.Topic pick = null;
            for (Store.Topic t : r.store.topicsOfChannel(c)) {
                if (t.startTime <= r.store.now() && (pick == null || t.startTime > pick.startTime)) {
                    pick = t;
                }
            }
            if (pick == null) {
                continue;
            }
            JsonObject card = Views.course(r.server, pick);
            card.addProperty("channelId", c.id);
            card.addProperty("remark", c.name);
            card.addProperty("learningNum", c.members.size());
            return card;
        }
        return null;
    }

    static JsonElement regionCourses(Api.Req r) {
        String code = r.str("regionCode", "code");
        List<Object> list;
        if (code.startsWith("tag-")) {
            list = courses(r, code.substring(4));
        } else if ("freePublic".equals(code)) {
            list = new ArrayList<>(freeTopics(r));
        } else {
            list = courses(r, "0");
        }
        return Api.obj("dataList", cards(r, r.page(list)));
    }

    static JsonElement interest(Api.Req r) {
        List<Object> list = new ArrayList<>();
        List<String> tags = r.user == null ? new ArrayList<>() : r.user.tagIds;
        for (Object o : courses(r, "0")) {
            boolean hit = tags.isEmpty();
            for (String t : tags) {
                hit |= r.store.liveInTag(r.store.lives.get(liveIdOf(o)), t);
            }
            if (hit) {
                list.add(o);
            }
        }
        List<Object> batch = new ArrayList<>();
        if (!list.isEmpty()) {
            String key = "interest:" + (r.user == null ? "" : r.user.id);
            int start = r.store.cursors.getOrDefault(key, 0) % list.size();
            for (int i = 0; i < Math.min(4, list.size()); i++) {
                batch.add(list.get((start + i) % list.size()));
            }
            r.store.cursors.put(key, start + batch.size());
        }
        return Api.obj("name", "猜你喜欢", "courses", cards(r, batch));
    }

    static JsonElement authFreeChannel(Api.Req r) {
        Store.User me = r.me();
        Store.Channel c = r.store.channel(r.need("系列课", "channelId"));
        if (!"free".equals(c.chargeType)) {
            throw Api.fail("该系列课需要购买后才能报名");
        }
        c.members.add(me.id);
        for (Store.Topic t : r.store.topicsOfChannel(c)) {
            Store.Participation p = r.store.participation(me.id, t.id, true);
            p.joined = true;
            p.lastTime = Math.max(p.lastTime, r.store.now());
        }
        return Api.obj("channelId", c.id, "status", "Y", "isAuth", "Y");
    }

    /**
     * New-user gift bag: the first time a signed-in user asks, the bag (a coupon and two free
     * courses) is handed out with isGet "N" (not received before); from then on isGet is "Y" and
     * the bag is empty. Callers without a session get nothing.
     */
    static JsonElement giftFlag(Api.Req r) {
        String key = "giftBag:" + (r.user == null ? "" : r.user.id);
        if (r.user == null || r.store.cursors.containsKey(key)) {
            return Api.obj("isGet", "Y", "courseList", new JsonArray(), "couponList", new JsonArray());
        }
        r.store.cursors.put(key, 1);
        JsonArray courses = new JsonArray();
        for (Object o : courses(r, "0")) {
            JsonObject c = Views.course(r.server, o);
            if (courses.size() < 2 && c.get("money").getAsDouble() == 0) {
                courses.add(Api.obj("businessId", c.get("businessId"), "businessName", c.get("businessName"),
                        "logo", c.get("logo"), "type", c.get("type")));
            }
        }
        JsonArray coupons = new JsonArray();
        coupons.add(Api.obj("money", "1000", "name", "新人专享优惠券",
                "url", r.server.baseUrl() + "wechat/page/mine/coupon-list"));
        return Api.obj("isGet", "N", "courseList", courses, "couponList", coupons);
    }

    // ---------------------------------------------------------------- tags

    /** Label colours (ARGB), one per top-level tag in catalogue order; sub tags take their parent's. */
    static final int[] LABEL_COLORS = {0xFFF73657, 0xFF31BA3D, 0xFF3D8AF7, 0xFFFCA100, 0xFF9B59B6};

    static int labelColor(Api.Req r, Store.Tag t) {
        Store.Tag top = t;
        while (top.parentId != null && !"0".equals(top.parentId) && r.store.tags.containsKey(top.parentId)) {
            top = r.store.tags.get(top.parentId);
        }
        int i = 0;
        for (Store.Tag c : r.store.childTags("0")) {
            if (c.id.equals(top.id)) {
                return LABEL_COLORS[i % LABEL_COLORS.length];
            }
            i++;
        }
        return LABEL_COLORS[0];
    }

    static JsonObject label(Api.Req r, Store.Tag t, boolean withChildren) {
        boolean sel = r.user != null && r.user.tagIds.contains(t.id);
        JsonObject o = Api.obj("id", t.id, "name", t.name, "parentId", t.parentId, "logo", t.logo, "logo2", t.logo,
                "colorInt", labelColor(r, t), "isSelect", Api.yn(sel), "check", sel, "choose", sel);
        if (withChildren) {
            JsonArray kids = new JsonArray();
            for (Store.Tag c : r.store.childTags(t.id)) {
                kids.add(label(r, c, true));
            }
            o.add("childrens", kids);
            o.add("children", kids);
        }
        return o;
    }

    static JsonElement labelTree(Api.Req r) {
        JsonArray a = new JsonArray();
        for (Store.Tag t : r.store.childTags("0")) {
            a.add(label(r, t, true));
        }
        return Api.obj("dataList", a);
    }

    static JsonElement saveTags(Api.Req r) {
        Store.User me = r.me();
        List<String> ids = r.strList("tagIds");
        List<String> valid = new ArrayList<>();
        for (String id : ids) {
            if (r.store.tags.containsKey(id) && !valid.contains(id)) {
                valid.add(id);
            }
        }
        if (!ids.isEmpty() && valid.isEmpty()) {
            throw Api.fail("标签不存在");
        }
        me.tagIds.clear();
        me.tagIds.addAll(valid);
        return Api.obj("tagIds", Api.strArr(valid));
    }

    /** Children of one parent, or of several ("3,7": the picker's second page). */
    static JsonElement tagList(Api.Req r) {
        String parents = r.str("parentId");
        if (parents.isEmpty()) {
            parents = "0";
        }
        JsonArray a = new JsonArray();
        for (String parent : parents.split(",")) {
            for (Store.Tag t : r.store.childTags(parent.trim())) {
                a.add(label(r, t, true));
            }
        }
        return Api.obj("leastCount", "1", "tags", a);
    }

    static JsonElement mySelect(Api.Req r) {
        Store.User me = r.me();
        JsonArray a = new JsonArray();
        for (String id : me.tagIds) {
            Store.Tag t = r.store.tags.get(id);
            if (t != null) {
                a.add(label(r, t, false));
            }
        }
        return Api.obj("tags", a, "dataList", a);
    }

    static JsonElement liveCenterTags(Api.Req r) {
        JsonArray all = new JsonArray();
        JsonArray mine = new JsonArray();
        for (Store.Tag t : r.store.childTags("0")) {
            JsonObject o = label(r, t, false);
            if (r.user != null && r.user.tagIds.contains(t.id)) {
                mine.add(o);
            } else {
                all.add(o);
            }
        }
        // the user's tags, and the others they may still subscribe to
        return Api.obj("myTags", mine, "tags", all);
    }

    static JsonElement centerList(Api.Req r) {
        JsonArray mine = new JsonArray();
        for (Store.Tag t : r.store.childTags("0")) {
            if (r.user == null || r.user.tagIds.isEmpty() || r.user.tagIds.contains(t.id)) {
                mine.add(label(r, t, false));
            }
        }
        return Api.obj("isSubscribe", Api.yn(r.user != null && !r.user.tagIds.isEmpty()), "myTags", mine);
    }

    static JsonElement homeTag(Api.Req r) {
        JsonArray a = new JsonArray();
        for (Store.Tag t : r.store.childTags("0")) {
            JsonArray kids = new JsonArray();
            for (Store.Tag c : r.store.childTags(t.id)) {
                kids.add(Api.obj("id", c.id, "name", c.name, "children", new JsonArray()));
            }
            a.add(Api.obj("id", t.id, "name", t.name, "logo", t.logo, "children", kids));
        }
        return Api.obj("dataList", a);
    }

    // ---------------------------------------------------------------- search

    static JsonElement searchWord(Api.Req r) {
        List<Map.Entry<String, Integer>> words = new ArrayList<>(r.store.searchWords.entrySet());
        words.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
        JsonArray a = new JsonArray();
        for (Map.Entry<String, Integer> e : words) {
            if (a.size() >= 10) {
                break;
            }
            a.add(Api.obj("keyword", e.getKey(), "time", 0, "isHot", Api.yn(a.size() < 3),
                    "url", r.server.baseUrl() + "app/page/search/result?keyword=" + urlEncode(e.getKey())));
        }
        return Api.obj("dataList", a);
    }

    static String urlEncode(String s) {
        try {
            return java.net.URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static boolean matches(String text, String kw) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(kw);
    }

    static JsonElement search(Api.Req r) {
        String keyword = r.str("keyword").trim();
        if (keyword.isEmpty()) {
            throw new Api.Fail(Api.BAD_PARAMS, "请输入搜索关键字");
        }
        String kw = keyword.toLowerCase(Locale.ROOT);
        String type = r.str("type");
        r.store.searchWords.merge(keyword, 1, Integer::sum);
        List<Object> hits = new ArrayList<>();
        if (!"live".equals(type)) {
            for (Object o : courses(r, "0")) {
                boolean isChannel = o instanceof Store.Channel;
                if ("topic".equals(type) && isChannel || "channel".equals(type) && !isChannel) {
                    continue;
                }
                String name = isChannel ? ((Store.Channel) o).name : ((Store.Topic) o).topic;
                String desc = isChannel ? ((Store.Channel) o).description : ((Store.Topic) o).remark;
                if (matches(name, kw) || matches(desc, kw)) {
                    hits.add(o);
                }
            }
            for (Store.Topic t : r.store.liveTopics()) {
                if (!t.channelId.isEmpty() && !"channel".equals(type) && !"encrypt".equals(t.type)
                        && (matches(t.topic, kw) || matches(t.remark, kw)) && !hits.contains(t)) {
                    hits.add(t);
                }
            }
        }
        JsonArray courses = new JsonArray();
        for (Object o : r.page(hits)) {
            JsonObject c = Views.course(r.server, o);
            c.addProperty("keyword", keyword);
            courses.add(c);
        }
        JsonArray lives = new JsonArray();
        if ("live".equals(type) || type.isEmpty() || "all".equals(type)) {
            for (Store.Live l : r.store.lives.values()) {
                if (matches(l.name, kw) || matches(l.introduce, kw)) {
                    lives.add(Api.obj("id", l.id, "liveId", l.id, "name", l.name, "logo", l.logo,
                            "fansNum", l.followers.size(), "keyword", keyword,
                            "url", r.server.baseUrl() + "wechat/page/live/" + l.id));
                }
            }
        }
        return Api.obj("minimumShouldMatch", (int) r.num(0, "minimumShouldMatch"), "courseList", courses,
                "liveList", lives);
    }
}
