/*
 * Callbacks a presenter uses for live setup: loaded live info, creation, authorization, login
 * code, and the validation-code button's text and enabled state.
 */
package com.zenvalor.live.presenter.view;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.live.LiveInfoBean;

public interface LiveSetupView extends IBaseView {

    void onGetLiveInfoSuccess(LiveInfoBean model);

    void onCreateLiveSuccess();

    void onAuthLiveSuccess();

    void onLoginCodeSuccess();

    void setGetValidateCodeBtnView(String text, boolean enable);

}
