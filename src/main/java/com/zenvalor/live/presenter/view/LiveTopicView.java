/*
 * Contract for a live topic screen. Its methods fall into three groups: getters that hand out the
 * screen's widgets, such as the chat bar, comment list, PPT views, header, follow and floating
 * areas, so callers can work on them directly; setters for state such as online count, collection,
 * more pages and refreshing; and on...Push methods that receive socket-pushed events like new
 * messages and comments, likes, role and speaker changes, recalls and topic end.
 */
package com.zenvalor.live.presenter.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.ChangeSpeakerModel;
import com.zenvalor.live.model.socket.TopicSocketMessageModel;
import com.zenvalor.live.model.topiclist.ChangeStatus;
import com.zenvalor.live.model.topiclist.InviteAddModel;
import com.zenvalor.live.model.topiclist.LikesModel;
import com.zenvalor.live.model.topiclist.NewTopicMessageModel;
import com.zenvalor.live.model.topiclist.PPTDataModel;
import com.zenvalor.live.model.topiclist.TopicDetailInitBean;
import com.zenvalor.live.model.topiclist.comment.CommentViewBean;
import com.zenvalor.live.widget.TopicDetailChatBottomView;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

public interface LiveTopicView extends IBaseView {

    void reloadTopicData();

    void showJoinView();

    void hideJoinView();

    void attentionLiveSuccess();

    void setCollection(boolean collection);

    void setOnLineNum(String onLineNum);

    void setLiveName(String liveName);

    /**
     * Returns the chat bar widget, typed as TopicDetailChatBottomView rather than a plain View.
     */
    TopicDetailChatBottomView getBottomChatView();

    SuperRecyclerView getCommentRecyclerView();

    View getBottomControlView();

    View getRightFloatArea();

    View getBottomRightArea();

    View getFollowView();

    View getPPTView();

    TextView getPPTClickView();

    View getHeader();

    ImageView getLiveIcon();

    View getBottomQuestion();

    /**
     * Tells the view whether more message pages remain.
     */
    void setHasMore(boolean hasMore);

    void moveToPosition(int position);

    /**
     * Shows an error built from text, a count and an activity id.
     */
    void showError(String text, String count, String activityId);

    void showPayData(String topicId);

    void onStartAudioOrVideoModel();

    void setPlayingModule(NewTopicMessageModel data);

    void voicePlay(NewTopicMessageModel topicMessageModel);

    void showPptSelectEvent(PPTDataModel model);

    /**
     * Message recalls and comment recalls arrive through separate methods, both as
     * TopicSocketMessageModel.
     */
    void onRecallMessagePush(TopicSocketMessageModel model);

    void onRecallCommentPush(TopicSocketMessageModel model);

    void setRefreshing(boolean refreshing);

    void showTopicInitData(TopicDetailInitBean model);

    void onChangeSpeakerPush(ChangeSpeakerModel model);

    void onGetLikesPush(LikesModel model);

    void onHaveNewMessagePush(NewTopicMessageModel model);

    void onHaveNewCommentPush(CommentViewBean model);

    void onChangeRolePush(ChangeStatus model);

    void onInviteAddPush(InviteAddModel model);

    void onEndTopicPush(TopicSocketMessageModel topicSocketMessageModel);

    void noAuthority();

    void showNetChange(boolean isFlag);

    void onRaiseSuccess(final NewTopicMessageModel messageModel);

}
