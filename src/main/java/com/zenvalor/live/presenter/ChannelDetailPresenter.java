/*
 * Presenter for a channel detail screen. It loads the channel's info and a paged list of its
 * topics, and sends the host's topic actions through Retrofit services: status change, removal
 * from the channel, free or paid switch, and a creation-times query. Each result or error goes to
 * the attached view. Every request is an RxJava chain whose response is unwrapped to its payload
 * type by RxUtil.handleResult, and each Subscription is handed to addSubscribe. String events from
 * EventBus, delivered on the main thread, make the view reload or show a payment state.
 */
package com.zenvalor.live.presenter;

import com.orhanobut.logger.Logger;
import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.model.BaseBean;
import com.zenvalor.live.model.StateModel;
import com.zenvalor.live.model.channel.ChannelInfoModel;
import com.zenvalor.live.model.channel.ChannelTopicListModel;
import com.zenvalor.live.model.live.LivePushTimesBean;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.ChannelModelParams;
import com.zenvalor.live.net.params.ChannelTopicParams;
import com.zenvalor.live.net.params.PageParams;
import com.zenvalor.live.net.params.TopicManagerParams;
import com.zenvalor.live.net.params.TopicTimesParams;
import com.zenvalor.live.net.apiservice.IChannelApis;
import com.zenvalor.live.net.apiservice.IPushApis;
import com.zenvalor.live.net.apiservice.ITopicApis;
import com.zenvalor.live.presenter.iview.IChannelDetailView;
import com.zenvalor.live.util.RxUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class ChannelDetailPresenter extends BasePresenter<IChannelDetailView> {

    /**
     * Topics requested per page; sent together with pageIndex in PageParams.
     */
    public static final int PAGE_SIZE = 10;
    IChannelApis mChannelApis;
    ITopicApis mTopicApis;
    IPushApis mPushApis;
    /**
     * One-based page of the topic list. Refresh resets it to 1 and load-more increments it before
     * the request. A failed load-more steps it back.
     */
    int pageIndex = 1;


    public ChannelDetailPresenter() {
        mChannelApis = BaseRetrofitClient.getInstance().create(IChannelApis.class);
        mTopicApis = BaseRetrofitClient.getInstance().create(ITopicApis.class);
        mPushApis = BaseRetrofitClient.getInstance().create(IPushApis.class);
        registerEventBus();
    }

    /**
     * EventBus hands a posted String to every String subscriber in this class, so one post such as
     * "login_success" reaches this method, onLoginSuccessEvent, onPayFreeEvent and onPayEvent
     * alike. Each one filters by value and ignores the rest. Here a created or ended topic makes
     * the view reload with false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void topicEvent(String stringCode){
        switch (stringCode){
            case "create_topic_success":
                mViewRef.get().getData(false);
                break;
            case "topic_end":
                mViewRef.get().getData(false);
                break;
            default:
                break;
        }
    }

    /**
     * 获取频道信息
     *
     * @param channelId
     * @param isMore
     */
    public void getChannelModel(String channelId, final boolean isMore) {
        // Only the channel id is set; unlike the topic list request, no page is attached.
        ChannelModelParams channelModelParams = new ChannelModelParams();
        channelModelParams.setChannelId(channelId);
        BaseParams<ChannelModelParams> baseParams = new BaseParams<ChannelModelParams>(channelModelParams);
        // handleResult turns the service response into the ChannelInfoModel itself, which goes to
        // the view with isMore passed through unchanged.
        Subscription subscribe = mChannelApis.
                getChannelModel(baseParams).compose(RxUtil.<ChannelInfoModel>handleResult())
                .subscribe(new Action1<ChannelInfoModel>() {
                    @Override
                    public void call(ChannelInfoModel channelInfoModel) {
                        mViewRef.get().showChannelModelData(channelInfoModel, isMore);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // ApiException messages are shown to the user; any other failure is logged
                        // and the view gets an empty message.
                        if (throwable instanceof ApiException){
                            mViewRef.get().showError(throwable.getMessage());
                        }else {
                            Logger.e(throwable.getMessage());
                            mViewRef.get().showError("");
                        }
                    }
                });
        addSubscribe(subscribe);
    }

    /**
     * 获取频道下的主题列表
     * @param channelId
     * @param isMore
     */
    public void getChannelTopicList(String channelId, final boolean isMore) {
        // The page is moved before the request is built. Example: with pageIndex at 2, isMore true
        // requests page 3 with 10 items, while isMore false starts again at page 1.
        if (isMore) {
            pageIndex++;
        } else {
            pageIndex = 1;
        }

        PageParams pager = new PageParams(pageIndex, PAGE_SIZE);

        ChannelModelParams channelModelParams = new ChannelModelParams();
        channelModelParams.setChannelId(channelId);
        channelModelParams.setPage(pager);

        BaseParams<ChannelModelParams> baseParams = new BaseParams<ChannelModelParams>(channelModelParams);

        Subscription subscribe = mChannelApis.getTopicListByChannel(baseParams)
                .compose(RxUtil.<ChannelTopicListModel>handleResult())
                .subscribe(new Action1<ChannelTopicListModel>() {
                    @Override
                    public void call(ChannelTopicListModel channelInfoModel) {
                        // The page model is passed as it is; this call does not tell the view
                        // whether it was a refresh or a load-more.
                        mViewRef.get().showChannelTopicListData(channelInfoModel);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Undoes the earlier increment so the next load-more asks for the same
                        // page again. Example: page 3 fails, pageIndex goes back to 2, and the
                        // retry requests 3.
                        if (isMore) {
                            pageIndex--;
                        }
                        if (throwable instanceof ApiException){
                            mViewRef.get().showError(throwable.getMessage());
                        }else {
                            Logger.e(throwable.getMessage());
                            mViewRef.get().showError("");
                        }
                    }
                });
        addSubscribe(subscribe);
    }

    /**
     * 主播操作,更新主题的状态
     * @param statue
     * @param topicId
     */
    public void updateTopic(final String statue, final String topicId) {
        // Status and topic id both go to the constructor; on success the view gets the same two
        // values back so it can update that topic.
        TopicManagerParams topicManagerParams = new TopicManagerParams(statue, topicId);
        BaseParams<TopicManagerParams> baseParams = new BaseParams<TopicManagerParams>(topicManagerParams);
        Subscription subscription = mTopicApis.updateTopic(baseParams)
                .compose(RxUtil.<Object>handleResult())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object bean) {
                        mViewRef.get().showUpdateTopicData(statue, topicId);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only ApiException failures reach the view here; other errors produce no
                        // message or log.
                        if (throwable instanceof ApiException){
                            mViewRef.get().showError(throwable.getMessage());
                        }

                    }
                });
        addSubscribe(subscription);
    }

    /**
     * 主播操作:把某个主题移除该频道
     * @param topicId
     */
    public void moveTopicOutOfChannel(final  String topicId) {
        // Uses the no-argument constructor and sets only the topic id.
        TopicManagerParams topicManagerParams = new TopicManagerParams();
        topicManagerParams.setTopicId(topicId);
        BaseParams<TopicManagerParams> baseParams = new BaseParams<TopicManagerParams>(topicManagerParams);
        Subscription subscription = mChannelApis.moveOutChannel(baseParams)
                .compose(RxUtil.<StateModel>handleResult())
                .subscribe(new Action1<StateModel>() {
                    @Override
                    public void call(StateModel stateModel) {
                        // After the topic leaves the channel, the view is asked to reload with
                        // false, the same call the event handlers use.
                        mViewRef.get().getData(false);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof ApiException){
                            mViewRef.get().showError(throwable.getMessage());
                        }
                    }
                });

        addSubscribe(subscription);
    }

    /**
     * 改变主题的付费或者免费
     * @param status
     * @param topicId
     * @param type
     */
    public void updateChannelFreeOrPay(final String status, final String topicId, final String type) {
        // Status, type and topic id go into one request; type is not passed back to the view on
        // success.
        ChannelTopicParams channelTopicParams = new ChannelTopicParams();
        channelTopicParams.setStatus(status);
        channelTopicParams.setType(type);
        channelTopicParams.setTopicId(topicId);

        BaseParams<ChannelTopicParams> baseParams = new BaseParams<ChannelTopicParams>(channelTopicParams);
        Subscription subscription = mChannelApis.topicSetting(baseParams)
                .compose(RxUtil.<StateModel>handleResult())
                .subscribe(new Action1<StateModel>() {
                    @Override
                    public void call(StateModel stateModel) {
                        mViewRef.get().showChannelTopicSetting(status, topicId);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Every failure, of any type, is shown with its message and also logged.
                        mViewRef.get().showError(throwable.getMessage());
                        Logger.e(throwable.getMessage());
                    }
                });

        addSubscribe(subscription);
    }

    /**
     * Reloads the screen with false once a login completes; any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(String event) {
        if ("login_success".equals(event)) {
            mViewRef.get().getData(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayFreeEvent(String event) {
        if ("pay_free_success".equals(event)) {
            mViewRef.get().getData(false);
        }
    }

    /**
     * Three payment outcomes are forwarded to the view with the event string itself as the pay
     * type; anything else is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(String payType) {
        if ("command_pay_by_wx".equals(payType) || "cancel_pay".equals(payType)
                || "pay_fail".equals(payType)) {
            mViewRef.get().showPayData(payType);
        }
    }

    public void getCreateTopicTimes(final String liveId,final String channelId ,final String money) {
        // The constructor takes channelId, then liveId, then the fixed action "create", which
        // differs from this method's own argument order.
        TopicTimesParams topicTimesParams = new TopicTimesParams(channelId, liveId, "create");
        BaseParams<TopicTimesParams> baseParams = new BaseParams<>(topicTimesParams);
        Observable<BaseBean<LivePushTimesBean>> pushTimes = mPushApis.getTopicPushTimes(baseParams);
        Subscription subscribe = pushTimes.compose(RxUtil.<LivePushTimesBean>handleResult()).subscribe(new Action1<LivePushTimesBean>() {
            @Override
            public void call(LivePushTimesBean bean) {
                // The three caller arguments are passed back untouched along with the returned
                // times, so the view receives them together with the count.
                mViewRef.get().getCreateTopicTimesSuccess(bean.getTimes(), liveId,channelId ,money);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Non-API failures show a fixed fallback message rather than an empty one.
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
}
