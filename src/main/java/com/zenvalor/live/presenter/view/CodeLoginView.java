/*
 * Code login callbacks, plus hooks that set the look and enabled state of the login and get-code
 * buttons.
 */
package com.zenvalor.live.presenter.view;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.login.AuthCodeBean;

public interface CodeLoginView extends IBaseView{

    /**
     * 收集本地验证码成功，执行登录
     */
    void onLoginCodeSuccess(AuthCodeBean codeBean);

    /**
     * 验证第一次成功，验证码正确，获得接口返回数据
     */
    void onLoginSuccess();

    void setLoginBtnView(int colorId, boolean isEnable);

    /**
     * Takes the button text, a drawable resource id and the enabled flag.
     */
    void setGetValidateCodeBtnView(String txt, int drawableId, boolean isEnabled);

    void onAfterTextChanged();
}
