/*
 * Declares callbacks for logging in with a verification code: two pass the current input state for
 * the login and get-code buttons, one delivers a successful code request, and one follows text
 * changes.
 */
package com.zenvalor.live.presenter.iview;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.login.AuthCodeBean;

public interface IValidateCodeLoginView extends IBaseView {
    void setLoginBtnView(int validateCodeEtLength, boolean isMobileNumberVerify);
    void setGetValidateCodeBtnView(String  validateCode,int validateCodeLength, boolean isMobileNumberVerify);
    void onLoginCodeSuccess(AuthCodeBean authCodeBean);
    void onAfterTextChanged();
}
