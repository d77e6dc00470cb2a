/*
 * Feed callbacks: pages of DynamicModel.News with an isRefresh flag, init failure with an error
 * code, and access to the recycler view.
 */
package com.zenvalor.live.presenter.view;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.DynamicModel;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import java.util.List;

public interface DynamicView extends IBaseView{

    void getData(boolean isHideAll);

    SuperRecyclerView getSuperRecyclerView();

    void onInitFail(String errorCode);

    void onDynamicSuccess(List<DynamicModel.News>  list, boolean isRefresh);



}
