/*
 * Declares the same three live center callbacks as LiveCenterSaveView, in a different order.
 */
package com.zenvalor.live.presenter.view;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.LiveCenterModel;

public interface LiveCenterView extends IBaseView{

    void onSaveSuccess();


    void onInitFails(String errorCode);

    void onInitSuccess(LiveCenterModel liveCenterModel);

}
