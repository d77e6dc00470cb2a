/*
 * Callbacks through which a presenter delivers live-feed results to its screen. They cover topic
 * lists and counts, channel lists and deletion, feed pages and feed failure, and live
 * initialization success or failure with a message. They also cover download completion with file
 * name and path, follows, message updates, refresh, focus, and menu changes.
 */
package com.zenvalor.live.presenter.view;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.live.ChannelListModel;
import com.zenvalor.live.model.live.FeedListModel;
import com.zenvalor.live.model.live.LiveInfoBean;
import com.zenvalor.live.model.topiclist.TopicModel;

import java.util.List;

public interface LiveFeedView extends IBaseView {

    void onGetTopicListSuccess(List<TopicModel> data);

    void onTopicTimesSuccess(int times);

    void onDeleteChannelSuccess();

    void onGetChannelListSuccess(List<ChannelListModel> dataEntity);

    void onGetLiveFeedSuccess(FeedListModel bean);

    void onGetLiveFeedFailed();

    void onLiveInitSuccess(LiveInfoBean liveInfoBean);

    void showUpdateTopicMessageData(String messageId, String extra);

    void refresh();

    void onDownloadRequestSuccess(String fileName, String path);

    void onLiveInitFail(String msg);

    void hideFocus();

    void onAttentionSuccess(String userId);

    void onMenuControl(boolean hasChannel);
}
