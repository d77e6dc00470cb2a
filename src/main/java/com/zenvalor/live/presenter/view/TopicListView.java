/*
 * Topic list callbacks: list results flagged by isHasMore, failure, download request result, topic
 * message updates, and recycler view access.
 */
package com.zenvalor.live.presenter.view;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.topiclist.TopicModel;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import java.util.List;

public interface TopicListView extends IBaseView {

    void onGetListFail();

    void onGetListSuccess(List<TopicModel> list, boolean isHasMore);

    void onDownloadRequestSuccess(String url, String title);

    /**
     * Takes the same isHasMore flag that onGetListSuccess carries.
     */
    void load(boolean isHasMore);

    SuperRecyclerView getRecyclerView();

    void showUpdateTopicMessageData(String topicName, String speakerName);

}
