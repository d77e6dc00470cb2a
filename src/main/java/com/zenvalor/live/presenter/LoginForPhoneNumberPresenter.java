/*
 * Listens on the EventBus for login result strings, after registering in the constructor, and
 * tells the LoginView when a "login_success" string arrives. Failure and other strings are
 * ignored.
 */
package com.zenvalor.live.presenter;

import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.presenter.view.LoginView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginForPhoneNumberPresenter extends BasePresenter<LoginView> {

    public LoginForPhoneNumberPresenter() {
        registerEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEvent(String event) {
        switch (event) {
            case "login_success"://登录成功
                mViewRef.get().onLoginSuccess();
                break;
            case "login_fail"://登录失败
                break;
        }
    }
}
