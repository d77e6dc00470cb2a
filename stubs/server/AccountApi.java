/*
 * Stand-in for the app's backend server (NOT the real one): sign-in and account endpoints.
 * WeChat, Weibo and phone sign-in are plain stand-ins that map the code / uid / mobile they get
 * to a stored user (created on first sight). SMS codes are generated per send and can be read
 * from the server object (StandInServer.lastSmsCode).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Locale;

final class AccountApi {

    private AccountApi() {
    }

    static final long SMS_TTL_MS = 5 * 60 * 1000L;
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StandInServer s) {
        s.on("v1/user/sms-send", AccountApi::smsSend);
        s.on("v1/user/sms-login", AccountApi::smsLogin);
        s.on("v1/user/mobile-login", AccountApi::mobileLogin);
        s.on("v1/user/wechat-login", AccountApi::wechatLogin);
        s.on("v1/user/visitor", AccountApi::visitor);
        s.on("v1/user/weiboAuth", AccountApi::weiboAuth);
        s.on("v1/user/wechatBindAndLogin", AccountApi::wechatBindAndLogin);
        s.on("v1/user/mobile-bind", AccountApi::mobileBind);
        s.on("v1/user/mobile-unbind", AccountApi::mobileUnbind);
        s.on("v1/user/logout", AccountApi::logout);
        s.on("v1/user/update", AccountApi::update);
        s.on("v1/user/get", AccountApi::get);
        s.on("v1/user/getUserTag", AccountApi::getUserTag);
        s.on("v1/user/huaweiUser", AccountApi::huaweiUser);
        s.on("v1/user/focusWechatStatus", r -> Api.obj("isFocus", "N", "isCancelAfterFocus", "N"));
    }

    // ---------------------------------------------------------------- helpers

    static String token() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format(Locale.ROOT, "%02x", x));
        }
        return sb.toString();
    }

    static Store.User newUser(StandInServer s, String name) {
        Store.User u = new Store.User();
        u.id = s.store.newId();
        u.name = name;
        u.createTime = s.store.now();
        s.store.users.put(u.id, u);
        return u;
    }

    /** Opens a session for the user and answers the LoginBean the app stores. */
    static JsonObject login(StandInServer s, Store.User u) {
        Store.Session ses = new Store.Session();
        ses.sid = token();
        ses.userId = u.id;
        ses.createTime = s.store.now();
        s.store.sessions.put(ses.sid, ses);
        JsonObject o = Views.user(s, u);
        o.addProperty("sid", ses.sid);
        o.addProperty("sessionId", ses.sid);
        o.addProperty("token", ses.sid);
        o.addProperty("qltoken", ses.sid);
        return o;
    }

    static String checkMobile(Api.Req r) {
        String mobile = r.str("mobile", "phoneNum", "phone").trim();
        if (mobile.isEmpty()) {
            throw new Api.Fail(Api.BAD_PARAMS, "请输入手机号");
        }
        if (!mobile.matches("1\\d{10}")) {
            throw new Api.Fail(Api.BAD_PARAMS, "手机号格式不正确");
        }
        return mobile;
    }

    /** Checks an SMS code for the mobile; marks it used. */
    static void verifySms(Api.Req r, String mobile) {
        String code = r.str("code").trim();
        if (code.isEmpty()) {
            throw new Api.Fail(Api.BAD_PARAMS, "请输入验证码");
        }
        String messageId = r.str("messageId");
        Store.SmsCode found = null;
        if (!messageId.isEmpty()) {
            found = r.store.smsCodes.get(messageId);
        } else {
            for (Store.SmsCode c : r.store.smsCodes.values()) {
                if (c.mobile.equals(mobile)) {
                    found = c;
                }
            }
        }
        if (found == null || !found.mobile.equals(mobile) || !found.code.equals(code)) {
            throw new Api.Fail(Api.REFUSED, "验证码错误");
        }
        if (found.used || System.currentTimeMillis() > found.expireTime) {
            throw new Api.Fail(Api.REFUSED, "验证码已过期，请重新获取");
        }
        found.used = true;
    }

    // ---------------------------------------------------------------- handlers

    static JsonElement smsSend(Api.Req r) {
        String mobile = checkMobile(r);
        String type = r.str("type");
        if ("bind".equals(type) && r.user != null) {
            Store.User other = r.store.userByMobile(mobile);
            if (other != null && !other.id.equals(r.user.id) && !other.visitor) {
                throw Api.fail("该手机号已绑定其他账号");
            }
        }
        Store.SmsCode c = new Store.SmsCode();
        c.messageId = r.store.newId();
        c.mobile = mobile;
        c.type = type;
        c.code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
        c.sendTime = System.currentTimeMillis();
        c.expireTime = c.sendTime + SMS_TTL_MS;
        r.store.smsCodes.put(c.messageId, c);
        return Api.obj("messageId", c.messageId);
    }

    static JsonElement smsLogin(Api.Req r) {
        String mobile = checkMobile(r);
        verifySms(r, mobile);
        Store.User u = r.store.userByMobile(mobile);
        if (u == null) {
            u = newUser(r.server, "用户" + mobile.substring(mobile.length() - 4));
            u.mobile = mobile;
        }
        return login(r.server, u);
    }

    static JsonElement mobileLogin(Api.Req r) {
        String mobile = r.str("mobile").trim();
        if (mobile.isEmpty()) {
            throw new Api.Fail(Api.BAD_PARAMS, "请输入手机号");
        }
        String password = r.str("password");
        if (password.isEmpty()) {
            throw new Api.Fail(Api.BAD_PARAMS, "请输入密码");
        }
        Store.User u = r.store.userByMobile(mobile);
        if (u == null || u.password.isEmpty() || !u.password.equals(password)) {
            throw Api.fail("手机号或密码错误");
        }
        return login(r.server, u);
    }

    static JsonElement wechatLogin(Api.Req r) {
        String code = r.need("微信授权码", "code");
        for (Store.User u : r.store.users.values()) {
            if (code.equals(u.wechatCode)) {
                return login(r.server, u);
            }
        }
        Store.User u = newUser(r.server, "微信用户" + code.substring(Math.max(0, code.length() - 4)));
        u.wechatCode = code;
        return login(r.server, u);
    }

    static JsonElement visitor(Api.Req r) {
        Store.User u = r.store.user(r.str("userId"));
        if (u == null || !u.visitor) {
            u = newUser(r.server, "游客");
            u.visitor = true;
            u.name = "游客" + u.id.substring(Math.max(0, u.id.length() - 4));
            u.mobile = String.format(Locale.ROOT, "199%08d", Long.parseLong(u.id) % 100000000L);
            u.password = token().substring(0, 12);
        }
        return Api.obj("user", Api.obj("userId", u.id, "mobile", u.mobile, "password", u.password));
    }

    static JsonElement weiboAuth(Api.Req r) {
        String uid = r.need("微博账号", "weiboUid", "uid");
        r.need("微博授权", "accessToken");
        Store.User bound = null;
        for (Store.User u : r.store.users.values()) {
            if (uid.equals(u.weiboUid)) {
                bound = u;
            }
        }
        String name = bound != null && bound.weiboName != null ? bound.weiboName : "微博用户" + uid.substring(Math.max(0, uid.length() - 4));
        JsonObject o = new JsonObject();
        o.add("weiboInfo", Api.obj("weiboUid", uid, "name", name, "headImgUrl", ""));
        o.add("wechatInfo", bound == null || bound.wechatCode == null ? null
                : Api.obj("name", bound.name, "headImgUrl", bound.headImgUrl));
        return o;
    }

    static JsonElement wechatBindAndLogin(Api.Req r) {
        String code = r.need("微信授权码", "code");
        String uid = r.need("微博账号", "weiboUid");
        Store.User target = null;
        for (Store.User u : r.store.users.values()) {
            if (code.equals(u.wechatCode)) {
                target = u;
            }
        }
        if (target == null) {
            target = newUser(r.server, "微信用户" + code.substring(Math.max(0, code.length() - 4)));
            target.wechatCode = code;
        }
        for (Store.User u : r.store.users.values()) {
            if (uid.equals(u.weiboUid) && u != target) {
                u.weiboUid = null;
            }
        }
        target.weiboUid = uid;
        return login(r.server, target);
    }

    static JsonElement mobileBind(Api.Req r) {
        Store.User me = r.me();
        String mobile = checkMobile(r);
        Store.User other = r.store.userByMobile(mobile);
        if (other != null && other != me && !other.visitor) {
            throw Api.fail("该手机号已绑定其他账号");
        }
        verifySms(r, mobile);
        if (other != null && other != me) {
            other.mobile = "";
        }
        me.mobile = mobile;
        String password = r.str("password");
        if (!password.isEmpty()) {
            me.password = password;
        }
        return null;
    }

    static JsonElement mobileUnbind(Api.Req r) {
        Store.User me = r.me();
        if (boundMobile(me).isEmpty()) {
            throw Api.fail("当前账号未绑定手机号");
        }
        if (me.visitor) {
            // a visitor keeps signing in with a generated number (see visitor)
            me.mobile = visitorMobile(me);
            me.password = token().substring(0, 12);
        } else {
            me.mobile = "";
            me.password = "";
        }
        return null;
    }

    /** The number a visitor signs in with until a phone is bound (the format visitor uses). */
    static String visitorMobile(Store.User u) {
        return String.format(Locale.ROOT, "199%08d", Long.parseLong(u.id) % 100000000L);
    }

    /** The phone bound to the account: a visitor's generated sign-in number is none. */
    static String boundMobile(Store.User u) {
        return u.visitor && u.mobile.equals(visitorMobile(u)) ? "" : u.mobile;
    }

    static JsonElement logout(Api.Req r) {
        if (r.sid != null) {
            r.store.sessions.remove(r.sid);
        }
        return null;
    }

    static JsonElement update(Api.Req r) {
        Store.User me = r.me();
        String name = r.str("name").trim();
        String head = r.str("headImgUrl").trim();
        if (!r.has("name") && !r.has("headImgUrl")) {
            throw new Api.Fail(Api.BAD_PARAMS, "没有要修改的内容");
        }
        if (r.has("name")) {
            if (name.isEmpty()) {
                throw new Api.Fail(Api.BAD_PARAMS, "昵称不能为空");
            }
            me.name = name;
        }
        if (!head.isEmpty()) {
            me.headImgUrl = head;
        }
        return null;
    }

    static JsonElement get(Api.Req r) {
        // Not an open endpoint: a caller without a valid session gets 110.
        Store.User me = r.me();
        String id = r.str("userId");
        Store.User u = id.isEmpty() ? me : r.store.user(id);
        if (u == null) {
            throw Api.notFound("用户");
        }
        JsonObject o = Views.user(r.server, u);
        if (!me.id.equals(u.id)) {
            o.addProperty("mobile", "");
        }
        return o;
    }

    static JsonElement getUserTag(Api.Req r) {
        Store.User me = r.me();
        com.google.gson.JsonArray a = new com.google.gson.JsonArray();
        for (String id : me.tagIds) {
            Store.Tag t = r.store.tags.get(id);
            if (t != null) {
                a.add(Api.obj("id", t.id, "name", t.name));
            }
        }
        return Api.obj("tags", a, "tagList", a, "dataList", a);
    }

    static JsonElement huaweiUser(Api.Req r) {
        Store.User u = r.store.user(r.str("userId"));
        if (u == null) {
            u = r.me();
        }
        u.deviceToken = r.str("deviceToken", "token");
        return null;
    }
}
