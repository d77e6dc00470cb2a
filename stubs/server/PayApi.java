/*
 * Stand-in for the app's backend server (NOT the real one): the billing side — orders, coupons,
 * live VIP, member centre, purchases and consumption records (api.md §2 "Pay / order / VIP /
 * coupon / purchases"). Payment is a billing service the stand-in does not provide: an order is
 * stored and stays UNPAID, and the pay call answers an error state whose message the app shows.
 * Only free things (a free channel, a free topic) can be obtained.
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
        s.on("v1/vip/charge-configs", r -> Api.obj("couponMoney", 0, "isCouponOpen", "N", "configs", new JsonArray()));
        s.on("v1/vip/get", PayApi::vipGet);
        s.on("v1/vip/list", r -> Api.obj("vipCount", "0", "vips", new JsonArray()));
        s.on("v1/coupon/myCouponList", PayApi::myCoupons);
        s.on("v1/coupon/getCoupon", PayApi::getCoupon);
        s.on("v1/promotion/bind", PayApi::getCoupon);
        s.on("stub/coupon/create", PayApi::createCouponCode);
        s.on("v1/member/memberInfo", PayApi::memberInfo);
        s.on("v1/member/memberCenter", PayApi::memberCenter);
        s.on("v1/member/isAuth", PayApi::qualityCourses);
        s.on("v1/member/qualityCourse", PayApi::qualityCourses);
        s.on("v1/member/qualityTag", PayApi::qualityTag);
        s.on("v1/member/selectCourse", r -> {
            r.me();
            throw Api.fail("开通会员后才能选课");
        });
        s.on("v1/member/trialCard", PayApi::trialCard);
        s.on("v1/member/freeCourse", r -> Api.obj("freeCourseList", freeChannels(r)));
        s.on("v1/member/freeCourse4Center", r -> Api.obj("nextPageIndex", r.pageNum() + 1, "freeCourseList", freeChannels(r)));
        s.on("v1/member/couponCourse", r -> Api.obj("nextPageIndex", r.pageNum() + 1, "couponCourseList", new JsonArray()));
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

    static JsonElement unifiedOrder(Api.Req r) {
        Store.User me = r.me();
        Store.Order o = new Store.Order();
        o.id = r.store.newId();
        o.userId = me.id;
        o.type = r.str("type");
        o.topicId = r.str("topicId");
        o.liveId = r.str("liveId");
        o.chargeConfigId = r.str("chargeConfigId");
        o.payType = r.str("payType");
        long fee = r.num(-1, "totalFee", "total_fee", "money", "amount");
        Store.Topic t = r.store.topicOrNull(o.topicId);
        if (fee < 0 && t != null) {
            fee = t.money;
        }
        for (Store.Channel c : r.store.liveChannels()) {
            for (Store.ChargeConfig cc : c.chargeConfigs) {
                if (cc.id.equals(o.chargeConfigId)) {
                    o.channelId = c.id;
                    if (fee < 0) {
                        fee = Math.round(cc.amount * 100);
                    }
                }
            }
        }
        if (o.channelId.isEmpty() && r.store.channelOrNull(r.str("channelId")) != null) {
            o.channelId = r.str("channelId");
        }
        o.totalFee = Math.max(0, fee);
        o.status = "UNPAID";
        o.createTime = r.store.now();
        r.store.orders.put(o.id, o);
        throw new Api.Fail(Api.REFUSED, PAY_UNAVAILABLE);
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
        o.add("user", Api.obj("isVip", "N", "expiryTime", 0, "name", me == null ? "" : me.name));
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

    // ---------------------------------------------------------------- member centre (never a member)

    static JsonElement memberInfo(Api.Req r) {
        r.me();
        return Api.obj("level", -1, "isUserSelect", "N", "expireTime", 0, "price", 0, "giftNum", 0);
    }

    static JsonElement memberCenter(Api.Req r) {
        Store.User me = r.me();
        return Api.obj("name", me.name, "headImgUrl", me.headImgUrl, "ruleUrl", r.server.baseUrl() + "wechat/page/vip-rule",
                "level", -1, "isSelected", "N", "privilegeList", new JsonArray(), "moduleList", new JsonArray());
    }

    static JsonObject quality(Api.Req r, Store.Channel c) {
        Store.User teacher = r.store.user(c.createBy);
        Store.Live l = r.store.lives.get(c.liveId);
        float amount = c.chargeConfigs.isEmpty() ? 0f : (float) Math.round(c.chargeConfigs.get(0).amount * 100);
        return Api.obj("businessId", c.id, "businessType", "channel", "businessName", c.name, "logo", c.headImage,
                "weight", c.weight, "isSelected", "N", "teacherName", teacher == null ? (l == null ? "" : l.name) : teacher.name,
                "teacherIntro", l == null ? "" : l.introduce,
                "url", r.server.baseUrl() + "wechat/page/channel-intro?channelId=" + c.id,
                "topicCount", r.store.topicsOfChannel(c).size(),
                "isBuy", Api.yn(r.user != null && c.members.contains(r.user.id)),
                "learningNum", c.members.size(), "amount", amount, "discount", 0f, "memberPrice", amount);
    }

    static JsonElement qualityCourses(Api.Req r) {
        String tagId = r.str("tagId");
        List<Store.Channel> list = new ArrayList<>();
        for (Store.Channel c : r.store.liveChannels()) {
            if (!"free".equals(c.chargeType) && r.store.liveInTag(r.store.lives.get(c.liveId), tagId)) {
                list.add(c);
            }
        }
        JsonArray a = new JsonArray();
        for (Store.Channel c : r.page(list)) {
            a.add(quality(r, c));
        }
        return Api.obj("isAuth", "N", "qualityCourseList", a, "sum", list.size());
    }

    static JsonElement qualityTag(Api.Req r) {
        JsonArray tags = new JsonArray();
        for (Store.Tag t : r.store.childTags("0")) {
            tags.add(Api.obj("id", t.id, "name", t.name, "tags", new JsonArray()));
        }
        return Api.obj("id", "0", "name", "全部", "tags", tags);
    }

    static JsonElement trialCard(Api.Req r) {
        Store.User me = r.me();
        return Api.obj("shareIcon", me.headImgUrl, "shareUrl", r.server.baseUrl() + "wechat/page/vip-trial?userId=" + me.id,
                "shareTitle", "会员体验卡", "shareContent", "", "cards", new JsonArray());
    }

    static JsonArray freeChannels(Api.Req r) {
        List<Store.Channel> list = new ArrayList<>();
        for (Store.Channel c : r.store.liveChannels()) {
            if ("free".equals(c.chargeType)) {
                list.add(c);
            }
        }
        JsonArray a = new JsonArray();
        for (Store.Channel c : r.page(list)) {
            JsonObject o = quality(r, c);
            o.addProperty("id", c.id);
            o.addProperty("name", c.name);
            o.addProperty("headImage", c.headImage);
            a.add(o);
        }
        return a;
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
            if (t.joiners.contains(me.id) && !manager && t.channelId.isEmpty() && isHidden == hidden) {
                out.add(Api.obj("id", t.id, "jumpId", t.id, "purchaseType", "topic", "name", t.topic,
                        "iconUrl", t.backgroundUrl, "jumpUrl", Views.topicUrl(r.server, t),
                        "createTime", Long.toString(t.createTime), "bookDescription", t.remark,
                        "topicCount", 1, "position", pos++));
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
        boolean show = Api.isY(r.str("displayStatus"));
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

    static List<Store.Order> paidOrders(Api.Req r, Store.User me) {
        List<Store.Order> list = new ArrayList<>();
        for (Store.Order o : r.store.orders.values()) {
            if (me.id.equals(o.userId) && "PAID".equals(o.status)) {
                list.add(o);
            }
        }
        list.sort(Comparator.comparingLong((Store.Order o) -> o.createTime).reversed());
        return list;
    }

    static JsonElement myPurchase(Api.Req r) {
        Store.User me = r.me();
        JsonArray a = new JsonArray();
        for (Store.Order o : r.page(paidOrders(r, me))) {
            a.add(Api.obj("name", o.type, "purchaseType", o.type, "jumpId", o.topicId.isEmpty() ? o.channelId : o.topicId,
                    "iconUrl", "", "amount", (int) o.totalFee, "createTime", o.createTime, "giftCount", "0"));
        }
        return Api.obj("record", a);
    }

    static JsonElement buyRecord(Api.Req r) {
        Store.User me = r.me();
        JsonArray a = new JsonArray();
        for (Store.Order o : r.page(paidOrders(r, me))) {
            a.add(Api.obj("id", o.id, "type", o.type, "money", o.totalFee, "createTime", o.createTime));
        }
        return Api.obj("list", a, "records", a, "dataList", a);
    }

    static JsonElement freeShareInfo(Api.Req r) {
        Store.Topic t = r.store.topic(r.need("话题", "topicId"));
        int places = ChannelApi.inviteFreeQuota(r.store.channelOrNull(t.channelId), r.userId());
        return Api.obj("total", places, "remaining", places, "topicId", t.id, "userList", new JsonArray(),
                "inviteFreeShareId", "", "sharePageUrl", Views.topicUrl(r.server, t),
                "topicTitle", t.topic, "topicHeadImg", t.backgroundUrl);
    }
}
