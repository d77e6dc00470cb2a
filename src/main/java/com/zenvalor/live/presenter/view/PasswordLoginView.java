/*
 * Password login callbacks: login success, login button enabled state and drawable, and a
 * text-change hook.
 */
package com.zenvalor.live.presenter.view;

import com.zenvalor.live.base.IBaseView;

public interface PasswordLoginView extends IBaseView{

    /**
     * 登录成功
     */
    void onLoginSuccess();

    void setLoginBtnView(boolean isEnable, int drawableId);

    void onAfterTextChanged();
}
