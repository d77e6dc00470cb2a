/*
 * Declares news-feed callbacks: a DynamicModel.News list with a scrollBottom flag, an init failure
 * message, a getData trigger taking the same flag, and SuperRecyclerView access.
 */
package com.zenvalor.live.presenter.iview;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.DynamicModel;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import java.util.List;

public interface IDynamicCenterView extends IBaseView{
    void onDynamicSuccess(List<DynamicModel.News> news, boolean scrollBottom);

    void onInitFail(String message);

    void getData(boolean scrollBottom);

    SuperRecyclerView getSuperRecyclerView();
}
