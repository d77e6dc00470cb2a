/*
 * Wraps the server calls around phone binding: code request, availability check, bind and unbind.
 * Each method takes an IHttpManager from HttpManager, adds its parameters and executes against a
 * UriConfig address. It casts the parsed object to the bean class it passed and forwards either
 * the bean or the error message to a typed callback. Bind and unbind also send the signed-in
 * account's token as QLTOKEN.
 */
package com.zenvalor.live.activity.binder;

import com.zenvalor.live.model.login.AuthCodeBean;
import com.zenvalor.live.activity.binder.bean.BinderMobileBean;
import com.zenvalor.live.config.UriConfig;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.manager.network.HttpManager;
import com.zenvalor.live.manager.network.IHttpCallBack;
import com.zenvalor.live.manager.network.IHttpManager;
import com.zenvalor.live.util.LogUtil;

/**
 * Class: 绑定手机号码Request
 */
public class BinderMobileRequest {
    //获取验证码的类型(isLogin参数) 0:验证 1:登录
    public static String getAuthCodeForVerify = "0";
    /**
     * These two strings are the values sent as the isLogin parameter by getAuthCode.
     */
    public static String getAuthCodeForLogin = "1";

    public BinderMobileRequest() {
    }

    /**
     * 获取验证码
     *
     * @param mobileNum
     * @param callback
     */
    public void getAuthCode(String mobileNum, String statusCode,final GetAuthCodeCallback callback) {
        IHttpManager okHttpManager = HttpManager.getIHttpManager();
        okHttpManager.addParams("mobile", mobileNum);
        okHttpManager.addParams("isLogin", statusCode);

        // The cast in onSuccess relies on execute parsing the response into the AuthCodeBean class
        // passed here.
        okHttpManager.execute(UriConfig.getAuthCode, AuthCodeBean.class, new IHttpCallBack() {
            @Override
            public void onError(int errorCode, String message) {
                callback.onFailed(message);
                // The message is logged after it is handed to the callback, so the caller's
                // failure handling runs first.
                LogUtil.d(message);
            }

            @Override
            public void onSuccess(Object object, String result) {
                callback.onSuccess((AuthCodeBean) object);
            }
        });
    }

    /**
     * 绑定手机号码
     *
     * @param mobile
     * @param code
     * @param messageId
     * @param pwd
     * @param callback
     */
    public void bindMobile(String mobile, String code, String messageId, String pwd, final BinderMobileCallback callback) {
        IHttpManager okHttpManager = HttpManager.getIHttpManager();
        // The number travels in the URL, while code, message id and password go as parameters.
        String uri = UriConfig.getBindMobileUseUrl(mobile);

        // getAccountInfo must return an account here, so this call needs a signed-in user.
        okHttpManager.addParams("QLTOKEN", AccountManager.getInstance().getAccountInfo().getToken());
        okHttpManager.addParams("code", code);
        okHttpManager.addParams("messageId", messageId);
        okHttpManager.addParams("password", pwd);

        okHttpManager.execute(uri, BinderMobileBean.class, new IHttpCallBack() {
            @Override
            public void onError(int errorCode, String message) {
                // errorCode is dropped; callers get only the message text.
                callback.onFailed(message);
            }

            @Override
            public void onSuccess(Object object, String result) {
                callback.onSuccess((BinderMobileBean) object);
            }
        });
    }

    /**
     * 解除手机号码绑定
     *
     * @param callback
     */
    public void unBindMobile(final BinderMobileCallback callback) {
        IHttpManager okHttpManager = HttpManager.getIHttpManager();
        // No number is sent; the token is the only parameter of this request.
        okHttpManager.addParams("QLTOKEN", AccountManager.getInstance().getAccountInfo().getToken());

        okHttpManager.execute(UriConfig.unBindMobile, BinderMobileBean.class, new IHttpCallBack() {
            @Override
            public void onError(int errorCode, String message) {
                callback.onFailed(message);
            }

            @Override
            public void onSuccess(Object object, String result) {
                callback.onSuccess((BinderMobileBean) object);
            }
        });
    }

    /**
     * 验证手机号码是否已经绑定
     * @param mobileNum
     * @param callback
     */
    public void checkMobileUse(final String mobileNum, final GetAuthCodeCallback callback){
        // No parameters are added, because the number is carried in the URL. The response reuses
        // AuthCodeBean, whose status code the caller inspects.
        String uri = UriConfig.getCheckMobileUseUrl(mobileNum);
        IHttpManager okHttpManager = HttpManager.getIHttpManager();

        okHttpManager.execute(uri, AuthCodeBean.class, new IHttpCallBack() {
            @Override
            public void onError(int errorCode, String message) {
                callback.onFailed(message);
                LogUtil.d(message);
            }

            @Override
            public void onSuccess(Object object, String result) {
                callback.onSuccess((AuthCodeBean) object);
            }
        });
    }

    /**
     * Callback for bind and unbind, which both parse into BinderMobileBean.
     */
    public interface BinderMobileCallback {
        void onSuccess(BinderMobileBean model);

        void onFailed(String message);
    }

    /**
     * Callback for the code request and the availability check, which both parse into
     * AuthCodeBean.
     */
    public interface GetAuthCodeCallback {
        void onSuccess(AuthCodeBean model);

        void onFailed(String message);
    }
}
