/*
 * Stand-in for the app's backend server (NOT the real one): JSON views of the stored entities.
 * Field names follow the app's Gson models. One view serves all
 * the models that read the same entity, so a view carries the union of their field names; where
 * models disagree on a field's type, numbers are sent (Gson reads a number into a String field
 * too) and empty numeric fields are left out instead of being sent as "".
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class Views {

    private Views() {
    }

    static long numOr0(String s) {
        return Api.parse(s == null ? "" : s, 0);
    }

    // ---------------------------------------------------------------- users

    static JsonObject user(StandInServer s, Store.User u) {
        Store.Live own = s.store.liveOf(u.id);
        return Api.obj(
                "userId", u.id,
                "id", u.id,
                "name", u.name,
                "userName", u.name,
                "headImgUrl", u.headImgUrl,
                "userHeadImg", u.headImgUrl,
                "mobile", AccountApi.boundMobile(u),
                "isMember", Api.yn(PayApi.level(s.store, u.id) != -1),
                "liveId", own == null ? "" : own.id,
                "title", u.title,
                "isVisitor", Api.yn(u.visitor),
                "createTime", u.createTime);
    }

    // ---------------------------------------------------------------- lives

    /** The short live object nested in topics (entityView) and lists. */
    static JsonObject liveBrief(StandInServer s, Store.Live l) {
        if (l == null) {
            return new JsonObject();
        }
        return Api.obj(
                "id", l.id,
                "name", l.name,
                "logo", l.logo,
                "introduce", l.introduce,
                "headerBgUrl", l.headerBgUrl,
                "fansNum", l.followers.size(),
                "createBy", l.ownerId,
                "createTime", l.createTime,
                "leftTopicCount", leftTopics(s, l),
                "topicCount", topicCount(s, l),
                "isRecommend", Api.yn(l.official));
    }

    /** How many more topics the room may run at once (ten, less those not ended). */
    static int leftTopics(StandInServer s, Store.Live l) {
        int n = 10;
        for (Store.Topic t : s.store.liveTopics()) {
            if (l.id.equals(t.liveId) && !"ended".equals(t.status)) {
                n--;
            }
        }
        return Math.max(0, n);
    }

    static int topicCount(StandInServer s, Store.Live l) {
        int n = 0;
        for (Store.Topic t : s.store.liveTopics()) {
            if (l.id.equals(t.liveId)) {
                n++;
            }
        }
        return n;
    }

    /** LiveEntityModel / LiveModel: the full live (studio) view for a viewer. */
    static JsonObject live(StandInServer s, Store.Live l, String viewerId) {
        String role = s.store.liveRole(l, viewerId);
        Store.Tag tag = s.store.tags.get(l.tagId);
        JsonObject o = liveBrief(s, l);
        o.addProperty("url", s.baseUrl() + "wechat/page/live/" + l.id);
        o.addProperty("qrCode", l.qrCode);
        o.addProperty("subscriptionName", l.subscriptionName);
        o.addProperty("phoneNum", role.isEmpty() ? "" : l.phoneNum);
        o.addProperty("wechatAccount", role.isEmpty() ? "" : l.wechatAccount);
        o.addProperty("liveVTime", "");
        o.addProperty("isLiveV", Api.yn(l.auth));
        o.addProperty("isLiveT", "N");
        o.addProperty("isFocus", Api.yn(viewerId != null && l.followers.contains(viewerId)));
        o.addProperty("isOpenVip", l.isOpenVip);
        o.addProperty("isEnableReward", l.isEnableReward);
        o.addProperty("funcMenuShow", l.funcMenuShow);
        o.addProperty("profit", yesterdayProfit(s, l));
        o.addProperty("businessOpProfit", l.businessOpProfit);
        o.addProperty("totalTopicCount", topicCount(s, l));
        o.addProperty("topicCount", topicCount(s, l));
        o.add("rewardPrice", Api.strArr(l.rewardPrice.isEmpty() ? new ArrayList<String>() : Arrays.asList(l.rewardPrice.split(","))));
        o.addProperty("rewardIntroduce", l.rewardIntroduce);
        o.addProperty("role", role);
        o.add("roleEntity", Api.obj("entityRole", role, "topicRole", role));
        o.add("iconList", new JsonArray());
        o.add("tagPo", tag == null ? null : Api.obj("id", tag.id, "name", tag.name));
        o.add("vipChargePo", Api.obj("status", l.isOpenVip));
        return o;
    }

    /** What the live room's paid orders brought in yesterday, in fen. */
    static long yesterdayProfit(StandInServer s, Store.Live l) {
        long day = 24 * 3600 * 1000L;
        long today = (s.store.now() + 8 * 3600 * 1000L) / day * day - 8 * 3600 * 1000L;
        long sum = 0;
        for (Store.Order o : s.store.orders.values()) {
            if (l.id.equals(o.liveId) && "PAID".equals(o.status) && o.createTime >= today - day && o.createTime < today) {
                sum += o.totalFee;
            }
        }
        return sum;
    }

    // ---------------------------------------------------------------- topics

    static String topicUrl(StandInServer s, Store.Topic t) {
        return s.baseUrl() + "wechat/page/topic-intro?topicId=" + t.id;
    }

    static Store.Speak lastSpeak(StandInServer s, Store.Topic t) {
        Store.Speak last = null;
        for (Store.Speak sp : s.store.speaks.values()) {
            if (!sp.deleted && t.id.equals(sp.topicId)) {
                last = sp;
            }
        }
        return last;
    }

    /** The topic as every topic-reading model sees it (TopicModel, LiveTopicViews, *TopicBrifModel …). */
    static JsonObject topic(StandInServer s, Store.Topic t, String viewerId) {
        Store store = s.store;
        Store.Live l = store.lives.get(t.liveId);
        Store.Channel c = store.channelOrNull(t.channelId);
        String role = store.topicRole(t, viewerId);
        boolean manager = !"visitor".equals(role);
        Store.Speak last = lastSpeak(s, t);
        Store.User speaker = store.user(t.createBy);
        Store.Participation p = viewerId == null ? null : store.participation(viewerId, t.id, false);
        JsonObject o = Api.obj(
                "id", t.id,
                "topicId", t.id,
                "liveId", t.liveId,
                "liveName", l == null ? "" : l.name,
                "liveLogo", l == null ? "" : l.logo,
                "liveIsV", l == null ? "N" : Api.yn(l.auth),
                "channelId", t.channelId,
                "channelName", c == null ? "" : c.name,
                "channelUrl", c == null ? "" : s.baseUrl() + "wechat/page/channel-intro?channelId=" + c.id,
                "topic", t.topic,
                "title", t.topic,
                "name", t.topic,
                "topicName", t.topic,
                "speaker", t.speaker,
                "guestIntr", "",
                "remark", t.remark,
                "intro", t.remark,
                "richText", t.remark,
                "style", t.style,
                "status", t.status,
                "type", t.type,
                "password", manager ? t.password : "",
                // a lesson of a series sold alone is priced at its single-buy price
                "money", "Y".equals(t.isSingleBuy) ? t.singleBuyMoney : t.money,
                "amount", "Y".equals(t.isSingleBuy) ? t.singleBuyMoney : t.money,
                "browseNum", t.browseNum,
                "learningNum", t.joiners.size(),
                "authNum", t.joiners.size(),
                "startTime", t.startTime,
                "startTimeStamp", t.startTime,
                "endTime", t.endTime,
                "createTime", t.createTime,
                "createDate", t.createTime,
                "createBy", t.createBy,
                "backgroundUrl", t.backgroundUrl,
                "headImg", speaker == null ? "" : speaker.headImgUrl,
                "logo", t.backgroundUrl,
                "isOpenReward", l == null ? "N" : l.isEnableReward,
                "isNeedAuth", t.isNeedAuth,
                "isJoin", Api.yn(viewerId != null && t.joiners.contains(viewerId)),
                "userAuth", Api.yn(enrolled(store, t, viewerId)),
                "isBanned", t.isBanned,
                "isSingleBuy", t.isSingleBuy,
                "isAudioOpen", sw(t, "audio", "Y"),
                "isTextOpen", sw(t, "text", "Y"),
                "isDownloadOpen", t.isDownloadOpen,
                "isAuditionOpen", t.isAuditionOpen,
                "isShareOpen", sw(t, "share", "Y"),
                "isAutoShareOpen", sw(t, "autoShare", "N"),
                "isAuthOpen", sw(t, "auth", "N"),
                "isFreeListen", "N",
                "isBook", t.isBook,
                "isNewsTopic", t.isNewsTopic,
                "bookIntroUrl", s.baseUrl() + "wechat/page/book-intro?topicId=" + t.id,
                "bookDescription", t.remark,
                "currentServerTime", Long.toString(System.currentTimeMillis()),
                "url", topicUrl(s, t),
                "shareUrl", s.baseUrl() + "topic/" + t.id + ".htm", // the app adds "?shareKey=" to it
                "shareKey", t.shareKey,
                "duration", t.duration,
                "speakCount", store.speakCount(t.id),
                "lastSpeak", last == null ? "" : last.content,
                "lastSpeakType", last == null ? "" : last.type,
                "lastLearningTime", p == null ? 0L : p.lastTime,
                "homeworkTotalCount", homeworkCount(s, t),
                "homeworkFinishCount", 0,
                "assemblyStatus", t.assemblyStatus);
        o.add("entityView", liveBrief(s, l));
        if (l != null) {
            // the room's tip amounts and words, which the live room's reward sheet shows
            o.getAsJsonObject("entityView").add("rewardPrice", Api.strArr(l.rewardPrice.isEmpty() ? new ArrayList<String>() : Arrays.asList(l.rewardPrice.split(","))));
            o.getAsJsonObject("entityView").addProperty("rewardIntroduce", l.rewardIntroduce);
        }
        // the live role, and the viewer's own role in this topic (creator, invited compere or guest, else none)
        String liveRole = store.liveRole(l, viewerId);
        String own = viewerId != null && viewerId.equals(t.createBy) ? "topicCreater"
                : role.equals(liveRole) || "visitor".equals(role) ? "" : role;
        o.add("roleEntity", Api.obj("entityRole", liveRole.isEmpty() ? "visitor" : liveRole, "topicRole", own));
        o.getAsJsonObject("entityView").add("role", o.getAsJsonObject("roleEntity").get("entityRole"));
        // no member level offers this course
        o.add("member", PayApi.memberView(store, viewerId, t.liveId, "charge".equals(t.type)));
        o.add("coupon", PayApi.offeredCoupon(store, t.id, viewerId));
        o.add("inviteFree", Api.obj("isShow", "N", "total", "0", "receiveCount", "0"));
        o.add("profiles", profiles(t.profiles));
        o.add("iconList", new JsonArray());
        o.add("liveTopicInviteViews", new JsonArray());
        o.add("shareList", new JsonArray());
        o.add("authList", new JsonArray());
        return o;
    }

    /**
     * Whether the viewer may enter the topic now: has access and has signed up (joined, bought),
     * unlocked it with its password, belongs to its channel, or holds a role in it. A public topic
     * nobody has joined yet shows its intro page first.
     */
    static boolean enrolled(Store store, Store.Topic t, String viewerId) {
        Store.Channel c = store.channelOrNull(t.channelId);
        return viewerId != null && store.hasAccess(t, viewerId) && (t.joiners.contains(viewerId)
                || t.passwordOk.contains(viewerId) || !"visitor".equals(store.topicRole(t, viewerId))
                || c != null && (c.members.contains(viewerId) || "Y".equals(t.isAuditionOpen)));
    }

    static String sw(Store.Topic t, String key, String def) {
        String v = t.switches.get(key);
        return v == null ? def : v;
    }

    static int homeworkCount(StandInServer s, Store.Topic t) {
        int n = 0;
        for (Store.Homework h : s.store.homeworks.values()) {
            if (t.id.equals(h.topicId)) {
                n++;
            }
        }
        return n;
    }

    static JsonArray profiles(List<Store.Profile> list) {
        JsonArray a = new JsonArray();
        for (Store.Profile p : list) {
            a.add(Api.obj("id", p.id, "type", p.type, "content", p.content, "msg", p.content,
                    "url", p.url, "status", "Y", "sortNum", p.sort));
        }
        return a;
    }

    // ---------------------------------------------------------------- channels

    static JsonArray chargeConfigs(Store.Channel c) {
        JsonArray a = new JsonArray();
        for (Store.ChargeConfig cc : c.chargeConfigs) {
            // the app counts money in fen
            a.add(Api.obj("id", cc.id, "amount", Math.round(cc.amount * 100), "chargeMonths", cc.chargeMonths,
                    "discount", Math.round(cc.discount * 100), "discountStatus", cc.discountStatus,
                    "groupNum", cc.groupNum, "status", cc.status, "name", cc.name));
        }
        return a;
    }

    /** NewChannelHomeModel.ChannelBean / ChannelListModel / ChannelListBean … */
    static JsonObject channel(StandInServer s, Store.Channel c, String viewerId) {
        Store store = s.store;
        Store.Live l = store.lives.get(c.liveId);
        String role = store.liveRole(l, viewerId);
        List<Store.Topic> topics = store.topicsOfChannel(c);
        Store.Topic latest = topics.isEmpty() ? null : topics.get(topics.size() - 1);
        Store.ChannelTag tag = store.channelTags.get(c.tagId);
        List<String> imgs = new ArrayList<>();
        for (String m : c.members) {
            Store.User u = store.user(m);
            if (u != null && imgs.size() < 5) {
                imgs.add(u.headImgUrl);
            }
        }
        boolean collected = false;
        if (viewerId != null) {
            for (Store.Collection col : store.collections.values()) {
                if (viewerId.equals(col.userId) && c.id.equals(col.businessId)) {
                    collected = true;
                }
            }
        }
        Store.Topic next = null;
        for (Store.Topic t : topics) {
            if ("plan".equals(t.status) && (next == null || t.startTime < next.startTime)) {
                next = t;
            }
        }
        JsonObject o = Api.obj(
                "id", c.id,
                "channelId", c.id,
                "name", c.name,
                "description", c.description,
                "richText", "",
                "headImage", c.headImage,
                "liveId", c.liveId,
                "liveName", l == null ? "" : l.name,
                "liveLogo", l == null ? "" : l.logo,
                "shareUrl", s.baseUrl() + "wechat/page/channel-intro?channelId=" + c.id,
                "chargeType", c.chargeType,
                "memberCount", c.members.size(),
                "learningNum", c.members.size(),
                "topicCount", topics.size(),
                "liveTopicCount", l == null ? 0 : topicCount(s, l),
                "planCount", c.planCount,
                "tagId", numOr0(c.tagId),
                "tagName", tag == null ? "" : tag.name,
                "groupId", viewerId == null ? null : c.groups.get(viewerId),
                "isCollected", Api.yn(collected),
                "isCouponOpen", "N",
                "isFocus", Api.yn(l != null && viewerId != null && l.followers.contains(viewerId)),
                "liveFocusNumber", l == null ? 0 : l.followers.size(),
                "textLimitNum", 2000,
                "imageLimitNum", 9,
                "couponUrl", "",
                "hasLatest", Api.yn(latest != null),
                "latestTopicName", latest == null ? "" : latest.topic,
                "createTime", c.createTime,
                "createTimeView", new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ROOT).format(new java.util.Date(c.createTime)),
                "browseNum", c.browseNum,
                "isCamp", Api.yn(c.camp),
                "status", c.status);
        o.add("userImgs", Api.strArr(imgs));
        o.add("auth", Api.obj("isAuth", Api.yn(viewerId != null && (c.members.contains(viewerId) || !role.isEmpty()
                || "free".equals(c.chargeType))), "isVip", "N", "vipType", ""));
        // a viewer with no role in the live gets no roles (the older channel page tests for null)
        o.add("roleEntity", Api.obj("entityRole", role.isEmpty() ? null : role, "topicRole", role.isEmpty() ? null : role));
        o.add("chargeConfigs", chargeConfigs(c));
        o.add("couponPo", ChannelApi.couponPo(store, c, viewerId));
        int invites = ChannelApi.inviteFreeQuota(c, viewerId);
        o.add("inviteFree", Api.obj("isShow", Api.yn(invites > 0), "total", invites, "receiveCount", 0));
        o.add("coupon", Api.obj("isHaveCoupon", "N", "qlCouponMoney", "0"));
        o.add("vip", Api.obj("isVip", "N", "vipMonths", 0));
        o.add("member", PayApi.memberView(store, viewerId, c.liveId, !"free".equals(c.chargeType)));
        o.add("channelCates", ChannelApi.cates(c));
        o.add("symbolList", new JsonArray());
        o.add("descriptions", ChannelApi.descriptions(c));
        o.add("tips", new JsonArray());
        o.add("groupList", new JsonArray());
        if (c.camp) {
            List<Store.Topic> days = store.topicsOfChannel(c);
            long start = days.isEmpty() ? c.createTime : days.get(0).startTime;
            o.add("camp", Api.obj("campPeriodName", c.name, "description", c.description, "signupEndTime", start, "startTime", start));
        }
        if (next != null) {
            o.add("nextTopicInfo", Api.obj("id", next.id, "name", next.topic, "startTime", next.startTime));
        }
        return o;
    }

    // ---------------------------------------------------------------- home items

    /** One course card (HomePageItemModel / HomepageCourseModel / HomepageChangeModel / GiftCourseModel). */
    static JsonObject course(StandInServer s, Object item) {
        if (item instanceof Store.Channel) {
            Store.Channel c = (Store.Channel) item;
            Store.Live l = s.store.lives.get(c.liveId);
            Store.Tag tag = l == null ? null : s.store.tags.get(l.tagId);
            long money = c.chargeConfigs.isEmpty() ? 0 : Math.round(c.chargeConfigs.get(0).amount * 100);
            return Api.obj(
                    "businessId", c.id, "businessName", c.name, "name", c.name, "businessType", "channel",
                    "liveId", c.liveId, "description", c.description, "isShare", "N",
                    "urlForApp", "cyrabex://dl/live/channel/homepage?channelId=" + c.id,
                    "type", "channel", "flag", "", "style", "", "channelId", c.id,
                    "url", s.baseUrl() + "wechat/page/channel-intro?channelId=" + c.id,
                    "logo", c.headImage, "indexLogo", c.headImage, "headImage", c.headImage,
                    "remark", c.description, "desc", c.description,
                    "liveName", l == null ? "" : l.name, "liveTagName", tag == null ? "" : tag.name,
                    "courseTagName", tag == null ? "" : tag.name,
                    "money", money, "learningNum", c.members.size(),
                    "planCount", c.planCount, "topicNum", s.store.topicsOfChannel(c).size(),
                    "topicCount", s.store.topicsOfChannel(c).size());
        }
        Store.Topic t = (Store.Topic) item;
        Store.Live l = s.store.lives.get(t.liveId);
        Store.Tag tag = l == null ? null : s.store.tags.get(l.tagId);
        return Api.obj(
                "businessId", t.id, "businessName", t.topic, "name", t.topic, "businessType", "topic",
                "liveId", t.liveId, "description", t.remark, "isShare", "N",
                "urlForApp", "cyrabex://dl/live/topic/introduce?topicId=" + t.id,
                "type", "topic", "flag", "", "style", t.style, "channelId", t.channelId,
                "url", topicUrl(s, t),
                "logo", t.backgroundUrl, "indexLogo", t.backgroundUrl, "headImage", t.backgroundUrl,
                "remark", t.remark, "desc", t.remark,
                "liveName", l == null ? "" : l.name, "liveTagName", tag == null ? "" : tag.name,
                "courseTagName", tag == null ? "" : tag.name,
                "money", t.money, "learningNum", t.joiners.size(),
                "planCount", 1, "topicNum", 1, "topicCount", 1);
    }
}
