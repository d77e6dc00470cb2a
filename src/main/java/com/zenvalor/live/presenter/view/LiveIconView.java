/*
 * Callback reporting that a live icon was set, with its image URL.
 */
package com.zenvalor.live.presenter.view;

import com.zenvalor.live.base.IBaseView;

public interface LiveIconView extends IBaseView {

    void onSetLiveIconSuccess(String imgUrl);
}
