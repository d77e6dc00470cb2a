/*
 * Loads one live's channel list page by page and moves a channel into a live, reporting results
 * and errors to the attached ChannelMoveView. Each call builds a parameter object, wraps it in
 * BaseParams, sends it through the IChannelApis proxy, applies RxUtil.handleResult and hands the
 * subscription to addSubscribe. The two calls share pageNum. A fresh load resets it to 1, and it
 * advances only after a page arrives, so a failed request leaves it where it was.
 */
package com.zenvalor.live.presenter;

import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.model.channel.JTBChannelListInfo;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.IChannelApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.ListByLiveParams;
import com.zenvalor.live.net.params.MoveInChannelParams;
import com.zenvalor.live.presenter.view.ChannelMoveView;
import com.zenvalor.live.util.RxUtil;

/**
 * 类描述：移动频道列表
 */

public class MoveChannelListPresenter extends BasePresenter<ChannelMoveView> {

    /**
     * Next page to request, 1-based. It rises by one after each successful page.
     */
    private int pageNum = 1;

    private IChannelApis channelApis;

    public MoveChannelListPresenter() {
        channelApis = BaseRetrofitClient.getInstance().create(IChannelApis.class);
    }


    /**
     * When loadMore is false the paging restarts at page 1. The same flag is passed to the view so
     * it knows whether this page replaces or extends what it shows.
     */
    public void loadChannelList(String liveId, final boolean loadMore) {
        if (!loadMore) {
            pageNum = 1;
        }
        // Pages hold 20 channels. For example, after two successful loads a load-more asks for
        // page 3.
        ListByLiveParams listByLiveParams = new ListByLiveParams(liveId, pageNum, 20);
        BaseParams<ListByLiveParams> params = new BaseParams(listByLiveParams);
        addSubscribe(channelApis.getChannelListById(params)
                .compose(RxUtil.<JTBChannelListInfo>handleResult())
                .subscribe(new rx.functions.Action1<JTBChannelListInfo>() {
                    @Override
                    public void call(JTBChannelListInfo channelListInfo) {
                        // The increment happens only here, after a page arrives, so a failed
                        // load-more sends the same page number again on the next try.
                        pageNum++;
                        mViewRef.get().showChannelListByIdData(channelListInfo, loadMore);
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // API errors reach the view as a fixed message. Other errors are also
                        // logged, and the view gets the same message.
                        if (throwable instanceof ApiException) {
                            mViewRef.get().showError("数据加载失败");
                        } else {
                            com.orhanobut.logger.Logger.e(throwable.getMessage());
                            mViewRef.get().showError("数据加载失败");
                        }
                    }
                }));
    }

    public void moveInChannel(final String channelId, String liveId) {
        MoveInChannelParams moveInChannelParams = new MoveInChannelParams(liveId, channelId);
        BaseParams<MoveInChannelParams> params = new BaseParams<>(moveInChannelParams);
        addSubscribe(channelApis.moveInChannel(params)
                .compose(RxUtil.<Object>handleResult())
                .subscribe(new rx.functions.Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // The response body is not used. The view is only told that the move
                        // succeeded.
                        mViewRef.get().onMoveInChannelSuccess();
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors get the same fixed message as list loading. Only non-API errors
                        // are logged.
                        if (throwable instanceof ApiException) {
                            mViewRef.get().showError("数据加载失败");
                        } else {
                            com.orhanobut.logger.Logger.e(throwable.getMessage());
                            mViewRef.get().showError("数据加载失败");
                        }
                    }
                }));
    }

}
