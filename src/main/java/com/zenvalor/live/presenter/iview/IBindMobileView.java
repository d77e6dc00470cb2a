/*
 * Declares view callbacks for an auth-code result, a button enable-and-text update, and a
 * successful phone binding.
 */
package com.zenvalor.live.presenter.iview;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.login.AuthCodeBean;

public interface IBindMobileView extends IBaseView {

    void onGetAuthCodeSuccess(AuthCodeBean authCodeBean);

    void onUpdateButton(boolean isEnable, String text);

    void onBindPhoneNumberSuccess();
}
