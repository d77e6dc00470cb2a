/*
 * Loads live-room data for an ILiveRoomView: the room info and the bottom function panel come
 * through ILiveApis, and the count of created topics comes through IPushApis. Each request wraps
 * its argument object in BaseParams and passes the observable through RxUtil.handleResult, so the
 * subscriber receives the unwrapped payload. Success and failure are both forwarded to the view,
 * and each Subscription is handed to addSubscribe. The constructor also registers the presenter on
 * the event bus, so a posted "switchover_live" string reaches the view.
 */
package com.zenvalor.live.presenter;

import com.orhanobut.logger.Logger;
import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.model.BaseBean;
import com.zenvalor.live.model.live.FunctionPanelBean;
import com.zenvalor.live.model.live.LiveInfoBean;
import com.zenvalor.live.model.live.LivePushTimesBean;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.InfoByLiveParams;
import com.zenvalor.live.net.params.TopicTimesParams;
import com.zenvalor.live.net.apiservice.ILiveApis;
import com.zenvalor.live.net.apiservice.IPushApis;
import com.zenvalor.live.presenter.iview.ILiveRoomView;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.RxUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class LiveRoomPresenter extends BasePresenter<ILiveRoomView> {

    ILiveApis mLiveApisService;
    IPushApis mPushApis;

    public LiveRoomPresenter() {
        // Both service proxies come from the same client instance and are created once, when the
        // presenter is constructed.
        mLiveApisService = BaseRetrofitClient.getInstance().create(ILiveApis.class);
        mPushApis = BaseRetrofitClient.getInstance().create(IPushApis.class);
        // Registration happens in the constructor, so String events can be delivered as soon as
        // the presenter exists.
        registerEventBus();
    }

    /**
     * Receives String events posted on the event bus, on the main thread. Only "switchover_live"
     * acts; any other string falls through the switch with no effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchoverLiveEvent(final String event) {
        switch (event) {
            case "switchover_live":
                mViewRef.get().switchoverLive();
                break;
        }
    }

    public void getLiveRoomInfoById(String liveId) {
        InfoByLiveParams liveInfoParams = new InfoByLiveParams(liveId);
        BaseParams<InfoByLiveParams> baseParams = new BaseParams<>(liveInfoParams);
        Subscription rxSubscription = mLiveApisService.getLiveInfo(baseParams)
                .compose(RxUtil.handleResult())
                .subscribe(new Action1<LiveInfoBean>() {
                               @Override
                               public void call(final LiveInfoBean data) {
                                   mViewRef.get().showLiveRoomInfoByIdData(data);
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // ApiException messages are shown as they are. Any other throwable
                                // is logged with an empty tag and replaced by a fixed generic
                                // failure message, so in that branch raw exception text does not
                                // reach the view.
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

    public void getLiveRoomBottomItem(String liveId) {
        InfoByLiveParams params = new InfoByLiveParams(liveId);
        BaseParams<InfoByLiveParams> baseParams = new BaseParams<>(params);
        // Same request shape and error handling as getLiveRoomInfoById, but the payload is a
        // FunctionPanelBean delivered to showBottomItemData.
        Subscription rxSubscription = mLiveApisService.getLiveRoomBottomItem(baseParams)
                .compose(RxUtil.handleResult())
                .subscribe(new Action1<FunctionPanelBean>() {
                               @Override
                               public void call(final FunctionPanelBean bean) {
                                   mViewRef.get().showBottomItemData(bean);
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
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

    public void getCreateTopicTimes(String liveId) {
        // Only liveId and the literal "create" are filled in; the first constructor argument is
        // left null.
        TopicTimesParams params = new TopicTimesParams(null, liveId, "create");
        BaseParams<TopicTimesParams> baseParams = new BaseParams<>(params);
        Observable<BaseBean<LivePushTimesBean>> observable =
                mPushApis.getTopicPushTimes(baseParams);
        // The type witness fixes the unwrapped type to LivePushTimesBean, so the success action
        // gets the bean itself rather than the BaseBean envelope.
        Subscription subscribe = observable.compose(RxUtil.<LivePushTimesBean>handleResult())
                .subscribe(new Action1<LivePushTimesBean>() {
                    @Override
                    public void call(LivePushTimesBean bean) {
                        // Only the times value is forwarded; the rest of the bean is dropped.
                        mViewRef.get().getCreateTopicTimesSuccess(bean.getTimes());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if(throwable instanceof ApiException){
                            mViewRef.get().showError(throwable.getMessage());
                        }else{
                            // Unlike the other two requests, non-API failures are logged through
                            // Logger and shown with a different fixed message.
                            Logger.e(throwable.getMessage());
                            mViewRef.get().showError("请求失败");
                        }
                    }
                });
        addSubscribe(subscribe);
    }


}
