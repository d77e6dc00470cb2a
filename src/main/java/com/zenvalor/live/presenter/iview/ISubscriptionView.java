/*
 * Declares the same three callbacks as ISelectionSortView: LiveCenterModel init success, init
 * failure message, and save success.
 */
package com.zenvalor.live.presenter.iview;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.LiveCenterModel;

public interface ISubscriptionView extends IBaseView {
    void onInitSuccess(LiveCenterModel liveCenterModel);

    void onInitFails(String msg);

    void onSaveSuccess();
}
