/*
 * Handles the live tab: it switches between live views on bus events and requests how many topics
 * a live room may create. The constructor registers on the event bus so messageEvent runs on the
 * main thread. getCreateTopicTimes sends a "create" query to the push service, unwraps the reply
 * through RxUtil.handleResult, reports the count or an error to the view, and passes the
 * subscription to addSubscribe.
 */
package com.zenvalor.live.presenter;

import com.orhanobut.logger.Logger;
import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.model.BaseBean;
import com.zenvalor.live.model.live.LivePushTimesBean;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.TopicTimesParams;
import com.zenvalor.live.net.apiservice.IPushApis;
import com.zenvalor.live.presenter.iview.ILiveFragmentView;
import com.zenvalor.live.util.RxUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class LiveFragmentPresenter extends BasePresenter<ILiveFragmentView> {

    /**
     * Created once per presenter instance and reused by every request it makes.
     */
    IPushApis mPushApis = BaseRetrofitClient.getInstance().create(IPushApis.class);

    public LiveFragmentPresenter() {
        registerEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEvent(String string) {
        // Two events navigate to a live view, create_live_room_success refreshes the view through
        // setView, and unmatched strings do nothing.
        switch (string) {
            case "find_live":
                mViewRef.get().goToLiveCenter();
                break;
            case "my_live":
                mViewRef.get().goToMyLive();
                break;
            case "create_live_room_success":
                mViewRef.get().setView();
                break;
        }
    }


    public void getCreateTopicTimes(String liveId) {
        // The channel position is null here, where ChannelHomePresenter passes a channel id; the
        // live id and the "create" type fill the other two positions.
        TopicTimesParams channelModelParams = new TopicTimesParams(null, liveId, "create");
        BaseParams<TopicTimesParams> baseParams = new BaseParams<>(channelModelParams);
        Observable<BaseBean<LivePushTimesBean>> future = mPushApis.getTopicPushTimes(baseParams);
        Subscription subscribe = future.compose(RxUtil.handleResult())
                .subscribe(new Action1<LivePushTimesBean>() {
                    @Override
                    public void call(LivePushTimesBean times) {
                        // The view receives only the times value, not the whole reply object.
                        mViewRef.get().getCreateTopicTimesSuccess(times.getTimes());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // ApiException messages reach the user unchanged, while other errors are
                        // logged and replaced by a fixed generic message.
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
