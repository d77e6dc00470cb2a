/*
 * Loads a channel's profile for the details screen and reloads the view when topic-creation or
 * login events arrive. The constructor registers this presenter on the event bus, so string events
 * are delivered to topicEvent on the main thread. getProfiles wraps the channel id in
 * InfoByChannelParams and then BaseParams, and unwraps the reply through RxUtil.handleResult. It
 * then forwards either the profile model or a failure to the view, and hands the subscription to
 * addSubscribe.
 */
package com.zenvalor.live.presenter;

import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.model.channel.ChannelProfileModel;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.InfoByChannelParams;
import com.zenvalor.live.net.apiservice.IChannelApis;
import com.zenvalor.live.presenter.iview.IChannelHomeDetailsView;
import com.zenvalor.live.util.RxUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.functions.Action1;

public class ChannelHomeDetailsPresenter extends BasePresenter<IChannelHomeDetailsView> {

    private IChannelApis mChannelApis = BaseRetrofitClient.getInstance().create(IChannelApis.class);

    public ChannelHomeDetailsPresenter() {
        registerEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void topicEvent(String event) {
        // Both recognised events trigger the same reload, and any other string posted on the bus
        // falls through without effect.
        switch (event) {
            case "create_topic_success":
                mViewRef.get().onLoad();
                break;
            case "login_success":
                mViewRef.get().onLoad();
                break;
        }
    }


    public void getProfiles(String channelId) {
        InfoByChannelParams infoBychannelParams = new InfoByChannelParams(channelId);
        BaseParams<InfoByChannelParams> baseParams = new BaseParams<>(infoBychannelParams);

        Subscription rxSubscription = mChannelApis.getProfiles(baseParams)
                .compose(RxUtil.handleResult())

                .subscribe(new Action1<ChannelProfileModel>() {
                    @Override
                    public void call(ChannelProfileModel channelProfileModel) {
                        mViewRef.get().onChannelAbstractSuccess(channelProfileModel);

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Every error, whatever its type, ends in the same fail callback with no
                        // message passed on.
                        mViewRef.get().onChannelAbstractFail();
                    }
                });
        addSubscribe(rxSubscription);
    }
}
