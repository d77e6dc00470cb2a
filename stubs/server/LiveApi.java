/*
 * Stand-in for the app's backend server (NOT the real one): live (studio) endpoints — creation,
 * verification, settings, followers, managers, profit/reward rules, QR code, control panel and
 * the studio's own banners.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

final class LiveApi {

    private LiveApi() {
    }

    /** A valid 1x1 PNG, the stand-in's image for QR codes and seeded pictures. */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=");

    static void register(StandInServer s) {
        s.on("v2/live/add", LiveApi::add);
        s.on("v1/live/auth", LiveApi::auth);
        s.on("v1/live/get", LiveApi::get);
        s.on("v1/live/update", LiveApi::update);
        s.on("v1/live/list", LiveApi::list);
        s.on("v1/live/focus", LiveApi::focus);
        s.on("v1/live/follow-list", LiveApi::followList);
        s.on("v1/live/getQlLive", LiveApi::qlLive);
        s.on("v1/live/invite-add", LiveApi::inviteAdd);
        s.on("v1/live/invite-list", LiveApi::inviteList);
        s.on("v1/live/invite-delete", LiveApi::inviteDelete);
        s.on("stub/live/invite-accept", LiveApi::inviteAccept);
        s.on("v1/live/rule-list", LiveApi::ruleList);
        s.on("v1/live/rule-update", LiveApi::ruleUpdate);
        s.on("v1/live/reward-save", LiveApi::rewardSave);
        s.on("v1/live/funcMenuShow", LiveApi::funcMenuShow);
        s.on("v1/live/code-create", LiveApi::codeCreate);
        s.on("v1/live/liveFloatBox", r -> Api.obj("liveFloatBox", null));
        s.on("v2/live/control-panel", LiveApi::controlPanel);
        s.on("v1/live/banner/list", LiveApi::bannerList);
        s.on("v1/live/banner/saveOrUpdate", LiveApi::bannerSave);
        s.on("v1/live/banner/delete", LiveApi::bannerDelete);
        s.on("v1/live/banner/changeSort", LiveApi::bannerSort);
        s.on("v1/live/black-update", LiveApi::blackUpdate);
        s.on("v1/vip/charge-configs", LiveApi::vipChargeConfigs);
        s.on("v1/vip/list", LiveApi::vipList);
        s.on("stub/live/vip-config", LiveApi::vipConfig);
    }

    static Store.Live managed(Api.Req r, String liveId) {
        Store.User me = r.me();
        Store.Live l = liveId == null || liveId.isEmpty() ? r.store.liveOf(me.id) : r.store.live(liveId);
        if (l == null) {
            throw Api.fail("你还没有直播间");
        }
        if (!r.store.canManage(l, me.id)) {
            throw Api.fail("没有管理该直播间的权限");
        }
        return l;
    }

    static JsonObject ok() {
        return Api.obj("code", 200, "msg", "ok", "statusCode", "200");
    }

    // ---------------------------------------------------------------- create / verify / read

    static Store.Live create(StandInServer s, Store.User owner, String name, String tagId) {
        Store.Live l = new Store.Live();
        l.id = s.store.newId();
        l.ownerId = owner.id;
        l.name = name;
        l.logo = owner.headImgUrl;
        l.tagId = tagId == null ? "" : tagId;
        l.createTime = s.store.now();
        s.store.lives.put(l.id, l);
        return l;
    }

    static JsonElement add(Api.Req r) {
        Store.User me = r.me();
        if (r.store.liveOf(me.id) != null) {
            throw Api.fail("你已经创建过直播间了");
        }
        String mobile = r.str("mobile", "phoneNum");
        if (!r.str("code").isEmpty()) {
            AccountApi.verifySms(r, AccountApi.checkMobile(r));
        }
        String tagId = r.str("tagId");
        if (!tagId.isEmpty() && !r.store.tags.containsKey(tagId)) {
            throw Api.fail("请选择直播间分类");
        }
        Store.Live l = create(r.server, me, me.name + "的直播间", tagId);
        l.phoneNum = mobile;
        l.wechatAccount = r.str("wechat", "wechatAccount");
        l.createDuty = r.str("createDuty");
        l.auth = !r.str("code").isEmpty();
        JsonObject o = Api.obj("id", l.id, "liveId", l.id, "auth", l.auth, "statusCode", "200", "msg", "ok");
        o.add("liveEntityView", Views.live(r.server, l, me.id));
        return o;
    }

    static JsonElement auth(Api.Req r) {
        Store.Live l = managed(r, r.str("liveId"));
        if (!r.str("code").isEmpty() || !r.str("phoneNum").isEmpty()) {
            String mobile = r.str("phoneNum", "mobile");
            if (mobile.isEmpty()) {
                throw new Api.Fail(Api.BAD_PARAMS, "请输入手机号");
            }
            r.data.addProperty("mobile", mobile);
            AccountApi.verifySms(r, AccountApi.checkMobile(r));
            l.phoneNum = mobile;
        }
        if (r.has("wechatAccount")) {
            l.wechatAccount = r.str("wechatAccount");
        }
        if (r.has("createDuty")) {
            l.createDuty = r.str("createDuty");
        }
        String tagId = r.str("tagId");
        if (!tagId.isEmpty()) {
            if (!r.store.tags.containsKey(tagId)) {
                throw Api.fail("分类不存在");
            }
            l.tagId = tagId;
        }
        l.auth = true;
        return null;
    }

    static JsonElement get(Api.Req r) {
        String id = r.str("liveId", "id");
        Store.Live l = id.isEmpty() && r.user != null ? r.store.liveOf(r.user.id) : r.store.live(id);
        if (l == null) {
            throw Api.notFound("直播间");
        }
        JsonObject o = new JsonObject();
        o.add("liveEntityView", Views.live(r.server, l, r.userId()));
        // the room's product consultant: a QR code picture the app shows to be saved
        o.addProperty("consultantUrl", r.server.putObject("qrcode/consultant.png", PNG, "image/png"));
        return o;
    }

    static JsonElement update(Api.Req r) {
        Store.Live l = managed(r, r.need("直播间", "liveId"));
        String type = r.need("设置项", "type");
        String value = r.str("value");
        switch (type) {
            case "logo":
                l.logo = value;
                break;
            case "name":
                if (value.trim().isEmpty()) {
                    throw new Api.Fail(Api.BAD_PARAMS, "直播间名称不能为空");
                }
                l.name = value.trim();
                break;
            case "introduce":
            case "intro":
            case "detail":
                l.introduce = value;
                break;
            case "headerBgUrl":
            case "headerBg":
                l.headerBgUrl = value;
                break;
            case "articleUrl":
                // the public account's name and QR code picture, as code-create answered them
                String[] parts = value.split("!@and#!", 2);
                if (parts.length < 2 || parts[1].isEmpty()) {
                    throw new Api.Fail(Api.BAD_PARAMS, "请先获取公众号二维码");
                }
                l.subscriptionName = parts[0];
                l.qrCode = parts[1];
                break;
            case "qrCode":
                l.qrCode = value;
                break;
            case "tagId":
                l.tagId = value;
                break;
            default:
                throw new Api.Fail(Api.BAD_PARAMS, "不支持的设置项: " + type);
        }
        return null;
    }

    static JsonElement list(Api.Req r) {
        Store.User me = r.me();
        JsonArray lives = new JsonArray();
        JsonArray created = new JsonArray();
        JsonArray managedList = new JsonArray();
        for (Store.Live l : r.store.lives.values()) {
            String role = r.store.liveRole(l, me.id);
            if (role.isEmpty()) {
                continue;
            }
            JsonObject o = Views.live(r.server, l, me.id);
            lives.add(o);
            ("creater".equals(role) ? created : managedList).add(o);
        }
        return Api.obj("lives", lives, "createViews", created, "manageViews", managedList);
    }

    static JsonElement focus(Api.Req r) {
        Store.User me = r.me();
        Store.Live l = r.store.live(r.need("直播间", "liveId"));
        String status = r.str("status");
        boolean follow = "1".equals(status) || "Y".equalsIgnoreCase(status) || "focus".equals(status);
        if (follow) {
            l.followers.add(me.id);
            l.followTime.put(me.id, r.store.now());
        } else {
            l.followers.remove(me.id);
            l.followTime.remove(me.id);
        }
        return Api.obj("isFocus", Api.yn(follow), "fansNum", l.followers.size());
    }

    static JsonElement followList(Api.Req r) {
        Store.User me = r.me();
        List<Store.Live> list = new ArrayList<>();
        for (Store.Live l : r.store.lives.values()) {
            if (l.followers.contains(me.id)) {
                list.add(l);
            }
        }
        list.sort(Comparator.comparingLong((Store.Live l) -> l.followTime.getOrDefault(me.id, 0L)).reversed());
        JsonArray a = new JsonArray();
        for (Store.Live l : r.page(list)) {
            JsonObject o = Views.live(r.server, l, me.id);
            o.addProperty("isFollow", "Y");
            a.add(o);
        }
        return Api.obj("entitys", a);
    }

    static JsonElement qlLive(Api.Req r) {
        List<String> ids = new ArrayList<>();
        for (Store.Live l : r.store.lives.values()) {
            if (l.official) {
                ids.add(l.id);
            }
        }
        return Api.obj("dataList", Api.strArr(ids));
    }

    // ---------------------------------------------------------------- managers

    static JsonElement inviteAdd(Api.Req r) {
        Store.Live l = managed(r, r.need("直播间", "liveId"));
        if (!l.ownerId.equals(r.me().id)) {
            throw Api.fail("只有直播间创建者可以邀请管理员");
        }
        Store.Invite i = new Store.Invite();
        i.id = r.store.newId();
        i.liveId = l.id;
        i.inviterId = r.me().id;
        i.role = "manager";
        i.status = "P";
        i.createTime = r.store.now();
        r.store.invites.put(i.id, i);
        String url = r.server.baseUrl() + "wechat/page/live-invite?inviteId=" + i.id + "&liveId=" + l.id;
        return Api.obj("inviteId", i.id, "inviteUrl", url, "url", url);
    }

    /** Accepting an invite (the invite page, opened by the invited user). */
    static JsonElement inviteAccept(Api.Req r) {
        Store.User me = r.me();
        Store.Invite i = r.store.invites.get(r.need("邀请", "inviteId"));
        if (i == null || !"P".equals(i.status)) {
            throw Api.fail("邀请已失效");
        }
        i.userId = me.id;
        i.status = "Y";
        if (i.topicId == null) {
            Store.Live l = r.store.live(i.liveId);
            l.managers.add(me.id);
        } else {
            TopicApi.guestJoined(r, i);
        }
        return Api.obj("inviteId", i.id, "status", "Y");
    }

    static JsonElement inviteList(Api.Req r) {
        Store.Live l = managed(r, r.need("直播间", "liveId"));
        List<JsonObject> rows = new ArrayList<>();
        Store.User owner = r.store.user(l.ownerId);
        if (owner != null) {
            rows.add(Api.obj("id", "", "userId", owner.id, "liveId", l.id, "name", owner.name,
                    "headImgUrl", owner.headImgUrl, "role", "creater"));
        }
        for (Store.Invite i : r.store.invites.values()) {
            if (l.id.equals(i.liveId) && i.topicId == null && "Y".equals(i.status) && l.managers.contains(i.userId)) {
                Store.User u = r.store.user(i.userId);
                rows.add(Api.obj("id", i.id, "inviteId", i.id, "userId", i.userId, "liveId", l.id,
                        "name", u == null ? "" : u.name, "headImgUrl", u == null ? "" : u.headImgUrl, "role", "manager"));
            }
        }
        return Api.obj("liveUserRefViews", Api.arr(r.page(rows)));
    }

    static JsonElement inviteDelete(Api.Req r) {
        Store.Live l = managed(r, r.need("直播间", "liveId"));
        Store.Invite i = r.store.invites.get(r.need("邀请", "inviteId"));
        if (i == null || !l.id.equals(i.liveId) || i.topicId != null) {
            throw Api.notFound("管理员");
        }
        i.status = "N";
        if (i.userId != null) {
            l.managers.remove(i.userId);
        }
        return null;
    }

    // ---------------------------------------------------------------- rules / reward / menu / qr / panel

    /** The shares of the reward a live room may give its promoters. */
    static JsonElement ruleList(Api.Req r) {
        r.me();
        List<String> rules = new ArrayList<>();
        for (int p = 0; p <= 50; p += 10) {
            rules.add(p + "%");
        }
        return Api.obj("rules", Api.strArr(rules));
    }

    /** The promoters' share (a fraction, 0.3 for 30%) and whether the room takes rewards. */
    static JsonElement ruleUpdate(Api.Req r) {
        Store.Live l = managed(r, r.str("liveId"));
        String p = r.str("businessOpProfit");
        if (!p.isEmpty()) {
            double v;
            try {
                v = Double.parseDouble(p);
            } catch (NumberFormatException e) {
                v = -1;
            }
            if (v < 0 || v > 0.5) {
                throw new Api.Fail(Api.BAD_PARAMS, "分成比例须在0%到50%之间");
            }
            l.businessOpProfit = p;
        }
        if (r.has("isEnable")) {
            l.isEnableReward = Api.yn(Api.isY(r.str("isEnable")));
        }
        return null;
    }

    /** The reward's introduction, picture and fixed amounts (whole yuan, 2 to 1000). */
    static JsonElement rewardSave(Api.Req r) {
        Store.Live l = managed(r, r.need("直播间", "liveId"));
        List<String> prices = r.strList("rewardPrice");
        for (String price : prices) {
            long yuan = Api.parse(price, -1);
            if (yuan < 2 || yuan > 1000) {
                throw new Api.Fail(Api.BAD_PARAMS, "赞赏金额必须在2元到1000元之间");
            }
        }
        if (r.has("rewardPrice")) {
            l.rewardPrice = String.join(",", prices);
        }
        l.rewardIntroduce = r.str("rewardIntroduce");
        if (!r.str("rewardPic").isEmpty()) {
            l.rewardPic = r.str("rewardPic");
        }
        return null;
    }

    static JsonElement funcMenuShow(Api.Req r) {
        Store.Live l = managed(r, r.need("直播间", "liveId"));
        l.funcMenuShow = Api.yn(Api.isY(r.str("funcMenuShow")));
        return ok();
    }

    /** The QR code of the public account that published an article: the account is the link's __biz. */
    static JsonElement codeCreate(Api.Req r) {
        String url = r.need("地址", "url");
        try {
            url = java.net.URLDecoder.decode(url, "UTF-8");
        } catch (java.io.UnsupportedEncodingException | IllegalArgumentException e) {
            throw new Api.Fail(Api.BAD_PARAMS, "文章链接不正确");
        }
        okhttp3.HttpUrl link = okhttp3.HttpUrl.parse(url);
        String account = link == null ? null : link.queryParameter("__biz");
        if (account == null || account.isEmpty()) {
            throw Api.fail("无法识别该文章的公众号");
        }
        String key = "qrcode/" + StandInServer.md5(account.getBytes(java.nio.charset.StandardCharsets.UTF_8)) + ".png";
        String img = r.server.putObject(key, PNG, "image/png");
        String name = "公众号" + account;
        JsonObject o = Api.obj("qrCode", img, "url", url, "subscriptionName", name, "statusCode", "200", "msg", "ok");
        o.add("subscription", Api.obj("subscriptionName", name, "qrCode", img));
        return o;
    }

    static JsonElement controlPanel(Api.Req r) {
        String liveId = r.str("liveId");
        Store.Live l = liveId.isEmpty() && r.user != null ? r.store.liveOf(r.user.id) : r.store.live(liveId);
        if (l == null) {
            throw Api.notFound("直播间");
        }
        String role = r.store.liveRole(l, r.userId());
        String base = r.server.baseUrl();
        JsonArray room = new JsonArray();
        room.add(Api.obj("code", "LIVE_FIRST", "name", "直播间主页", "icon", "", "isNew", "N",
                "link", base + "wechat/page/live/" + l.id));
        if (!role.isEmpty()) {
            room.add(Api.obj("code", "LIVE_SET", "name", "直播间管理", "icon", "", "isNew", "N",
                    "link", base + "wechat/page/live-setting?liveId=" + l.id));
        }
        JsonArray service = new JsonArray();
        service.add(Api.obj("code", "ONE_TO_ONE", "name", "一对一咨询", "icon", "", "isNew", "N",
                "link", base + "wechat/page/live-consult?liveId=" + l.id));
        // the customer service's QR code picture (ZIXUN_KEFU shows the link as an image)
        service.add(Api.obj("code", "ZIXUN_KEFU", "name", "联系客服", "icon", "", "isNew", "N",
                "link", r.server.putObject("img/seed/kefu.png", PNG, "image/png")));
        JsonArray items = new JsonArray();
        items.add(Api.obj("type", "直播间", "icons", room));
        items.add(Api.obj("type", "服务", "icons", service));
        JsonObject o = new JsonObject();
        o.add("soduko", Api.obj("items", items));
        o.add("subtitle", Api.obj("content", role.isEmpty() ? "" : "剩余可推送 " + PushApi.pushesLeft(r, l, "live", l.id) + " 次",
                "link", "", "icon", "", "isNew", "N"));
        return o;
    }

    // ---------------------------------------------------------------- studio banners

    static JsonObject banner(Api.Req r, Store.LiveBanner b) {
        String businessName = "";
        Store.Topic t = r.store.topicOrNull(b.businessId);
        Store.Channel c = r.store.channelOrNull(b.businessId);
        if (t != null) {
            businessName = t.topic;
        } else if (c != null) {
            businessName = c.name;
        }
        return Api.obj("id", b.id, "liveId", b.liveId, "title", b.title, "type", b.type, "link", b.linkUrl,
                "imgUrl", b.imageUrl, "businessId", b.businessId, "businessName", businessName, "sort", b.sort);
    }

    static JsonElement bannerList(Api.Req r) {
        Store.Live l = r.store.live(r.need("直播间", "liveId"));
        List<Store.LiveBanner> list = new ArrayList<>();
        for (Store.LiveBanner b : r.store.liveBanners.values()) {
            if (l.id.equals(b.liveId)) {
                list.add(b);
            }
        }
        list.sort(Comparator.comparingInt(b -> b.sort));
        JsonArray a = new JsonArray();
        for (Store.LiveBanner b : list) {
            a.add(banner(r, b));
        }
        return Api.obj("list", a);
    }

    static JsonElement bannerSave(Api.Req r) {
        Store.Live l = managed(r, r.need("直播间", "liveId"));
        String id = r.str("id");
        Store.LiveBanner b = id.isEmpty() ? null : r.store.liveBanners.get(id);
        if (b == null) {
            int count = 0;
            for (Store.LiveBanner x : r.store.liveBanners.values()) {
                if (l.id.equals(x.liveId)) {
                    count++;
                }
            }
            if (count >= 8) {
                throw Api.fail("最多上传8张轮播图");
            }
            b = new Store.LiveBanner();
            b.id = r.store.newId();
            b.liveId = l.id;
            b.sort = count;
            r.store.liveBanners.put(b.id, b);
        }
        String img = r.str("imgUrl", "imageUrl");
        if (img.isEmpty() && b.imageUrl.isEmpty()) {
            throw new Api.Fail(Api.BAD_PARAMS, "请上传轮播图");
        }
        if (!img.isEmpty()) {
            b.imageUrl = img;
        }
        b.title = r.str("title");
        b.type = r.str("type");
        b.linkUrl = r.str("link", "linkUrl");
        b.businessId = r.str("businessId");
        return banner(r, b);
    }

    static JsonElement bannerDelete(Api.Req r) {
        Store.LiveBanner b = r.store.liveBanners.get(r.need("轮播图", "id"));
        if (b == null) {
            throw Api.notFound("轮播图");
        }
        managed(r, b.liveId);
        r.store.liveBanners.remove(b.id);
        return ok();
    }

    static JsonElement bannerSort(Api.Req r) {
        Store.Live l = managed(r, r.need("直播间", "liveId"));
        int i = 0;
        for (String id : r.strList("sortIdList")) {
            Store.LiveBanner b = r.store.liveBanners.get(id);
            if (b != null && l.id.equals(b.liveId)) {
                b.sort = i++;
            }
        }
        return ok();
    }

    /** Mutes / unmutes a user in the live (SpeakEnableParams). */
    static JsonElement blackUpdate(Api.Req r) {
        Store.User me = r.me();
        String target = r.str("userId", "uid", "createBy", "targetId");
        String speakId = r.str("speakId");
        String liveId = r.str("liveId");
        Store.Speak sp = r.store.speaks.get(speakId);
        if (target.isEmpty() && sp != null) {
            target = sp.createBy;
        }
        if (liveId.isEmpty() && sp != null) {
            liveId = sp.liveId;
        }
        if (target.isEmpty()) {
            throw new Api.Fail(Api.BAD_PARAMS, "用户不能为空");
        }
        Store.Live l = liveId.isEmpty() ? r.store.liveOf(me.id) : r.store.live(liveId);
        if (l == null || !r.store.canManage(l, me.id)) {
            throw Api.fail("没有权限");
        }
        String status = r.str("status", "isEnable", "enable");
        boolean mute = "Y".equalsIgnoreCase(status) || "banned".equals(r.str("type")) && !"N".equalsIgnoreCase(status);
        if (mute) {
            l.blacklist.add(target);
        } else {
            l.blacklist.remove(target);
        }
        return ok();
    }

    // ---------------------------------------------------------------- the room's VIP

    /** What the room's web VIP settings page saves: its packages (yuan, months); none closes the VIP. */
    static JsonElement vipConfig(Api.Req r) {
        Store.Live l = managed(r, r.need("直播间", "liveId"));
        List<Store.ChargeConfig> configs = new ArrayList<>();
        for (JsonElement e : r.arr("configs")) {
            JsonObject o = e.getAsJsonObject();
            Store.ChargeConfig cc = new Store.ChargeConfig();
            cc.id = r.store.newId();
            cc.amount = Api.parse(Api.firstText(o, "amount"), 0);
            cc.chargeMonths = (int) Api.parse(Api.firstText(o, "chargeMonths"), 0);
            if (cc.amount <= 0 || cc.chargeMonths <= 0) {
                throw new Api.Fail(Api.BAD_PARAMS, "请填写会员价格和月数");
            }
            configs.add(cc);
        }
        l.vipConfigs.clear();
        l.vipConfigs.addAll(configs);
        l.isOpenVip = Api.yn(!configs.isEmpty());
        return null;
    }

    static JsonElement vipChargeConfigs(Api.Req r) {
        Store.Live l = r.store.live(r.need("直播间", "liveId"));
        JsonArray configs = new JsonArray();
        for (Store.ChargeConfig cc : l.vipConfigs) {
            configs.add(Api.obj("id", cc.id, "amount", Long.toString(Math.round(cc.amount * 100)),
                    "chargeMonths", Integer.toString(cc.chargeMonths)));
        }
        boolean coupons = false;
        for (Store.Coupon c : r.store.coupons.values()) {
            coupons |= l.id.equals(c.businessId);
        }
        return Api.obj("couponMoney", 0, "isCouponOpen", Api.yn(coupons), "configs", configs);
    }

    static JsonElement vipList(Api.Req r) {
        Store.Live l = r.store.live(r.need("直播间", "liveId"));
        JsonArray vips = new JsonArray();
        for (String key : r.store.liveVips) {
            Store.User u = key.startsWith(l.id + ":") ? r.store.user(key.substring(l.id.length() + 1)) : null;
            if (u != null) {
                vips.add(Api.obj("headImgUrl", u.headImgUrl, "name", u.name));
            }
        }
        return Api.obj("vipCount", Integer.toString(vips.size()), "vips", vips);
    }

    /** The price in fen of the VIP package an order names. */
    static long vipPrice(Api.Req r, Store.Order o) {
        Store.Live l = r.store.live(o.liveId);
        for (Store.ChargeConfig cc : l.vipConfigs) {
            if (cc.id.equals(o.chargeConfigId)) {
                return Math.round(cc.amount * 100);
            }
        }
        throw Api.fail("会员套餐不存在");
    }
}
