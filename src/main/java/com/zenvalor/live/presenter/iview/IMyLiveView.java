/*
 * Declares a paged list view: showContent takes LiveTopicViews with isLoadMore, getData takes the
 * same flag, showFail takes an error message, and the SuperRecyclerView is exposed.
 */
package com.zenvalor.live.presenter.iview;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.MyLiveModel;
import com.zenvalor.live.model.live.LiveTopicViews;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import java.util.List;

public interface IMyLiveView extends IBaseView{


    void showContent(List<LiveTopicViews> liveTopicViews, boolean isLoadMore);

    void getData(boolean isLoadMore);

    void showFail(String errorMsg);

   SuperRecyclerView getSuperRecyclerView();
}
