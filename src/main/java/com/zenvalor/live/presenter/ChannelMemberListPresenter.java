/*
 * Loads a channel's member list page by page into a ChannelMemberView, and fills a layout with a
 * tip list chosen by permission. refresh and loadMore only move the shared page counter and then
 * call requestMembers, which builds the request from page and pageSize, so the counter must be set
 * before the request goes out. A success sets the view's has-more flag and stops refreshing. A
 * failed load-more winds page back so the same page is requested again next time.
 */
package com.zenvalor.live.presenter;

import android.widget.LinearLayout;

import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.model.channel.ChannelMemberModel;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.IChannelApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.ListByChannelParams;
import com.zenvalor.live.presenter.view.ChannelMemberView;
import com.zenvalor.live.util.RxUtil;

public class ChannelMemberListPresenter extends BasePresenter<ChannelMemberView> {
    private int page = 1;
    /**
     * pageSize is sent with each request and is also the full-page test for has-more.
     */
    private int pageSize = 10;
    private String[] tips = {
            "1.过期会员不会计入统计",
            "2.会员付费细节只有创建者和管理员可见",
            "3.讲师仅有进入自己直播的权限"
    };

    private String[] limitedTips = {
            "1.会员付费细节只有创建者和管理员可见",
            "2.讲师仅有进入自己直播的权限"
    };

    /**
     * Retrofit service built from the shared client instance when the presenter is created.
     */
    IChannelApis channelApi = BaseRetrofitClient.getInstance().create(IChannelApis.class);

    /**
     * 刷新
     *
     * @param liveId
     */
    public void refresh(String liveId) {
        page = 1;
        requestMembers(liveId, true);
    }

    /**
     * 加载更多
     *
     * @param liveId
     */
    public void loadMore(String liveId) {
        // Incremented before the request, so page 2 is fetched after a first page of 1;
        // handleError undoes this on failure.
        page = page + 1;
        requestMembers(liveId, false);
    }

    /**
     * 获取频道成员详情
     *
     * @param liveId
     */
    private void requestMembers(String liveId, final boolean isRefresh) {
        ListByChannelParams params = new ListByChannelParams(liveId, page, pageSize);
        BaseParams<ListByChannelParams> baseParams = new BaseParams<ListByChannelParams>(params);
        addSubscribe(channelApi.getChannelMemberList(baseParams)
                .compose(RxUtil.handleResult())
                .subscribe(new rx.functions.Action1<ChannelMemberModel>() {
                    @Override

                    public void call(ChannelMemberModel result) {
                        handleMembers(result);
                    }

                    public void handleMembers(ChannelMemberModel model) {
                        // A page exactly pageSize long means more may follow: 10 members sets
                        // has-more true, 7 sets it false. A last page of exactly 10 still reports
                        // more, and the empty page after it then turns it off.
                        if (model.getMembers().size() == pageSize) {
                            mViewRef.get().getSuperRefreshView().setHasMore(true);
                        } else {
                            mViewRef.get().getSuperRefreshView().setHasMore(false);
                        }
                        mViewRef.get().getSuperRefreshView().setRefreshing(false);
                        mViewRef.get().showListContent(model, isRefresh);
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable result) {
                        handleError(result);
                    }

                    public void handleError(Throwable throwable) {
                        // Every failure stops the refresh indicator and shows "加载失败". Other
                        // throwables also go to Logger.e with their message.
                        if (!isRefresh) {
                            // Winds back the increment from loadMore, e.g. a failed load of page 3
                            // leaves page at 2 so the next loadMore asks for 3 again; a refresh
                            // has already reset page to 1.
                            page = page - 1;
                        }
                        if (throwable instanceof ApiException) {
                            mViewRef.get().showError("加载失败");
                            mViewRef.get().getSuperRefreshView().setRefreshing(false);
                        } else {
                            com.orhanobut.logger.Logger.e(throwable.getMessage());
                            mViewRef.get().showError("加载失败");
                            mViewRef.get().getSuperRefreshView().setRefreshing(false);
                        }
                    }
                }));
    }

    public void showTips(LinearLayout layout, String permission) {
        // Clears earlier tips so that repeated calls don't stack text views.
        layout.removeAllViews();
        // permission must be non-null because equals is called on it; "absolutely" picks the
        // two-item limitedTips, and any other value picks the three-item tips.
        if (permission.equals("absolutely")) {
            for (String str : limitedTips) {
                layout.addView(mViewRef.get().newTextView(str));
            }
        } else {
            for (String str : tips) {
                layout.addView(mViewRef.get().newTextView(str));
            }
        }
    }
}
