/*
 * Declares WeiXin auth-code and failure callbacks, login success, and a main-activity start hook.
 */
package com.zenvalor.live.presenter.iview;

import com.zenvalor.live.base.IBaseView;

public interface ILoginMainView extends IBaseView {
    void weiXinAuthSuccess(String code);

    void onLoginSuccess();

    void onStartMainActivity();

    void onWeiXinLoginFails(String result);
}
