/*
 * Runs the WeChat sign-in for the login screen. requestWxAuth sends an authorization request
 * tagged with a fresh random state, and weiXinAuthEvent accepts the returned code only when its
 * state matches. loginForWeiXin exchanges that code for a LoginBean, and saveLogin stores it
 * before posting "login_success". That post comes back through loginEvent, which tells the view.
 * The presenter also handles back presses with a two-second double-press exit on the main page.
 */
package com.zenvalor.live.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.zenvalor.live.aop.annotation.QLBehaviorTrac;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.event.TextHolder;
import com.zenvalor.live.manager.AppManager;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.login.LoginBean;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.ILoginApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.WeixinLoginParams;
import com.zenvalor.live.presenter.view.WeiXinLoginView;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.RxUtil;
import com.zenvalor.live.util.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginMainPresenter extends BasePresenter<WeiXinLoginView> {

    private ILoginApis loginApis;
    private IWXAPI wxApi;
    /**
     * This field is static, so every instance shares the double-press window. It is written both
     * from the Timer thread and from the main thread.
     */
    private static Boolean backPressed = false;
    /**
     * The state of the last WeChat sign-in request; null until one is sent.
     */
    private String wxAuthState;

    public LoginMainPresenter() {
        wxApi = MyApplication.getWXApi();
        loginApis = BaseRetrofitClient.getInstance().create(ILoginApis.class);
        registerEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void weiXinAuthEvent(TextHolder textHolder) {
        String code = textHolder.getText();
        // An empty code is reported through showError(null) without any state check. A non-empty
        // code is dropped silently when wxAuthState is still null or does not match the returned
        // state.
        if (!TextUtils.isEmpty(code)) {
            // a code is taken only from the answer to this screen's own request
            if (wxAuthState != null && wxAuthState.equals(textHolder.getState())) {
                mViewRef.get().weiXinAuthSuccess(code);
            }
        } else {
            mViewRef.get().showError(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEvent(String events) {
        switch (events) {
            // This case receives the post from saveLogin as well as any other "login_success"
            // posted on the bus.
            case "login_success"://登录成功
                mViewRef.get().onLoginSuccess();
                break;
            case "login_fail"://登录失败
                break;
        }
    }

    /**
     * 处理返回键
     */
    public void onBackPressed(boolean isMain) {
        // On screens other than main, the view is cast to Activity and finished, so the view must
        // be an Activity.
        if (isMain) {//如果是主页面
            // For example, a first press at 0 ms sets the flag and shows a hint. A second press
            // before the timer clears the flag at about 2000 ms exits the app; a press after that
            // starts the cycle again.
            if (!backPressed) {
                backPressed = true;
                ToastUtil.shortShow("再按一次退出程序");
                //两秒后重置标志，期间再次按下则退出
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        backPressed = false;
                    }
                }, 2000);
            } else {//退出应用
                AppManager.getInstance().appExit();
            }
        } else {
            ((Activity) mViewRef.get()).finish();
        }
    }

    public void startMainIfNeeded(boolean needMain) {
        if (needMain) {
            mViewRef.get().onStartMainActivity();
        }
    }

    /**
     * 微信授权
     */
    @QLBehaviorTrac("QL_Android_Login_Page_Click_Wechat")
    public void requestWxAuth() {
        // If WeChat is not installed, only a toast is shown and wxAuthState keeps its previous
        // value.
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(MyApplication.getInstance().context, "请先安装微信应用", Toast.LENGTH_SHORT).show();
        } else {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // Each request gets a new state, so in weiXinAuthEvent only the answer to the latest
            // request matches.
            wxAuthState = generateState();
            req.state = wxAuthState;
            wxApi.sendReq(req);
        }
    }

    /**
     * 生成state: a random value that the answer must carry back
     */
    private String generateState() {
        // The state is "wx_" followed by the text form of a random UUID.
        return "wx_" + UUID.randomUUID();
    }

    /**
     * 微信登录
     */
    public void loginForWeiXin(String code) {
        addSubscribe(loginApis.loginForWenXin(new BaseParams<>(new WeixinLoginParams(code))).compose(RxUtil.<LoginBean>handleResult()).subscribe(new rx.functions.Action1<LoginBean>() {
            @Override
            public void call(LoginBean returnDTO) {
                onLoginBean(returnDTO);
            }

            public void onLoginBean(LoginBean loginBean) {
                saveLogin(loginBean);
            }
        }, new rx.functions.Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onLoginError(throwable);
            }

            public void onLoginError(Throwable e) {
                if (e instanceof ApiException) {
                    mViewRef.get().onWeiXinLoginFails(e.getMessage());
                } else {
                    LogUtil.e("", e.getMessage());
                    mViewRef.get().onWeiXinLoginFails("登录失败");
                }
                // On failure "login_fail" is posted, and loginEvent in this class ignores that
                // string.
                EventBus.getDefault().post("login_fail");
            }
        }));
    }

    /**
     * 登录成功后保存登录信息
     */
    public void saveLogin(LoginBean loginBean) {
        // The account is marked as not a visitor before it is stored. "login_success" is posted
        // last, and loginEvent turns it into onLoginSuccess.
        AccountManager.getInstance().setVisitor(false);
        AccountManager.getInstance().saveAccountInfoFormLocate(loginBean);
        EventBus.getDefault().post("login_success");
    }
}
