/*
 * Declares topic-introduction callbacks: TopicIntroduceBean load or failure code, pay, password
 * check, attention and join results, a shareKey string, and a refresh hook.
 */
package com.zenvalor.live.presenter.iview;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.topicintroduce.TopicIntroduceBean;

public interface ITopicIntroducePagerView extends IBaseView {

    void onGetTopicByIdSuccess(TopicIntroduceBean topicIntroduceBean);

    void onGetTopicByIdFail(String code);

    void onPaySuccess();

    void onCheckPasswordSuccess();

    void onAttentionSuccess();

    void onJoinSuccess();

    void onShareKeySuccess(String shareKey);

    void refresh();

}
