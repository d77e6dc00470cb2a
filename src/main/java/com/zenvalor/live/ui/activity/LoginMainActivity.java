/*
 * Runs the login screen, which offers a visitor login, a WeChat login, a phone-number login and a
 * Weibo login that is then bound to WeChat. The visitor path stays in this class: it fetches a
 * visitor record, then logs in with that record's mobile and password. The WeChat and binding
 * paths go through LoginMainPresenter, which calls back into the WeiXinLoginView methods here. The
 * fields needBind and weiboInfoModel are shared state that tells a later WeChat authorization to
 * bind to Weibo instead of logging in directly. After any successful login, mIsStartApp decides
 * between asking the presenter to start the main screen and simply finishing.
 */
package com.zenvalor.live.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.tencent.bugly.crashreport.CrashReport;
import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.BehaviorTrace;
import com.zenvalor.live.aop.annotation.QLBehaviorTrac;
import com.zenvalor.live.aop.internal.log.LogManager;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.base.BaseActivity;
import com.zenvalor.live.base.NewBasePresenter;
import com.zenvalor.live.manager.account.AccountInfo;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.NetWechatBindAndLogin;
import com.zenvalor.live.model.WeiboInfoModel;
import com.zenvalor.live.model.account.VisitorModel;
import com.zenvalor.live.model.login.LoginBean;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.IWeiboApis;
import com.zenvalor.live.net.apiserviceimpl.LoginApisImpl;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.presenter.LoginMainPresenter;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.presenter.view.WeiXinLoginView;
import com.zenvalor.live.util.PushUtils;
import com.zenvalor.live.util.RxUtil;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.weiboapi.WeiboLoginHelper;
import com.zenvalor.live.widget.WeiboLoginButton;

import org.greenrobot.eventbus.EventBus;

public class LoginMainActivity extends BaseActivity<WeiXinLoginView, LoginMainPresenter> implements View.OnClickListener, WeiXinLoginView {
    private static final String TAG = "LoginMainActivity";
    @BindView(R.id.login_for_visitor)
    View mVisitorLogin;
    @BindView(R.id.login_for_weixin)
    View mWeiXinLogin;
    @BindView(R.id.login_for_phone_number)
    View mPhoneLogin;
    @BindView(R.id.other_login)
    View other_login;
    @BindView(R.id.btn_spread)
    TextView btnSpread;
    @BindView(R.id.fl_bg)
    View fl_bg;
    @BindView(R.id.tvLine)
    View tvLine;
    @BindView(R.id.weibo)
    WeiboLoginButton weiboLoginButton;
    /**
     * Created lazily in otherLoginClick, so the Weibo button gets its auth handler and listener
     * once, on the first time the panel is opened.
     */
    private WeiboLoginHelper weiboLoginHandler;
    private boolean spread;

    /**
     * Intent extra read in onCreateBaseViewAfter; when true, a successful login goes through
     * startMainIfNeeded instead of finish().
     */
    public static final String KEY_IS_START_APP = "is_start_app";
    private boolean mIsStartApp;

    /**
     * Assigned in onCreateBaseViewAfter, so getVisitor and loginPassword must not run before the
     * view setup.
     */
    LoginApisImpl mLoginService;

    /**
     * Set together with needBind in loginWeiboSuccess and cleared together on a bind failure;
     * weiXinAuthSuccess only binds when needBind is true and this is non-null.
     */
    private WeiboInfoModel weiboInfoModel;
    private boolean needBind = false;

    /**
     * Both branches send the stored visitor account's user id and chain success into
     * loginPassword; a failure hides the loading dialog opened by visitorLoginClick.
     */
    @BehaviorTrace("login_visitor")
    private void getVisitor() {
        if (!AccountManager.getInstance().isLogin()) {
            AccountInfo visitorInfo = AccountManager.getInstance().getVisitorInfo();

                mLoginService.getVisitor(visitorInfo.getUserId()).subscribe(new ResultSubscriber<VisitorModel>() {
                    @Override
                    public void onSuccess(VisitorModel result) {
                        loginPassword(result);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        hideLoadingDialog();
                        ToastUtil.shortShow("游客登录失败");
                    }
                });
        } else {
            AccountInfo visitorInfo = AccountManager.getInstance().getVisitorInfo();

            mLoginService.getVisitor(visitorInfo.getUserId()).subscribe(new ResultSubscriber<VisitorModel>() {
                @Override
                public void onSuccess(VisitorModel result) {
                    loginPassword(result);
                }

                @Override
                public void onFailure(Throwable e) {
                    hideLoadingDialog();
                    ToastUtil.shortShow("游客登录失败");
                }
            });
        }
    }

    /**
     * Logs in with the mobile and password carried in the visitor record's user, then marks the
     * account as a visitor and saves the result both as the current account and as the visitor
     * account before posting the "login_success" event.
     */
    final void loginPassword(VisitorModel visitorModel) {
        mLoginService.loginForPassword(visitorModel.getUser().getMobile(), visitorModel.getUser().getPassword()).subscribe(new ResultSubscriber<LoginBean>() {
            @Override
            public void onSuccess(LoginBean result) {
                AccountManager.getInstance().setVisitor(true);
                AccountManager.getInstance().saveAccountInfoFormLocate(result);
                AccountManager.getInstance().saveVisitorAccountInfoFormLocate(result);
                EventBus.getDefault().post("login_success");
                hideLoadingDialog();
                if (mIsStartApp) {
                    mPresenter.startMainIfNeeded(mIsStartApp);
                } else {
                    finish();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                hideLoadingDialog();
                ToastUtil.shortShow("游客登录失败");
            }
        });
    }

      @QLBehaviorTrac("QL_Android_Login_Page")
    @Override
    public void onCreateBaseViewAfter(Bundle savedInstanceState) {
          // Read before any click listener is attached, so every login path sees the final value.
          mIsStartApp = getIntent().getBooleanExtra(KEY_IS_START_APP, false);
        mWeiXinLogin.setOnClickListener(this);
        mPhoneLogin.setOnClickListener(this);
        mVisitorLogin.setOnClickListener(this);
        btnSpread.setOnClickListener(this);
        fl_bg.setOnClickListener(this);
        mLoginService = new LoginApisImpl();
        // Re-reads the same view id that @BindView already bound, so both refer to the layout's
        // Weibo button.
        weiboLoginButton = (WeiboLoginButton) findViewById(R.id.weibo);

        LogManager.getInstance().setPage("LoginMainActivity").setRegion("trace").build(1,LoginMainActivity.this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_main;
    }

    @Override
    protected LoginMainPresenter createPresenter() {
        return new LoginMainPresenter();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The presenter decides what back does, using mIsStartApp; super is not reached for
            // the back key, so the base class's handling of that key is bypassed.
            mPresenter.onBackPressed(mIsStartApp);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Each login choice and a tap on the fl_bg overlay hide the overlay and the other_login
        // panel; only btn_spread shows them, through otherLoginClick.
        switch (v.getId()) {
            //游客登录
            case R.id.login_for_visitor:
                visitorLoginClick();
                fl_bg.setVisibility(View.GONE);
                other_login.setVisibility(View.GONE);

                break;
            //微信登录
            case R.id.login_for_weixin:
                weixinLoginClick();
                fl_bg.setVisibility(View.GONE);
                other_login.setVisibility(View.GONE);

                break;
            case R.id.btn_spread:
                otherLoginClick();
                break;
            //电话号码登录
            case R.id.login_for_phone_number:
                phoneLoginClick() ;
                fl_bg.setVisibility(View.GONE);
                other_login.setVisibility(View.GONE);
                break;
            case R.id.fl_bg:
                fl_bg.setVisibility(View.GONE);
                other_login.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @QLBehaviorTrac("QL_Android_Login_Page_Click_Visitor")
    private void visitorLoginClick() {
        // The dialog opened here is closed either in a failure callback or after loginPassword
        // succeeds.
        showLoadingDialog("");
        getVisitor();
    }

    @QLBehaviorTrac("QL_Android_Login_Page_Click_Wechat")
    private synchronized void weixinLoginClick() {
        showLoadingDialog("登陆中....");
        mPresenter.requestWxAuth();
    }

    @QLBehaviorTrac("QL_Android_Login_Page_Click_Phone")
    private void phoneLoginClick() {
        Intent i = new Intent(mContext, LoginForPhoneNumberActivity.class);
        mContext.startActivity(i);
    }

    @QLBehaviorTrac("QL_Android_Login_Page_Click_Other")
    private void otherLoginClick(){
        other_login.setVisibility(View.VISIBLE);
        fl_bg.setVisibility(View.VISIBLE);
        if (weiboLoginHandler == null) {
            weiboLoginHandler = new WeiboLoginHelper(this);
            weiboLoginButton.setWeiboAuthInfo(weiboLoginHandler.getSsoHandler(), weiboLoginHandler.getAuthListener());
        }
    }

    @Override
    public void weiXinAuthSuccess(String code) {
        if (needBind && weiboInfoModel != null) {
            //绑定微博
            binWeiboWeiXin(code);
        } else {
            dealWechatAuthSuccess(code);
        }
    }

    private void binWeiboWeiXin(final String code) {
        // The listener body is empty; its annotation alone records a Weibo click while a bind is
        // pending.
        weiboLoginButton.setExternalOnClickListener(new View.OnClickListener() {
            @QLBehaviorTrac("QL_Android_Enter_Main_Page_By_Weibo")
            @Override
            public void onClick(View v) {
                // only tracked through the annotation
            }
        });
        IWeiboApis weiboApis = BaseRetrofitClient.getInstance().create(IWeiboApis.class);
        // The bind request pairs the WeChat auth code with the Weibo uid saved by
        // loginWeiboSuccess.
        NetWechatBindAndLogin oauth = new NetWechatBindAndLogin(code, weiboInfoModel.getWeiboUid());
        BaseParams<NetWechatBindAndLogin> baseParams = new BaseParams<>(oauth);

        // handleResult unwraps the response first, then the waiting transformer runs the inherited
        // doOnSubscribe and doOnTerminate hooks around the request.
        weiboApis.weiboBindWX(baseParams)
                .compose(RxUtil.<LoginBean>handleResult())
                .compose(NewBasePresenter.<LoginBean>showWaitingTransformer(doOnSubscribe, doOnTerminate))
                .subscribe(new ResultSubscriber<LoginBean>() {
                    @Override
                    public void onSuccess(LoginBean result) {
                        // On success, the login choices are hidden and the presenter stores the
                        // returned account, as in the plain WeChat path.
                        showLoadingDialog("登陆中....");
                        mWeiXinLogin.setVisibility(View.GONE);
                        mPhoneLogin.setVisibility(View.GONE);
                        weiboLoginButton.setVisibility(View.GONE);
                        mVisitorLogin.setVisibility(View.GONE);
                        tvLine.setVisibility(View.GONE);
                        mPresenter.saveLogin(result);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Clearing both fields makes the next WeChat authorization take the plain
                        // login path instead of retrying the bind.
                        super.onFailure(e);
                        ToastUtil.longShow(e.getMessage());
                        needBind = false;
                        weiboInfoModel = null;
                    }
                });
    }

    private void dealWechatAuthSuccess(String code) {
        // The choices stay hidden while the presenter logs in; onWeiXinLoginFails makes the same
        // five views visible again.
        showLoadingDialog("登陆中....");
        mWeiXinLogin.setVisibility(View.GONE);
        mPhoneLogin.setVisibility(View.GONE);
        mVisitorLogin.setVisibility(View.GONE);
        weiboLoginButton.setVisibility(View.GONE);
        tvLine.setVisibility(View.GONE);
        mPresenter.loginForWeiXin(code);
    }

    @QLBehaviorTrac("QL_Android_Wechat_Login_Fail")
    @Override
    public void onWeiXinLoginFails(String message) {
        hideLoadingDialog();
        ToastUtil.shortShow(message);
        mWeiXinLogin.setVisibility(View.VISIBLE);
        mPhoneLogin.setVisibility(View.VISIBLE);
        mVisitorLogin.setVisibility(View.VISIBLE);
        weiboLoginButton.setVisibility(View.VISIBLE);
        tvLine.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoginSuccess() {
        // Registers both push services right away, while the user-tag task is passed to
        // runOnUIThread with 1000*2 = 2000 as its second argument.
        hideLoadingDialog();
        //注册推送
        PushUtils.registerXG_XMPush(LoginMainActivity.this);
        PushUtils.registerHWPush(LoginMainActivity.this);
        //设置用户标签
        MyApplication.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                PushUtils.setUserTag(MyApplication.getInstance().context);
            }
        }, 1000*2);

        // Records the logged-in user id with the crash reporter, read from AccountManager after
        // the login has been saved.
        CrashReport.putUserData(MyApplication.getInstance().context, "userID", AccountManager.getInstance().getAccountInfo().getUserId());

        if (mIsStartApp) {
            mPresenter.startMainIfNeeded(mIsStartApp);
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 32973 goes to the Weibo button when it exists; otherwise only
        // code 1000 with a "weibo" extra starts the bind path, and any other result is ignored
        // here.
        if (weiboLoginButton != null && requestCode == 32973) {
            weiboLoginButton.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 1000 && data != null && data.hasExtra("weibo")) {
            loginWeiboSuccess(data, "weibo");
        }
    }

    private void loginWeiboSuccess(Intent data, String account) {
        // needBind is set before requesting WeChat auth so the callback binds; if the extra yields
        // null, weiXinAuthSuccess falls back to a plain WeChat login.
        needBind = true;
        weiboInfoModel = data.getParcelableExtra(account);
        mPresenter.requestWxAuth();
    }

    @Override
    public void onStartMainActivity() {
        // The login screen finishes after starting MainActivity, so back from the main screen does
        // not return here.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void showError(String msg) {
        // Closes any loading dialog left open by a login path before showing the message.
        hideLoadingDialog();
        ToastUtil.shortShow(msg);
    }
}
