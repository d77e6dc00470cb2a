/*
 * Drives login by phone number and SMS code. requestValidateCode checks the number and asks the
 * server for a code. On success it starts the 90-second resend countdown and keeps the returned
 * messageId. loginWithCode sends phone, code and that messageId, saves the account on success, and
 * posts "login_success" or "login_fail" on EventBus. The code-success handler starts the timer
 * built by startCountdown, so startCountdown must run before a code request succeeds.
 * PhoneTextWatcher and updateLoginButton let the view re-check the login button after each edit.
 */
package com.zenvalor.live.presenter;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.zenvalor.live.R;
import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.login.AuthCodeBean;
import com.zenvalor.live.model.login.LoginBean;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.ILoginApis;
import com.zenvalor.live.net.params.AuthCodeParams;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.CodeLoginParams;
import com.zenvalor.live.presenter.view.CodeLoginView;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.RxUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 验证码登录逻辑
 */

public class ValidateCodeLoginPresenter extends BasePresenter<CodeLoginView> {

    private ILoginApis loginApis;
    /**
     * Created by startCountdown, started when a code request succeeds, and dropped by
     * cancelCountdown.
     */
    private CountDownTimer countDownTimer;
    /**
     * Set from the code response. loginWithCode refuses to send until it is non-empty, and nothing
     * in this class clears it.
     */
    private String messageId;

    public ValidateCodeLoginPresenter() {
        loginApis = BaseRetrofitClient.getInstance().create(ILoginApis.class);
    }

    //创建倒计时，获取验证码成功后开始
    public void startCountdown() {

        // Runs 90000 ms in total with a tick every 1000 ms. Constructing the timer does not start
        // it.
        countDownTimer = new CountDownTimer(90 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates the remaining time. For example, 45300 ms left shows
                // "重新发送45s".
                String time = "重新发送" + millisUntilFinished / 1000 + "s";
                // The button stays disabled while the countdown shows.
                mViewRef.get().setGetValidateCodeBtnView(time, R.drawable.btn_blue_default_shape, false);
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the button is re-enabled with the plain resend label
                // and the login background.
                mViewRef.get().setGetValidateCodeBtnView("重新发送", R.drawable.bg_btn_login, true);
            }
        };
    }

    //取消倒计时
    public void cancelCountdown() {
        // The null check lets this run repeatedly, or before any timer exists. After a cancel,
        // startCountdown is needed again before the next code success.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    //监听输入框变化
    public PhoneTextWatcher createTextWatcher() {
        // Returns a fresh watcher on each call.
        return new PhoneTextWatcher();
    }

    //获取验证码
    public void requestValidateCode(String phone, String attribute) {
        // Only emptiness and a length of exactly 11 are checked, not whether the characters are
        // digits. A ten-character input shows the hint, and no request is sent.
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            mViewRef.get().showError(ResourceHelper
                    .getString(R.string.login_checkout_phone_number_hint));
            return;
        }

        // attribute comes first and phone second.
        AuthCodeParams params = new AuthCodeParams(attribute, phone);
        @SuppressWarnings("unchecked")
        BaseParams baseParams = new BaseParams(params);

        addSubscribe(loginApis.getCode(baseParams)
                .compose(RxUtil.handleResult())
                .subscribe(new rx.functions.Action1<AuthCodeBean>() {
                    @Override
                    public void call(AuthCodeBean o) {
                        handleAuthCode(o);
                    }

                    public void handleAuthCode(AuthCodeBean authCodeBean) {
                        // The timer must already exist from startCountdown. The messageId is
                        // stored only after the timer starts.
                        countDownTimer.start();
                        // loginWithCode echoes this id back. A later successful request replaces
                        // it.
                        messageId = authCodeBean.getMessageId();
                        mViewRef.get().onLoginCodeSuccess(authCodeBean);
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable o) {
                        handleError(o);
                    }

                    // A failed request never starts the countdown, so the button keeps its current
                    // state.
                    public void handleError(Throwable e) {
                        if (e instanceof ApiException) {
                            mViewRef.get().showError(e.getMessage());
                        } else {
                            LogUtil.e("", e.getMessage());
                            mViewRef.get().showError("获取验证码失败");
                        }
                    }
                }));
    }

    /**
     * Applies the same phone check as requestValidateCode. It then needs both a typed code and a
     * messageId from an earlier successful code request.
     */
    public void loginWithCode(String phone, String validateCode) {
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            mViewRef.get().showError(ResourceHelper.getString(R.string.login_checkout_phone_number_hint));
            return;
        }

        // Example: a code is typed but no code request has succeeded yet. messageId is still null,
        // so "请先获取验证码" is shown and nothing is sent.
        if (TextUtils.isEmpty(validateCode) || TextUtils.isEmpty(messageId)) {
            mViewRef.get().showError("请先获取验证码");
            return;
        }

        CodeLoginParams params = new CodeLoginParams(phone, validateCode, messageId);
        @SuppressWarnings("unchecked")
        BaseParams baseParams = new BaseParams(params);

        addSubscribe(loginApis.loginForCode(baseParams)
                .compose(RxUtil.handleResult())
                .subscribe(new rx.functions.Action1<LoginBean>() {
                    @Override
                    public void call(LoginBean o) {
                        handleLogin(o);
                    }

                    public void handleLogin(LoginBean loginBean) {
                        // The visitor flag is cleared before the account info is saved. The view
                        // is then notified, and the success string is broadcast last.
                        AccountManager.getInstance().setVisitor(false);
                        AccountManager.getInstance().saveAccountInfoFormLocate(loginBean);
                        mViewRef.get().onLoginSuccess();
                        EventBus.getDefault().post("login_success");
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable o) {
                        handleError(o);
                    }

                    public void handleError(Throwable e) {
                        if (e instanceof ApiException) {
                            mViewRef.get().showError(e.getMessage());
                        } else {
                            LogUtil.e("", e.getMessage());
                            mViewRef.get().showError("登录失败");
                        }
                        // "login_fail" is posted for both API and other errors.
                        EventBus.getDefault().post("login_fail");
                    }
                }));

    }

    /**
     * The private constructor means only createTextWatcher creates instances. Being an inner class
     * gives it access to mViewRef.
     */
    public class PhoneTextWatcher implements TextWatcher {

        private PhoneTextWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Only this callback acts. The view is notified once per edit, after the text has
            // changed.
            mViewRef.get().onAfterTextChanged();
        }

    }

    /**
     * 检测登录按钮的可点击性
     *
     * @param phone     电话号码
     * @param validCode 验证码
     */
    public void updateLoginButton(String phone, String validCode) {
        // If either field is empty, the button is disabled with the unlogin background.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(validCode)) {
            mViewRef.get().setLoginBtnView(R.drawable.bg_weixin_unlogin, false);
            return;
        }

        // The code's length is not checked. Example: an 11-character phone with the code "1"
        // enables the button, while a 10-character phone disables it.
        if (phone.length() != 11) {
            mViewRef.get().setLoginBtnView(R.drawable.bg_weixin_unlogin, false);
        } else {
            mViewRef.get().setLoginBtnView(R.drawable.bg_weixin_login, true);
        }
    }

}
