/*
 * Declares callbacks for a topic's member list: loading members and past guests as a
 * TopicMemberBean, inviting a past guest, deleting a member by position, setting a member title,
 * fetching the title list and loading the topic itself. Each method hands the result of one
 * operation to the implementer.
 */
package com.zenvalor.live.presenter.iview;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.TopicMemberInfo;
import com.zenvalor.live.model.topicintroduce.TopicIntroduceBean;
import com.zenvalor.live.model.topicsetting.TopicMemberBean;

import java.util.List;

public interface ITopicMemberListView extends IBaseView {
    void onInviteHistoryGuest(TopicMemberInfo topicMemberInfo);

    void onGetTopicMemberSuccess(TopicMemberBean topicMemberBean);

    void onDeleteMemberSuccess(int topicPosition);

    void onSetMemberTitleSuccess(String message);

    void onGetTitleListSuccess(List<String> titleList);

    void onHistoryGuestListSuccess(TopicMemberBean topicMemberBean);

    void onGetTopicByIdSuccess(TopicIntroduceBean mTopic);
}
