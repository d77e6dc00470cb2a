/*
 * Stand-in for the app's backend server (NOT the real one): the in-memory state. Everything a
 * request creates is kept here and read again by later requests. Access is serialised by the
 * server (one request at a time holds the store's monitor).
 */
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {

    private long nextId = 100000;
    /** A clock that never goes back and never gives the same millisecond twice. */
    private long lastTime;

    synchronized String newId() {
        return Long.toString(++nextId);
    }

    synchronized long now() {
        long t = System.currentTimeMillis();
        if (t <= lastTime) {
            t = lastTime + 1;
        }
        lastTime = t;
        return t;
    }

    // ---------------------------------------------------------------- entities

    static final class User {
        String id;
        String name;
        String headImgUrl = "";
        String mobile = "";
        String password = "";
        String wechatCode;
        String weiboUid;
        String weiboName;
        boolean visitor;
        String title = "";
        long createTime;
        final List<String> tagIds = new ArrayList<>();
        String deviceToken;
        /** Read time of the message centre (feeds/discuss) for unread counts. */
        long msgReadTime;
        long feedReadTime;
    }

    static final class Session {
        String sid;
        String userId;
        long createTime;
    }

    static final class SmsCode {
        String messageId;
        String mobile;
        String type;
        String code;
        long sendTime;
        long expireTime;
        boolean used;
    }

    static final class Tag {
        String id;
        String name;
        String parentId = "0";
        String logo = "";
        int sort;
    }

    static final class Live {
        String id;
        String ownerId;
        String name;
        String logo = "";
        String introduce = "";
        String headerBgUrl = "";
        String tagId = "";
        boolean official;
        boolean auth;
        String phoneNum = "";
        String wechatAccount = "";
        String createDuty = "";
        long createTime;
        String funcMenuShow = "Y";
        String isOpenVip = "N";
        String isEnableReward = "N";
        String rewardPrice = "";
        String rewardIntroduce = "";
        String rewardPic = "";
        String businessOpProfit = "0";
        String profitEnable = "N";
        String qrCode = "";
        String subscriptionName = "";
        final Set<String> managers = new LinkedHashSet<>();
        final Set<String> followers = new LinkedHashSet<>();
        final Map<String, Long> followTime = new LinkedHashMap<>();
        /** Users muted in this live (black-update). */
        final Set<String> blacklist = new LinkedHashSet<>();
        final List<String> channelOrder = new ArrayList<>();
        /** The room's VIP packages (amount in yuan, months), as its web VIP settings page saves them. */
        final List<ChargeConfig> vipConfigs = new ArrayList<>();
        /** Pushes used per day key (yyyyMMdd + business id). */
        final Map<String, Integer> pushesUsed = new LinkedHashMap<>();
        final Map<String, Integer> feedsUsed = new LinkedHashMap<>();
    }

    static final class Invite {
        String id;
        String liveId;
        String topicId;
        String inviterId;
        String userId;
        String role;
        String title = "";
        String status = "Y";
        long createTime;
    }

    static final class LiveBanner {
        String id;
        String liveId;
        String imageUrl = "";
        String linkUrl = "";
        String title = "";
        String type = "";
        String businessId = "";
        int sort;
    }

    static final class ChannelTag {
        String id;
        String liveId;
        String name;
        int sort;
    }

    static final class ChargeConfig {
        String id;
        double amount;
        int chargeMonths;
        /** Discount or group-buy price in yuan, its kind (N none, Y discount, P group buy) and group size. */
        double discount;
        String discountStatus = "N";
        String groupNum = "";
        String name = "";
        String status = "Y";
    }

    static final class Channel {
        String id;
        String liveId;
        String name;
        String description = "";
        String headImage = "";
        String chargeType = "free";
        final List<ChargeConfig> chargeConfigs = new ArrayList<>();
        String tagId = "";
        int planCount;
        long createTime;
        String createBy;
        String status = "Y";
        boolean camp;
        String shareKey;
        /** Group-buy groups: starter's user id to group id. */
        final Map<String, String> groups = new LinkedHashMap<>();
        int weight;
        final List<String> topicOrder = new ArrayList<>();
        final Set<String> members = new LinkedHashSet<>();
        final List<Profile> profiles = new ArrayList<>();
        long browseNum;
    }

    static final class Profile {
        String id;
        /** A channel's intro section ("desc", "videoDesc"); empty for a topic's profile. */
        String category = "";
        String type = "text";
        String content = "";
        String url = "";
        int sort;
    }

    static final class Topic {
        String id;
        String liveId;
        String channelId = "";
        String topic;
        String remark = "";
        String backgroundUrl = "";
        String status = "plan";
        String style = "normal";
        String type = "public";
        String password = "";
        long money;
        long startTime;
        long endTime;
        long createTime;
        String createBy;
        String speaker = "";
        String isDownloadOpen = "Y";
        String isBook = "N";
        String isNewsTopic = "N";
        String isBanned = "N";
        String isAuditionOpen = "N";
        String isSingleBuy = "N";
        long singleBuyMoney;
        String isNeedAuth = "N";
        String shareKey;
        String assemblyStatus = "0";
        long duration;
        long browseNum;
        long updateTime;
        int weight;
        final Map<String, String> switches = new LinkedHashMap<>();
        final Set<String> joiners = new LinkedHashSet<>();
        final Set<String> passwordOk = new LinkedHashSet<>();
        final List<Profile> profiles = new ArrayList<>();
        final List<PptFile> ppts = new ArrayList<>();
        final Set<String> onlineUsers = new LinkedHashSet<>();
    }

    static final class PptFile {
        String id;
        String topicId;
        String fileId;
        String url;
        String name = "";
        String status = "N";
        int sort;
        long createTime;
    }

    static final class Speak {
        String id;
        String topicId;
        String liveId;
        String type = "text";
        String content = "";
        long second;
        String fileId = "";
        String mediaId = "";
        String createBy;
        long createTime;
        String commentId = "";
        String uniqueId = "";
        String creatorRole = "";
        String rewardMoney = "0";
        String title = "";
        final Set<String> likes = new LinkedHashSet<>();
        boolean deleted;
    }

    static final class Comment {
        String id;
        String topicId;
        String liveId;
        String content;
        String createBy;
        long createTime;
        String isQuestion = "N";
        String parentId = "";
        boolean deleted;
    }

    static final class Feed {
        String id;
        String liveId;
        String createBy;
        String content = "";
        String relateType = "";
        String relateId = "";
        final List<String> images = new ArrayList<>();
        String audioUrl = "";
        long audioSecond;
        long createTime;
        final Set<String> likes = new LinkedHashSet<>();
        final Map<String, Long> likeTime = new LinkedHashMap<>();
        final Set<String> readers = new LinkedHashSet<>();
        boolean deleted;
    }

    static final class Discuss {
        String id;
        String businessId;
        String type;
        String content;
        String parentId = "";
        String createBy;
        long createTime;
    }

    static final class Consult {
        String id;
        String businessId;
        String businessType;
        String content;
        String createBy;
        long createTime;
        String reply = "";
        String replyBy = "";
        long replyTime;
        String isPerfect = "N";
    }

    static final class Collection {
        String id;
        String userId;
        String businessId;
        String type;
        long createTime;
    }

    static final class Participation {
        String userId;
        String topicId;
        long lastTime;
        long learningTime;
        boolean hidden;
        boolean joined;
    }

    static final class Order {
        String id;
        String userId;
        String type;
        String topicId = "";
        String channelId = "";
        String liveId = "";
        String chargeConfigId = "";
        long totalFee;
        String status = "UNPAID";
        long createTime;
        String payType = "";
        String couponId = "";
        /** Whom a reward goes to (the speaker tipped). */
        String byUserId = "";
    }

    /** A user's membership (member centre): level -1 none, 1 trial card, 2 paid member. */
    static final class Member {
        int level = -1;
        long expireTime;
        int giftNum;
        /** Master classes the member chose (channel ids). */
        final List<String> selected = new ArrayList<>();
        /** Friends who took one of this member's trial cards. */
        final List<String> trialUsers = new ArrayList<>();
    }

    static final class Coupon {
        String id;
        String userId;
        String name;
        double money;
        String type;
        String businessId = "";
        String businessType = "";
        long overTime;
        String codeId = "";
        String status = "Y";
    }

    static final class PushMessage {
        String id;
        String userId;
        String title;
        String subTitle = "";
        String iconUrl = "";
        String url = "";
        long pushTime;
        String businessType;
        String businessId;
    }

    static final class Banner {
        String id;
        String tagId = "0";
        String topic;
        String type;
        String mainId;
        String backgroundUrl = "";
        String url = "";
        int sort;
    }

    static final class Ad {
        String id;
        String name;
        String selectPic;
        String url = "";
        String businessId = "";
        String type = "url";
    }

    static final class StoredObject {
        String key;
        byte[] bytes;
        String contentType;
        long createTime;
        String etag;
    }

    static final class LogRecord {
        String userId;
        long time;
        String body;
    }

    static final class Homework {
        String id;
        String liveId;
        String topicId;
        String channelId;
        String title;
        String content = "";
        long createTime;
    }

    static final class CampAnswer {
        String id;
        String channelId;
        String homeworkId;
        String userId;
        String content;
        long createTime;
        final Set<String> likes = new LinkedHashSet<>();
    }

    static final class Release {
        int versionCode;
        String version;
        String description;
        boolean force;
        String key;
    }

    // ---------------------------------------------------------------- tables

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Session> sessions = new LinkedHashMap<>();
    final Map<String, SmsCode> smsCodes = new LinkedHashMap<>();
    final Map<String, Tag> tags = new LinkedHashMap<>();
    final Map<String, Live> lives = new LinkedHashMap<>();
    final Map<String, Invite> invites = new LinkedHashMap<>();
    final Map<String, LiveBanner> liveBanners = new LinkedHashMap<>();
    final Map<String, ChannelTag> channelTags = new LinkedHashMap<>();
    final Map<String, Channel> channels = new LinkedHashMap<>();
    final Map<String, Topic> topics = new LinkedHashMap<>();
    final Map<String, Speak> speaks = new LinkedHashMap<>();
    final Map<String, Comment> comments = new LinkedHashMap<>();
    final Map<String, Feed> feeds = new LinkedHashMap<>();
    final Map<String, Discuss> discusses = new LinkedHashMap<>();
    final Map<String, Consult> consults = new LinkedHashMap<>();
    final Map<String, Collection> collections = new LinkedHashMap<>();
    final List<Participation> participations = new ArrayList<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Coupon> coupons = new LinkedHashMap<>();
    final Map<String, PushMessage> pushMessages = new LinkedHashMap<>();
    final Map<String, Banner> banners = new LinkedHashMap<>();
    final Map<String, Ad> ads = new LinkedHashMap<>();
    final Map<String, StoredObject> objects = new LinkedHashMap<>();
    final List<LogRecord> logs = new ArrayList<>();
    /** Multipart uploads in progress (OSS stand-in): uploadId -> key and parts by number. */
    final Map<String, String> uploadKeys = new LinkedHashMap<>();
    final Map<String, java.util.TreeMap<Integer, byte[]>> uploadParts = new LinkedHashMap<>();
    final Map<String, Homework> homeworks = new LinkedHashMap<>();
    final Map<String, CampAnswer> campAnswers = new LinkedHashMap<>();
    final Map<String, Integer> searchWords = new LinkedHashMap<>();
    /** WeChat subscribe messages the users allowed (v1/push/msg/pushTemplate): JSON rows. */
    final List<com.google.gson.JsonObject> wxSubscribes = new ArrayList<>();
    final List<String> titles = new ArrayList<>();
    final List<Release> releases = new ArrayList<>();
    /** Coupon codes that can be redeemed (templates; redeeming copies one to the user). */
    final Map<String, Coupon> couponCodes = new LinkedHashMap<>();
    /** Purchases a user moved to the recycle list: userId + ":" + businessId. */
    final Set<String> hiddenPurchases = new LinkedHashSet<>();
    /** Memberships by user id, and the price of a year's membership in cents. */
    final Map<String, Member> members = new LinkedHashMap<>();
    long memberPrice = 19900;
    /** Live-room VIPs: liveId + ":" + userId. */
    final Set<String> liveVips = new LinkedHashSet<>();
    /** Rotating positions of "change a batch" lists, per user and list. */
    final Map<String, Integer> cursors = new LinkedHashMap<>();
    /** Bumped on every change of the init parameters; get-init-param answers it as "version". */
    int initParamVersion = 100;

    // ---------------------------------------------------------------- look-ups

    User user(String id) {
        return id == null ? null : users.get(id);
    }

    User userBySid(String sid) {
        if (sid == null || sid.isEmpty()) {
            return null;
        }
        Session s = sessions.get(sid);
        return s == null ? null : users.get(s.userId);
    }

    User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (mobile.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    Live liveOf(String ownerId) {
        for (Live l : lives.values()) {
            if (l.ownerId.equals(ownerId)) {
                return l;
            }
        }
        return null;
    }

    Live live(String id) {
        Live l = id == null ? null : lives.get(id);
        if (l == null) {
            throw Api.notFound("直播间");
        }
        return l;
    }

    Channel channel(String id) {
        Channel c = id == null ? null : channels.get(id);
        if (c == null || "delete".equals(c.status)) {
            throw Api.notFound("系列课");
        }
        return c;
    }

    Topic topic(String id) {
        Topic t = id == null ? null : topics.get(id);
        if (t == null || "delete".equals(t.status)) {
            throw Api.notFound("话题");
        }
        return t;
    }

    Topic topicOrNull(String id) {
        Topic t = id == null ? null : topics.get(id);
        return t == null || "delete".equals(t.status) ? null : t;
    }

    Channel channelOrNull(String id) {
        Channel c = id == null ? null : channels.get(id);
        return c == null || "delete".equals(c.status) ? null : c;
    }

    List<Topic> liveTopics() {
        List<Topic> out = new ArrayList<>();
        for (Topic t : topics.values()) {
            if (!"delete".equals(t.status)) {
                out.add(t);
            }
        }
        return out;
    }

    List<Channel> liveChannels() {
        List<Channel> out = new ArrayList<>();
        for (Channel c : channels.values()) {
            if (!"delete".equals(c.status)) {
                out.add(c);
            }
        }
        return out;
    }

    List<Topic> topicsOfChannel(Channel c) {
        List<Topic> out = new ArrayList<>();
        for (String id : c.topicOrder) {
            Topic t = topicOrNull(id);
            if (t != null && c.id.equals(t.channelId)) {
                out.add(t);
            }
        }
        return out;
    }

    Participation participation(String userId, String topicId, boolean create) {
        for (Participation p : participations) {
            if (p.userId.equals(userId) && p.topicId.equals(topicId)) {
                return p;
            }
        }
        if (!create) {
            return null;
        }
        Participation p = new Participation();
        p.userId = userId;
        p.topicId = topicId;
        participations.add(p);
        return p;
    }

    /** Role of a user in a live: "creater", "manager" or "" (visitor). */
    String liveRole(Live l, String userId) {
        if (userId == null || l == null) {
            return "";
        }
        if (l.ownerId.equals(userId)) {
            return "creater";
        }
        if (l.managers.contains(userId)) {
            return "manager";
        }
        return "";
    }

    boolean canManage(Live l, String userId) {
        return !liveRole(l, userId).isEmpty();
    }

    /** Role of a user in a topic: creater/manager of the live, else the guest role, else "visitor". */
    String topicRole(Topic t, String userId) {
        if (userId == null) {
            return "visitor";
        }
        Live l = lives.get(t.liveId);
        String r = liveRole(l, userId);
        if (!r.isEmpty()) {
            return r;
        }
        for (Invite i : invites.values()) {
            if (t.id.equals(i.topicId) && userId.equals(i.userId) && "Y".equals(i.status)) {
                return i.role == null || i.role.isEmpty() ? "guest" : i.role;
            }
        }
        return "visitor";
    }

    boolean hasAccess(Topic t, String userId) {
        if (userId != null && (t.joiners.contains(userId) || !"visitor".equals(topicRole(t, userId)))) {
            return true;
        }
        if ("encrypt".equals(t.type)) {
            return userId != null && t.passwordOk.contains(userId);
        }
        if ("charge".equals(t.type) && t.money > 0) {
            return false;
        }
        Channel c = channelOrNull(t.channelId);
        if (c != null && !"free".equals(c.chargeType) && !"Y".equals(t.isAuditionOpen)) {
            return userId != null && c.members.contains(userId);
        }
        return true;
    }

    int speakCount(String topicId) {
        int n = 0;
        for (Speak s : speaks.values()) {
            if (!s.deleted && topicId.equals(s.topicId)) {
                n++;
            }
        }
        return n;
    }

    List<Speak> speaksOf(String topicId) {
        List<Speak> out = new ArrayList<>();
        for (Speak s : speaks.values()) {
            if (!s.deleted && topicId.equals(s.topicId)) {
                out.add(s);
            }
        }
        return out;
    }

    List<Tag> childTags(String parentId) {
        List<Tag> out = new ArrayList<>();
        for (Tag t : tags.values()) {
            if (t.parentId.equals(parentId)) {
                out.add(t);
            }
        }
        Collections.sort(out, (a, b) -> Integer.compare(a.sort, b.sort));
        return out;
    }

    /** The top-level catalogue tag a tag id belongs to ("" when unknown). */
    String rootTag(String tagId) {
        Tag t = tags.get(tagId);
        int guard = 0;
        while (t != null && !"0".equals(t.parentId) && guard++ < 10) {
            t = tags.get(t.parentId);
        }
        return t == null ? "" : t.id;
    }

    /** True when the catalogue tag of a live is tagId or lies under it ("0"/"" = every tag). */
    boolean liveInTag(Live l, String tagId) {
        if (tagId == null || tagId.isEmpty() || "0".equals(tagId)) {
            return true;
        }
        if (l == null) {
            return false;
        }
        String t = l.tagId;
        int guard = 0;
        while (t != null && !t.isEmpty() && guard++ < 10) {
            if (t.equals(tagId)) {
                return true;
            }
            Tag tag = tags.get(t);
            t = tag == null ? null : tag.parentId;
        }
        return false;
    }
}
