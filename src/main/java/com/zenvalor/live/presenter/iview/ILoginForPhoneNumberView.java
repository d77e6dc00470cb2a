/*
 * Declares one argument-less callback, onLoginSuccess, beyond IBaseView.
 */
package com.zenvalor.live.presenter.iview;

import com.zenvalor.live.base.IBaseView;

public interface ILoginForPhoneNumberView extends IBaseView {

    void onLoginSuccess();
}
