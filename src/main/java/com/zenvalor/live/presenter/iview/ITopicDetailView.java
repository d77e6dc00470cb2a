package com.zenvalor.live.presenter.iview;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.ChangeSpeakerModel;
import com.zenvalor.live.model.socket.TopicSocketMessageModel;
import com.zenvalor.live.model.socket.TopicSocketPeopleModel;
import com.zenvalor.live.model.topiclist.MessageModel;
import com.zenvalor.live.model.topiclist.PPTDataModel;
import com.zenvalor.live.model.topiclist.PPTImageBean;
import com.zenvalor.live.model.topiclist.TopicDetailInitBean;
import com.zenvalor.live.model.topiclist.TopicMessageListBean;
import com.zenvalor.live.model.topiclist.TopicMessageModel;
import com.zenvalor.live.model.topiclist.TopicModel;
import com.zenvalor.live.model.topiclist.TopicUserInfoBean;
import com.zenvalor.live.model.topiclist.comment.CommentViewBean;

import java.util.List;

/**
 * Topic detail view fed piece by piece: message pages, comments, socket pushes, PPT events and
 * user data each arrive on separate callbacks. showLastTopicData takes the message list, the
 * latest message, a MessageModel and an unread count in one call. showOperationSocketMessage
 * passes an operation code alongside the socket model, which lets one callback serve more than one
 * operation. showPptData carries an isInit flag alongside the images. Signatures shared with
 * INewTopicDetailView are executeTopicMessageRecall, reloadTopicData, showNetChange, noAuthority,
 * showTopicEnrol, showError, showTopicInitData, showPptSelectEvent, showSavePptData and
 * showPayData. Each pair collapses into one method in a class implementing both interfaces.
 */
public interface ITopicDetailView extends IBaseView {
    /**
     * 显示动态数据
     * @param messageBean
     */
    void showTopicMessageListData(TopicMessageListBean messageBean, boolean isBuyScrollToBottom);

    /**
     * 显示评论数据
     * @param commentViewBeans
     */
    void showCommentListData(List<CommentViewBean> commentViewBeans);

    /**
     * 显示前面一条最新数据
     * @param topicMessageModels
     * @param messageModel
     * @param messageDataModelen
     */
    void showLastTopicData(List<TopicMessageModel> topicMessageModels, TopicMessageModel messageModel, MessageModel messageDataModelen, int unReadMessageNum);

    /**
     * 显示推送到来的动态数据
     * @param messageModel
     */
    void showSocketMessageData(TopicMessageModel messageModel);

    /**
     * 显示推送到来的评论数据
     * @param commentViewBean
     */
    void showSocketCommentData(CommentViewBean commentViewBean);

    /**
     * 显示发送消息
     * @param messageDataModel
     */
    void showSendContent(MessageModel messageDataModel);

    /**
     * 执行撤回
     * @param docUrl
     */
    void executeTopicMessageRecall(String docUrl);

    /**
     * 显示发送评论
     */
    void showSendComment();

    /**
     * 重载话题数据
     */
    void reloadTopicData();

    /**
     * 显示用户数据
     * @param userInfoBean
     * @param messageModel
     */
    void showTopicUserData(TopicUserInfoBean userInfoBean, TopicMessageModel messageModel);

    /**
     * 网络变化
     * @param b
     */
    void showNetChange(boolean b);

    /**
     * 没有游览权限
     */
    void noAuthority();

    /**
     * 显示话题报名页面
     */
    void showTopicEnrol();

    /**
     * 显示改变角色数据
     * @param topicModel
     */
    void showChangeRole(TopicModel topicModel);

    /**
     * 显示更换演讲数据
     * @param changeSpeakerModel
     */
    void showChangeSpeakerData(ChangeSpeakerModel changeSpeakerModel);

    /**
     * 显示PPT推送消息
     * @param pptDataModels
     */
    void showPptData(PPTImageBean pptDataModels, boolean isInit);

    /**
     * 显示PPT删除推送消息
     * @param pptDataModel
     */
    void showPptDataRecall(PPTDataModel pptDataModel);

    /**
     * 显示PPT推送数据
     * @param pptDataModel
     */
    void showPptPushData(PPTDataModel pptDataModel);

    /**
     * 显示初始化数据
     * @param topicDetailInitBean
     */
    void showTopicInitData(TopicDetailInitBean topicDetailInitBean);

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
     * 显示数据错误
     * @param s
     */
    void showError(String s, String message, String code);

    /**
     * 显示交易数据
     * @param payInfo
     */
    void showPayData(String payInfo);

    /**
     * 显示操作消息
     * @param code
     * @param model
     */
    void showOperationSocketMessage(String code, TopicSocketMessageModel model);

    /**
     * 变更成员
     * @param model
     */
    void showSocketPeopleData(TopicSocketPeopleModel model);
}
