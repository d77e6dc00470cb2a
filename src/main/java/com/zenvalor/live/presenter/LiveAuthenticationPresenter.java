/*
 * Backs the live-room setup screen. It fetches an existing room's info, sends an SMS verification
 * code for a phone number, and submits either a new-room creation or a room authentication,
 * reporting each outcome to the attached LiveSetupView. The code request and the two submissions
 * share state: a successful code request stores the server's message id in messageId and starts
 * the 90-second countdown, and both submissions refuse to proceed until messageId is set.
 * createCountDownTimer must run before a code request succeeds, because the success handler starts
 * countDownTimer but does not create it. Each request shows an ApiException's own message and
 * replaces any other failure with a fixed text.
 */
package com.zenvalor.live.presenter;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.zenvalor.live.R;
import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.manager.live.LiveManager;
import com.zenvalor.live.model.live.LiveInfoBean;
import com.zenvalor.live.model.live.MakeLiveModel;
import com.zenvalor.live.model.login.AuthCodeBean;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.ILiveApis;
import com.zenvalor.live.net.apiservice.ILoginApis;
import com.zenvalor.live.net.params.AuthCodeParams;
import com.zenvalor.live.net.params.AuthenticationLiveParams;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.CreateLiveParams;
import com.zenvalor.live.net.params.InfoByLiveParams;
import com.zenvalor.live.presenter.view.LiveSetupView;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.RxUtil;

import rx.functions.Action1;

public class LiveAuthenticationPresenter extends BasePresenter<LiveSetupView> {

    private ILiveApis liveApis;
    private ILoginApis loginApis;

    /**
     * Server-issued id of the most recently sent verification code. It is empty until
     * requestValidateCode succeeds, and it is passed alongside the typed code in both submission
     * parameter objects.
     */
    private String messageId;
    /**
     * Drives the resend button. It is null until createCountDownTimer runs, and null again after
     * cancelCountDown.
     */
    private CountDownTimer countDownTimer;

    public LiveAuthenticationPresenter() {
        liveApis = BaseRetrofitClient.getInstance().create(ILiveApis.class);
        loginApis = BaseRetrofitClient.getInstance().create(ILoginApis.class);
    }

    public void createCountDownTimer(){
        // Counts down 90000 ms in 1000 ms steps. onTick shows the whole seconds left by integer
        // division, so 45300 ms remaining reads as "重新获取(45)", and keeps the button disabled.
        // onFinish re-enables the button with the plain resend label.
        countDownTimer = new CountDownTimer(90000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String text = "重新获取("+ (millisUntilFinished / 1000) +")";
                mViewRef.get().setGetValidateCodeBtnView(text,false);
            }

            @Override
            public void onFinish() {
                mViewRef.get().setGetValidateCodeBtnView("重新获取",true);
            }
        };
    }

    /**
     * Stops the ticks so no further button updates reach the view, then drops the timer. A later
     * code request therefore needs createCountDownTimer to run again first.
     */
    public void cancelCountDown(){
        if (countDownTimer !=null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Looks up one room by id and hands the bean unchanged to onGetLiveInfoSuccess.
     */
    public void loadLiveInfo(String liveId) {
        InfoByLiveParams baseLiveParams = new InfoByLiveParams(liveId);
        BaseParams baseParams = new BaseParams(baseLiveParams);
        addSubscribe(liveApis.getLiveInfo(baseParams).compose(RxUtil.<LiveInfoBean>handleResult())
                .subscribe(new Action1<LiveInfoBean>() {
                    @Override
                    public void call(LiveInfoBean liveInfoBean) {
                        handleLiveInfo(liveInfoBean);
                    }

                    private void handleLiveInfo(LiveInfoBean liveInfoBean) {
                        mViewRef.get().onGetLiveInfoSuccess(liveInfoBean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    private void handleError(Throwable throwable) {
                        // An ApiException carries a server message that is shown directly.
                        // Anything else is logged and replaced by a generic network hint. The
                        // other requests in this class follow the same split with their own
                        // fallback text.
                        if (throwable instanceof ApiException) {
                            mViewRef.get().showError(throwable.getMessage());
                        } else {
                            LogUtil.e("", throwable.getMessage());
                            mViewRef.get().showError("网络异常，请检查网络");
                        }
                    }
                })
        );
    }

    /**
     * Validates the form in a fixed order and reports only the first failing rule: identity, a
     * phone of exactly 11 characters, the code, a prior code request, the WeChat id, then the
     * category. name and brief are not checked and may be empty. For example, phone "1380013800"
     * has 10 characters, so the call stops at the phone rule even when every later field is also
     * blank.
     */
    public void createLive(String name, String identity, String phone, String weChat, String verifyCode, String brief,
                           String category) {

        if (TextUtils.isEmpty(identity)) {
            mViewRef.get().showError("请选择身份");
        } else if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            mViewRef.get().showError("请输入11位的手机号码");
        } else if (TextUtils.isEmpty(verifyCode)) {
            mViewRef.get().showError("验证码不能为空");
            return;
        } else if (TextUtils.isEmpty(messageId)) {
            mViewRef.get().showError("请先获取验证码");
            return;
        } else if (TextUtils.isEmpty(weChat)) {
            mViewRef.get().showError("请输入微信号");
            return;
        } else if (TextUtils.isEmpty(category)) {
            mViewRef.get().showError("请选择直播间分类");
        } else {
            CreateLiveParams createLiveParams = new CreateLiveParams(name, identity, phone, weChat, verifyCode, messageId, brief, category);
            BaseParams baseParams = new BaseParams(createLiveParams);
            addSubscribe(liveApis.createLive(baseParams)
                    .compose(RxUtil.<MakeLiveModel>handleResult())
                    .subscribe(new Action1<MakeLiveModel>() {
                        @Override
                        public void call(MakeLiveModel makeLiveModel) {
                            handleCreateLive(makeLiveModel);
                        }

                        // The new room id is saved both as the user's own room and as the current
                        // room before the view is notified, so the id is already stored when
                        // onCreateLiveSuccess runs.
                        private void handleCreateLive(MakeLiveModel makeLiveModel) {
                            LiveManager.getInstance().saveMyLiveId(makeLiveModel.getId());
                            LiveManager.getInstance().saveCurrentLiveId(makeLiveModel.getId());
                            mViewRef.get().onCreateLiveSuccess();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            handleError(throwable);
                        }

                        private void handleError(Throwable throwable) {
                            if (throwable instanceof ApiException) {
                                mViewRef.get().showError(throwable.getMessage());
                            } else {
                                LogUtil.e("", throwable.getMessage());
                                mViewRef.get().showError("创建直播间失败");
                            }
                        }
                    }));
        }


    }

    /**
     * Runs the same validation chain as createLive, in the same order. company and introduction
     * are passed through unchecked. The response body is ignored and only success is reported.
     */
    public void authenticateLive(String name, String identity, String company, String phone,
                                 String weChat, String verifyCode, String introduction, String category) {

        if (TextUtils.isEmpty(identity)) {
            mViewRef.get().showError("请选择身份");
        } else if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            mViewRef.get().showError("请输入11位的手机号码");
        } else if (TextUtils.isEmpty(verifyCode)) {
            mViewRef.get().showError("验证码不能为空");
            return;
        } else if (TextUtils.isEmpty(messageId)) {
            mViewRef.get().showError("请先获取验证码");
            return;
        } else if (TextUtils.isEmpty(weChat)) {
            mViewRef.get().showError("请输入微信号");
            return;
        } else if (TextUtils.isEmpty(category)) {
            mViewRef.get().showError("请选择直播间分类");
        } else {
            AuthenticationLiveParams authenticationLiveParams = new AuthenticationLiveParams(name, identity, company, phone, weChat, verifyCode, messageId,
                    introduction, category);
            BaseParams baseParams = new BaseParams(authenticationLiveParams);
            addSubscribe(liveApis.authenticationLive(baseParams).compose(RxUtil.<Object>handleResult())
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            mViewRef.get().onAuthLiveSuccess();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            handleError(throwable);
                        }

                        private void handleError(Throwable throwable) {
                            if (throwable instanceof ApiException) {
                                mViewRef.get().showError(throwable.getMessage());
                            } else {
                                LogUtil.e("", throwable.getMessage());
                                mViewRef.get().showError("直播间认证失败");
                            }
                        }
                    }));

        }

    }

    /**
     * 验证码
     */
    public void requestValidateCode(String phone) {
        // Checks only emptiness and length, not that the characters are digits. The hint comes
        // from a string resource rather than a literal.
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            mViewRef.get().showError(ResourceHelper.getString(R.string.login_checkout_phone_number_hint));
            return;
        }
        // Requests a code of the live-room kind through the login API, using the same phone that
        // the forms later submit.
        AuthCodeParams baseParams = new AuthCodeParams(AuthCodeParams.GET_AUTH_CODE_FOR_LIVE, phone);
        BaseParams params = new BaseParams(baseParams);

        addSubscribe(loginApis.getCode(params).compose(RxUtil.<AuthCodeBean>handleResult())
                .subscribe(new Action1<AuthCodeBean>() {
                    @Override
                    public void call(AuthCodeBean authCodeBean) {
                        handleAuthCode(authCodeBean);
                    }

                    private void handleAuthCode(AuthCodeBean authCodeBean) {
                        // Starts the countdown and then stores the message id. countDownTimer must
                        // already exist here. A newer code replaces any earlier messageId, so only
                        // the latest one is submitted.
                        countDownTimer.start();
                        messageId = authCodeBean.getMessageId();
                        mViewRef.get().onLoginCodeSuccess();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    private void handleError(Throwable throwable) {
                        if (throwable instanceof ApiException) {
                            mViewRef.get().showError(throwable.getMessage());
                        } else {
                            LogUtil.e("", throwable.getMessage());
                            mViewRef.get().showError("获取验证码失败");
                        }
                    }
                }));
    }
}
