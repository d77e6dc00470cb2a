/*
 * Handles sign-in and sign-out against the server. WeChat sign-in runs in steps. requestWxAuth
 * stores the LoginCallBack, registers this object on the EventBus and sends a SendAuth request
 * carrying a random state. A WXLoginCallback event then brings back a code, which getAccessToken
 * exchanges at the login endpoint for a LoginModel. Phone password and phone code sign-in put the
 * number into a URL template and hand the caller's IHttpCallBack straight to the request, while
 * logout reports through a stored LogoutCallBack.
 */
package com.zenvalor.live.manager.account;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.activity.login.bean.PhoneLoginBean;
import com.zenvalor.live.app.Constants;
import com.zenvalor.live.config.UriConfig;
import com.zenvalor.live.event.TextHolder;
import com.zenvalor.live.manager.network.HttpManager;
import com.zenvalor.live.manager.network.IHttpCallBack;
import com.zenvalor.live.manager.network.IHttpManager;
import com.zenvalor.live.model.BaseModel;
import com.zenvalor.live.model.login.LoginModel;

import java.util.UUID;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class AccountRequest {

    private IWXAPI mApi;
    private LoginCallBack mLoginCallBack;
    private LogoutCallBack mLogoutCallBack;
    /**
     * The state of the WeChat sign-in request; null until it is sent.
     */
    private String mState;

    public interface LoginCallBack {
        void onLoginSuccess(LoginModel model);

        void onLoginError(int errorCode);
    }

    public AccountRequest(Context context) {
        // The third argument true asks the WeChat SDK to check the app signature.
        mApi = WXAPIFactory.createWXAPI(context, Constants.WX_APP_ID, true);
    }


    /**
     * 判断是否安装微信，并发起登录
     */
    public void requestWxAuth(LoginCallBack callBack) {
        mLoginCallBack = callBack;
        // Registration comes before the install check and is undone only in onWXLoginCallback, so
        // the subscriber is live before the request goes out.
        EventBus.getDefault().register(this);
        boolean isWxAppInstalled = mApi.isWXAppInstalled();
        if (!isWxAppInstalled) {
            MyApplication.toast("请先安装微信应用");
        } else {
            // 将应用的appId注册到微信
            mApi.registerApp(Constants.WX_APP_ID);
            //建议动态监听微信启动广播进行注册到微信
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // A random state, which the answer must carry back.
            mState = "wx_" + UUID.randomUUID();
            req.state = mState;
            mApi.sendReq(req);
        }

    }

    @Subscriber(tag = "WXLoginCallback")
    private void onWXLoginCallback(TextHolder answer) {
        // A null or empty text counts as a failed sign-in.
        String code = answer.getText();
        // A code with another state answers no request of this one, which waits on.
        if (!TextUtils.isEmpty(code) && (mState == null || !mState.equals(answer.getState()))) {
            return;
        }
        // An empty code skips the state check above and goes straight to onLoginError(-102).
        if (!TextUtils.isEmpty(code)) {
            getAccessToken(code);
        } else {
            if (mLoginCallBack != null) {
                mLoginCallBack.onLoginError(-102);
            }
        }
        // Unregisters after the first answer it takes, success or not, so one auth request handles
        // exactly one callback.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends only the code, with no QLTOKEN. Results go to whichever callback requestWxAuth stored
     * last.
     */
    private void getAccessToken(String code) {
        IHttpManager iHttpManager = HttpManager.getIHttpManager();
        iHttpManager.addParams("code", code);
        iHttpManager.execute(UriConfig.login, LoginModel.class, new IHttpCallBack() {
            @Override
            public void onError(int statusCode, String errorMsg) {
                if (mLoginCallBack != null) {
                    mLoginCallBack.onLoginError(statusCode);
                }
            }

            @Override
            public void onSuccess(Object responseInfo, String originalJson) {
                // A response of any other type is dropped without calling either callback method.
                if (responseInfo instanceof LoginModel) {
                    if (mLoginCallBack != null) {
                        LoginModel model = (LoginModel) responseInfo;
                        mLoginCallBack.onLoginSuccess(model);
                    }
                }
            }
        });
    }

    /**
     * 手机密码登录
     *
     * @param phoneNumber
     * @param password
     * @param callBack
     */
    public void loginForPhonePassword(String phoneNumber, String password, IHttpCallBack callBack) {
        // String.replace fills every {mobile} placeholder, and a null phoneNumber makes it throw
        // NullPointerException. The response is parsed as PhoneLoginBean and reaches callBack
        // unwrapped.
        String url = UriConfig.loginForPhoneNumber.replace("{mobile}", phoneNumber);
        IHttpManager iHttpManager = HttpManager.getIHttpManager();
        iHttpManager.addParams("password", password);
        iHttpManager.execute(url, PhoneLoginBean.class, callBack);
    }

    /**
     * 手机验证码登录
     *
     * @param phoneNumber
     * @param code
     * @param messageId
     * @param callBack
     */
    public void loginForPhoneValidateCode(String phoneNumber,String code,String messageId, IHttpCallBack callBack) {
        // Same URL scheme as password login, with code and messageId sent as parameters.
        String url = UriConfig.loginForPhoneValidateCode.replace("{mobile}", phoneNumber);
        IHttpManager iHttpManager = HttpManager.getIHttpManager();
        iHttpManager.addParams("code", code);
        iHttpManager.addParams("messageId", messageId);
        iHttpManager.execute(url, PhoneLoginBean.class, callBack);
    }


    public interface LogoutCallBack {
        void onLogoutSuccess(BaseModel model);

        void onLogoutError(int errorCode);
    }

    /**
     * 退出登录
     */
    public void logout(LogoutCallBack callBack) {
        // The answer reads this field when it arrives, so a second logout before the first answers
        // sends both answers to the newer callback.
        mLogoutCallBack = callBack;
        IHttpManager iHttpManager = HttpManager.getIHttpManager();
        iHttpManager.addParams("QLTOKEN", AccountManager.getInstance().getAccountInfo().getToken());
        iHttpManager.execute(UriConfig.logout, BaseModel.class, new IHttpCallBack() {
            @Override
            public void onError(int statusCode, String errorMsg) {
                if (mLogoutCallBack != null) {
                    mLogoutCallBack.onLogoutError(statusCode);
                }
            }

            @Override
            public void onSuccess(Object responseInfo, String originalJson) {
                // A response that is not a BaseModel reaches neither callback method.
                if (responseInfo instanceof BaseModel) {
                    BaseModel model = (BaseModel) responseInfo;
                    if (mLogoutCallBack != null) {
                        mLogoutCallBack.onLogoutSuccess(model);
                    }
                }
            }
        });
    }
}
