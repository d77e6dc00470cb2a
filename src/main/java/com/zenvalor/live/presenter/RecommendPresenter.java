/*
 * Empty presenter for IRecommendView; its constructor creates no API service and does not call
 * registerEventBus.
 */
package com.zenvalor.live.presenter;

import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.presenter.iview.IRecommendView;

public class RecommendPresenter extends BasePresenter<IRecommendView> {

    public RecommendPresenter() {
    }

}
