/*
 * Declares callbacks for topic settings: the member list, banning, ending the topic, attention,
 * audio assembly and loading the topic. onInitFail is the only failure callback declared here.
 */
package com.zenvalor.live.presenter.iview;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.topicintroduce.TopicIntroduceBean;
import com.zenvalor.live.model.topicsetting.AssemblyAudioBean;
import com.zenvalor.live.model.topicsetting.TopicMemberBean;

public interface ITopicSettingView extends IBaseView {
    void onGetTopicMemberList(TopicMemberBean topicMemberBean);

    void onTopicBannedSuccess();

    void onInitFail();

    void onOverTopicSuccess();

    void onGetTopicByIdSuccess(TopicIntroduceBean topicDetailBean);

    void onAttentionSuccess();

    void onAssemblyAudioSuccess(AssemblyAudioBean assemblyAudioBean);
}
