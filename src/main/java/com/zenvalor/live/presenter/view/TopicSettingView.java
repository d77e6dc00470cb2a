/*
 * Topic setting callbacks: init failure, topic details and member list, ban, update, switch,
 * ending the topic, attention, and assembled audio results.
 */
package com.zenvalor.live.presenter.view;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.topicintroduce.TopicIntroduceBean;
import com.zenvalor.live.model.topicsetting.AssemblyAudioBean;
import com.zenvalor.live.model.topicsetting.TopicMemberBean;

public interface TopicSettingView extends IBaseView {

    void onInitFail();

    void onGetTopicByIdSuccess(TopicIntroduceBean topicIntroduceBean);

    void onGetTopicMemberList(TopicMemberBean data);

    void onTopicBannedSuccess();

    void onUpdate();

    /**
     * Receives a title and a user after a successful switch.
     */
    void switchSuccess(String title, String user);

    void onOverTopicSuccess();

    void onAttentionSuccess();

    void onAssemblyAudioSuccess(AssemblyAudioBean audioBean);
}
