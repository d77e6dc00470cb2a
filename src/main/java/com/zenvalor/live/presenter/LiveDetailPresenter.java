/*
 * Presenter for a live-room detail screen. Each request method wraps a params object in BaseParams
 * and calls a Retrofit service. RxUtil.handleResult unwraps the BaseBean reply, and the result or
 * error goes to the ILiveDetailView in mViewRef. Every Subscription is passed to addSubscribe. The
 * channel and topic list loaders share one page counter, and an EventBus string subscriber makes
 * the view reload after a topic is created or ended.
 */
package com.zenvalor.live.presenter;

import android.text.TextUtils;

import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.model.BaseBean;
import com.zenvalor.live.model.channel.JTBChannelListInfo;
import com.zenvalor.live.model.live.LiveInfoBean;
import com.zenvalor.live.model.live.LivePushTimesBean;
import com.zenvalor.live.model.topiclist.TopicListModel;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.params.AttentionLiveParams;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.InfoByChannelParams;
import com.zenvalor.live.net.params.InfoByLiveParams;
import com.zenvalor.live.net.params.ListByLiveParams;
import com.zenvalor.live.net.params.TopicManagerParams;
import com.zenvalor.live.net.params.TopicTimesParams;
import com.zenvalor.live.net.apiservice.IChannelApis;
import com.zenvalor.live.net.apiservice.ILiveApis;
import com.zenvalor.live.net.apiservice.IPushApis;
import com.zenvalor.live.net.apiservice.ITopicApis;
import com.zenvalor.live.presenter.iview.ILiveDetailView;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.RxUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * liveDetail view presenter
 */

public class LiveDetailPresenter extends BasePresenter<ILiveDetailView> {
    /**
     * Tags for the first argument of the two-argument showError, so the view can tell which action
     * failed; updateTopicMessage sends UPDATE_TOPIC_MESSAGE_TARGET.
     */
    public static final String DELETE_CHANNEL_TARGET = "deleteChannel";
    public static final String UPDATE_TOPIC_MESSAGE_TARGET = "updateTopicMessage";
    /**
     * get liveDetail data  number
     */
    public static final int PAGE_SIZE = 10;
    /**
     * api service
     */
    IChannelApis mChannelApis;
    ILiveApis mLiveApisService;
    ITopicApis mTopicApis;
    IPushApis mPushApis;
    /**
     * This 1-based page index is shared by getChannelListById and getTopicListById. A refresh
     * resets it to 1, a load-more raises it before the request, and a failed load-more lowers it
     * again. For example, calls with false, true, true where the last one fails leave it at 2.
     */
    int currentPage = 1;

    public LiveDetailPresenter() {
        // Each service proxy is created once here from the shared BaseRetrofitClient instance, and
        // every request method uses one of them.
        mLiveApisService = BaseRetrofitClient.getInstance().create(ILiveApis.class);
        mChannelApis = BaseRetrofitClient.getInstance().create(IChannelApis.class);
        mTopicApis = BaseRetrofitClient.getInstance().create(ITopicApis.class);
        mPushApis = BaseRetrofitClient.getInstance().create(IPushApis.class);

        // Required for messageEvent, since greenrobot EventBus delivers to @Subscribe methods only
        // while the object is registered.
        registerEventBus();
    }

    /**
     * Runs on the main thread. Both known events mark the topic as top and reload from the first
     * page through getData(false); any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEvent(String event) {
        switch (event) {
            case "create_topic_success"://创建话题成功
                mViewRef.get().setTopicTopMark(true);
                mViewRef.get().getData(false);
                break;
            case "topic_end"://话题结束
                mViewRef.get().setTopicTopMark(true);
                mViewRef.get().getData(false);
                break;
        }
    }

    public void getLiveRoomInfoById(String liveId, final boolean isMore) {
        InfoByLiveParams liveInfoParams = new InfoByLiveParams(liveId);
        BaseParams<InfoByLiveParams> baseParams = new BaseParams<>(liveInfoParams);
        Subscription rxSubscription = mLiveApisService.getLiveInfo(baseParams).compose(RxUtil.<LiveInfoBean>handleResult())
                .subscribe(new Action1<LiveInfoBean>() {
                    @Override
                    public void call(LiveInfoBean bean) {
                        // This reply is a single object, not a page, so load-more is switched off
                        // on the list before the data is shown; isMore is only forwarded to the
                        // view.
                        mViewRef.get().getSuperRecyclerView().setHasMore(false);
                        mViewRef.get().showLiveRoomInfoByIdData(bean, isMore);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An ApiException's message is shown as is; any other failure is logged
                        // and replaced by a fixed generic text, the same pattern the later
                        // handlers follow.
                        if (throwable instanceof ApiException) {
                            mViewRef.get().showError(throwable.getMessage());
                        } else {
                            LogUtil.e("", throwable.getMessage());
                            mViewRef.get().showError("数据加载失败");
                        }
                    }
                });
        addSubscribe(rxSubscription);
    }


    public void getChannelListById(String liveId, final boolean isMore) {
        // The page moves before the request is built. If the view already holds pages 1 and 2, a
        // load-more asks ListByLiveParams for page 3 with PAGE_SIZE 10 items.
        if (isMore) {
            currentPage++;
        } else {
            currentPage = 1;
        }
        ListByLiveParams params = new ListByLiveParams(liveId, currentPage, PAGE_SIZE);
        BaseParams<ListByLiveParams> baseParams = new BaseParams<>(params);
        Subscription rxSubscription = mChannelApis.getChannelListById(baseParams).compose(RxUtil.<JTBChannelListInfo>handleResult())
                .subscribe(new Action1<JTBChannelListInfo>() {
                    @Override
                    public void call(JTBChannelListInfo bean) {
                        mViewRef.get().showChannelListByIdData(bean, isMore);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Undo the increment of a failed load-more so the next try asks for the
                        // same page again; after a failed refresh the counter stays at 1.
                        if (isMore) {
                            currentPage--;
                        }
                        if (throwable instanceof ApiException) {
                            mViewRef.get().showError(throwable.getMessage());
                        } else {
                            LogUtil.e("", throwable.getMessage());
                            mViewRef.get().showError("数据加载失败");
                        }
                    }
                });
        addSubscribe(rxSubscription);

    }

    public void getTopicListById(String liveId, final boolean isMore) {
        // Uses the same counter as getChannelListById, so a topic refresh also resets the page the
        // channel list would continue from.
        if (isMore) {
            currentPage++;
        } else {
            currentPage = 1;
        }
        ListByLiveParams params = new ListByLiveParams(liveId, currentPage, PAGE_SIZE);
        BaseParams<ListByLiveParams> baseParams = new BaseParams<>(params);
        Subscription rxSubscription = mTopicApis.getTopicListByLiveId(baseParams).compose(RxUtil.<TopicListModel>handleResult())
                .subscribe(new Action1<TopicListModel>() {
                    @Override
                    public void call(TopicListModel bean) {
                        mViewRef.get().showTopicListByIdData(bean, isMore);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Roll back a failed load-more, as in getChannelListById.
                        if (isMore) {
                            currentPage--;
                        }
                        if (throwable instanceof ApiException) {
                            mViewRef.get().showError(throwable.getMessage());
                        } else {
                            LogUtil.e("", throwable.getMessage());
                            mViewRef.get().showError("数据加载失败");
                        }
                    }
                });
        addSubscribe(rxSubscription);
    }

    public void deleteChannel(String channelId) {
        InfoByChannelParams params = new InfoByChannelParams(channelId);
        BaseParams<InfoByChannelParams> baseParams = new BaseParams<>(params);
        Subscription rxSubscription = mChannelApis.deleteChannel(baseParams).compose(RxUtil.<Object>handleResult())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object bean) {
                        mViewRef.get().showDeleteChannelData();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof ApiException) {
                            // A server error with an empty or null message falls back to a fixed
                            // delete-failure text; non-API errors pass null, so the view's
                            // showError chooses the wording.
                            if (!TextUtils.isEmpty(throwable.getMessage())) {
                                mViewRef.get().showError(throwable.getMessage());
                            } else {
                                mViewRef.get().showError("删除频道失败");
                            }
                        } else {
                            LogUtil.e("", throwable.getMessage());
                            mViewRef.get().showError(null);
                        }
                    }
                });
        addSubscribe(rxSubscription);
    }

    public void updateTopicMessage(String topicId, final String type) {
        TopicManagerParams params = new TopicManagerParams(type, topicId);
        BaseParams<TopicManagerParams> baseParams = new BaseParams<>(params);
        Subscription rxSubscription = mTopicApis.updateTopic(baseParams).compose(RxUtil.<Object>handleResult())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object bean) {
                        // type is captured from the call so the view learns which update
                        // succeeded; the reply body is ignored.
                        mViewRef.get().showUpdateTopicMessageData(type);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof ApiException) {
                            // Errors here use the tagged showError; a non-API failure sends an
                            // empty message, not a fixed text.
                            mViewRef.get().showError(UPDATE_TOPIC_MESSAGE_TARGET, throwable.getMessage());
                        } else {
                            LogUtil.e("", throwable.getMessage());
                            mViewRef.get().showError(UPDATE_TOPIC_MESSAGE_TARGET, "");
                        }
                    }
                });
        addSubscribe(rxSubscription);
    }

    //获取创建话题次数
    public void getCreateTopicTimes(String liveId) {
        // Requests the push service's times count for the "create" action in this live room; only
        // bean.getTimes() reaches the view.
        TopicTimesParams params = new TopicTimesParams(null, liveId, "create");
        BaseParams<TopicTimesParams> baseParams = new BaseParams<>(params);
        Observable<BaseBean<LivePushTimesBean>> observable = mPushApis.getTopicPushTimes(baseParams);
        Subscription subscribe = observable.compose(RxUtil.<LivePushTimesBean>handleResult()).
                subscribe(new Action1<LivePushTimesBean>() {
                    @Override
                    public void call(LivePushTimesBean bean) {
                        mViewRef.get().getCreateTopicTimesSuccess(bean.getTimes());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof ApiException) {
                            mViewRef.get().showError(throwable.getMessage());
                        } else {
                            LogUtil.e("", throwable.getMessage());
                            mViewRef.get().showError("请求失败");
                        }
                    }
                });
        addSubscribe(subscribe);
    }

    public void tryAttentionLive(String liveId, final String status) {
        AttentionLiveParams params = new AttentionLiveParams(liveId, status);
        BaseParams<AttentionLiveParams> baseParams = new BaseParams<>(params);
        Observable<BaseBean<Object>> observable = mLiveApisService.attentionLive(baseParams);

        Subscription subscribe = observable.compose(RxUtil.<Object>handleResult())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object object) {
                        // status is echoed back on success so the view can apply the follow state
                        // it asked for; the reply body is ignored.
                        mViewRef.get().onAttentionSuccess(status);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof ApiException) {
                            mViewRef.get().showError(throwable.getMessage());
                        } else {
                            LogUtil.e("", throwable.getMessage());
                            // As in deleteChannel, a non-API failure passes null and leaves the
                            // text to the view.
                            mViewRef.get().showError(null);
                        }
                    }
                });

        addSubscribe(subscribe);
    }
}
