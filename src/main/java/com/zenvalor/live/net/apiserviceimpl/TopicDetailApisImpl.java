/*
 * Wraps the topic-detail network endpoints of three Retrofit interfaces and turns them into RxJava
 * Observables or into callback-driven calls. A topic id held in the instance is set through
 * setTopicId and read when most request bodies are built, so it should be set before those methods
 * run. Most methods build a params object, wrap it in BaseParams and compose RxUtil.handleResult,
 * leaving the subscribing to the caller. The others subscribe themselves and report through
 * ResultCallback: null on success, a Result carrying a message on failure. sendContent also stores
 * the server's reply for a later getSendContentResultModel call.
 */
package com.zenvalor.live.net.apiserviceimpl;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

import com.orhanobut.logger.Logger;
import com.zenvalor.live.R;
import com.zenvalor.live.model.BaseModel;
import com.zenvalor.live.model.DiscussModel;
import com.zenvalor.live.model.NetMediaCell;
import com.zenvalor.live.model.StateModel;
import com.zenvalor.live.model.comment.CommentBean;
import com.zenvalor.live.model.invitefree.AdAudioUrlBean;
import com.zenvalor.live.model.invitefree.FreeShareBean;
import com.zenvalor.live.model.play.ListenTopicsModel;
import com.zenvalor.live.model.ppt.PptFileModel;
import com.zenvalor.live.model.topiclist.CollectionModel;
import com.zenvalor.live.model.topiclist.LikesModel;
import com.zenvalor.live.model.topiclist.NewTopicMessageListBean;
import com.zenvalor.live.model.topiclist.NewTopicMessageModel;
import com.zenvalor.live.model.topiclist.RecallMessageModel;
import com.zenvalor.live.model.topiclist.SpeakLikesListModel;
import com.zenvalor.live.model.topiclist.TopicDetailInitBean;
import com.zenvalor.live.model.topiclist.TopicUserInfoBean;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.Result;
import com.zenvalor.live.net.ResultCallback;
import com.zenvalor.live.net.apiservice.ICommentApis;
import com.zenvalor.live.net.apiservice.ICourseWareApis;
import com.zenvalor.live.net.apiservice.ITopicApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.ChangeSpeakerParams;
import com.zenvalor.live.net.params.CommentListParams;
import com.zenvalor.live.net.params.CourseWareParams;
import com.zenvalor.live.net.params.DiscussParams;
import com.zenvalor.live.net.params.InfoByTopicShareKeyParams;
import com.zenvalor.live.net.params.LikeListParams;
import com.zenvalor.live.net.params.ListenTopicParams;
import com.zenvalor.live.net.params.MediaInfoCellParams;
import com.zenvalor.live.net.params.NoDataParams;
import com.zenvalor.live.net.params.PageParams;
import com.zenvalor.live.net.params.SpeakEnableParams;
import com.zenvalor.live.net.params.TopicCommentParam;
import com.zenvalor.live.net.params.TopicEnrolParams;
import com.zenvalor.live.net.params.TopicLikesParams;
import com.zenvalor.live.net.params.TopicMessageParams;
import com.zenvalor.live.net.params.TopicSendContentParams;
import com.zenvalor.live.net.params.UserInfoParams;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.RxUtil;
import com.zenvalor.live.util.ToastUtil;

import java.util.List;

/**
 * 功能：话题详情相关接口
 *
 */
public class TopicDetailApisImpl {

    /**
     * Default page size for comment lists; the five-argument getTopicCommentList passes it on, so
     * comment pages hold 20 entries unless a caller picks another size.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * Each new instance of this class calls create on the shared client for all three interfaces
     * when it is constructed. This one is package-visible while the other two are private.
     */
    ITopicApis mTopicApis = BaseRetrofitClient.getInstance().create(ITopicApis.class);
    private ICommentApis mCommentApis = BaseRetrofitClient.getInstance().create(ICommentApis.class);
    private ICourseWareApis mCourseWareApis = BaseRetrofitClient.getInstance().create(ICourseWareApis.class);

    /**
     * Null until setTopicId is called. Each request method reads it when it builds its params, so
     * a later setTopicId affects only requests built after it, not Observables already returned.
     */
    private String mTopicId;

    /**
     * Holds the reply of the most recent successful sendContent. It is cleared at the start of
     * each send, so it is null while a send is pending or after one fails.
     */
    private BaseModel mSendContentResultModel;

    /**
     * Builds the message-list request from the current topic id and the given order, with 1 and
     * the caller's page value passed to PageParams in that order. Nothing is sent until the
     * returned Observable is subscribed.
     */
    public Observable<NewTopicMessageListBean> getTopicMessageList(String liveId, String userId, String speakId, int page, String order) {
        PageParams pageParams = new PageParams(1, page);
        TopicMessageParams params = new TopicMessageParams(mTopicId, userId, liveId, speakId, order, pageParams);
        BaseParams<TopicMessageParams> baseParams = new BaseParams<>(params);
        return mTopicApis.getNewTopicMessageList(baseParams).compose(RxUtil.<NewTopicMessageListBean>handleResult());
    }

    public Observable<NewTopicMessageListBean> getTopicMessageList(String liveId, String userId, String speakId, int page) {
        // Same request with the order fixed to "N".
        return getTopicMessageList(liveId, userId, speakId, page, "N");
    }

    /**
     * 获取话题详情初始化信息
     *
     * @param liveId   Live
     * @param shareKey 分享key
     * @return TopicDetailInitBean
     */
    public Observable<TopicDetailInitBean> getTopicDetail(String liveId, String shareKey) {
        // Combines the stored topic id with the live id and share key. If setTopicId has not been
        // called, the topic id goes out as null.
        InfoByTopicShareKeyParams params = new InfoByTopicShareKeyParams(mTopicId, liveId, shareKey);
        BaseParams<InfoByTopicShareKeyParams> baseParams = new BaseParams<>(params);
        return mTopicApis.getTopicInitInfo(baseParams).compose(RxUtil.<TopicDetailInitBean>handleResult());
    }

    /**
     * 获取topic
     *
     * @param channelId 栏目id
     * @return ListenTopicsModel
     */
    public Observable<ListenTopicsModel> getListenTopicsModelByChannelId(String channelId, int pageNumber, int pageSize, String speakerId, String isTimeSortFlag) {
        // Unlike most methods here, this one does not use the stored topic id. The channel id,
        // paging values, speaker id and sort flag all come from the caller.
        ListenTopicParams params = new ListenTopicParams(channelId, pageNumber, pageSize, speakerId, isTimeSortFlag);
        BaseParams<ListenTopicParams> baseParams = new BaseParams<>(params);
        return mTopicApis.getTopicsByChannelId(baseParams).compose(RxUtil.<ListenTopicsModel>handleResult());
    }

    /**
     * 发送消息
     *
     * @param speaker   speaker
     * @param content   消息内容
     * @param mediaId   mediaId
     * @param channelId channelId
     * @param from      from
     * @param objectId  发言对象ID
     * @param speakType 区分发言类型
     */
    public void sendContent(String speaker,
                            String content,
                            String mediaId,
                            String channelId,
                            String from,
                            String objectId,
                            String speakType,
                            String noDisturb,
                            String speaker_extend,
                            final ResultCallback callback) {
        // Cleared first, so a caller that reads getSendContentResultModel after a failed send sees
        // null instead of the reply to an earlier send.
        mSendContentResultModel = null;
        TopicSendContentParams params = new TopicSendContentParams(speaker, content, mediaId, channelId, from, objectId, speakType, noDisturb, speaker_extend);
        BaseParams<TopicSendContentParams> baseParams = new BaseParams<>(params);
        // The Subscription is not kept or returned, so the caller cannot cancel this send. The
        // callback always fires exactly once, from one of the two actions below.
        mTopicApis.executeSendTopicMessage(baseParams).compose(RxUtil.<BaseModel>handleResult()).subscribe(new Action1<BaseModel>() {
            @Override
            public void call(BaseModel baseModel) {
                // Stored before the callback runs, so code inside onCall(null) can already read
                // the reply through getSendContentResultModel.
                mSendContentResultModel = baseModel;
                callback.onCall(null);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Every error, ApiException included, becomes the same fixed message. Unlike the
                // comment methods, no server message reaches the callback.
                callback.onCall(new Result("消息发送失败"));
            }
        });

    }

    /**
     * Returns a useful value only after sendContent has reported success; otherwise it returns
     * null or a reply from an earlier send.
     */
    public BaseModel getSendContentResultModel() {
        return mSendContentResultModel;
    }

    /**
     * 获取话题评论列表
     *
     * @param isQuestion isQuestion 是否问卷
     * @param liveId     liveId
     * @return CommentBean
     */
    public Observable<CommentBean> getTopicCommentList(String isQuestion, String liveId, String type, int pageNumber) {
        // Defaults targetId to "all" and then goes through the five-argument overload, which adds
        // PAGE_SIZE.
        return getTopicCommentList(isQuestion, liveId, type, pageNumber, "all");
    }

    /**
     * 获取话题评论列表
     *
     * @param isQuestion isQuestion 是否问卷
     * @param liveId     liveId
     * @param targetId   targetId
     * @return CommentBean
     */
    public Observable<CommentBean> getTopicCommentList(String isQuestion,
                                                       String liveId,
                                                       String type,
                                                       int pageNumber,
                                                       String targetId) {
        // Example: pageNumber 3 with no size given becomes a request for page 3 with size 20.
        return getTopicCommentList(isQuestion, liveId, type, pageNumber, targetId, PAGE_SIZE);
    }

    /**
     * 获取话题评论列表
     *
     * @param isQuestion isQuestion 是否问卷
     * @param liveId     liveId
     * @param targetId   targetId
     * @param pageSize   pageSize
     * @return CommentBean
     */
    public Observable<CommentBean> getTopicCommentList(String isQuestion,
                                                       String liveId,
                                                       String type,
                                                       int pageNumber,
                                                       String targetId,
                                                       int pageSize) {
        // Uses the stored topic id. The page values go through getPageParams, so pageNumber 2 with
        // pageSize 20 becomes PageParams(2, 20).
        CommentListParams params = new CommentListParams(isQuestion, liveId, type, mTopicId, getPageParams(pageNumber, pageSize), targetId);
        BaseParams<CommentListParams> baseParams = new BaseParams<>(params);
        return mCommentApis.getTopicCommentList(baseParams).compose(RxUtil.<CommentBean>handleResult());
    }

    /**
     * Passes both values straight through, in the order pageNumber, pageSize.
     */
    private PageParams getPageParams(int pageNumber, int pageSize) {
        return new PageParams(pageNumber, pageSize);
    }

    /**
     * Topic参加报名
     *
     * @return Object
     */
    public Observable<Object> topicEnrol() {
        // Only the topic id is set, so enrolment always targets the topic currently stored on this
        // instance.
        TopicEnrolParams params = new TopicEnrolParams();
        params.setTopicId(mTopicId);
        BaseParams<TopicEnrolParams> baseParams = new BaseParams<>(params);
        return mTopicApis.topicEnrol(baseParams).compose(RxUtil.<Object>handleResult());
    }

    /**
     * 获取头像数据
     *
     * @param message 消息实体
     * @return TopicUserInfoBean
     */
    public Observable<TopicUserInfoBean> getTopicUserData(NewTopicMessageModel message) {
        // Reads the creator id from the message while building the request, so passing a null
        // message throws here, before any Observable is returned.
        UserInfoParams params = new UserInfoParams(message.getCreateBy());
        BaseParams<UserInfoParams> baseParams = new BaseParams<>(params);
        return mTopicApis.getTopicUserData(baseParams).compose(RxUtil.<TopicUserInfoBean>handleResult());
    }

    /**
     * 删除话题的评论
     *
     * @param liveId    liveId
     * @param commentId commentID
     * @return ${@link Subscription}
     */
    public Subscription deleteTopicComment(String liveId, String commentId, final ResultCallback callback) {
        // The same params type serves sendTopicComment as well. Here only the live id, the stored
        // topic id and the comment id are filled in.
        TopicCommentParam params = new TopicCommentParam();
        params.setLiveId(liveId);
        params.setTopicId(mTopicId);
        params.setCommentId(commentId);
        BaseParams<TopicCommentParam> baseParams = new BaseParams<>(params);
        // The returned Subscription lets the caller unsubscribe, for example when its screen
        // closes, so the callback is not invoked afterwards.
        return mCommentApis.deleteTopicComment(baseParams)
                .compose(RxUtil.<Object>handleResult())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        callback.onCall(null);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only server-side errors (ApiException) show a toast, and they also pass
                        // their own message to the callback. Any other error goes to the callback
                        // silently, with a message taken from string resources.
                        if (throwable instanceof ApiException) {
                            ToastUtil.shortShow(throwable.getMessage());
                            callback.onCall(new Result(throwable.getMessage()));
                        } else {
                            callback.onCall(new Result(ResourceHelper.getString(R.string.delete_topic_comment_fail_hint)));
                        }
                    }
                });


    }

    /**
     * 发表topic评论
     *
     * @param content    content
     * @param isQuestion isQuestion
     * @param liveId     liveId
     * @param type       类型
     * @param uniqueId   唯一id
     * @return ${@link Subscription}
     */
    public Subscription sendTopicComment(String content, String isQuestion, String liveId, String type, String uniqueId, final ResultCallback callback) {
        // Sets six fields, including the caller's uniqueId, next to the stored topic id.
        TopicCommentParam params = new TopicCommentParam();
        params.setContent(content);
        params.setTopicId(mTopicId);
        params.setIsQuestion(isQuestion);
        params.setUniqueId(uniqueId);
        params.setType(type);
        params.setLiveId(liveId);
        BaseParams<TopicCommentParam> baseParams = new BaseParams<>(params);
        // Same callback contract as deleteTopicComment, but no toast is shown. Server errors pass
        // their message on, and any other error uses a fixed message.
        return mCommentApis.sendComment(baseParams).compose(RxUtil.<Object>handleResult())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        callback.onCall(null);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof ApiException) {
                            callback.onCall(new Result(throwable.getMessage()));
                        } else {
                            callback.onCall(new Result("发言失败"));
                        }
                    }
                });
    }

    /**
     * 更换主讲人
     *
     * @param speaker speaker
     * @param status  status
     */
    public void changeSpeaker(String speaker,
                              String status,
                              final ResultCallback callback) {
        // Only speaker, status and the stored topic id are sent.
        ChangeSpeakerParams params = new ChangeSpeakerParams();
        params.setSpeaker(speaker);
        params.setStatus(status);
        params.setTopicId(mTopicId);
        BaseParams<ChangeSpeakerParams> baseParams = new BaseParams<>(params);
        // The callback is told of success with null; an ApiException passes its message, and any
        // other error is logged and reported with a generic message.
        mTopicApis.executeChangeSpeaker(baseParams).compose(RxUtil.<Object>handleResult()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                callback.onCall(null);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof ApiException) {
                    callback.onCall(new Result(throwable.getMessage()));
                } else {
                    // Only errors that are not ApiException get logged, so server rejections leave
                    // no log entry from this method.
                    Logger.e(throwable.getMessage());
                    callback.onCall(new Result("更换主讲人失败"));
                }
            }
        });

    }

    /**
     * ppt list postData
     *
     * @param array    list
     * @param callback callback
     * @return ${@link Subscription}
     */
    public Subscription savePptData(List<PptFileModel> array,
                                    final ResultCallback callback) {
        // Saves the slide list against the stored topic id. The two trailing arguments are always
        // empty strings.
        CourseWareParams params = new CourseWareParams(mTopicId, array, "", "");
        BaseParams<CourseWareParams> baseParams = new BaseParams<>(params);
        return mCourseWareApis.saveCourseWare(baseParams).compose(RxUtil.<Object>handleResult()).
                subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        callback.onCall(null);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any failure gives the same fixed message to the callback; the throwable
                        // is neither logged nor shown to the user.
                        callback.onCall(new Result("保存失败"));
                    }
                });


    }

    /**
     * 设置话题ID
     *
     * @param topicId topicId
     */
    public void setTopicId(String topicId) {
        // Stores the id as given, with no check, so null or empty values are accepted and then
        // sent by later requests.
        this.mTopicId = topicId;
    }

    /**
     * ppt list postData
     *
     * @param array    list
     * @param callback callback
     * @return ${@link Subscription}
     */
    public Subscription savePptData(String topicId,
                                    List<PptFileModel> array,
                                    final ResultCallback callback) {
        // Uses the topicId argument instead of the stored one and leaves the stored id unchanged.
        // Apart from that it behaves the same as the two-argument savePptData.
        CourseWareParams params = new CourseWareParams(topicId, array, "", "");
        BaseParams<CourseWareParams> baseParams = new BaseParams<>(params);
        return mCourseWareApis.saveCourseWare(baseParams).compose(RxUtil.<Object>handleResult()).
                subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        callback.onCall(null);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        callback.onCall(new Result("保存失败"));
                    }
                });


    }


    /**
     * 话题点赞
     *
     * @param speakId    speakId
     * @param speakerUid speakerUid
     * @return Observable<LikesModel>
     */
    public Observable<LikesModel> topicSpeakLikes(String speakId, String speakerUid) {
        // The constructor takes speakerUid first and speakId second, the reverse of this method's
        // parameter order.
        TopicLikesParams params = new TopicLikesParams(speakerUid, speakId);
        BaseParams<TopicLikesParams> baseParams = new BaseParams<>(params);
        return mTopicApis.topicSpeakLikes(baseParams).compose(RxUtil.<LikesModel>handleResult());
    }

    /**
     * 媒资音频
     *
     * @param mediaId  mediaId
     * @param duration duration
     * @return NetMediaCell
     */
    public Observable<NetMediaCell> getMediaUrl(String mediaId, long duration) {
        // The duration is forwarded with the media id. No topic id is involved.
        MediaInfoCellParams params = new MediaInfoCellParams(mediaId, duration);
        BaseParams<MediaInfoCellParams> baseParams = new BaseParams<>(params);
        return mTopicApis.getMediaUrl(baseParams).compose(RxUtil.<NetMediaCell>handleResult());
    }

    /**
     * 媒资音频
     *
     * @param mediaId  mediaId
     * @param duration duration
     * @return NetMediaCell
     */
    public Observable<NetMediaCell> getMediaUrlSync(String mediaId, long duration) {
        MediaInfoCellParams params = new MediaInfoCellParams(mediaId, duration);
        BaseParams<MediaInfoCellParams> baseParams = new BaseParams<>(params);
        // Same request as getMediaUrl; the only difference is that it uses RxUtil's
        // handleResultSync transformer instead of handleResult.
        return mTopicApis.getMediaUrl(baseParams).compose(RxUtil.<NetMediaCell>handleResultSync());
    }


    /**
     * 语音回复列表点赞信息查询
     *
     * @param speakId speakId
     * @return SpeakLikesListModel
     */
    public Observable<SpeakLikesListModel> getSpeakLikesList(List<String> speakId) {
        // The whole list goes out in one request, so like counts for several speak ids come back
        // in a single SpeakLikesListModel.
        LikeListParams params = new LikeListParams(speakId);
        BaseParams<LikeListParams> baseParams = new BaseParams<>(params);
        return mTopicApis.getLikesList(baseParams).compose(RxUtil.<SpeakLikesListModel>handleResult());
    }

    /**
     * 是否禁言
     *
     * @param speakId speakId
     * @param uId     uId
     * @return StateModel
     */
    public Observable<StateModel> speakEnable(String speakId, String uId) {
        // The first and third constructor arguments are fixed at "Y" and "banned". Every call
        // therefore sends the same two values together with the given speak id and user id.
        SpeakEnableParams params = new SpeakEnableParams("Y", speakId, "banned", uId);
        BaseParams<SpeakEnableParams> baseParams = new BaseParams<>(params);
        return mTopicApis.speakEnable(baseParams).compose(RxUtil.<StateModel>handleResult());
    }

    /**
     * 撤回消息
     *
     * @param topicId topicId
     * @param speakId topicSpeakId
     * @param liveId  liveId
     */
    public Observable<Object> recallTopicMessage(String topicId, String speakId, String liveId) {
        // Takes the topic id as an argument rather than using the stored one, so a message can be
        // recalled in a topic other than the current one.
        RecallMessageModel params = new RecallMessageModel();
        params.setTopicId(topicId);
        params.setSpeakId(speakId);
        params.setLiveId(liveId);
        BaseParams<RecallMessageModel> baseParams = new BaseParams<>(params);
        return mTopicApis.executeTopicMessageRecall(baseParams).compose(RxUtil.<Object>handleResult());
    }

    /**
     * 添加收藏
     *
     * @param businessId businessId
     * @return StateModel
     */
    public Observable<StateModel> addCollection(String businessId) {
        // The request holds only the business id; removeCollection builds the same body and
        // differs only in the endpoint it calls.
        CollectionModel params = new CollectionModel();
        params.setBusinessId(businessId);
        BaseParams<CollectionModel> baseParams = new BaseParams<>(params);
        return mTopicApis.addCollection(baseParams).compose(RxUtil.<StateModel>handleResult());
    }

    /**
     * 取消收藏
     *
     * @param businessId businessId
     * @return StateModel
     */
    public Observable<StateModel> removeCollection(String businessId) {
        // Same body as addCollection, sent to the removal endpoint instead.
        CollectionModel params = new CollectionModel();
        params.setBusinessId(businessId);
        BaseParams<CollectionModel> baseParams = new BaseParams<>(params);
        return mTopicApis.removeCollection(baseParams).compose(RxUtil.<StateModel>handleResult());
    }

    /**
     * 获取话题Id
     *
     * @return 话题id
     */
    public String getTopicId() {
        // Returns whatever setTopicId last stored, or null if it was never called.
        return mTopicId;
    }

    /**
     * 获取当前话题底下的语音评论
     */
    public Observable<DiscussModel> getAudioDiscuss(int pageNumber, int pageSize, String discussId, String lastDiscussTime, String speakId, String isTimeSortFlag) {
        // The constructor receives speakId before lastDiscussTime, an order that differs from this
        // method's parameters. The stored topic id is not used.
        DiscussParams params = new DiscussParams(pageNumber, pageSize, discussId, speakId, lastDiscussTime, isTimeSortFlag);
        BaseParams<DiscussParams> baseParams = new BaseParams<>(params);
        return mTopicApis.getAudioDiscuss(baseParams).compose(RxUtil.<DiscussModel>handleResult());
    }

    public Observable<FreeShareBean> getFreeShareBean(String topicId) {
        // Wraps the caller's topic id in the private FreeShareParams holder rather than a shared
        // params class.
        FreeShareParams params = new FreeShareParams(topicId);
        return mTopicApis.getFreeShareInfo(new BaseParams<FreeShareParams>(params)).compose(RxUtil.<FreeShareBean>handleResult());
    }

    public Observable<AdAudioUrlBean> getAdAudioUrlBean() {
        // The request has no payload fields, so NoDataParams is an empty body.
        NoDataParams noDataParams = new NoDataParams();
        BaseParams<NoDataParams> baseParams = new BaseParams<>(noDataParams);
        return mTopicApis.getAdAudioUrl(new BaseParams<>(baseParams)).compose(RxUtil.<AdAudioUrlBean>handleResult());
    }

    /**
     * An inner (non-static) class whose only field is the topic id; getFreeShareBean is its only
     * user.
     */
    private class FreeShareParams {

        private String topicId;

        public FreeShareParams(String topicId) {
            this.topicId = topicId;
        }
    }
}
