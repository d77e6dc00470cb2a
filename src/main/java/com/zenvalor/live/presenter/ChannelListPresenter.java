/*
 * Loads a live room's channel list ten at a time into the view's paged list, and deletes single
 * channels. refresh and loadMore set mCurrentPage, then share loadChannelList. On success it
 * passes the channels to the view and says whether more pages remain. On failure it rolls the page
 * back and ends the refreshing state.
 */
package com.zenvalor.live.presenter;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.model.channel.ChannelListBean;
import com.zenvalor.live.model.channel.JTBChannelListInfo;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.InfoByChannelParams;
import com.zenvalor.live.net.params.ListByLiveParams;
import com.zenvalor.live.net.apiservice.IChannelApis;
import com.zenvalor.live.presenter.iview.IChannelListView;
import com.zenvalor.live.util.RxUtil;

import rx.Subscription;
import rx.functions.Action1;

/**
 * <p>
 * 频道列表display
 * </p>
 */

public class ChannelListPresenter extends BasePresenter<IChannelListView> {

    private final String TAG = "ChannelListPresenter";

    public static final int mPageSize = 10;
    /**
     * One-based page. refresh resets it to 1 and loadMore increments it before the request. A
     * failed load-more steps it back.
     */
    private int mCurrentPage = 1;
    IChannelApis mChannelApis;

    public ChannelListPresenter() {
        mChannelApis = BaseRetrofitClient.getInstance().create(IChannelApis.class);
    }

    /**
     * Starts again from page 1 and passes isRefresh true to the view along with the results.
     */
    public void refresh(String liveId) {
        mCurrentPage = 1;
        loadChannelList(liveId, true);
    }

    /**
     * Advances the page before loading, so mCurrentPage already holds the page being requested.
     */
    public void loadMore(String liveId) {
        mCurrentPage++;
        loadChannelList(liveId, false);
    }

    private void loadChannelList(String liveId, final boolean isRefresh) {
        // Captured so the failure handler rolls back only if no later refresh or loadMore has
        // moved the page. Example: loadMore moves 2 to 3 and the request fails while the value is
        // still 3, so it goes back to 2. If a refresh had set it to 1 in the meantime, it stays 1.
        final int page = mCurrentPage;
        ListByLiveParams listByLiveParams = new ListByLiveParams(liveId, mCurrentPage, mPageSize);
        BaseParams<ListByLiveParams> baseParams = new BaseParams<ListByLiveParams>(listByLiveParams);
        Subscription subscription = mChannelApis.getChannelListById(baseParams)
                .compose(RxUtil.<JTBChannelListInfo>handleResult())
                .subscribe(new Action1<JTBChannelListInfo>() {
                    @Override
                    public void call(JTBChannelListInfo bean) {
                        mViewRef.get().loadingComplete(bean.getChannels(), isRefresh);
                        // A full page of 10 means more may follow, so loading stays enabled;
                        // fewer, for example 7 or 0, marks the list complete. A last page of
                        // exactly 10 leaves loading enabled, and the next loadMore gets an empty
                        // page that completes it.
                        if (bean.getChannels().size() == mPageSize) {
                            mViewRef.get().getRecyclerView().setLoadComplete(false);
                        } else {
                            mViewRef.get().getRecyclerView().setLoadComplete(true);
                        }
                        // Stops the refreshing state after every successful load, including
                        // load-more.
                        mViewRef.get().getRecyclerView().setRefreshing(false);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Every failure clears the refreshing state; other failures are also
                        // logged.
                        if (!isRefresh && mCurrentPage == page) {
                            mCurrentPage--;
                        }
                        if (throwable instanceof ApiException) {
                            mViewRef.get().showError("加载失败");
                            mViewRef.get().getRecyclerView().setRefreshing(false);
                        } else {
                            Logger.e(throwable.getMessage());
                            mViewRef.get().showError("加载失败");
                            mViewRef.get().getRecyclerView().setRefreshing(false);
                        }
                    }
                });
        addSubscribe(subscription);
    }

    public void deleteChannel(final ChannelListBean channelListBean) {
        // The request is keyed by the bean's id; on success the same bean object goes back to the
        // view so it can remove that entry.
        InfoByChannelParams modelParams = new InfoByChannelParams(channelListBean.getId());
        BaseParams<InfoByChannelParams> baseParams = new BaseParams<InfoByChannelParams>(modelParams);
        Subscription subscription = mChannelApis.deleteChannel(baseParams)
                .compose(RxUtil.<Object>handleResult())
                .subscribe(new Action1<Object>() {
                               @Override
                               public void call(Object bean) {
                                   mViewRef.get().showDeleteChannelData(channelListBean);
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   if (throwable instanceof ApiException) {
                                       // An ApiException with an empty or null message falls back
                                       // to a fixed delete-failed text; other failures are only
                                       // logged, with nothing shown.
                                       if (!TextUtils.isEmpty(throwable.getMessage())) {
                                           mViewRef.get().showError(throwable.getMessage());
                                       } else {
                                           mViewRef.get().showError("删除频道失败");
                                       }
                                   } else {
                                       Logger.e(throwable.getMessage());
                                   }
                               }
                           });
        addSubscribe(subscription);
    }

}
