/*
 * Drives a live room's home page: the initial room info, the topic-publishing count, the follow
 * state, the first pages of channels and topics, the feed, menu visibility, and actions on single
 * topics or channels. Reads go through LiveHomeApisImpl and are delivered to LiveFeedView, while
 * topic and channel changes call the Retrofit services directly. The presenter listens on EventBus
 * for a WeChat payment command that refreshes the view. It also posts topic_end and
 * channel_delete_success itself, so other subscribers can react.
 */
package com.zenvalor.live.presenter;

import android.text.TextUtils;

import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.model.NetListString;
import com.zenvalor.live.model.live.ChannelInitModel;
import com.zenvalor.live.model.live.ChannelListModel;
import com.zenvalor.live.model.live.FeedListModel;
import com.zenvalor.live.model.live.LiveInfoBean;
import com.zenvalor.live.model.live.LivePushTimesBean;
import com.zenvalor.live.model.log.LogModel;
import com.zenvalor.live.model.topiclist.TopicListModel;
import com.zenvalor.live.model.topiclist.TopicModel;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.IChannelApis;
import com.zenvalor.live.net.apiservice.ITopicApis;
import com.zenvalor.live.net.apiserviceimpl.LiveHomeApisImpl;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.InfoByChannelParams;
import com.zenvalor.live.net.params.TopicManagerParams;
import com.zenvalor.live.net.params.TopicSwitchParams;
import com.zenvalor.live.presenter.view.LiveFeedView;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.RxUtil;
import com.zenvalor.live.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import rx.functions.Action1;

public class LiveHomePresenter extends BasePresenter<LiveFeedView> {

    private ITopicApis topicApis;
    private IChannelApis channelApis;
    /**
     * Wraps the home-page reads: room info, counts, follow, channels, topics, feed, menu and
     * followed ids. topicApis and channelApis serve the updates and the delete.
     */
    private LiveHomeApisImpl liveHomeApis;
    private int pageNumber = 1;
    /**
     * Page size for the first page of channels and topics. Only page 1 is ever requested here.
     */
    final private int pageSize = 6;

    public LiveHomePresenter() {
        liveHomeApis = new LiveHomeApisImpl();
        topicApis = BaseRetrofitClient.getInstance().create(ITopicApis.class);
        channelApis = BaseRetrofitClient.getInstance().create(IChannelApis.class);
        registerEventBus();
    }


    /**
     * Any String on the default bus arrives here on the main thread. command_pay_by_wx asks the
     * view to refresh, and every other message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void topicEvent(String message) {
        switch (message) {
            case "command_pay_by_wx":
                mViewRef.get().refresh();
                break;
            default:
                break;
        }
    }

    /**
     * API failures pass the server message to onLiveInitFail. Other failures are logged and pass
     * null, so the view receives a null reason in that case.
     */
    public void initLiveHome(final String liveId, final String userId) {
        addSubscribe(liveHomeApis.tryInitLiveHome(liveId, userId).subscribe(new ResultSubscriber<LiveInfoBean>() {

            @Override
            public void onSuccess(LiveInfoBean liveInfoBean) {
                handleLiveInfo(liveInfoBean);
            }

            private void handleLiveInfo(LiveInfoBean liveInfoBean) {
                mViewRef.get().onLiveInitSuccess(liveInfoBean);
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (throwable instanceof ApiException) {
                    mViewRef.get().onLiveInitFail(throwable.getMessage());
                } else {
                    LogUtil.e("", throwable.getMessage());
                    mViewRef.get().onLiveInitFail(null);
                }
            }
        }));
    }

    /**
     * 获取发课次数
     */
    public void loadCreateTopicTimes(String liveId) {
        // Only the times value of the response reaches the view. Non-API failures are logged
        // through Logger and shown as a network hint.
        addSubscribe(liveHomeApis.tryGetCreateTopicTimes(liveId).subscribe(new ResultSubscriber<LivePushTimesBean>() {
                             @Override
                             public void onSuccess(LivePushTimesBean livePushTimesBean) {
                                 handleTopicTimes(livePushTimesBean);
                             }

                             private void handleTopicTimes(LivePushTimesBean livePushTimesBean) {
                                 mViewRef.get().onTopicTimesSuccess(livePushTimesBean.getTimes());
                             }

                             @Override
                             public void onFailure(Throwable throwable) {
                                 if (throwable instanceof ApiException) {
                                     mViewRef.get().showError(throwable.getMessage());
                                 } else {
                                     com.orhanobut.logger.Logger.e(throwable.getMessage());
                                     mViewRef.get().showError("网络异常，请检查网络");
                                 }
                             }
                         }
        ));
    }

    /**
     * attentionValue is echoed back to onAttentionSuccess unchanged. The view therefore learns
     * which value was applied without reading the response.
     */
    public void attentionLive(final String liveId, final String attentionValue) {

        addSubscribe(liveHomeApis.tryAttentionLive(liveId, attentionValue)
                .subscribe(new ResultSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        mViewRef.get().onAttentionSuccess(attentionValue);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (throwable instanceof ApiException) {
                            mViewRef.get().showError(throwable.getMessage());
                        } else {
                            LogUtil.e("", throwable.getMessage());
                            mViewRef.get().showError(null);
                        }
                    }
                }));
    }


    /**
     * 获取channel列表
     */
    public void loadChannelsByLiveId(final String liveId) {
        // Requests page 1 with pageSize (6) items, and only the channel list inside the model
        // reaches the view. Failures are printed to the stack trace and the view is not told.
        addSubscribe(liveHomeApis.getChannelListByLiveId(liveId, 1, pageSize, 0)
                .subscribe(new ResultSubscriber<ChannelInitModel>() {
                    @Override
                    public void onSuccess(ChannelInitModel channelInitModel) {
                        handleChannels(channelInitModel);
                    }

                    private void handleChannels(ChannelInitModel channelInitModel) {
                        final List<ChannelListModel> channelListModels = channelInitModel.getChannelList();
                        mViewRef.get().onGetChannelListSuccess(channelListModels);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * 获取直播间已发表话题
     */
    public void loadTopicList(String liveId) {
        // Requests page 1 with up to pageSize (6) topics and passes on only the topic views. A
        // failure is dropped without any callback, so the view keeps whatever it already shows.
        addSubscribe(liveHomeApis.getTopicListByLiveId(liveId, 1, pageSize)
                .subscribe(new ResultSubscriber<TopicListModel>() {
                    @Override
                    public void onSuccess(TopicListModel topicListModel) {
                        handleTopicList(topicListModel);
                    }


                    private void handleTopicList(TopicListModel topicListModel) {
                        final List<TopicModel> topicModels = topicListModel.getLiveTopicViews();
                        mViewRef.get().onGetTopicListSuccess(topicModels);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {

                    }
                }));
    }


    public void loadLiveFeed(String liveId) {
        // The feed uses its own fixed page of 20 items starting at page 1, independent of
        // pageSize. A failure calls onGetLiveFeedFailed.
        addSubscribe(liveHomeApis.getLiveFeed(1, 20, liveId)
                .subscribe(new ResultSubscriber<FeedListModel>() {
                    @Override
                    public void onSuccess(FeedListModel feedListModel) {
                        handleLiveFeed(feedListModel);
                    }

                    private void handleLiveFeed(FeedListModel feedListModel) {
                        mViewRef.get().onGetLiveFeedSuccess(feedListModel);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        mViewRef.get().onGetLiveFeedFailed();
                    }
                }));
    }

    //菜单控制
    public void controlMenu(String liveId, final String type) {
        addSubscribe(liveHomeApis.menuShow(liveId, type).subscribe(new ResultSubscriber<LogModel>() {
            @Override
            public void onSuccess(LogModel logModel) {
                handleMenu(logModel);
            }

            private void handleMenu(LogModel logModel) {
                // The view receives true only for the exact string "Y". Any other type, including
                // lower-case "y", yields false. Failures show a toast instead of going through the
                // view.
                mViewRef.get().onMenuControl("Y".equals(type));
            }

            @Override
            public void onFailure(Throwable throwable) {
                ToastUtil.shortShow("操作失败");
            }
        }));
    }

    public void downloadTopic(final String topicId, final String liveId) {
        // The operation name "download" selects which topic switch the request changes. On
        // success, both ids are handed back to the view.
        TopicSwitchParams baseLiveParams = new TopicSwitchParams(topicId, liveId, "download");
        BaseParams baseParams = new BaseParams(baseLiveParams);
        addSubscribe(topicApis.topicSwitch(baseParams).compose(RxUtil.<Object>handleResult()).subscribe(new ResultSubscriber<Object>() {
            @Override
            public void onSuccess(Object o) {
                mViewRef.get().onDownloadRequestSuccess(topicId, liveId);
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (throwable instanceof ApiException) {
                    mViewRef.get().showError(throwable.getMessage());
                } else {
                    mViewRef.get().showError("网络异常，请检查网络");
                }

            }
        }));
    }

    public void updateTopic(final String topicId, final String operation) {
        TopicManagerParams baseLiveParams = new TopicManagerParams(operation, topicId);
        BaseParams baseParams = new BaseParams(baseLiveParams);
        addSubscribe(topicApis.updateTopic(baseParams).compose(RxUtil.<Object>handleResult()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                // operation is both sent to the server and echoed to the view. Only "endTopic"
                // additionally posts topic_end on the default bus, and it does so after the view
                // update.
                mViewRef.get().showUpdateTopicMessageData(topicId, operation);
                if ("endTopic".equals(operation)) {
                    EventBus.getDefault().post("topic_end");
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            private void handleError(Throwable throwable) {
                if (throwable instanceof ApiException) {
                    mViewRef.get().showError(throwable.getMessage());
                } else {
                    LogUtil.e("", throwable.getMessage());
                    mViewRef.get().showError("");
                }
            }
        }));
    }

    /**
     * 删除channel
     */
    public void deleteChannel(String channelId) {
        InfoByChannelParams baseLiveParams = new InfoByChannelParams(channelId);
        BaseParams baseParams = new BaseParams(baseLiveParams);
        addSubscribe(channelApis.deleteChannel(baseParams).compose(RxUtil.<Object>handleResult()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                // Posts channel_delete_success to the default bus first, then notifies this view.
                EventBus.getDefault().post("channel_delete_success");
                mViewRef.get().onDeleteChannelSuccess();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            private void handleError(Throwable throwable) {
                if (throwable instanceof ApiException) {
                    // A server error with an empty message falls back to the fixed text for a
                    // failed deletion.
                    if (!TextUtils.isEmpty(throwable.getMessage())) {
                        mViewRef.get().showError(throwable.getMessage());
                    } else {
                        mViewRef.get().showError("删除系列课失败");
                    }
                } else {
                    mViewRef.get().showError("删除系列课失败");
                    com.orhanobut.logger.Logger.e(throwable.getMessage());
                }
            }
        }));
    }

    /**
     * 检查关注
     */
    public void checkFocus(final String liveId) {
        // Fetches a list of live ids and hides the follow control when liveId is among them. If
        // the id is absent, the control stays as it is. List.indexOf compares with equals, so the
        // match must be exact.
        addSubscribe(liveHomeApis.getQlLive().subscribe(new ResultSubscriber<NetListString>() {
            @Override
            public void onSuccess(NetListString netListString) {
                handleFocus(netListString);
            }

            private void handleFocus(NetListString netListString) {
                if (netListString.getDataList().indexOf(liveId) >= 0) {
                    mViewRef.get().hideFocus();
                }
            }
        }));
    }

}
