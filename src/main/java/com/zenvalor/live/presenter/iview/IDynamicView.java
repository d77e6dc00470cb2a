/*
 * Declares two navigation callbacks: one to the dynamic center and one to recommend.
 */
package com.zenvalor.live.presenter.iview;

import com.zenvalor.live.base.IBaseView;

public interface IDynamicView extends IBaseView{
    void goToDynamicCenter();

    void goToRecommend();
}
