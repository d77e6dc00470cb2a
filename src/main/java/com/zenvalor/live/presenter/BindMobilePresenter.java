/*
 * Drives a phone-binding screen: it validates input, requests a verification code, runs a resend
 * countdown and submits the binding, reporting each outcome to the attached BindPhoneView. A
 * successful code request starts countdownTask on countdownHandler. The task ticks once per second
 * and pushes button text to the view until remainingSeconds reaches zero, and cancelCountdown
 * stops further ticks. bindPhone runs three validators in order and sends the request only if all
 * pass, then stores the number in AccountManager. Network calls are registered through
 * addSubscribe from BasePresenter.
 */
package com.zenvalor.live.presenter;

import android.os.Handler;
import android.text.TextUtils;

import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.login.AuthCodeBean;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.IBindPhoneApis;
import com.zenvalor.live.net.apiservice.ILoginApis;
import com.zenvalor.live.net.params.AuthCodeParams;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.BindMobileParams;
import com.zenvalor.live.presenter.view.BindPhoneView;
import com.zenvalor.live.util.RxUtil;
import com.zenvalor.live.util.ToastUtil;

import rx.functions.Action1;

public class BindMobilePresenter extends BasePresenter<BindPhoneView> {

    /**
     * Seconds left before a new code may be requested; zero means no countdown is running.
     */
    private int remainingSeconds = 0;
    /**
     * Length of each countdown, copied into remainingSeconds when a code request succeeds.
     */
    private int totalSeconds = 90;

    private Handler countdownHandler = new Handler();
    /**
     * Each run decrements the count and reposts itself one second later, so starting from 90 the
     * view sees 89, 88 ... down to 0; the run after the count hits 0 stops reposting. While the
     * count is positive the view gets false and text with the number; at zero it gets true and the
     * plain label.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (remainingSeconds > 0) {
                remainingSeconds--;
                countdownHandler.postDelayed(this, 1000);
            } else {
                remainingSeconds = 0;
                countdownHandler.removeCallbacks(countdownTask);
            }

            boolean isDelay;
            String text;
            if (remainingSeconds > 0) {
                isDelay = false;
                text = "重新获取(" + remainingSeconds + ")";
            } else {
                isDelay = true;
                text = "重新获取";
            }

            if (mViewRef.get() != null) {
                mViewRef.get().onUpdateButton(isDelay, text);
            }
        }
    };

    private ILoginApis loginApis;
    private IBindPhoneApis bindPhoneApis;

    public BindMobilePresenter() {
        loginApis = BaseRetrofitClient.getInstance().create(ILoginApis.class);
        bindPhoneApis = BaseRetrofitClient.getInstance().create(IBindPhoneApis.class);
    }

    /**
     * Only a non-empty number reaches the network; otherwise validatePhoneNumber has already shown
     * the error.
     */
    public void sendAuthCode(String phone){
        boolean isLegal = validatePhoneNumber(phone);
        if(isLegal){
            requestAuthCode(phone);
        }
    }

    /**
     * Returns false and shows an error when the number is null or empty; no format or length check
     * is made.
     */
    private boolean validatePhoneNumber(String phone){
        boolean isLegal = true;
        if(TextUtils.isEmpty(phone)){
            isLegal = false;
            mViewRef.get().showError("请输入手机号码");
        }
        return isLegal;
    }

    /**
     * Removes any tick queued on countdownHandler, so no further button updates are posted and the
     * button keeps its last text.
     */
    public void cancelCountdown(){
        if(null != countdownTask){
            countdownHandler.removeCallbacks(countdownTask);
        }
    }

    private void requestAuthCode(String phone){
        AuthCodeParams authCodeParams = new AuthCodeParams(AuthCodeParams.GET_AUTH_CODE_FOR_VERIFY, phone);
        BaseParams<AuthCodeParams> baseParams = new BaseParams<>(authCodeParams);
        addSubscribe(loginApis.getCode(baseParams).compose(RxUtil.handleResult()).subscribe(new Action1<AuthCodeBean>() {
            @Override
            public void call(AuthCodeBean authCodeBean) {
                // The count is reset before posting with zero delay, so the first tick runs as
                // soon as the handler reaches it and shows 89.
                remainingSeconds = totalSeconds;
                countdownHandler.postDelayed(countdownTask, 0);
                mViewRef.get().onGetAuthCodeSuccess(authCodeBean);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // ApiException messages are shown as they are; any other failure is logged and
                // showError receives null.
                if(throwable instanceof ApiException){
                    mViewRef.get().showError(throwable.getMessage());
                }else{
                    com.orhanobut.logger.Logger.e(throwable.getMessage());
                    mViewRef.get().showError(null);
                }
            }
        }));
    }

    public void bindPhone(String phone, String verifyCode, String verifyCodeId, String userName) {
        // The && chain stops at the first failing check, so only one error is shown. userName goes
        // through validatePassword, which needs it non-empty and at least 8 characters long.
        if(validatePhoneNumber(phone) && validateAuthCode(verifyCode) && validatePassword(userName)){
            BindMobileParams bindMobileParams = new BindMobileParams(verifyCode, verifyCodeId, phone, userName);
            BaseParams<BindMobileParams> baseParams = new BaseParams<>(bindMobileParams);
            addSubscribe(bindPhoneApis.bindMobile(baseParams).compose(RxUtil.handleResult()).subscribe(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    // The number is saved locally only after the server accepts the binding.
                    AccountManager.getInstance().savePhoneNumber(phone);
                    ToastUtil.shortShow("绑定成功");
                    mViewRef.get().onBindPhoneNumberSuccess();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    if(throwable instanceof ApiException){
                        mViewRef.get().showError(throwable.getMessage());
                    }else{
                        com.orhanobut.logger.Logger.e(throwable.getMessage());
                        mViewRef.get().showError(null);
                    }
                }
            }));
        }
    }

    private boolean validateAuthCode(String authCode){
        boolean isLegal = true;
        if(TextUtils.isEmpty(authCode)){
            isLegal = false;
            mViewRef.get().showError("验证码不能为空");
        }
        return isLegal;
    }

    private boolean validatePassword(String password){
        boolean isLegal = true;
        if(TextUtils.isEmpty(password)){
            isLegal = false;
            mViewRef.get().showError("密码不能为空");
        }else if(password.length() < 8){
            isLegal = false;
            mViewRef.get().showError("密码的最小长度为8位");
        }
        return isLegal;
    }

}
