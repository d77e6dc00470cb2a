package com.zenvalor.live.manager.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenvalor.live.activity.login.LoginType;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.manager.network.IHttpCallBack;
import com.zenvalor.live.model.login.LoginBean;
import com.zenvalor.live.model.login.LoginModel;
import com.zenvalor.live.model.vip.VipMemberInfoBean;

import org.simple.eventbus.EventBus;

/**
 * Login state of the app: the current account (user id, session id sent as "sid", profile
 * fields), whether it is a visitor account, the last visitor account (reused for the next visitor
 * login) and the member info. Everything is kept in SharedPreferences ("account" and
 * "account_visitor"), so the login survives a restart. The profile is refreshed by the callers
 * from v1/user/get (SplashActivity) through the save and set methods.
 */
public class AccountManager {

    private static final String PREFS_ACCOUNT = "account";
    private static final String PREFS_VISITOR = "account_visitor";

    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_SESSION_ID = "session_id";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_USER_HEAD = "user_head";
    private static final String KEY_PHONE_NUMBER = "phone_number";
    private static final String KEY_LIVE_ID = "live_id";
    private static final String KEY_IS_MEMBER = "is_member";
    private static final String KEY_VIP_EXPIRE_TIME = "vip_expire_time";
    private static final String KEY_VIP_GIFT_NUM = "vip_gift_num";
    private static final String KEY_IS_VISITOR = "is_visitor";
    private static final String KEY_VIP_MEMBER_INFO = "vip_member_info";

    private static AccountManager sInstance;

    private Context mContext;
    private AccountInfo mAccountInfo = new AccountInfo();
    private AccountInfo mVisitorInfo = new AccountInfo();
    private boolean mVisitor;
    private VipMemberInfoBean mVipMemberInfoBean;

    private AccountManager() {
    }

    /**
     * Loads the stored account; called from MyApplication.onCreate, i.e. once per process start.
     * Always reads the stored state again, so a new start sees exactly what was saved before.
     */
    public static void init(Context context) {
        AccountManager manager = getInstance();
        synchronized (manager) {
            manager.mContext = null;
            manager.attach(context);
        }
    }

    public static synchronized AccountManager getInstance() {
        if (sInstance == null) {
            sInstance = new AccountManager();
        }
        if (sInstance.mContext == null && MyApplication.getInstance() != null) {
            sInstance.attach(MyApplication.getInstance().context);
        }
        return sInstance;
    }

    public static String getUserId(Context context) {
        AccountManager manager = getInstance();
        manager.attach(context);
        return manager.getAccountInfo().getUserId();
    }

    public static String getSessionId(Context context) {
        AccountManager manager = getInstance();
        manager.attach(context);
        return manager.getAccountInfo().getSessionId();
    }

    private synchronized void attach(Context context) {
        if (mContext != null || context == null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        mContext = appContext != null ? appContext : context;
        load();
    }

    /**
     * Never null; an empty account when nobody is logged in.
     */
    public synchronized AccountInfo getAccountInfo() {
        return mAccountInfo;
    }

    /**
     * The last visitor account; its user id is sent to v1/user/visitor so the same visitor comes
     * back.
     */
    public synchronized AccountInfo getVisitorInfo() {
        return mVisitorInfo;
    }

    /**
     * True when an account (a visitor account too) is logged in with a session.
     */
    public synchronized boolean isLogin() {
        return !TextUtils.isEmpty(mAccountInfo.getUserId()) && !TextUtils.isEmpty(mAccountInfo.getSessionId());
    }

    public synchronized boolean isVisitor() {
        return mVisitor;
    }

    public synchronized void setVisitor(boolean visitor) {
        mVisitor = visitor;
        SharedPreferences prefs = accountPrefs();
        if (prefs != null) {
            prefs.edit().putBoolean(KEY_IS_VISITOR, visitor).apply();
        }
    }

    public synchronized boolean isMenber() {
        return mAccountInfo.isMenber();
    }

    /**
     * Stores the account a login answered with (phone, SMS code, WeChat or visitor login).
     */
    public synchronized void saveAccountInfoFormLocate(LoginBean loginBean) {
        if (loginBean == null) {
            return;
        }
        AccountInfo info = fromLoginBean(loginBean);
        mAccountInfo = info;
        mVipMemberInfoBean = null;
        SharedPreferences prefs = accountPrefs();
        store(prefs, info);
        if (prefs != null) {
            prefs.edit().remove(KEY_VIP_EXPIRE_TIME).remove(KEY_VIP_GIFT_NUM).remove(KEY_VIP_MEMBER_INFO).apply();
        }
        // the oldest version's screens learn of a sign-in under "account_change"
        EventBus.getDefault().post(AccountChangeState.login_success, "account_change");
    }

    /**
     * Remembers the visitor account for the next visitor login.
     */
    public synchronized void saveVisitorAccountInfoFormLocate(LoginBean loginBean) {
        if (loginBean == null) {
            return;
        }
        AccountInfo info = fromLoginBean(loginBean);
        mVisitorInfo = info;
        store(visitorPrefs(), info);
    }

    public synchronized AccountManager setUserName(String userName) {
        mAccountInfo.setUserName(userName);
        putString(KEY_USER_NAME, mAccountInfo.getUserName());
        return this;
    }

    public synchronized AccountManager setUserHead(String userHead) {
        mAccountInfo.setUserHead(userHead);
        putString(KEY_USER_HEAD, mAccountInfo.getUserHead());
        return this;
    }

    public synchronized void savePhoneNumber(String phoneNumber) {
        mAccountInfo.setPhoneNumber(phoneNumber);
        putString(KEY_PHONE_NUMBER, mAccountInfo.getPhoneNumber());
    }

    public synchronized void saveLiveId(String liveId) {
        mAccountInfo.setLiveId(liveId);
        putString(KEY_LIVE_ID, mAccountInfo.getLiveId());
    }

    /**
     * @param isMember "Y" or "N"
     */
    public synchronized void saveIsMember(String isMember) {
        mAccountInfo.setIsMember(isMember);
        putString(KEY_IS_MEMBER, mAccountInfo.getIsMember());
    }

    public synchronized void setVipExpireTime(long expireTime) {
        mAccountInfo.setVipExpireTime(expireTime);
        SharedPreferences prefs = accountPrefs();
        if (prefs != null) {
            prefs.edit().putLong(KEY_VIP_EXPIRE_TIME, expireTime).apply();
        }
    }

    public synchronized void setVipgiftNum(int giftNum) {
        mAccountInfo.setGiftNum(giftNum);
        SharedPreferences prefs = accountPrefs();
        if (prefs != null) {
            prefs.edit().putInt(KEY_VIP_GIFT_NUM, giftNum).apply();
        }
    }

    /**
     * The member info last loaded by the member center; null before that.
     */
    public synchronized VipMemberInfoBean getVipMemberInfoBean() {
        return mVipMemberInfoBean;
    }

    public synchronized void setVipMemberInfoBean(VipMemberInfoBean vipMemberInfoBean) {
        mVipMemberInfoBean = vipMemberInfoBean;
        SharedPreferences prefs = accountPrefs();
        if (prefs != null) {
            if (vipMemberInfoBean == null) {
                prefs.edit().remove(KEY_VIP_MEMBER_INFO).apply();
            } else {
                prefs.edit().putString(KEY_VIP_MEMBER_INFO, new Gson().toJson(vipMemberInfoBean)).apply();
            }
        }
    }

    /**
     * Forgets the current account (the visitor account is kept for the next visitor login).
     */
    public synchronized void logout() {
        mAccountInfo = new AccountInfo();
        mVisitor = false;
        mVipMemberInfoBean = null;
        SharedPreferences prefs = accountPrefs();
        if (prefs != null) {
            prefs.edit().clear().apply();
        }
        // the oldest version's screens learn of it under "account_change"
        EventBus.getDefault().post(AccountChangeState.logout_success, "account_change");
    }

    /**
     * The oldest version's sign-in: by WeChat, or by phone with a password or an SMS code (and
     * the id of the message that carried it). The account is stored (which posts login_success
     * under "account_change"), or the fail state of the route is posted there.
     */
    public void login(LoginType type, String phone, String password, String code, String messageId) {
        AccountRequest request = new AccountRequest(MyApplication.getInstance().context);
        if (type == LoginType.weixin) {
            request.requestWxAuth(new AccountRequest.LoginCallBack() {
                @Override
                public void onLoginSuccess(LoginModel model) {
                    saveAccountInfoFormLocate(model);
                }

                @Override
                public void onLoginError(int errorCode) {
                    EventBus.getDefault().post(AccountChangeState.login_weixin_fail, "account_change");
                }
            });
            return;
        }
        final AccountChangeState fail = type == LoginType.phone_password
                ? AccountChangeState.login_phone_password_fail : AccountChangeState.login_validate_code_fail;
        IHttpCallBack callBack = new IHttpCallBack() {
            @Override
            public void onSuccess(Object object, String json) {
                saveAccountInfoFormLocate(new Gson().fromJson(json, LoginBean.class));
            }

            @Override
            public void onError(int statusCode, String msg) {
                MyApplication.toast(msg);
                EventBus.getDefault().post(fail, "account_change");
            }
        };
        if (type == LoginType.phone_password) {
            request.loginForPhonePassword(phone, password, callBack);
        } else {
            request.loginForPhoneValidateCode(phone, code, messageId, callBack);
        }
    }

    private static AccountInfo fromLoginBean(LoginBean loginBean) {
        AccountInfo info = new AccountInfo();
        info.setUserId(loginBean.getUserId());
        info.setSessionId(loginBean.getSid());
        info.setUserName(loginBean.getName());
        info.setUserHead(loginBean.getHeadImgUrl());
        info.setPhoneNumber(loginBean.getMobile());
        info.setLiveId(loginBean.getLiveId());
        info.setIsMember(TextUtils.isEmpty(loginBean.getIsMember()) ? "N" : loginBean.getIsMember());
        return info;
    }

    private void load() {
        SharedPreferences prefs = accountPrefs();
        if (prefs == null) {
            return;
        }
        mAccountInfo = read(prefs);
        mVisitorInfo = read(visitorPrefs());
        mVisitor = prefs.getBoolean(KEY_IS_VISITOR, false);
        mVipMemberInfoBean = null;
        String vipJson = prefs.getString(KEY_VIP_MEMBER_INFO, null);
        if (!TextUtils.isEmpty(vipJson)) {
            try {
                mVipMemberInfoBean = new Gson().fromJson(vipJson, VipMemberInfoBean.class);
            } catch (Exception e) {
                mVipMemberInfoBean = null;
            }
        }
    }

    private static AccountInfo read(SharedPreferences prefs) {
        AccountInfo info = new AccountInfo();
        info.setUserId(prefs.getString(KEY_USER_ID, ""));
        info.setSessionId(prefs.getString(KEY_SESSION_ID, ""));
        info.setUserName(prefs.getString(KEY_USER_NAME, ""));
        info.setUserHead(prefs.getString(KEY_USER_HEAD, ""));
        info.setPhoneNumber(prefs.getString(KEY_PHONE_NUMBER, ""));
        info.setLiveId(prefs.getString(KEY_LIVE_ID, ""));
        info.setIsMember(prefs.getString(KEY_IS_MEMBER, "N"));
        info.setVipExpireTime(prefs.getLong(KEY_VIP_EXPIRE_TIME, 0L));
        info.setGiftNum(prefs.getInt(KEY_VIP_GIFT_NUM, 0));
        return info;
    }

    private static void store(SharedPreferences prefs, AccountInfo info) {
        if (prefs == null) {
            return;
        }
        prefs.edit()
                .putString(KEY_USER_ID, info.getUserId())
                .putString(KEY_SESSION_ID, info.getSessionId())
                .putString(KEY_USER_NAME, info.getUserName())
                .putString(KEY_USER_HEAD, info.getUserHead())
                .putString(KEY_PHONE_NUMBER, info.getPhoneNumber())
                .putString(KEY_LIVE_ID, info.getLiveId())
                .putString(KEY_IS_MEMBER, info.getIsMember())
                .apply();
    }

    private void putString(String key, String value) {
        SharedPreferences prefs = accountPrefs();
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }

    private SharedPreferences accountPrefs() {
        return mContext == null ? null : mContext.getSharedPreferences(PREFS_ACCOUNT, Context.MODE_PRIVATE);
    }

    private SharedPreferences visitorPrefs() {
        return mContext == null ? null : mContext.getSharedPreferences(PREFS_VISITOR, Context.MODE_PRIVATE);
    }
}
