/*
 * Declares one callback receiving the image URL after a live icon is set.
 */
package com.zenvalor.live.presenter.iview;

import com.zenvalor.live.base.IBaseView;

public interface ILiveIconView extends IBaseView {
    void onSetLiveIconSuccess(String imgUrl);
}
