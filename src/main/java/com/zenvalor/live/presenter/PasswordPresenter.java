/*
 * Runs a phone-plus-password login and drives the login button state for a PasswordLoginView.
 * login checks the phone locally, sends the request through the ILoginApis service created in the
 * constructor, and reports back to the view. On success the account is marked as non-visitor and
 * the returned LoginBean is stored through AccountManager, then a "login_success" string is posted
 * on EventBus, then the view is told. Every failure posts "login_fail". PasswordTextWatcher only
 * forwards text changes to the view, while updateLoginButton decides the button state from the two
 * strings it is given.
 */
package com.zenvalor.live.presenter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.zenvalor.live.R;
import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.login.LoginBean;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.ILoginApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.PasswordLoginParams;
import com.zenvalor.live.presenter.view.PasswordLoginView;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.RxUtil;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.functions.Action1;

public class PasswordPresenter extends BasePresenter<PasswordLoginView> {

    /**
     * Created once per presenter in the constructor and reused by every login call.
     */
    private ILoginApis loginApis;

    public PasswordPresenter() {
        this.loginApis = BaseRetrofitClient.getInstance().create(ILoginApis.class);
    }

    /**
     * The request is sent only for a non-empty phone of exactly 11 characters; a 10-character
     * phone skips the network call and shows the phone-number hint instead. The password is not
     * checked here.
     */
    public void login(String phone, String password) {
        LogUtil.e("hunxiao", phone + "---");
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            final PasswordLoginParams data = new PasswordLoginParams(phone, password);
            // The login data is wrapped in the shared BaseParams request envelope.
            final BaseParams<PasswordLoginParams> requestParam = new BaseParams<>(data);
            Subscription subscription = loginApis.loginForPassword(requestParam)
                .compose(RxUtil.<LoginBean>handleResult())
                .subscribe(new Action1<LoginBean>() {
                    @Override
                    public void call(LoginBean data) {
                        handleLoginSuccess(data);
                    }

                    // Account state is set and stored before the event is posted and before the
                    // view callback, so both run after the login is saved.
                    private void handleLoginSuccess(LoginBean data) {
                        AccountManager.getInstance().setVisitor(false);
                        AccountManager.getInstance().saveAccountInfoFormLocate(data);
                        EventBus.getDefault().post("login_success");
                        mViewRef.get().onLoginSuccess();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        handleLoginError(e);
                    }

                    // "login_fail" is posted before the message is chosen. An ApiException's
                    // message is shown as it is; any other throwable is logged and replaced by a
                    // fixed message.
                    private void handleLoginError(Throwable e) {
                        EventBus.getDefault().post("login_fail");
                        if (e instanceof ApiException) {
                            mViewRef.get().showError(e.getMessage());
                        } else {
                            LogUtil.e("", e.getMessage());
                            mViewRef.get().showError("登录失败");
                        }
                    }
                });
            // The subscription is handed to addSubscribe from BasePresenter so the base class
            // tracks it.
            addSubscribe(subscription);
        } else {
            mViewRef.get().showError(ResourceHelper.getString(R.string.login_checkout_phone_number_hint));
        }
    }

    /**
     * The button is enabled only when the phone is non-empty and the password has at least 3
     * characters. For example, "ab" disables it with bg_weixin_unlogin and "abc" enables it with
     * bg_weixin_login. Unlike login, this does not check the phone length.
     */
    public void updateLoginButton(String phone, String password) {
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password) ) {
            if( password.length() < 3 ){
                mViewRef.get().setLoginBtnView(false, R.drawable.bg_weixin_unlogin);
            }else {
                mViewRef.get().setLoginBtnView(true, R.drawable.bg_weixin_login);
            }
        } else {
            mViewRef.get().setLoginBtnView(false, R.drawable.bg_weixin_unlogin);
        }
    }

    /**
     * A factory is needed because the watcher's constructor is private. As an inner class, each
     * watcher holds this presenter and reaches the view through it.
     */
    public PasswordTextWatcher createTextWatcher() {
        return new PasswordTextWatcher();
    }

    public class PasswordTextWatcher implements TextWatcher {

        private PasswordTextWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the after-change event is forwarded; the other two callbacks are left empty.
            mViewRef.get().onAfterTextChanged();
        }
    }
}
