/*
 * Adds to the audio callbacks the host actions a topic detail list needs for each
 * NewTopicMessageModel, such as recall, reward, reply, resend, image zoom and video play, plus
 * queries for recording state, per-message progress and whether recall is shown.
 */
package com.zenvalor.live.ui.adapter.topic;

import com.zenvalor.live.model.topiclist.NewTopicMessageModel;

public interface ITopicDetailAdapterCallBack extends IAudioPlayCallBack {
    void focus();

    int getProgress(NewTopicMessageModel data);

    boolean getIsRecording();

    void onTimeChange(String timeStr);

    void onTimeFinish();

    void onRecall(NewTopicMessageModel data);

    void onReward(NewTopicMessageModel data);

    boolean raise(NewTopicMessageModel data);

    void onReply(NewTopicMessageModel data);

    void closeGuide(NewTopicMessageModel data);

    void onTurnToIntroduce(NewTopicMessageModel data);

    void showImageGuide();

    void onImageZoom(NewTopicMessageModel data);

    void onPushTopic(NewTopicMessageModel data);

    void onResend(NewTopicMessageModel data);

    void onVideoPlay(NewTopicMessageModel data);

    /**
     * Takes a position index instead of a message model.
     */
    void onInvitationCarClick(int parentPosition);

    void onEditTitle(NewTopicMessageModel data);

    boolean isShowReCall(NewTopicMessageModel data);
}
