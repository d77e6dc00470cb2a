/*
 * Single callback fired when login succeeds.
 */
package com.zenvalor.live.presenter.view;

import com.zenvalor.live.base.IBaseView;

public interface LoginView extends IBaseView {

    void onLoginSuccess();

}
