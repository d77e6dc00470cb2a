/*
 * Topic member management callbacks: history guest list and invitation, topic details, current
 * members, deletion by position, and member title setting with the title list.
 */
package com.zenvalor.live.presenter.view;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.TopicMemberInfo;
import com.zenvalor.live.model.topicintroduce.TopicIntroduceBean;
import com.zenvalor.live.model.topicsetting.TopicMemberBean;

import java.util.List;

public interface TopicMemberView extends IBaseView {

    /**
     * Delivers history guests as a TopicMemberBean, the same type used for the current member
     * list.
     */
    void onHistoryGuestListSuccess(TopicMemberBean data);

    /**
     * 邀请历史嘉宾的信息
     *
     * @param data
     */
    void onInviteHistoryGuest(TopicMemberInfo data);

    /**
     * 获取话题详情成功
     *
     * @param bean
     */
    void onGetTopicByIdSuccess(TopicIntroduceBean bean);

    /**
     * 获取话题内的成员列表
     */
    void onGetTopicMemberSuccess(TopicMemberBean topicMemberBean);


    /**
     * Receives the list position of the deleted member.
     */
    void onDeleteMemberSuccess(int position);

    /**
     * 设置话题内成员称号成功
     */
    void onSetMemberTitleSuccess(String memberTitle);

    /**
     * 获取称号列表成功
     */
    void onGetTitleListSuccess(List<String> data);
}
