/*
 * Stand-in for the app's backend server (NOT the real one): the billing side — orders, coupons,
 * live VIP, member centre, purchases and consumption records. Payment is a billing service the stand-in does not provide: an order with
 * a fee is stored and stays UNPAID, and the pay call answers an error state whose message the app
 * shows (StandInServer.billing; only a test hands in one that pays). An order that costs nothing
 * (a free course, a coupon that covers the price, a member's free course) is granted and answered
 * with the server's free code, which the app treats as bought.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class PayApi {

    private PayApi() {
    }

    static final String PAY_UNAVAILABLE = "支付服务暂不可用，订单未支付";

    static void register(StandInServer s) {
        s.on("v2/pay/unifiedOrder", PayApi::unifiedOrder);
        s.on("v1/vip/order-free", PayApi::vipOrderFree);
        s.on("v1/vip/get", PayApi::vipGet);
        s.on("v1/coupon/myCouponList", PayApi::myCoupons);
        s.on("v1/coupon/getCoupon", PayApi::getCoupon);
        s.on("v1/promotion/bind", PayApi::bindMemberCoupon);
        s.on("stub/coupon/create", PayApi::createCouponCode);
        s.on("v1/member/memberInfo", PayApi::memberInfo);
        s.on("v1/member/memberCenter", PayApi::memberCenter);
        s.on("v1/member/isAuth", PayApi::isAuth);
        s.on("v1/member/qualityCourse", PayApi::qualityCourses);
        s.on("v1/member/qualityTag", PayApi::qualityTag);
        s.on("v1/member/selectCourse", PayApi::selectCourse);
        s.on("v1/member/trialCard", PayApi::trialCard);
        s.on("stub/member/takeTrialCard", PayApi::takeTrialCard);
        s.on("v1/member/freeCourse", r -> freeCourses(r, false));
        s.on("v1/member/freeCourse4Center", r -> freeCourses(r, true));
        s.on("v1/member/couponCourse", PayApi::couponCourses);
        s.on("v1/purchase/list", PayApi::purchaseList);
        s.on("v1/purchase/updateDisplayStatus", PayApi::updateDisplay);
        s.on("v1/purchase/recycleList", PayApi::recycleList);
        s.on("v1/user/myPurchase", PayApi::myPurchase);
        s.on("v1/doc/buyRecord", PayApi::buyRecord);
        s.on("v1/gift/buyRecord", PayApi::buyRecord);
        s.on("v1/vip/buyRecord", PayApi::buyRecord);
        s.on("v2/channel/buyRecord", PayApi::buyRecord);
        s.on("v2/topic/buyRecord", PayApi::buyRecord);
        s.on("v1/inviteFree/getShareInfo", PayApi::freeShareInfo);
        s.on("v1/inviteFree/getAdAudioUrl", r -> Api.obj("audioUrl", ""));
    }

    // ---------------------------------------------------------------- orders

    /** The server's answer to an order that costs nothing: the app treats it as bought. */
    static final int FREE_ORDER = 20012;

    /**
     * A unified order: the price is worked out here from what is sold (the client's total is
     * only a hint), less the user's coupon. An order that costs nothing is granted at once and
     * answered with the free code; any other goes to the billing service, which never pays.
     */
    static JsonElement unifiedOrder(Api.Req r) {
        Store.User me = r.me();
        Store.Order o = new Store.Order();
        o.id = r.store.newId();
        o.userId = me.id;
        // the web pages' pay bridge names the scene in lower case
        o.type = "topic".equals(r.str("type")) ? "COURSE_FEE" : "channel".equals(r.str("type")) ? "CHANNEL" : r.str("type");
        o.topicId = r.str("topicId");
        o.liveId = r.str("liveId");
        o.chargeConfigId = r.str("chargeConfigId");
        o.payType = r.str("payType");
        o.couponId = r.str("couponId");
        o.byUserId = r.str("byUserId");
        long fee = price(r, o, me);
        Store.Coupon coupon = null;
        if (!o.couponId.isEmpty()) {
            coupon = r.store.coupons.get(o.couponId);
            String business = o.channelId.isEmpty() ? o.topicId : o.channelId;
            if (coupon == null || !me.id.equals(coupon.userId) || !"Y".equals(coupon.status)
                    || coupon.overTime < System.currentTimeMillis()
                    || !coupon.businessId.isEmpty() && !coupon.businessId.equals(business)) {
                throw Api.fail("优惠券不可用");
            }
            fee -= Math.round(coupon.money);
        }
        o.totalFee = Math.max(0, fee);
        o.createTime = r.store.now();
        r.store.orders.put(o.id, o);
        if (o.totalFee > 0 && !r.server.billing.paid(me.id, o.type, o.totalFee)) {
            throw new Api.Fail(Api.REFUSED, PAY_UNAVAILABLE);
        }
        o.status = "PAID";
        if (coupon != null) {
            coupon.status = "used";
        }
        grant(r, o, me);
        if (o.totalFee == 0) {
            throw new Api.Fail(FREE_ORDER, "购买成功");
        }
        // The answer has the shape of WeChat Pay's app-payment parameters, but appid, partnerid,
        // prepayid and sign are made-up fixed values rather than ones issued by WeChat, so a real
        // WeChat SDK call with them would be refused, since WeChat checks the signature over these
        // fields. The timestamp is createTime in seconds, and only a test whose billing pays ever
        // reaches this line.
        return Api.obj("result", Api.obj("appid", "wx-stand-in", "partnerid", "stand-in", "prepayid", "prepay-" + o.id,
                "packageValue", "Sign=WXPay", "noncestr", o.id, "timestamp", Long.toString(o.createTime / 1000),
                "sign", "stand-in"));
    }

    /** The list price (cents) of what an order buys; refuses what cannot be bought. */
    static long price(Api.Req r, Store.Order o, Store.User me) {
        switch (o.type) {
            case "COURSE_FEE": {
                Store.Topic t = r.store.topic(o.topicId);
                Store.Channel c = r.store.channelOrNull(t.channelId);
                if (t.joiners.contains(me.id) || c != null && c.members.contains(me.id)) {
                    throw Api.fail("你已购买过该课程");
                }
                if (memberFree(r, me, t.liveId) && "charge".equals(t.type)) {
                    return 0;
                }
                if (c != null && !"free".equals(c.chargeType) && !r.store.hasAccess(t, me.id)) {
                    if (!"Y".equals(t.isSingleBuy)) {
                        throw Api.fail("该课程需购买系列课后收听");
                    }
                    return t.singleBuyMoney;
                }
                if ("encrypt".equals(t.type) && !r.store.hasAccess(t, me.id)) {
                    throw new Api.Fail(Api.NO_ACCESS, "请输入话题密码");
                }
                return r.store.hasAccess(t, me.id) ? 0 : t.money;
            }
            case "CHANNEL": {
                for (Store.Channel c : r.store.liveChannels()) {
                    for (Store.ChargeConfig cc : c.chargeConfigs) {
                        if (cc.id.equals(o.chargeConfigId)) {
                            o.channelId = c.id;
                            if (c.members.contains(me.id)) {
                                throw Api.fail("你已购买过该系列课");
                            }
                            boolean free = "free".equals(c.chargeType) || memberFree(r, me, c.liveId);
                            return free ? 0 : Math.round(cc.amount * 100);
                        }
                    }
                }
                throw Api.fail("收费配置不存在");
            }
            case "MEMBER":
                return r.store.memberPrice;
            case "LIVEVIP":
                return LiveApi.vipPrice(r, o);
            case "REWARD":
                r.store.topic(o.topicId);
                if (r.num(0, "totalFee") <= 0) {
                    throw Api.fail("请选择打赏金额");
                }
                return r.num(0, "totalFee");
            default:
                // a live room's VIP and the web pages' orders: no price the stand-in knows of
                throw Api.fail("暂不支持该类订单");
        }
    }

    /** What a paid (or free) order gives its buyer. */
    static void grant(Api.Req r, Store.Order o, Store.User me) {
        if ("COURSE_FEE".equals(o.type)) {
            TopicApi.joinNow(r, r.store.topic(o.topicId), me);
        } else if ("CHANNEL".equals(o.type)) {
            r.store.channelOrNull(o.channelId).members.add(me.id);
        } else if ("LIVEVIP".equals(o.type)) {
            r.store.liveVips.add(o.liveId + ":" + me.id);
        } else if ("MEMBER".equals(o.type)) {
            Store.Member m = member(r.store, me.id);
            m.expireTime = Math.max(m.expireTime, System.currentTimeMillis()) + 365 * 86_400_000L;
            m.level = 2;
            m.giftNum += 3;
        }
    }

    // ---------------------------------------------------------------- membership

    static Store.Member member(Store store, String userId) {
        return store.members.computeIfAbsent(userId, k -> new Store.Member());
    }

    /** -1 none, 1 trial, 2 member; an expired membership is none. */
    static int level(Store store, String userId) {
        Store.Member m = store.members.get(userId);
        return m == null || m.expireTime < System.currentTimeMillis() ? -1 : m.level;
    }

    /** A course's member offer as its page shows it: the platform's own paid courses are free to members. */
    static JsonObject memberView(Store store, String viewerId, String liveId, boolean paid) {
        Store.Live l = store.lives.get(liveId);
        boolean offered = paid && l != null && l.official;
        return Api.obj("isShow", Api.yn(offered), "level", viewerId == null ? -1 : level(store, viewerId),
                "memberCourseType", offered ? "free" : "pay", "percent", offered ? 0.0 : 1.0);
    }

    /** The coupon a course offers on its page: its first unexpired coupon code that is not a member coupon. */
    static JsonObject offeredCoupon(Store store, String businessId, String viewerId) {
        for (Store.Coupon tpl : store.couponCodes.values()) {
            if (businessId.equals(tpl.businessId) && !"member".equals(tpl.type) && tpl.overTime > System.currentTimeMillis()) {
                boolean taken = false;
                for (Store.Coupon mine : store.coupons.values()) {
                    taken |= mine.userId.equals(viewerId) && mine.codeId.equals(tpl.codeId);
                }
                return Api.obj("id", tpl.codeId, "money", tpl.money, "isHaveCoupon", Api.yn(taken));
            }
        }
        return null;
    }

    /** Members (and trial members) take the platform's own paid courses free. */
    static boolean memberFree(Api.Req r, Store.User me, String liveId) {
        Store.Live l = r.store.lives.get(liveId);
        return level(r.store, me.id) != -1 && l != null && l.official;
    }

    static JsonElement vipOrderFree(Api.Req r) {
        r.me();
        r.store.live(r.need("直播间", "liveId"));
        throw Api.fail("该直播间没有免费的会员套餐");
    }

    static JsonElement vipGet(Api.Req r) {
        Store.Live l = r.store.live(r.need("直播间", "liveId"));
        Store.User me = r.user;
        String role = r.store.liveRole(l, me == null ? null : me.id);
        JsonObject o = new JsonObject();
        o.add("roleEntity", Api.obj("entityRole", role));
        o.add("user", Api.obj("isVip", Api.yn(me != null && r.store.liveVips.contains(l.id + ":" + me.id)),
                "expiryTime", 0, "name", me == null ? "" : me.name));
        o.add("liveEntity", Api.obj("name", l.name));
        return o;
    }

    // ---------------------------------------------------------------- coupons

    static JsonObject coupon(Store.Coupon c) {
        return Api.obj("id", c.id, "name", c.name, "money", c.money, "type", c.type,
                "overTime", Long.toString(c.overTime), "businessId", c.businessId, "businessType", c.businessType);
    }

    static JsonElement myCoupons(Api.Req r) {
        Store.User me = r.me();
        String businessId = r.str("businessId");
        String businessType = r.str("businessType");
        JsonArray a = new JsonArray();
        long now = System.currentTimeMillis();
        for (Store.Coupon c : r.store.coupons.values()) {
            boolean fits = c.businessId.isEmpty() || c.businessId.equals(businessId)
                    && (c.businessType.isEmpty() || businessType.isEmpty() || c.businessType.equals(businessType));
            if (me.id.equals(c.userId) && "Y".equals(c.status) && c.overTime > now && fits) {
                a.add(coupon(c));
            }
        }
        return Api.obj("couponList", a);
    }

    static JsonElement getCoupon(Api.Req r) {
        Store.User me = r.me();
        String code = r.need("优惠码", "codeId", "promotionId", "code");
        Store.Coupon tpl = r.store.couponCodes.get(code);
        if (tpl == null) {
            throw Api.fail("优惠码无效");
        }
        for (Store.Coupon c : r.store.coupons.values()) {
            if (me.id.equals(c.userId) && code.equals(c.codeId)) {
                throw Api.fail("你已经领取过该优惠券");
            }
        }
        Store.Coupon c = new Store.Coupon();
        c.id = r.store.newId();
        c.userId = me.id;
        c.codeId = code;
        c.name = tpl.name;
        c.money = tpl.money;
        c.type = tpl.type;
        c.businessId = tpl.businessId;
        c.businessType = tpl.businessType;
        c.overTime = tpl.overTime;
        r.store.coupons.put(c.id, c);
        return coupon(c);
    }

    /** Test set-up: a coupon code {codeId, name, money (cents), businessId, businessType, days}. */
    static JsonElement createCouponCode(Api.Req r) {
        Store.Coupon tpl = new Store.Coupon();
        tpl.id = r.store.newId();
        tpl.codeId = r.str("codeId").isEmpty() ? tpl.id : r.str("codeId");
        tpl.name = r.str("name").isEmpty() ? "优惠券" : r.str("name");
        tpl.money = r.num(0, "money");
        tpl.type = r.str("type").isEmpty() ? "normal" : r.str("type");
        tpl.businessId = r.str("businessId");
        tpl.businessType = r.str("businessType");
        tpl.overTime = System.currentTimeMillis() + r.num(30, "days") * 86_400_000L;
        r.store.couponCodes.put(tpl.codeId, tpl);
        return Api.obj("codeId", tpl.codeId);
    }

    // ---------------------------------------------------------------- member centre

    static JsonElement memberInfo(Api.Req r) {
        Store.User me = r.me();
        Store.Member m = member(r.store, me.id);
        int level = level(r.store, me.id);
        return Api.obj("level", level, "isUserSelect", Api.yn(!m.selected.isEmpty()),
                "expireTime", level == -1 ? 0 : m.expireTime, "price", r.store.memberPrice, "giftNum", m.giftNum);
    }

    /** The member rights: reference rows, granted while a membership lasts. */
    static final String[][] RIGHTS = {
            {"大师课免费选", "会员可免费挑选2门大师课"},
            {"会员免费听", "平台精品课程会员免费听"},
            {"专享优惠券", "会员可领取专享优惠券"},
            {"体验卡", "开通会员赠送3张体验卡"}};

    static JsonElement memberCenter(Api.Req r) {
        Store.User me = r.me();
        int level = level(r.store, me.id);
        JsonArray rights = new JsonArray();
        for (String[] right : RIGHTS) {
            rights.add(Api.obj("title", right[0], "remark", right[1], "image", r.server.baseUrl() + "img/seed/official.png",
                    "isAuth", Api.yn(level != -1)));
        }
        // once chosen, the module shows the member's two master classes
        List<String> selected = member(r.store, me.id).selected;
        JsonArray quality = new JsonArray();
        for (Object o : qualityItems(r, "")) {
            if (selected.isEmpty() || selected.contains(idOf(o))) {
                quality.add(memberCourse(r, o instanceof Store.Channel ? (Store.Channel) o : null,
                        o instanceof Store.Topic ? (Store.Topic) o : null));
            }
        }
        JsonArray free = new JsonArray();
        for (Object o : memberFreeCourses(r)) {
            free.add(memberCourse(r, o instanceof Store.Channel ? (Store.Channel) o : null,
                    o instanceof Store.Topic ? (Store.Topic) o : null));
        }
        JsonArray modules = new JsonArray();
        modules.add(Api.obj("moduleType", "quality", "title", "大师课", "intro", "会员免费选2门大师课", "memberCourseList", quality));
        modules.add(Api.obj("moduleType", "free", "title", "会员免费听", "intro", "平台精品课程会员免费听", "memberCourseList", free));
        modules.add(Api.obj("moduleType", "coupon", "title", "会员专享券", "intro", "领券购课更优惠",
                "couponCourseList", memberCoupons(r, me)));
        modules.add(Api.obj("moduleType", "card", "title", "会员体验卡", "intro", "开通会员即送3张体验卡，邀请好友一起学",
                "image", r.server.baseUrl() + "img/seed/official.png", "url", r.server.baseUrl() + "wechat/page/vip-rule"));
        return Api.obj("name", me.name, "headImgUrl", me.headImgUrl, "ruleUrl", r.server.baseUrl() + "wechat/page/vip-rule",
                "level", level, "isSelected", Api.yn(!selected.isEmpty()),
                "privilegeList", rights, "moduleList", modules);
    }

    static JsonObject memberCourse(Api.Req r, Store.Channel c, Store.Topic t) {
        JsonObject q = c != null ? quality(r, c) : quality(r, t);
        return Api.obj("businessId", q.get("businessId"), "businessType", q.get("businessType"),
                "businessName", q.get("businessName"), "logo", q.get("logo"), "url", q.get("url"),
                "teacherName", q.get("teacherName"), "teacherIntro", q.get("teacherIntro"),
                "learningNum", Api.text(q.get("learningNum")), "topicCount", Api.text(q.get("topicCount")),
                "amount", (int) q.get("amount").getAsFloat());
    }

    /** A course as the master-class and free lists show it (amounts in cents). */
    static JsonObject quality(Api.Req r, Store.Channel c) {
        float amount = c.chargeConfigs.isEmpty() ? 0f : (float) Math.round(c.chargeConfigs.get(0).amount * 100);
        JsonObject o = course(r, r.store.lives.get(c.liveId), "channel", c.id, c.name, c.headImage,
                r.server.baseUrl() + "wechat/page/channel-intro?channelId=" + c.id, r.store.topicsOfChannel(c).size(),
                r.user != null && c.members.contains(r.user.id), c.members.size(), amount);
        o.addProperty("weight", c.weight);
        o.addProperty("isSelected", Api.yn(r.user != null && member(r.store, r.user.id).selected.contains(c.id)));
        return o;
    }

    static JsonObject quality(Api.Req r, Store.Topic t) {
        JsonObject o = course(r, r.store.lives.get(t.liveId), "topic", t.id, t.topic, t.backgroundUrl, Views.topicUrl(r.server, t),
                1, r.user != null && t.joiners.contains(r.user.id), t.joiners.size(), (float) t.money);
        o.addProperty("weight", t.weight);
        o.addProperty("isSelected", Api.yn(r.user != null && member(r.store, r.user.id).selected.contains(t.id)));
        return o;
    }

    static JsonObject course(Api.Req r, Store.Live l, String type, String id, String name, String logo, String url,
                             int topicCount, boolean bought, int learners, float amount) {
        Store.User teacher = l == null ? null : r.store.user(l.ownerId);
        boolean memberFree = l != null && l.official;
        return Api.obj("businessId", id, "businessType", type, "businessName", name, "logo", logo,
                "teacherName", teacher == null ? (l == null ? "" : l.name) : teacher.name,
                "teacherIntro", l == null ? "" : l.introduce, "url", url, "topicCount", topicCount,
                "isBuy", Api.yn(bought), "learningNum", learners, "amount", amount,
                "discount", 0f, "memberPrice", memberFree ? 0f : amount);
    }

    /** Master classes: the paid channels and paid single topics of the live rooms in the tag ("0": all). */
    static List<Object> qualityItems(Api.Req r, String tagId) {
        List<Object> list = new ArrayList<>();
        for (Store.Channel c : r.store.liveChannels()) {
            if (!"free".equals(c.chargeType) && r.store.liveInTag(r.store.lives.get(c.liveId), tagId)) {
                list.add(c);
            }
        }
        for (Store.Topic t : r.store.liveTopics()) {
            if ("charge".equals(t.type) && t.channelId.isEmpty() && r.store.liveInTag(r.store.lives.get(t.liveId), tagId)) {
                list.add(t);
            }
        }
        return list;
    }

    static String idOf(Object course) {
        return course instanceof Store.Channel ? ((Store.Channel) course).id : ((Store.Topic) course).id;
    }

    /** Member free courses: the paid channels and paid single topics of the platform's own live rooms. */
    static List<Object> memberFreeCourses(Api.Req r) {
        List<Object> list = new ArrayList<>();
        for (Store.Channel c : r.store.liveChannels()) {
            Store.Live l = r.store.lives.get(c.liveId);
            if (!"free".equals(c.chargeType) && l != null && l.official) {
                list.add(c);
            }
        }
        for (Store.Topic t : r.store.liveTopics()) {
            Store.Live l = r.store.lives.get(t.liveId);
            if ("charge".equals(t.type) && t.channelId.isEmpty() && l != null && l.official) {
                list.add(t);
            }
        }
        return list;
    }

    /** One batch of a list for "change a batch": page n wraps round, nextPageIndex names the next. */
    static <T> List<T> batch(Api.Req r, List<T> all, JsonObject answer) {
        int size = r.pageSize();
        List<T> out = new ArrayList<>();
        int from = all.isEmpty() ? 0 : (r.pageNum() - 1) * size % all.size();
        for (int i = 0; i < Math.min(size, all.size()); i++) {
            out.add(all.get((from + i) % all.size()));
        }
        answer.addProperty("nextPageIndex", r.pageNum() * size >= all.size() ? 1 : r.pageNum() + 1);
        return out;
    }

    static JsonElement qualityCourses(Api.Req r) {
        List<Object> list = qualityItems(r, r.str("tagId"));
        JsonArray a = new JsonArray();
        for (Object o : r.page(list)) {
            a.add(o instanceof Store.Channel ? quality(r, (Store.Channel) o) : quality(r, (Store.Topic) o));
        }
        return Api.obj("isAuth", Api.yn(level(r.store, r.me().id) == 2), "qualityCourseList", a, "sum", list.size());
    }

    /** Whether the user already owns a course (the master-class picker asks before a tick). */
    static JsonElement isAuth(Api.Req r) {
        Store.User me = r.me();
        String id = r.need("课程", "businessId");
        Store.Channel c = r.store.channelOrNull(id);
        boolean owned = c != null ? c.members.contains(me.id) : r.store.topic(id).joiners.contains(me.id);
        return Api.obj("isAuth", Api.yn(owned), "qualityCourseList", new JsonArray(), "sum", 0);
    }

    /** A full member takes two master classes free, once. */
    static JsonElement selectCourse(Api.Req r) {
        Store.User me = r.me();
        if (level(r.store, me.id) != 2) {
            throw Api.fail("开通会员后才能选课");
        }
        Store.Member m = member(r.store, me.id);
        if (!m.selected.isEmpty()) {
            throw Api.fail("你已经选过大师课了");
        }
        List<Object> chosen = new ArrayList<>();
        List<Object> offered = qualityItems(r, "");
        for (JsonElement e : r.arr("courseList")) {
            String id = Api.firstText(e.getAsJsonObject(), "businessId");
            Object course = r.store.channelOrNull(id) != null ? r.store.channelOrNull(id) : r.store.topicOrNull(id);
            if (!offered.contains(course)) {
                throw Api.fail("课程不在大师课中");
            }
            chosen.add(course);
        }
        if (chosen.size() != 2) {
            throw Api.fail("请选择2门大师课");
        }
        for (Object course : chosen) {
            m.selected.add(idOf(course));
            if (course instanceof Store.Channel) {
                ((Store.Channel) course).members.add(me.id);
            } else {
                TopicApi.joinNow(r, (Store.Topic) course, me);
            }
        }
        return null;
    }

    static JsonElement qualityTag(Api.Req r) {
        JsonArray tags = new JsonArray();
        for (Store.Tag t : r.store.childTags("0")) {
            tags.add(Api.obj("id", t.id, "name", t.name, "tags", new JsonArray()));
        }
        return Api.obj("id", "0", "name", "全部", "tags", tags);
    }

    /** Member coupons: the coupon codes of type "member"; "bind" once taken, "used" once spent. */
    static JsonArray memberCoupons(Api.Req r, Store.User me) {
        JsonArray a = new JsonArray();
        for (Store.Coupon tpl : r.store.couponCodes.values()) {
            Store.Channel c = r.store.channelOrNull(tpl.businessId);
            if (!"member".equals(tpl.type) || c == null) {
                continue;
            }
            String status = "none";
            for (Store.Coupon mine : r.store.coupons.values()) {
                if (me.id.equals(mine.userId) && tpl.codeId.equals(mine.codeId)) {
                    status = "Y".equals(mine.status) ? "bind" : "used";
                }
            }
            int amount = c.chargeConfigs.isEmpty() ? 0 : (int) Math.round(c.chargeConfigs.get(0).amount * 100);
            a.add(Api.obj("businessId", c.id, "businessName", c.name, "headImage", c.headImage,
                    "learningNum", Integer.toString(c.members.size()), "promotionId", tpl.codeId,
                    "promotionMoney", Long.toString(Math.max(0, amount - Math.round(tpl.money))), "status", status, "amount", amount));
        }
        return a;
    }

    static JsonElement couponCourses(Api.Req r) {
        List<JsonElement> all = new ArrayList<>();
        memberCoupons(r, r.me()).forEach(all::add);
        JsonObject answer = new JsonObject();
        answer.add("couponCourseList", Api.arr(batch(r, all, answer)));
        return answer;
    }

    static JsonElement bindMemberCoupon(Api.Req r) {
        if (level(r.store, r.me().id) == -1) {
            throw Api.fail("开通会员后才能领取");
        }
        return getCoupon(r);
    }

    static JsonElement freeCourses(Api.Req r, boolean batch) {
        List<JsonElement> all = new ArrayList<>();
        for (Object o : memberFreeCourses(r)) {
            all.add(batch ? memberCourse(r, o instanceof Store.Channel ? (Store.Channel) o : null,
                    o instanceof Store.Topic ? (Store.Topic) o : null)
                    : o instanceof Store.Channel ? quality(r, (Store.Channel) o) : quality(r, (Store.Topic) o));
        }
        JsonObject answer = new JsonObject();
        answer.add("freeCourseList", Api.arr(batch ? batch(r, all, answer) : r.page(all)));
        return answer;
    }

    /** The member's trial cards: the friends who took one, and the page that hands them out. */
    static JsonElement trialCard(Api.Req r) {
        Store.User me = r.me();
        JsonArray cards = new JsonArray();
        for (String id : member(r.store, me.id).trialUsers) {
            Store.User u = r.store.user(id);
            cards.add(Api.obj("userName", u.name, "headImgUrl", u.headImgUrl, "status", "Y"));
        }
        return Api.obj("shareIcon", me.headImgUrl, "shareUrl", r.server.baseUrl() + "wechat/page/vip-trial?userId=" + me.id,
                "shareTitle", me.name + "送你一张会员体验卡", "shareContent", "7天会员体验，精品课程免费听", "cards", cards);
    }

    /** The trial-card page's action (a web page, not the app): a friend takes a 7-day trial. */
    static JsonElement takeTrialCard(Api.Req r) {
        Store.User me = r.me();
        Store.Member giver = member(r.store, r.need("赠送人", "userId"));
        if (level(r.store, r.str("userId")) != 2 || giver.giftNum <= 0) {
            throw Api.fail("体验卡已领完");
        }
        if (level(r.store, me.id) != -1) {
            throw Api.fail("你已经是会员了");
        }
        Store.Member m = member(r.store, me.id);
        m.level = 1;
        m.expireTime = System.currentTimeMillis() + 7 * 86_400_000L;
        giver.giftNum--;
        giver.trialUsers.add(me.id);
        return null;
    }

    // ---------------------------------------------------------------- purchases

    /** What the user owns without being its manager: joined channels and joined topics outside a channel. */
    static List<JsonObject> owned(Api.Req r, Store.User me, boolean hidden) {
        List<JsonObject> out = new ArrayList<>();
        int pos = 0;
        for (Store.Channel c : r.store.liveChannels()) {
            boolean isHidden = r.store.hiddenPurchases.contains(me.id + ":" + c.id);
            if (c.members.contains(me.id) && isHidden == hidden) {
                out.add(Api.obj("id", c.id, "jumpId", c.id, "purchaseType", "channel", "name", c.name,
                        "iconUrl", c.headImage, "jumpUrl", r.server.baseUrl() + "wechat/page/channel-intro?channelId=" + c.id,
                        "createTime", Long.toString(c.createTime), "bookDescription", c.description,
                        "topicCount", r.store.topicsOfChannel(c).size(), "position", pos++));
            }
        }
        for (Store.Topic t : r.store.liveTopics()) {
            boolean isHidden = r.store.hiddenPurchases.contains(me.id + ":" + t.id);
            boolean manager = r.store.canManage(r.store.lives.get(t.liveId), me.id);
            boolean book = "Y".equals(t.isBook);
            if (t.joiners.contains(me.id) && !manager && (t.channelId.isEmpty() || book) && isHidden == hidden) {
                JsonObject o = Api.obj("id", t.id, "jumpId", t.id, "purchaseType", book ? "book" : "topic", "name", t.topic,
                        "iconUrl", t.backgroundUrl, "jumpUrl", Views.topicUrl(r.server, t),
                        "createTime", Long.toString(t.createTime), "bookDescription", t.remark,
                        "topicCount", 1, "position", pos++);
                if (book) {
                    o.add("lastLearningInfo", Api.obj("topicId", t.id, "topicName", t.topic, "style", t.style,
                            "status", t.status, "duration", HomeApi.durationOf(r, t) * 1000, "learningNum", t.joiners.size(),
                            "startTime", t.startTime));
                }
                out.add(o);
            }
        }
        return out;
    }

    static JsonElement purchaseList(Api.Req r) {
        Store.User me = r.me();
        List<String> types = r.strList("purchaseTypeList");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : owned(r, me, false)) {
            if (types.isEmpty() || types.contains(Api.text(o.get("purchaseType")))) {
                list.add(o);
            }
        }
        return Api.obj("list", Api.arr(r.page(list)));
    }

    static JsonElement updateDisplay(Api.Req r) {
        Store.User me = r.me();
        String id = r.need("课程", "id");
        boolean show = Api.isY(r.str("displayStatus")) || "show".equals(r.str("displayStatus"));
        if (show) {
            r.store.hiddenPurchases.remove(me.id + ":" + id);
        } else {
            r.store.hiddenPurchases.add(me.id + ":" + id);
        }
        return Api.obj("id", id, "displayStatus", Api.yn(show));
    }

    static JsonElement recycleList(Api.Req r) {
        Store.User me = r.me();
        JsonArray a = new JsonArray();
        for (JsonObject o : r.page(owned(r, me, true))) {
            a.add(Api.obj("id", o.get("id"), "iconUrl", o.get("iconUrl"), "name", o.get("name")));
        }
        return Api.obj("recycleList", a);
    }

    /** The user's purchases, newest first: paid orders and orders that cost nothing (not tips). */
    static List<Store.Order> paidOrders(Api.Req r, Store.User me, String type) {
        List<Store.Order> list = new ArrayList<>();
        for (Store.Order o : r.store.orders.values()) {
            if (me.id.equals(o.userId) && "PAID".equals(o.status) && !"REWARD".equals(o.type)
                    && (type == null || type.equals(o.type))) {
                list.add(o);
            }
        }
        list.sort(Comparator.comparingLong((Store.Order o) -> o.createTime).reversed());
        return list;
    }

    /** An order as the records show it: what was bought, its kind, picture and the sum paid. */
    static JsonObject record(Api.Req r, Store.Order o) {
        Store.Channel c = r.store.channelOrNull(o.channelId);
        Store.Topic t = c == null ? r.store.topicOrNull(o.topicId) : null;
        // a live room's VIP opens that live room; the platform's membership leads nowhere
        String kind = c != null ? "channel" : t != null ? "topic" : "LIVEVIP".equals(o.type) ? "vip" : "member";
        return Api.obj("id", o.id, "name", c != null ? c.name : t != null ? t.topic : "LIVEVIP".equals(o.type) ? "直播间会员" : "会员年卡",
                "purchaseType", kind, "jumpId", c != null ? c.id : t != null ? t.id : o.liveId,
                "iconUrl", c != null ? c.headImage : t != null ? t.backgroundUrl : "", "amount", (int) o.totalFee,
                "money", o.totalFee, "createTime", o.createTime, "giftCount", "0");
    }

    static JsonElement myPurchase(Api.Req r) {
        JsonArray a = new JsonArray();
        for (Store.Order o : r.page(paidOrders(r, r.me(), null))) {
            a.add(record(r, o));
        }
        return Api.obj("record", a);
    }

    /** Purchase records of one kind: topics, channels, live-room VIPs (gifts and documents are not sold here). */
    static JsonElement buyRecord(Api.Req r) {
        String type = r.path.startsWith("v2/topic") ? "COURSE_FEE" : r.path.startsWith("v2/channel") ? "CHANNEL"
                : r.path.startsWith("v1/vip") ? "LIVEVIP" : "";
        JsonArray a = new JsonArray();
        for (Store.Order o : r.page(paidOrders(r, r.me(), type))) {
            Store.Topic t = r.store.topicOrNull(o.topicId);
            Store.Channel c = r.store.channelOrNull(o.channelId);
            Store.Live l = r.store.lives.get(t != null ? t.liveId : c != null ? c.liveId : o.liveId);
            if (r.store.hiddenPurchases.contains(o.userId + ":" + (t != null ? t.id : c != null ? c.id : ""))) {
                continue; // hidden by its buyer: in the recycle list until shown again
            }
            if ("COURSE_FEE".equals(type) && t != null) {
                a.add(Api.obj("topicId", t.id, "title", t.topic, "picUrl", t.backgroundUrl, "liveName", l == null ? "" : l.name,
                        "browseNum", Long.toString(t.browseNum), "style", t.style));
            } else if ("CHANNEL".equals(type) && c != null) {
                a.add(Api.obj("channelId", c.id, "title", c.name, "picUrl", c.headImage,
                        "topicCount", Integer.toString(r.store.topicsOfChannel(c).size()), "browseNum", Long.toString(c.browseNum)));
            } else if (l != null) {
                a.add(Api.obj("liveId", l.id, "title", l.name, "picUrl", l.logo, "expiryTime", ""));
            }
        }
        return Api.obj("record", a);
    }

    static JsonElement freeShareInfo(Api.Req r) {
        Store.Topic t = r.store.topic(r.need("话题", "topicId"));
        int places = ChannelApi.inviteFreeQuota(r.store.channelOrNull(t.channelId), r.userId());
        return Api.obj("total", places, "remaining", places, "topicId", t.id, "userList", new JsonArray(),
                "inviteFreeShareId", "", "sharePageUrl", Views.topicUrl(r.server, t),
                "topicTitle", t.topic, "topicHeadImg", t.backgroundUrl);
    }
}
