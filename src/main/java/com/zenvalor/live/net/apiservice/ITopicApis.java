/*
 * Retrofit endpoints for topics: speak lists and posting, likes, PPT images, collections, share
 * keys, topic settings, the user's current, history and joined topic lists, channel topic
 * ordering, coupons and invite-free sharing. Every method is an HTTP POST whose BaseParams
 * argument is serialized by the Retrofit converter as the request body. Every reply is unwrapped
 * into a BaseBean that holds a per-endpoint model, or Object where no model is mapped. All methods
 * but one return an RxJava Observable, which sends the request only when subscribed and sends it
 * again on each new subscription. The exception is sendTopicMessage, which returns a Retrofit
 * Call.
 */
package com.zenvalor.live.net.apiservice;

import rx.Observable;

import com.zenvalor.live.model.BaseBean;
import com.zenvalor.live.model.BaseModel;
import com.zenvalor.live.model.CreateTopicModel;
import com.zenvalor.live.model.DiscussModel;
import com.zenvalor.live.model.GuessYouLikeModel;
import com.zenvalor.live.model.MyLiveModel;
import com.zenvalor.live.model.NetMediaCell;
import com.zenvalor.live.model.ShareKeyModel;
import com.zenvalor.live.model.StateModel;
import com.zenvalor.live.model.invitefree.AdAudioUrlBean;
import com.zenvalor.live.model.invitefree.FreeShareBean;
import com.zenvalor.live.model.play.ListenTopicsModel;
import com.zenvalor.live.model.sort.TopicForSortModel;
import com.zenvalor.live.model.topicintroduce.TopicIntroduceBean;
import com.zenvalor.live.model.topicintroduce.TopicRulesBean;
import com.zenvalor.live.model.topiclist.LikesModel;
import com.zenvalor.live.model.topiclist.NewTopicMessageListBean;
import com.zenvalor.live.model.topiclist.PPTImageBean;
import com.zenvalor.live.model.topiclist.SpeakLikesListModel;
import com.zenvalor.live.model.topiclist.TopicDetailInitBean;
import com.zenvalor.live.model.topiclist.TopicListModel;
import com.zenvalor.live.model.topiclist.TopicMessageListBean;
import com.zenvalor.live.model.topiclist.TopicUserInfoBean;
import com.zenvalor.live.model.topicsetting.AssemblyAudioBean;
import com.zenvalor.live.model.topicsetting.InviteGuestModel;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.CheckTopicPasswordParams;
import com.zenvalor.live.net.params.GetShareKeyParams;
import com.zenvalor.live.net.params.InfoByTopicParams;
import com.zenvalor.live.net.params.LiveAbstractParams;
import com.zenvalor.live.net.params.TopicEnrolParams;
import com.zenvalor.live.net.params.TopicLikesParams;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Most methods take a raw BaseParams, so the compiler accepts any wrapped parameter object. The
 * few declared with a type argument, such as BaseParams<TopicLikesParams> on topicSpeakLikes or
 * BaseParams<CheckTopicPasswordParams> on checkTopicPassword, compile only with that parameter
 * class inside. Paths without a leading slash are appended to the base URL's path.
 * getTopicsByChannelId and getFavoriteCourse start with a slash and so resolve from the host root,
 * dropping any path the base URL carries. Switching a path between these two forms changes the
 * final request URL whenever the base URL has a path.
 */
public interface ITopicApis {
    /**
     * 获取话题ppt列表
     */
    @POST("v1/topic/ppt-list")
    Observable<BaseBean<PPTImageBean>> getPptData(@Body BaseParams baseParams);

    /**
     * 话题评论ppt修改
     */
    @POST("v1/topic/ppt-update")
    Observable<BaseBean<Object>> updatePpt(@Body BaseParams baseParams);


    /**
     * 禁言主播
     */
    @POST("v1/topic/ban")
    Observable<BaseBean<Object>> setTopicBanned(@Body BaseParams baseParams);

    /**
     * 话题评论语音转换
     */
    @POST("v1/topic/getMediaInfo")
    Observable<BaseBean<NetMediaCell>> getMediaUrl(@Body BaseParams baseParams);

    /**
     * 获取话题评论列表
     */
    @POST("v1/speak/list")
    Observable<BaseBean<TopicMessageListBean>> getTopicMessageList(@Body BaseParams baseParams);

    /**
     * Posts to the same path as getTopicMessageList and differs only in the model the reply is
     * converted into, so a change to one path does not carry over to the other. getTopicById and
     * getTopicInitInfo share v2/topic/init in the same way. Speak posting also has two forms.
     * executeSendTopicMessage posts to v1/speak/add as an Observable. sendTopicMessage posts to
     * v2/speak/add as a Call, which runs once, through execute for a blocking result or enqueue
     * for a callback, and must be cloned before it can be sent again.
     */
    @POST("v1/speak/list")
    Observable<BaseBean<NewTopicMessageListBean>> getNewTopicMessageList(@Body BaseParams baseParams);

    //评论
    @POST("v1/speak/add")
    Observable<BaseBean<BaseModel>> executeSendTopicMessage(@Body BaseParams baseParams);

    //评论
    @POST("v2/speak/add")
    Call<BaseBean<BaseModel>> sendTopicMessage(@Body BaseParams baseParams);

    /**
     * 投票/话题加入最爱
     */
    @POST("v1/coll/add")
    Observable<BaseBean<StateModel>> addCollection(@Body BaseParams baseParams);

    /**
     * 删除话题以及取消投票
     */
    @POST("v1/coll/cancel")
    Observable<BaseBean<StateModel>> removeCollection(@Body BaseParams baseParams);

    //话题评论撤回
    @POST("v1/speak/delete")
    Observable<BaseBean<Object>> executeTopicMessageRecall(@Body BaseParams baseParams);

    /**
     * 改变用户权限
     */
    @POST("v1/topic/speak-change")
    Observable<BaseBean<Object>> executeChangeSpeaker(@Body BaseParams baseParams);

    /**
     * 获取话题的大纲
     */
    @POST("v2/topic/init")
    Observable<BaseBean<TopicIntroduceBean>> getTopicById(@Body BaseParams baseParams);

    /**
     * 获取话题的初始化接口
     */
    @POST("v2/topic/init")
    Observable<BaseBean<TopicDetailInitBean>> getTopicInitInfo(@Body BaseParams baseParams);

    /**
     * 获取话题的点赞列表
     */
    @POST("v1/speak/likesList")
    Observable<BaseBean<SpeakLikesListModel>> getLikesList(@Body BaseParams baseParams);

    /**
     * 得到话题点赞情况
     */
    @POST("v1/speak/likes")
    Observable<BaseBean<LikesModel>> topicSpeakLikes(@Body BaseParams<TopicLikesParams> baseParams);

    /**
     * 得到话题ShareKey
     */
    @POST("v1/topic/getShareKey")
    Observable<BaseBean<ShareKeyModel>> getShareKey(@Body BaseParams<InfoByTopicParams> baseParams);

    /**
     * 得到专辑ShareKey
     */
    @POST("v1/channel/getShareKey")
    Observable<BaseBean<ShareKeyModel>> getShareKeyByChannelId(@Body BaseParams<GetShareKeyParams> baseParams);

    /**
     * 保存话题简介
     */
    @POST("v1/topic/profile-save")
    Observable<BaseBean<Object>> liveAbstract(@Body BaseParams<LiveAbstractParams> baseParams);

    /**
     * 课程设置接口
     */
    @POST("v1/topic/switches")
    Observable<BaseBean<Object>> topicSwitch(@Body BaseParams baseParams);

    /**
     * 校验话题密码
     */
    @POST("v1/topic/password-verify")
    Observable<BaseBean<Object>> checkTopicPassword(@Body BaseParams<CheckTopicPasswordParams> baseParams);

    /**
     * 话题报名
     */
    @POST("v1/topic/join")
    Observable<BaseBean<Object>> topicEnrol(@Body BaseParams<TopicEnrolParams> baseParams);

    /**
     * 点击话题
     */
    @POST("v1/topic/redirect")
    Observable<BaseBean<TopicRulesBean>> clickTopic(@Body BaseParams baseParams);


    /**
     * 获取正在播放列表
     */
    @POST("v1/topic/beginning")
    Observable<BaseBean<MyLiveModel>> beginningTopicList(@Body BaseParams baseParams);

    /**
     *获取历史播放列表
     */
    @POST("v1/topic/history")
    Observable<BaseBean<MyLiveModel>> historyTopicList(@Body BaseParams baseParams);

    /**
     * 获取已参与列表
     */
    @POST("v2/topic/join-topics")
    Observable<BaseBean<MyLiveModel>> myParticipationTopic(@Body BaseParams baseParams);

    /**
     *
     *获取讨论列表
     */
    @POST("v1/discuss/findAVList")
    Observable<BaseBean<DiscussModel>> getAudioDiscuss(@Body BaseParams baseParams);

    /**
     * 获取用户信息
     */
    @POST("v1/user/get")
    Observable<BaseBean<TopicUserInfoBean>> getTopicUserData(@Body BaseParams baseParams);

    /**
     * 话题创建或更新
     */
    @POST("v1/topic/save")
    Observable<BaseBean<CreateTopicModel>> dealTopic(@Body BaseParams baseParams);

    /**
     * 话题更新
     */
    @POST("v1/topic/manage")
    Observable<BaseBean<Object>> updateTopic(@Body BaseParams baseParams);

    /**
     * 获取话题列表
     */
    @POST("v1/topic/list")
    Observable<BaseBean<TopicListModel>> getTopicListByLiveId(@Body BaseParams baseParams);

    /**
     * 获取专辑列表
     */
    @POST("/v2/channel/listenTopics")
    Observable<BaseBean<ListenTopicsModel>> getTopicsByChannelId(@Body BaseParams baseParams);

    //排序的话题
    @POST("v1/channel/getTopicForSort")
    Observable<BaseBean<TopicForSortModel>> getTopicForSort(@Body BaseParams baseParams);

    //保存话题排序
    @POST("v1/channel/saveTopicSort")
    Observable<BaseBean<Object>> saveTopicSort(@Body BaseParams baseParams);

    /**
     * 话题设置邀请嘉宾
     */
    @POST("v1/topic/invite-add")
    Observable<BaseBean<InviteGuestModel>> inviteGuest(@Body BaseParams baseParams);

    /**
     * 话题拼接音频
     */
    @POST("v1/topic/audio-combine")
    Observable<BaseBean<AssemblyAudioBean>> assemblyAudio(@Body BaseParams baseParams);

    /**
     * 清除已参与和历史列表
     */
    @POST("v1/topic/cleanJoinTopics")
    Observable<BaseBean<StateModel>> cleanJoinTopics(@Body BaseParams baseParams);

    //移除参与话题列表
    @POST("v1/topic/removeJoinTopics")
    Observable<BaseBean<StateModel>> removeJoinTopic(@Body BaseParams baseParams);

    /**
     * 我的-话题优惠券领取
     */
    @POST("v1/coupon/getCoupon")
    Observable<BaseBean<Object>> getCoupon(@Body BaseParams baseParams);

    /**
     * 我的-正在直播-大家还喜欢
     */
    @POST("/v1/live/center/favoriteCourse")
    Observable<BaseBean<GuessYouLikeModel>> getFavoriteCourse(@Body BaseParams baseParams);

    /**
     * 小课邀请获取分享图片和二维码图片
     */
    @POST("v1/inviteFree/getShareInfo")
    Observable<BaseBean<FreeShareBean>> getFreeShareInfo(@Body BaseParams baseParams);

    /**
     * 通过Id单独购买专辑
     */
    @POST("v1/channel/singlebuy")
    Observable<BaseBean<Object>> singleBuy(@Body BaseParams baseParams);

    /**
     * The reply is declared as BaseBean<AdAudioUrlBean>. Like every Observable here, the POST is
     * not sent until a subscriber attaches, and a failed request reaches the subscriber's onError
     * instead of being thrown at the call site.
     */
    @POST("v1/inviteFree/getAdAudioUrl")
    Observable<BaseBean<AdAudioUrlBean>> getAdAudioUrl(@Body BaseParams baseParams);


    /**
     * Replies for this call and for addCollection, removeCollection, cleanJoinTopics and
     * removeJoinTopic are all converted into StateModel, so callers can handle that model the same
     * way across all five.
     */
    @POST("v1/live/black-update")
    Observable<BaseBean<StateModel>> speakEnable(@Body BaseParams baseParams);
}
