package com.zenvalor.live.presenter.iview;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.ChangeSpeakerModel;
import com.zenvalor.live.model.socket.TopicSocketMessageModel;
import com.zenvalor.live.model.socket.TopicSocketPeopleModel;
import com.zenvalor.live.model.topiclist.ChangeStatus;
import com.zenvalor.live.model.topiclist.InviteAddModel;
import com.zenvalor.live.model.topiclist.NewTopicMessageModel;
import com.zenvalor.live.model.topiclist.PPTDataModel;
import com.zenvalor.live.model.topiclist.TopicDetailInitBean;
import com.zenvalor.live.model.topiclist.comment.CommentViewBean;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

/**
 * Topic detail view fed by pushed events. Comments, messages, role, member and speaker changes,
 * topic end, recalls and invites each have their own callback. Several signatures match
 * ITopicDetailView exactly: executeTopicMessageRecall, reloadTopicData, showNetChange,
 * noAuthority, showTopicEnrol, showError, showTopicInitData, showPptSelectEvent, showSavePptData
 * and showPayData. A class implementing both interfaces satisfies each such pair with a single
 * method. setHasMore and setRefreshing take a boolean named b, so their meaning rests on the
 * method name alone.
 */
public interface INewTopicDetailView extends IBaseView {
    /**
     * 新评论推送
     * @param comment
     */
    void onHaveNewCommentPush(CommentViewBean comment);

    /**
     * 执行撤回
     *
     * @param docUrl
     */
    void executeTopicMessageRecall(String docUrl);

    /**
     * 显示动态新数据
     * @param messageModel
     */
    void onHaveNewMessagePush(NewTopicMessageModel messageModel);

    /**
     * 重载话题数据
     */
    void reloadTopicData();

    /**
     * 语音播放
     */
    void voicePlay(NewTopicMessageModel messageModel);

    /**
     * 网络变化
     * @param isConnected
     */
    void showNetChange(boolean isConnected);

    /**
     * 没有游览权限
     */
    void noAuthority();

    /**
     * 移动position
     * @param beforePosition
     */
    void moveToPosition(int beforePosition);

    /**
     * 显示话题报名页面
     */
    void showTopicEnrol();

    /**
     *
     * @param titleStr
     * @param contStr
     * @param code
     */
    void showError(String titleStr, String contStr, String code);

    /**
     * 显示初始化数据
     * @param topicDetailInitBean
     */
    void showTopicInitData(TopicDetailInitBean topicDetailInitBean);

    /**
     * 获取评论RecyclerView
     */
    SuperRecyclerView getCommentRecyclerView();

    /**
     * 显示选择PPT事件
     * @param pptDataModel
     */
    void showPptSelectEvent(PPTDataModel pptDataModel);

    /**
     * 显示保存PPT结果
     */
    void showSavePptData();

    /**
     * 显示交易数据
     * @param payInfo
     */
    void showPayData(String payInfo);

    /**
     * 发言人改变身份推送
     * @param changeStatus
     */
    void onChangeRolePush(ChangeStatus changeStatus);

    /**
     * 游客改变身份推送
     * @param model
     */
    void onChangeMemberPush(TopicSocketPeopleModel model);

    /**
     * 更换演讲人推送
     * @param model
     */
    void onChangeSpeakerPush(ChangeSpeakerModel model);

    /**
     * 结束话题推送
     * @param messageModel
     */
    void onEndTopicPush(TopicSocketMessageModel messageModel);

    /**
     * 撤回动态推送
     * @param model
     */
    void onRecallMessagePush(TopicSocketMessageModel model);

    /**
     * 撤回评论推送
     * @param messageModel
     */
    void onRecallCommentPush(TopicSocketMessageModel messageModel);

    /**
     * 设置是否还有更多数据
     *
     * @param b
     */
    void setHasMore(boolean b);

    /**
     * 设置是否正在刷新
     *
     * @param b
     */
    void setRefreshing(boolean b);

    /**
     * 邀请添加推送
     * @param inviteAddModel
     */
    void onInviteAddPush(InviteAddModel inviteAddModel);
}
