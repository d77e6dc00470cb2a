/*
 * Callbacks for a live center screen: receiving title data and requesting it.
 */
package com.zenvalor.live.presenter.iview;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.LiveCenterTitleListModel;

/**
 * livecenter view interface
 */

public interface ILiveCenterView extends IBaseView {
    void onGetTitleSuccess(LiveCenterTitleListModel result);

    void getTitle();
}
