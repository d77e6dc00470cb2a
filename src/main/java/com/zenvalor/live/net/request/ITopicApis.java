/*
 * Declares the topic-related HTTP endpoints as a Retrofit interface, so each method maps to one
 * POST path and its BaseParams argument is serialized as the request body. Each reply is parsed
 * into a BaseGenericModel wrapper, and its type argument decides which model the data becomes.
 * Every method except sendTopicMessage returns an RxJava 1 Observable, which sends the request
 * only once subscribed; sendTopicMessage returns a Retrofit Call that the caller must execute or
 * enqueue.
 */
package com.zenvalor.live.net.request;

import com.zenvalor.live.model.BaseGenericModel;
import com.zenvalor.live.model.BaseModel;
import com.zenvalor.live.model.CreateTopicModel;
import com.zenvalor.live.model.DiscussModel;
import com.zenvalor.live.model.MyLiveModel;
import com.zenvalor.live.model.NetMediaCell;
import com.zenvalor.live.model.ShareKeyModel;
import com.zenvalor.live.model.StateModel;
import com.zenvalor.live.model.media.MediaInitModel;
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
import com.zenvalor.live.net.data.BaseParams;
import com.zenvalor.live.net.data.CheckTopicPasswordParams;
import com.zenvalor.live.net.data.GetShareKeyParams;
import com.zenvalor.live.net.data.InfoByTopicParams;
import com.zenvalor.live.net.data.LiveAbstractParams;
import com.zenvalor.live.net.data.TopicEnrolParams;
import com.zenvalor.live.net.data.TopicLikesParams;

import rx.Observable;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Topic相关
 */
public interface ITopicApis {

    /**
     * Shares MyLiveModel as its result type with myParticipationTopic and historyTopicList, so all
     * three lists arrive in the same shape.
     */
    @POST("v1/topic/beginning")
    Observable<BaseGenericModel<MyLiveModel>> beginningTopicList(@Body BaseParams params);

    /**
     * Takes an untyped BaseParams, so the compiler does not check which fields the caller puts in
     * the body; the reply is parsed into CreateTopicModel.
     */
    @POST("v1/topic/save")
    Observable<BaseGenericModel<CreateTopicModel>> dealTopic(@Body BaseParams params);

    /**
     * Unlike most methods here, the body is typed as BaseParams of LiveAbstractParams, so the
     * compiler checks the payload type; the reply data is declared Object.
     */
    @POST("v1/topic/profile-save")
    Observable<BaseGenericModel<Object>> liveAbstract(@Body BaseParams<LiveAbstractParams> params);

    /**
     * 点击Topic进入内页
     */
    @POST("v1/topic/redirect")
    Observable<BaseGenericModel<TopicRulesBean>> clickTopic(@Body BaseParams params);

    /**
     * 我参与的Topic
     */
    @POST("v2/topic/join-topics")
    Observable<BaseGenericModel<MyLiveModel>> myParticipationTopic(@Body BaseParams params);

    @POST("v1/discuss/findAVList")
    Observable<BaseGenericModel<DiscussModel>> getAudioDiscuss(@Body BaseParams params);

    /**
     * Both share-key lookups return ShareKeyModel but use different paths and bodies: this one
     * goes under channel with GetShareKeyParams, the next under topic with InfoByTopicParams.
     */
    @POST("v1/channel/getShareKey")
    Observable<BaseGenericModel<ShareKeyModel>> getShareKeyByChannelId(@Body BaseParams<GetShareKeyParams> params);

    @POST("v1/topic/getShareKey")
    Observable<BaseGenericModel<ShareKeyModel>> getShareKey(@Body BaseParams<InfoByTopicParams> params);

    /**
     * Takes no separate identifier argument, so any live identifier must be set inside the
     * BaseParams body; the reply is parsed into TopicListModel.
     */
    @POST("v1/topic/list")
    Observable<BaseGenericModel<TopicListModel>> getTopicListByLiveId(@Body BaseParams params);

    /**
     * Paired with removeCollection; both paths return StateModel.
     */
    @POST("v1/coll/add")
    Observable<BaseGenericModel<StateModel>> addCollection(@Body BaseParams params);

    @POST("v1/coll/cancel")
    Observable<BaseGenericModel<StateModel>> removeCollection(@Body BaseParams params);

    @POST("v1/topic/history")
    Observable<BaseGenericModel<MyLiveModel>> historyTopicList(@Body BaseParams params);

    /**
     * removeJoinTopics and cleanJoinTopics are separate paths with the same StateModel result;
     * what each one removes depends on the server and the params sent.
     */
    @POST("v1/topic/removeJoinTopics")
    Observable<BaseGenericModel<StateModel>> removeJoinTopic(@Body BaseParams params);

    @POST("v1/topic/cleanJoinTopics")
    Observable<BaseGenericModel<StateModel>> cleanJoinTopics(@Body BaseParams params);

    /**
     * Posts to a live-level path rather than a topic one and returns StateModel.
     */
    @POST("v1/live/black-update")
    Observable<BaseGenericModel<StateModel>> speakEnable(@Body BaseParams params);

    /**
     * One of the few methods with a typed body, TopicLikesParams; the reply becomes a LikesModel.
     */
    @POST("v1/speak/likes")
    Observable<BaseGenericModel<LikesModel>> topicSpeakLikes(@Body BaseParams<TopicLikesParams> params);

    /**
     * The init path is declared again as getMediaInitInfo; Retrofit parses the reply with the
     * declared type, so it becomes TopicDetailInitBean here and MediaInitModel there.
     */
    @POST("v1/topic/init")
    Observable<BaseGenericModel<TopicDetailInitBean>> getTopicInitInfo(@Body BaseParams params);

    /**
     * 回放界面
     */
    @POST("v1/topic/init")
    Observable<BaseGenericModel<MediaInitModel>> getMediaInitInfo(@Body BaseParams params);


    @POST("v1/topic/getMediaInfo")
    Observable<BaseGenericModel<NetMediaCell>> getMediaUrl(@Body BaseParams params);

    /**
     * speak/list is also bound twice: here to TopicMessageListBean and in getNewTopicMessageList
     * to NewTopicMessageListBean, and the method the caller picks decides which bean the reply
     * fills.
     */
    @POST("v1/speak/list")
    Observable<BaseGenericModel<TopicMessageListBean>> getTopicMessageList(@Body BaseParams params);

    /**
     * 网页获取历史消息
     */
    @POST("v1/speak/list")
    Observable<BaseGenericModel<NewTopicMessageListBean>> getNewTopicMessageList(@Body BaseParams params);

    /**
     * 获取Topic的PPT图片
     */
    @POST("v1/topic/ppt-list")
    Observable<BaseGenericModel<PPTImageBean>> getPptData(@Body BaseParams params);

    /**
     * 更新PPT图片
     */
    @POST("v1/topic/ppt-update")
    Observable<BaseGenericModel<Object>> updatePpt(@Body BaseParams params);

    @POST("v1/speak/likesList")
    Observable<BaseGenericModel<SpeakLikesListModel>> getLikesList(@Body BaseParams params);

    /**
     * Reads user data from the shared user/get path and parses it as TopicUserInfoBean.
     */
    @POST("v1/user/get")
    Observable<BaseGenericModel<TopicUserInfoBean>> getTopicUserData(@Body BaseParams params);


    /**
     * 发送消息1
     */
    @POST("v2/speak/add")
    Call<BaseGenericModel<BaseModel>> sendTopicMessage(@Body BaseParams params);

    /**
     * 发送消息2
     */
    @POST("v1/speak/add")
    Observable<BaseGenericModel<BaseModel>> executeSendTopicMessage(@Body BaseParams params);

    /**
     * 撤销消息
     */
    @POST("v1/speak/delete")
    Observable<BaseGenericModel<Object>> executeTopicMessageRecall(@Body BaseParams params);

    /**
     * 禁言
     */
    @POST("v1/topic/ban")
    Observable<BaseGenericModel<Object>> setTopicBanned(@Body BaseParams params);

    /**
     * 开关UI接口
     */
    @POST("v1/topic/switches")
    Observable<BaseGenericModel<Object>> topicSwitch(@Body BaseParams params);

    /**
     * 设置GuestList
     */
    @POST("v1/topic/invite-add")
    Observable<BaseGenericModel<InviteGuestModel>> inviteGuest(@Body BaseParams params);

    /**
     * 换人
     */
    @POST("v1/topic/speak-change")
    Observable<BaseGenericModel<Object>> executeChangeSpeaker(@Body BaseParams params);

    /**
     * 更新Topic
     */
    @POST("v1/topic/manage")
    Observable<BaseGenericModel<Object>> updateTopic(@Body BaseParams params);

    /**
     * The leading slash makes Retrofit resolve this path from the host root and drop any path
     * segment of the base URL; every other path in this interface is relative.
     */
    @POST("/v2/channel/listenTopics")
    Observable<BaseGenericModel<ListenTopicsModel>> getTopicsByChannelId(@Body BaseParams params);

    /**
     * TopicId获取Topic详情
     */
    @POST("v1/topic/get")
    Observable<BaseGenericModel<TopicIntroduceBean>> getTopicById(@Body BaseParams params);

    /**
     * 音频合成
     */
    @POST("v1/topic/audio-combine")
    Observable<BaseGenericModel<AssemblyAudioBean>> assemblyAudio(@Body BaseParams params);

    /**
     * 获取 单场 Topic Sort内容
     */
    @POST("v1/channel/getTopicForSort")
    Observable<BaseGenericModel<TopicForSortModel>> getTopicForSort(@Body BaseParams params);

    /**
     * 单场排序
     */
    @POST("v1/channel/saveTopicSort")
    Observable<BaseGenericModel<Object>> saveTopicSort(@Body BaseParams params);

    /**
     * The reply data is declared Object, so no model type is bound; callers get the
     * BaseGenericModel wrapper with an untyped payload.
     */
    @POST("v1/channel/singlebuy")
    Observable<BaseGenericModel<Object>> singleBuy(@Body BaseParams params);

    /**
     * 获取优惠券
     */
    @POST("v1/coupon/getCoupon")
    Observable<BaseGenericModel<Object>> getCoupon(@Body BaseParams params);


    /**
     * 加入Topic
     */
    @POST("v1/topic/join")
    Observable<BaseGenericModel<Object>> topicEnrol(@Body BaseParams<TopicEnrolParams> params);

    /**
     * 验证TopicPassword
     */
    @POST("v1/topic/password-verify")
    Observable<BaseGenericModel<Object>> checkTopicPassword(@Body BaseParams<CheckTopicPasswordParams> params);
}
