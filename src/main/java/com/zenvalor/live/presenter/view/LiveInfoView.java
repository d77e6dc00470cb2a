/*
 * Live info callbacks: load success or failure with a message, and update success or failure with
 * an error code and message.
 */
package com.zenvalor.live.presenter.view;

import com.zenvalor.live.base.IBaseView;

public interface LiveInfoView extends IBaseView {



    /**
     * Init success
     */
    void onGetLiveByIdSuccess();

    /**
     * init fail
     */
    void onInitFail(String msg);

    void onSetLiveInfoSuccess();

    void onSetLiveInfoFail(String errorCode, String msg);
}
