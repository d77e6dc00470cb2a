/*
 * Declares callbacks for live info, live creation and authentication, and a login code, plus a
 * setter for the validation-code button's text and enabled state together.
 */
package com.zenvalor.live.presenter.iview;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.live.LiveInfoBean;

public interface ILiveAuthenticationView extends IBaseView {
    void onGetLiveInfoSuccess(LiveInfoBean createLiveBean);

    void onCreateLiveSuccess();

    void onAuthLiveSuccess();

    void setGetValidateCodeBtnView(String time, boolean isEnable);

    void onLoginCodeSuccess();
}
