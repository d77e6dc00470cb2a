/*
 * Callbacks LiveDetailPresenter drives on the live detail screen. It delivers room info, channel
 * and topic pages, action results and errors, and asks the screen to reload.
 */
package com.zenvalor.live.presenter.iview;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.channel.JTBChannelListInfo;
import com.zenvalor.live.model.live.LiveInfoBean;
import com.zenvalor.live.model.topiclist.TopicListModel;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

/**
 * liveDetail Activity view interface
 */

public interface ILiveDetailView extends IBaseView {

    void showLiveRoomInfoByIdData(LiveInfoBean bean, boolean isMore);

    void showChannelListByIdData(JTBChannelListInfo bean, boolean isMore);

    void showTopicListByIdData(TopicListModel bean, boolean isMore);

    void showDeleteChannelData();

    /**
     * target is a presenter tag such as UPDATE_TOPIC_MESSAGE_TARGET, naming the action that
     * failed.
     */
    void showError(String target, String message);

    void showUpdateTopicMessageData(String type);

    void getCreateTopicTimesSuccess(int times);

    void onAttentionSuccess(String status);

    void setTopicTopMark(boolean isTop);

    /**
     * The presenter calls this with false after a topic is created or ended.
     */
    void getData(boolean isMore);

    /**
     * The presenter uses this to turn off load-more after room info arrives.
     */
    SuperRecyclerView getSuperRecyclerView();
}
