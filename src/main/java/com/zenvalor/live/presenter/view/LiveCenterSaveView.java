/*
 * Live center callbacks: init failure with an error code, the loaded LiveCenterModel, and save
 * success.
 */
package com.zenvalor.live.presenter.view;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.LiveCenterModel;

public interface LiveCenterSaveView extends IBaseView{


    void onInitFails(String errorCode);

    void onInitSuccess(LiveCenterModel liveCenterModel);

    void onSaveSuccess();


}
