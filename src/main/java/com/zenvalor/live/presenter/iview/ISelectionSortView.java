/*
 * Declares init success with a LiveCenterModel, init failure with a message, and a save-success
 * callback.
 */
package com.zenvalor.live.presenter.iview;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.LiveCenterModel;

public interface ISelectionSortView extends IBaseView {
    void onInitSuccess(LiveCenterModel liveCenterModel);

    void onInitFails(String msg);

    void onSaveSuccess();
}
