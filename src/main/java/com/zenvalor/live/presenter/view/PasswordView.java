/*
 * Single callback reporting that setting a password succeeded.
 */
package com.zenvalor.live.presenter.view;

import com.zenvalor.live.base.IBaseView;

public interface PasswordView extends IBaseView {
    void onSetPasswordSuccess();
}
