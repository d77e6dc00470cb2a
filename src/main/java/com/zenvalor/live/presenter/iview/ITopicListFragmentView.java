/*
 * Declares topic-list callbacks: TopicModel list success with isScrollBottom or failure, a load
 * trigger, move-out success, and SuperRecyclerView access.
 */
package com.zenvalor.live.presenter.iview;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.topiclist.TopicModel;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import java.util.List;

public interface ITopicListFragmentView extends IBaseView {
    void onGetListSuccess(List<TopicModel> topicModels, boolean isScrollBottom);

    void onGetListFail();

    SuperRecyclerView getRecyclerView();

    void load(boolean b);

    void onMoveOutSuccess();

    /**
     * Receives the topic id and channel id pair needed to show channel topic settings.
     */
    void showChannelTopicSetting(String topicId, String channelId);

    void showUpdateTopicMessageData(TopicModel topicModel, String operation);
}
