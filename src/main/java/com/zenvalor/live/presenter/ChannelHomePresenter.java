/*
 * Drives the channel home screen: it fetches channel data, the channel push count and the
 * topic-creation count, triggers a channel push, and reacts to bus events about deletion, topics,
 * login and payment. The two Retrofit services are created once per presenter, one for channel
 * data and one for push operations. Each request wraps its argument in a params object, wraps that
 * in BaseParams, and unwraps the BaseBean reply with RxUtil.handleResult. Success goes to a view
 * callback and errors to showError or a fail callback. The subscription is then passed to
 * addSubscribe. The constructor registers on the event bus so both subscriber methods receive
 * events on the main thread.
 */
package com.zenvalor.live.presenter;

import com.orhanobut.logger.Logger;
import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.model.BaseBean;
import com.zenvalor.live.model.channel.ChannelInfoModel;
import com.zenvalor.live.model.channel.ChannelPushTimesModel;
import com.zenvalor.live.model.live.LivePushTimesBean;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.ChannelModelParams;
import com.zenvalor.live.net.params.InfoByChannelParams;
import com.zenvalor.live.net.params.TopicTimesParams;
import com.zenvalor.live.net.apiservice.IChannelApis;
import com.zenvalor.live.net.apiservice.IPushApis;
import com.zenvalor.live.presenter.iview.IChannelHomeView;
import com.zenvalor.live.rxevent.DeleteChannelEvent;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.RxUtil;
import com.zenvalor.live.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class ChannelHomePresenter extends BasePresenter<IChannelHomeView> {

    private IChannelApis mChannelApis = BaseRetrofitClient.getInstance().create(IChannelApis.class);
    private IPushApis mPushApis = BaseRetrofitClient.getInstance().create(IPushApis.class);

    public ChannelHomePresenter() {
        registerEventBus();
    }

    /**
     * Receives DeleteChannelEvent objects and passes only the deleted channel's id on to the view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteEvent(DeleteChannelEvent deleteChannelEvent) {
        mViewRef.get().onDeleteChannelEvent(deleteChannelEvent.getChannelId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void topicEvent(String event) {
        // The first three events share one reload through case fall-through, and unknown strings
        // are ignored. Both payment cases end in onPaySuccess, but only the free-payment case also
        // shows a short toast first.
        switch (event) {
            case "topic_end":
            case "create_topic_success":
            case "login_success":
                mViewRef.get().onLoad();
                break;
            case "command_pay_by_wx":
                mViewRef.get().onPaySuccess();
                break;
            case "pay_free_success":
                ToastUtil.shortShow("支付成功");
                mViewRef.get().onPaySuccess();
                break;
        }
    }

    /**
     * Requests the channel's initial data, and any error goes to onChannelInitFail without a
     * message, unlike the push-related requests below, which report through showError.
     */
    public void getChannelModel(String channelId) {
        ChannelModelParams channelModelParams = new ChannelModelParams();
        channelModelParams.setChannelId(channelId);
        BaseParams<ChannelModelParams> baseParams = new BaseParams<>(channelModelParams);

        Subscription rxSubscription = mChannelApis.getChannelModel(baseParams)
                .compose(RxUtil.handleResult())

                .subscribe(new Action1<ChannelInfoModel>() {
                    @Override
                    public void call(ChannelInfoModel channelInfoModel) {
                        mViewRef.get().onChannelInitSuccess(channelInfoModel);

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mViewRef.get().onChannelInitFail();
                    }
                });
        addSubscribe(rxSubscription);

    }


    /**
     * Requests the topic-creation count for a live room within a channel and reports the times
     * value from the reply to the view.
     */
    public void getCreateTopicTimes(String liveId, String channelId) {
        // The channel id goes first, the live id second, then the fixed type "create".
        TopicTimesParams channelModelParams = new TopicTimesParams(channelId, liveId, "create");
        BaseParams<TopicTimesParams> baseParams = new BaseParams<>(channelModelParams);
        Observable<BaseBean<LivePushTimesBean>> future = mPushApis.getTopicPushTimes(baseParams);
        Subscription subscribe = future.compose(RxUtil.handleResult())
                .subscribe(new Action1<LivePushTimesBean>() {
                    @Override
                    public void call(LivePushTimesBean times) {
                        mViewRef.get().onTopicTimesSuccess(times.getTimes());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // ApiException messages are shown to the user directly; any other error is
                        // logged and the user sees a fixed generic text instead.
                        if (throwable instanceof ApiException) {
                            mViewRef.get().showError(throwable.getMessage());
                        } else {
                            Logger.e(throwable.getMessage());
                            mViewRef.get().showError("请求失败");
                        }
                    }
                });

        addSubscribe(subscribe);
    }

    /**
     * Fetches the channel's push count and hands only its pushTime field to the view.
     */
    public void getPushTimes(String channelId) {
        InfoByChannelParams infoByChannelParams = new InfoByChannelParams(channelId);
        BaseParams<InfoByChannelParams> baseParams = new BaseParams<>(infoByChannelParams);
        Observable<BaseBean<ChannelPushTimesModel>> channelPushTimesModelFuture = mPushApis.getChannelPushTimes(baseParams);
        // The explicit type witness on handleResult fixes the emitted type as
        // ChannelPushTimesModel, while the other requests here rely on inference.
        Subscription subscribe = channelPushTimesModelFuture.compose(RxUtil.<ChannelPushTimesModel>handleResult()).subscribe(new Action1<ChannelPushTimesModel>() {
            @Override
            public void call(ChannelPushTimesModel channelPushTimesModel) {
                mViewRef.get().onGetPushTimesSuccess(channelPushTimesModel.getPushTime());
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof ApiException) {
                    mViewRef.get().showError(throwable.getMessage());
                } else {
                    // Logged with an empty tag, so the entry is identified by its message alone.
                    LogUtil.e("", throwable.getMessage());
                    mViewRef.get().showError("获取推送次数失败");
                }
            }
        });
        addSubscribe(subscribe);
    }

    /**
     * Asks the push service to push the channel, and the reply carries no value that is used, so
     * success only signals onPushChannelSuccess.
     */
    public void tryPushChannel(String channelId) {
        InfoByChannelParams infoByChannelParams = new InfoByChannelParams(channelId);
        BaseParams<InfoByChannelParams> baseParams = new BaseParams<>(infoByChannelParams);
        Observable<BaseBean<Object>> channelPushTimesModelFuture = mPushApis.pushChannel(baseParams);
        Subscription subscribe = channelPushTimesModelFuture.compose(RxUtil.handleResult()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object object) {
                mViewRef.get().onPushChannelSuccess();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Same split as the other push calls, but with its own fixed failure text for
                // non-API errors.
                if (throwable instanceof ApiException) {
                    mViewRef.get().showError(throwable.getMessage());
                } else {
                    LogUtil.e("", throwable.getMessage());
                    mViewRef.get().showError("推送失败");
                }
            }
        });
        addSubscribe(subscribe);
    }
}
