/*
 * Callbacks for binding a phone number: auth-code result, button enabled state and text, and bind
 * completion.
 */
package com.zenvalor.live.presenter.view;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.login.AuthCodeBean;

public interface BindPhoneView extends IBaseView{

    void onGetAuthCodeSuccess(AuthCodeBean codeBean);

    void onUpdateButton(boolean isEnable, String txt);

    void onBindPhoneNumberSuccess();



}
