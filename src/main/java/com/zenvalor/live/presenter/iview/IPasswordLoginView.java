/*
 * Declares a text-change hook and a login-button setter taking an enabled flag and an int textId.
 */
package com.zenvalor.live.presenter.iview;

import com.zenvalor.live.base.IBaseView;

public interface IPasswordLoginView extends IBaseView{
    void onAfterTextChanged();

    void setLoginBtnView(boolean isEnable, int textId);
}
