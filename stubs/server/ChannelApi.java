/*
 * Stand-in for the app's backend server (NOT the real one): channel (series course) endpoints —
 * create/update/delete, lists per live and per channel tag, topics in a channel, sorting,
 * profiles, share key, group, members, camp.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class ChannelApi {

    private ChannelApi() {
    }

    static void register(StandInServer s) {
        s.on("v1/channel/save", ChannelApi::save);
        s.on("v2/channel/get", ChannelApi::get);
        s.on("v1/channel/get", ChannelApi::get);
        s.on("v1/channel/channelList", ChannelApi::channelList);
        s.on("v1/channel/init", ChannelApi::channelList);
        s.on("v1/channelTag/list", ChannelApi::channelList);
        s.on("stub/channelTag/save", ChannelApi::tagSave);
        s.on("v1/channel/getChannelTags", ChannelApi::channelTags);
        s.on("v1/channel/list", ChannelApi::list);
        s.on("v1/channel/delete", ChannelApi::delete);
        s.on("v1/channel/topic-list", ChannelApi::topicList);
        s.on("v1/channel/topic-in", ChannelApi::topicIn);
        s.on("v1/channel/topic-out", ChannelApi::topicOut);
        s.on("v1/channel/topic-update", ChannelApi::topicUpdate);
        s.on("v1/channel/getChannelForSort", ChannelApi::channelsForSort);
        s.on("v1/channel/saveChannelSort", ChannelApi::saveChannelSort);
        s.on("v1/channel/getTopicForSort", ChannelApi::topicsForSort);
        s.on("v1/channel/saveTopicSort", ChannelApi::saveTopicSort);
        s.on("v1/channel/getDesc", ChannelApi::desc);
        s.on("v2/channel/getProfiles", ChannelApi::profiles);
        s.on("v2/channel/saveProfiles", ChannelApi::saveProfiles);
        s.on("v1/channel/removeProfile", ChannelApi::removeProfile);
        s.on("v1/channel/moveToTag", ChannelApi::moveToTag);
        s.on("v1/channel/getShareKey", ChannelApi::shareKey);
        s.on("v1/channelGroup/create", ChannelApi::createGroup);
        s.on("v2/channel/listenTopics", ChannelApi::listenTopics);
        s.on("v1/channel/member-list", ChannelApi::members);
        s.on("v1/channel/singlebuy", ChannelApi::singleBuy);
        s.on("v1/channel/checkCampAuth", ChannelApi::checkCampAuth);
        s.on("v1/channel/initCamp", ChannelApi::initCamp);
        s.on("v1/channel/findChannelByTopicIds", ChannelApi::byTopicIds);
    }

    static Store.Channel managed(Api.Req r, Store.Channel c) {
        Store.Live l = r.store.live(c.liveId);
        if (!r.store.canManage(l, r.me().id)) {
            throw Api.fail("没有管理该系列课的权限");
        }
        return c;
    }

    static JsonObject state200() {
        return Api.obj("code", 200, "msg", "ok");
    }

    static List<Store.Channel> channelsOfLive(Api.Req r, String liveId) {
        List<Store.Channel> out = new ArrayList<>();
        for (Store.Channel c : r.store.liveChannels()) {
            if (c.liveId.equals(liveId)) {
                out.add(c);
            }
        }
        out.sort(Comparator.comparingInt((Store.Channel c) -> c.weight).reversed()
                .thenComparing(Comparator.comparingLong((Store.Channel c) -> c.createTime).reversed()));
        return out;
    }

    // ---------------------------------------------------------------- create / read

    static JsonElement save(Api.Req r) {
        Store.User me = r.me();
        String id = r.str("id", "channelId");
        Store.Channel c;
        if (id.isEmpty()) {
            Store.Live l = LiveApi.managed(r, r.str("liveId"));
            c = new Store.Channel();
            c.id = r.store.newId();
            c.liveId = l.id;
            c.createBy = me.id;
            c.createTime = r.store.now();
            c.shareKey = AccountApi.token().substring(0, 10);
        } else {
            c = managed(r, r.store.channel(id));
        }
        String name = r.str("name").trim();
        if (name.isEmpty() && c.name == null) {
            throw new Api.Fail(Api.BAD_PARAMS, "系列课名称不能为空");
        }
        if (!name.isEmpty()) {
            c.name = name;
        }
        if (r.has("description")) {
            c.description = r.str("description");
        }
        if (r.has("headImage")) {
            c.headImage = r.str("headImage");
        }
        if (r.has("planCount")) {
            c.planCount = (int) r.num(0, "planCount");
        }
        if (r.has("tagId")) {
            String tag = r.str("tagId");
            c.tagId = "0".equals(tag) ? "" : tag;
        }
        if (r.has("chargeType")) {
            String type = r.str("chargeType");
            c.chargeType = type.isEmpty() ? "free" : type;
        }
        if (r.has("chargeConfigs")) {
            c.chargeConfigs.clear();
            for (JsonElement e : r.arr("chargeConfigs")) {
                if (!e.isJsonObject()) {
                    continue;
                }
                JsonObject o = e.getAsJsonObject();
                Store.ChargeConfig cc = new Store.ChargeConfig();
                String ccId = Api.firstText(o, "id");
                cc.id = ccId == null ? r.store.newId() : ccId;
                // the app sends fen; stored in yuan
                cc.amount = fen(Api.firstText(o, "amount", "price")) / 100;
                cc.discount = fen(Api.firstText(o, "discount")) / 100;
                String status = Api.firstText(o, "discountStatus");
                cc.discountStatus = status == null || status.isEmpty() ? "N" : status;
                String group = Api.firstText(o, "groupNum");
                cc.groupNum = group == null || "0".equals(group) ? "" : group;
                String months = Api.firstText(o, "chargeMonths");
                cc.chargeMonths = months == null ? 0 : (int) Api.parse(months, 0);
                if (cc.amount < 0) {
                    throw new Api.Fail(Api.BAD_PARAMS, "价格不能为负数");
                }
                if (!"N".equals(cc.discountStatus) && (cc.discount <= 0 || cc.discount >= cc.amount)) {
                    throw new Api.Fail(Api.BAD_PARAMS, "优惠价须大于0且小于原价");
                }
                c.chargeConfigs.add(cc);
            }
        }
        if (!"free".equals(c.chargeType) && c.chargeConfigs.isEmpty()) {
            throw new Api.Fail(Api.BAD_PARAMS, "请设置收费价格");
        }
        r.store.channels.put(c.id, c);
        return Api.obj("id", c.id, "channelId", c.id, "statusCode", "200", "msg", "ok");
    }

    static double fen(String value) {
        try {
            return value == null ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonObject topicListModel(Api.Req r, List<Store.Topic> topics, Store.Live l) {
        JsonArray a = new JsonArray();
        for (Store.Topic t : r.page(topics)) {
            a.add(Views.topic(r.server, t, r.userId()));
        }
        return Api.obj("topics", a, "liveTopicViews", a, "fansNum", l == null ? 0 : l.followers.size(),
                "leftTopicCount", l == null ? 0 : Views.leftTopics(r.server, l));
    }

    static JsonElement get(Api.Req r) {
        Store.Channel c = r.store.channel(r.need("系列课", "channelId", "id"));
        c.browseNum++;
        JsonObject o = new JsonObject();
        o.add("channel", Views.channel(r.server, c, r.userId()));
        o.add("mTopicListModel", topicListModel(r, r.store.topicsOfChannel(c), r.store.lives.get(c.liveId)));
        return o;
    }

    static JsonArray channelTagList(Api.Req r, String liveId, String selected) {
        List<Store.ChannelTag> tags = new ArrayList<>();
        for (Store.ChannelTag t : r.store.channelTags.values()) {
            if (liveId.equals(t.liveId)) {
                tags.add(t);
            }
        }
        tags.sort(Comparator.comparingInt(t -> t.sort));
        JsonArray a = new JsonArray();
        for (Store.ChannelTag t : tags) {
            a.add(Api.obj("id", Views.numOr0(t.id), "name", t.name, "choose", t.id.equals(selected)));
        }
        return a;
    }

    /** ChannelInitModel{channelList, tagList}: the live's channels (optionally of one channel tag). */
    static JsonElement channelList(Api.Req r) {
        String liveId = r.str("liveId");
        if (liveId.isEmpty() && r.user != null && r.store.liveOf(r.user.id) != null) {
            liveId = r.store.liveOf(r.user.id).id;
        }
        Store.Live l = r.store.live(liveId);
        String tagId = r.str("tagId");
        List<Store.Channel> list = new ArrayList<>();
        for (Store.Channel c : channelsOfLive(r, l.id)) {
            if (tagId.isEmpty() || "0".equals(tagId) || tagId.equals(c.tagId)) {
                list.add(c);
            }
        }
        JsonArray a = new JsonArray();
        for (Store.Channel c : "v1/channel/init".equals(r.path) ? list : r.page(list)) {
            a.add(Views.channel(r.server, c, r.userId()));
        }
        JsonArray tags = channelTagList(r, l.id, tagId);
        if ("v1/channelTag/list".equals(r.path)) {
            // the tag picker pages through the tags
            List<JsonElement> all = new ArrayList<>();
            tags.forEach(all::add);
            tags = Api.arr(r.page(all));
        }
        if ("v1/channel/init".equals(r.path) && tags.size() > 0) {
            // the live room's channel list opens on a page of all its channels
            JsonArray withAll = new JsonArray();
            withAll.add(Api.obj("id", 0, "name", "全部", "choose", false));
            withAll.addAll(tags);
            tags = withAll;
        }
        return Api.obj("channelList", a, "tagList", tags);
    }

    static JsonElement tagSave(Api.Req r) {
        Store.Live l = LiveApi.managed(r, r.need("直播间", "liveId"));
        String name = r.need("分类名称", "name");
        Store.ChannelTag t = r.store.channelTags.get(r.str("id"));
        if (t == null) {
            t = new Store.ChannelTag();
            t.id = r.store.newId();
            t.liveId = l.id;
            t.sort = r.store.channelTags.size();
            r.store.channelTags.put(t.id, t);
        }
        t.name = name;
        return Api.obj("id", t.id, "name", t.name);
    }

    static JsonElement channelTags(Api.Req r) {
        Store.Live l = r.store.live(r.need("直播间", "liveId"));
        return channelTagList(r, l.id, "");
    }

    static JsonElement list(Api.Req r) {
        Store.Live l = r.store.live(r.need("直播间", "liveId"));
        JsonArray a = new JsonArray();
        for (Store.Channel c : r.page(channelsOfLive(r, l.id))) {
            a.add(Views.channel(r.server, c, r.userId()));
        }
        return Api.obj("channels", a);
    }

    static JsonElement delete(Api.Req r) {
        Store.Channel c = managed(r, r.store.channel(r.need("系列课", "channelId")));
        c.status = "delete";
        for (Store.Topic t : r.store.liveTopics()) {
            if (c.id.equals(t.channelId)) {
                t.channelId = "";
            }
        }
        return null;
    }

    static JsonElement topicList(Api.Req r) {
        Store.Channel c = r.store.channel(r.need("系列课", "channelId"));
        return topicListModel(r, r.store.topicsOfChannel(c), r.store.lives.get(c.liveId));
    }

    static void moveIn(Store.Channel c, Store.Topic t, Store store) {
        Store.Channel old = store.channelOrNull(t.channelId);
        if (old != null) {
            old.topicOrder.remove(t.id);
        }
        t.channelId = c.id;
        if (!c.topicOrder.contains(t.id)) {
            c.topicOrder.add(t.id);
        }
    }

    static JsonElement topicIn(Api.Req r) {
        Store.Channel c = managed(r, r.store.channel(r.need("系列课", "channelId")));
        Store.Topic t = r.store.topic(r.need("话题", "topicId"));
        if (!t.liveId.equals(c.liveId)) {
            throw Api.fail("只能移入本直播间的话题");
        }
        moveIn(c, t, r.store);
        return null;
    }

    static JsonElement topicOut(Api.Req r) {
        Store.Topic t = r.store.topic(r.need("话题", "topicId", "id"));
        Store.Channel c = managed(r, r.store.channel(t.channelId));
        c.topicOrder.remove(t.id);
        t.channelId = "";
        return state200();
    }

    static JsonElement topicUpdate(Api.Req r) {
        Store.Topic t = r.store.topic(r.need("话题", "topicId"));
        Store.Channel c = managed(r, r.store.channel(t.channelId));
        String type = r.str("type");
        String status = Api.yn(Api.isY(r.str("status")));
        if ("free".equals(type) || "audition".equals(type) || "isAuditionOpen".equals(type) || type.isEmpty()) {
            t.isAuditionOpen = status;
        } else if ("singleBuy".equals(type) || "isSingleBuy".equals(type)) {
            t.isSingleBuy = status;
        } else if ("download".equals(type)) {
            t.isDownloadOpen = status;
        } else {
            throw new Api.Fail(Api.BAD_PARAMS, "不支持的设置项: " + type);
        }
        return state200();
    }

    // ---------------------------------------------------------------- sorting

    static JsonElement channelsForSort(Api.Req r) {
        Store.Live l = LiveApi.managed(r, r.need("直播间", "liveId"));
        JsonArray a = new JsonArray();
        for (Store.Channel c : r.page(channelsOfLive(r, l.id))) {
            a.add(Api.obj("id", c.id, "name", c.name, "headImage", c.headImage, "weight", c.weight));
        }
        return Api.obj("liveId", l.id, "channelList", a);
    }

    static JsonElement saveChannelSort(Api.Req r) {
        Store.Live l = LiveApi.managed(r, r.need("直播间", "liveId"));
        for (JsonElement e : r.arr("channelList")) {
            if (e.isJsonObject()) {
                Store.Channel c = r.store.channelOrNull(Api.firstText(e.getAsJsonObject(), "id"));
                if (c != null && c.liveId.equals(l.id)) {
                    String w = Api.firstText(e.getAsJsonObject(), "weight");
                    c.weight = w == null ? 0 : (int) Api.parse(w, 0);
                }
            }
        }
        return null;
    }

    static JsonElement topicsForSort(Api.Req r) {
        Store.Channel c = managed(r, r.store.channel(r.need("系列课", "channelId")));
        JsonArray a = new JsonArray();
        for (Store.Topic t : r.page(r.store.topicsOfChannel(c))) {
            a.add(Api.obj("id", t.id, "topic", t.topic, "backgroundUrl", t.backgroundUrl, "weight", t.weight));
        }
        return Api.obj("channelId", c.id, "topicList", a);
    }

    static JsonElement saveTopicSort(Api.Req r) {
        Store.Channel c = managed(r, r.store.channel(r.need("系列课", "channelId")));
        for (JsonElement e : r.arr("topicList")) {
            if (e.isJsonObject()) {
                Store.Topic t = r.store.topicOrNull(Api.firstText(e.getAsJsonObject(), "id"));
                if (t != null && c.id.equals(t.channelId)) {
                    String w = Api.firstText(e.getAsJsonObject(), "weight");
                    t.weight = w == null ? 0 : (int) Api.parse(w, 0);
                }
            }
        }
        List<Store.Topic> ordered = r.store.topicsOfChannel(c);
        ordered.sort(Comparator.comparingInt((Store.Topic t) -> t.weight).reversed());
        c.topicOrder.clear();
        for (Store.Topic t : ordered) {
            c.topicOrder.add(t.id);
        }
        return null;
    }

    // ---------------------------------------------------------------- profiles / desc

    /** The intro sections the app edits (ChannelPresentationActivity): category and title. */
    static final String[][] SECTIONS = {{"desc", "系列课简介"}, {"videoDesc", "视频简介"}, {"lectuerInfo", "讲师信息"},
            {"suitable", "适宜人群"}, {"gain", "你将获得"}};

    static List<Store.Profile> section(Store.Channel c, String category) {
        List<Store.Profile> list = new ArrayList<>();
        for (Store.Profile p : c.profiles) {
            if (category.isEmpty() || "all".equals(category) || category.equals(p.category)) {
                list.add(p);
            }
        }
        return list;
    }

    /** ChannelCatesModel rows: each section with how many entries it holds. */
    static JsonArray cates(Store.Channel c) {
        JsonArray a = new JsonArray();
        for (String[] s : SECTIONS) {
            a.add(Api.obj("category", s[0], "name", s[1], "count", section(c, s[0]).size()));
        }
        return a;
    }

    /**
     * ChannelDescModel.Description rows of the filled sections; the plain description stands for
     * an empty "desc" section.
     */
    static JsonArray descriptions(Store.Channel c) {
        JsonArray descs = new JsonArray();
        for (String[] s : SECTIONS) {
            JsonArray profs = new JsonArray();
            for (Store.Profile p : section(c, s[0])) {
                profs.add(Api.obj("type", p.type, "content", p.content.isEmpty() ? p.url : p.content));
            }
            if (profs.size() == 0 && "desc".equals(s[0]) && !c.description.isEmpty()) {
                profs.add(Api.obj("type", "text", "content", c.description));
            }
            if (profs.size() > 0) {
                JsonObject d = Api.obj("descCate", s[0], "name", s[1], "c", false);
                d.add("profiles", profs);
                descs.add(d);
            }
        }
        return descs;
    }

    static JsonElement desc(Api.Req r) {
        Store.Channel c = r.store.channel(r.need("系列课", "channelId"));
        JsonObject o = Api.obj("richText", "");
        o.add("descriptions", descriptions(c));
        return o;
    }

    static JsonElement profiles(Api.Req r) {
        Store.Channel c = r.store.channel(r.need("系列课", "channelId", "id"));
        return Api.obj("profiles", Views.profiles(section(c, r.str("type"))));
    }

    static JsonElement saveProfiles(Api.Req r) {
        Store.Channel c = managed(r, r.store.channel(r.need("系列课", "channelId", "id", "businessId")));
        String type = r.str("type");
        JsonArray list = r.arr("profiles");
        if (list.size() == 0) {
            list = r.arr("list");
        }
        if (list.size() == 0) {
            list = r.arr("profileList");
        }
        c.profiles.removeAll(section(c, type));
        int i = 0;
        for (JsonElement e : list) {
            if (!e.isJsonObject()) {
                continue;
            }
            JsonObject o = e.getAsJsonObject();
            Store.Profile p = new Store.Profile();
            p.id = r.store.newId();
            p.category = type;
            String pt = Api.firstText(o, "type");
            p.type = pt == null ? "text" : pt;
            String content = Api.firstText(o, "content", "msg");
            p.content = content == null ? "" : content;
            String url = Api.firstText(o, "url");
            p.url = url == null ? "" : url;
            p.sort = i++;
            c.profiles.add(p);
        }
        return profiles(r);
    }

    static JsonElement removeProfile(Api.Req r) {
        String id = r.need("简介", "id");
        for (Store.Channel c : r.store.liveChannels()) {
            for (Store.Profile p : c.profiles) {
                if (id.equals(p.id)) {
                    managed(r, c);
                    c.profiles.remove(p);
                    return null;
                }
            }
        }
        throw Api.notFound("简介");
    }

    static JsonElement moveToTag(Api.Req r) {
        Store.Channel c = managed(r, r.store.channel(r.need("系列课", "channelId")));
        String tag = r.str("tagId");
        if (!tag.isEmpty() && !"0".equals(tag)) {
            Store.ChannelTag t = r.store.channelTags.get(tag);
            if (t == null || !t.liveId.equals(c.liveId)) {
                throw Api.notFound("分类");
            }
            c.tagId = tag;
        } else {
            c.tagId = "";
        }
        return null;
    }

    static JsonElement shareKey(Api.Req r) {
        Store.Channel c = r.store.channel(r.need("系列课", "channelId"));
        if (c.shareKey == null) {
            c.shareKey = AccountApi.token().substring(0, 10);
        }
        return Api.obj("shareKey", c.shareKey);
    }

    /** The channel's coupon a viewer may take (a coupon code made for it), or null. */
    static JsonObject couponPo(Store store, Store.Channel c, String viewerId) {
        for (Store.Coupon code : store.couponCodes.values()) {
            // member coupons are handed out in the member centre
            if (c.id.equals(code.businessId) && !"member".equals(code.type) && code.overTime > System.currentTimeMillis()) {
                boolean taken = false;
                for (Store.Coupon mine : store.coupons.values()) {
                    taken |= mine.userId.equals(viewerId) && code.codeId.equals(mine.codeId);
                }
                return Api.obj("id", code.codeId, "money", Math.round(code.money), "isHaveCoupon", Api.yn(taken));
            }
        }
        return null;
    }

    /** Free places a member of a paid channel may give away per topic (InviteTopicListDialog). */
    static final int INVITE_FREE_QUOTA = 3;

    static int inviteFreeQuota(Store.Channel c, String userId) {
        boolean member = c != null && userId != null && c.members.contains(userId);
        return member && !"free".equals(c.chargeType) ? INVITE_FREE_QUOTA : 0;
    }

    static JsonElement createGroup(Api.Req r) {
        Store.Channel c = r.store.channel(r.need("系列课", "channelId"));
        Store.User me = r.me();
        if (c.chargeConfigs.isEmpty() || !"P".equals(c.chargeConfigs.get(0).discountStatus)) {
            throw Api.fail("该系列课未开启拼课");
        }
        String groupId = c.groups.get(me.id);
        if (groupId == null) {
            groupId = r.store.newId();
            c.groups.put(me.id, groupId);
        }
        return Api.obj("groupId", groupId);
    }

    static JsonElement listenTopics(Api.Req r) {
        if (r.str("channelId").isEmpty()) {
            // a topic outside any channel has no episode list
            return Api.obj("topics", new JsonArray());
        }
        Store.Channel c = r.store.channel(r.need("系列课", "channelId"));
        JsonArray a = new JsonArray();
        for (Store.Topic t : r.page(r.store.topicsOfChannel(c))) {
            a.add(Api.obj("id", t.id, "topic", t.topic, "status", t.status, "style", t.style,
                    "backgroundUrl", t.backgroundUrl, "isDownloadOpen", t.isDownloadOpen,
                    "createTime", Long.toString(t.createTime), "currentTopic", false,
                    "userAuth", Api.yn(r.user != null && r.store.hasAccess(t, r.user.id))));
        }
        return Api.obj("topics", a);
    }

    static JsonElement members(Api.Req r) {
        Store.Channel c = r.store.channel(r.need("系列课", "channelId"));
        boolean mgr = r.user != null && r.store.canManage(r.store.lives.get(c.liveId), r.user.id);
        List<JsonObject> rows = new ArrayList<>();
        for (String uid : c.members) {
            Store.User u = r.store.user(uid);
            if (u != null) {
                rows.add(Api.obj("userId", u.id, "name", u.name, "headImgUrl", u.headImgUrl, "amount", "0",
                        "chargeMonths", "0", "createTime", Long.toString(u.createTime), "isExpire", "N"));
            }
        }
        return Api.obj("chargeType", c.chargeType, "isMgr", Api.yn(mgr), "memberCount", c.members.size(),
                "members", Api.arr(r.page(rows)));
    }

    static JsonElement singleBuy(Api.Req r) {
        Store.Topic t = r.store.topic(r.need("话题", "topicId"));
        Store.Channel c = r.store.channel(t.channelId);
        managed(r, c);
        boolean on = Api.isY(r.str("status"));
        long money = r.num(0, "money");
        if (on && money <= 0) {
            throw new Api.Fail(Api.BAD_PARAMS, "请设置单节购买价格");
        }
        t.isSingleBuy = Api.yn(on);
        t.singleBuyMoney = on ? money : 0;
        return null;
    }

    // ---------------------------------------------------------------- camp

    static JsonElement checkCampAuth(Api.Req r) {
        Store.User me = r.me();
        Store.Channel c = r.store.channel(r.need("系列课", "channelId"));
        if (!c.camp) {
            throw Api.fail("该系列课不是训练营");
        }
        boolean ok = c.members.contains(me.id) || "free".equals(c.chargeType) || r.store.canManage(r.store.lives.get(c.liveId), me.id);
        if (!ok) {
            throw Api.fail("请先报名训练营");
        }
        return Api.obj("isAuth", "Y");
    }

    static JsonElement initCamp(Api.Req r) {
        Store.User me = r.me();
        Store.Channel c = r.store.channel(r.need("系列课", "channelId"));
        Store.Live l = r.store.lives.get(c.liveId);
        Store.Topic current = null;
        for (Store.Topic t : r.store.topicsOfChannel(c)) {
            if (!"ended".equals(t.status)) {
                current = t;
                break;
            }
        }
        JsonObject o = Api.obj("campPeriodName", c.name, "channelId", c.id, "channelName", c.name,
                "isFocus", Api.yn(l != null && l.followers.contains(me.id)),
                "status", current == null ? "ended" : current.status, "startTime", current == null ? c.createTime : current.startTime);
        o.add("currentTopicInfo", current == null ? null : Api.obj("campPeriodName", c.name, "description", current.remark,
                "signupEndTime", current.startTime, "startTime", current.startTime, "topicId", current.id, "id", current.id,
                "topic", current.topic));
        return o;
    }

    static JsonElement byTopicIds(Api.Req r) {
        List<String> ids = r.strList("topicIds");
        for (String k : new String[]{"ids", "topicIdList", "list", "topicList"}) {
            if (ids.isEmpty()) {
                ids = r.strList(k);
            }
        }
        JsonArray a = new JsonArray();
        for (String id : ids) {
            Store.Topic t = r.store.topicOrNull(id);
            Store.Channel c = t == null ? null : r.store.channelOrNull(t.channelId);
            if (c != null) {
                a.add(Api.obj("topicId", t.id, "channelId", c.id, "name", c.name, "description", c.description,
                        "headImage", c.headImage, "authNum", (long) c.members.size()));
            }
        }
        return Api.obj("dataList", a);
    }
}
