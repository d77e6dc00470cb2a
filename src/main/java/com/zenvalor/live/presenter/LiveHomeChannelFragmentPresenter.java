/*
 * Loads the channel list of a live room into ChannelListInitView, and reloads when told that a
 * topic was created. The constructor registers the presenter for EventBus, and topicEvent receives
 * posted strings on the main thread. A "create_topic_success" post calls the view's onLoad.
 */
package com.zenvalor.live.presenter;

import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.model.live.ChannelInitModel;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.IChannelApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.InfoByLiveParams;
import com.zenvalor.live.presenter.view.ChannelListInitView;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.RxUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveHomeChannelFragmentPresenter extends BasePresenter<ChannelListInitView> {

    private IChannelApis channelApis;

    public LiveHomeChannelFragmentPresenter() {
        channelApis = BaseRetrofitClient.getInstance().create(IChannelApis.class);
        registerEventBus();
    }


    /**
     * Receives every String posted to the default bus. Any message other than create_topic_success
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void topicEvent(String message) {
        switch (message) {
            case "create_topic_success":
                mViewRef.get().onLoad();
                break;
            default:
                break;
        }
    }


    /**
     * Fetches the channel list for liveId in one request and passes the whole model to the view.
     */
    public void loadChannelList(String liveId) {
        InfoByLiveParams baseLiveParams = new InfoByLiveParams(liveId);
        BaseParams baseParams = new BaseParams(baseLiveParams);
        addSubscribe(channelApis.channelListInit(baseParams)
                .compose(RxUtil.<ChannelInitModel>handleResult())
                .subscribe(new ResultSubscriber<ChannelInitModel>() {
                    @Override
                    public void onSuccess(ChannelInitModel channelInitModel) {
                        handleChannelList(channelInitModel);
                    }

                    private void handleChannelList(ChannelInitModel channelInitModel) {
                        mViewRef.get().onChannelListInitSuccess(channelInitModel);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // Both kinds of failure end in onChannelListInitFail with no reason
                        // attached. Only non-API errors are also logged.
                        super.onFailure(throwable);
                        if (throwable instanceof ApiException) {
                            mViewRef.get().onChannelListInitFail();
                        } else {
                            LogUtil.e("", throwable.getMessage());
                            mViewRef.get().onChannelListInitFail();
                        }
                    }
                }));
    }

}
