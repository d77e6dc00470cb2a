/*
 * Pages through two server lists as one continuous feed for an IMyLiveView: first the beginning
 * topics, then, once those run out, the history topics. Both requests share currentPage, so the
 * counter is reset to 1 when the feed switches from the first list to the second. getTopicList is
 * the entry point: a refresh resets all paging flags and starts again from the first list, while
 * load-more continues whichever list still has pages. Refresh results of the first list are cached
 * as JSON and read back when a refresh fails. The event strings handled in topicEvent trigger a
 * view refresh.
 */
package com.zenvalor.live.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.manager.MyLiveCacheManager;
import com.zenvalor.live.model.MyLiveModel;
import com.zenvalor.live.model.live.LiveTopicViews;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.ListByPageParams;
import com.zenvalor.live.net.apiservice.ITopicApis;
import com.zenvalor.live.presenter.iview.IMyLiveView;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.RxUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.functions.Action1;

public class MyLivePresenter extends BasePresenter<IMyLiveView> {

    /**
     * Page size for the beginning list. A response with exactly this many items is taken to mean
     * another page may follow.
     */
    public static final int NUM_OF_PAGE = 10;

    /**
     * One-based page number shared by both lists; it is the next page to request from whichever
     * list is active.
     */
    private int currentPage = 1;
    private boolean mBeginningTopicHaveMore = true;
    private boolean mHistoryTopicHaveMore = true;
    /**
     * Stays set until the first non-empty history page arrives, so the separator item is inserted
     * once per refresh.
     */
    private boolean mIsFirstRequestHistory = true;
    private ITopicApis mTopicApis;

    public MyLivePresenter() {
        mTopicApis = BaseRetrofitClient.getInstance().create(ITopicApis.class);
        registerEventBus();
    }

    /**
     * Three event strings all ask the view for a refreshed list through getData(true); any other
     * string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void topicEvent(final String event) {
        switch (event) {
            case "topic_end":
                mViewRef.get().getData(true);
                break;
            case "create_topic_success":
                mViewRef.get().getData(true);
                break;
            case "login_success":
                mViewRef.get().getData(true);
                break;
        }
    }

    public void getTopicList(boolean isRefresh) {
        // A refresh clears all paging state before requesting, so an earlier switch to the history
        // list does not carry over.
        if (isRefresh) {
            currentPage = 1;
            mBeginningTopicHaveMore = true;
            mHistoryTopicHaveMore = true;
            mIsFirstRequestHistory = true;
            getBeginningTopicList(isRefresh);
        } else {
            if (mBeginningTopicHaveMore) {  //如果进行中的课程有下一页，继续加载进行中的课程
                getBeginningTopicList(isRefresh);
            } else {  //如果进行中的课程没有下一页，接下去加载我创建的课程
                getHistoryTopicList(isRefresh);
            }
        }
    }

    /**
     * 获取正在进行/未开始的订阅课程
     */
    public void getBeginningTopicList(final boolean isRefresh) {
        ListByPageParams params = new ListByPageParams(currentPage, NUM_OF_PAGE);
        BaseParams<ListByPageParams> baseParams = new BaseParams<>(params);
        Subscription rxSubscription = mTopicApis.beginningTopicList(baseParams)
                .compose(RxUtil.handleResult())
                .subscribe(new Action1<MyLiveModel>() {
                               @Override
                               public void call(MyLiveModel bean) {
                                   // Only refresh results are cached, so the cache holds a first
                                   // page. A Gson or cache failure is printed and does not stop
                                   // the list from being shown.
                                   if (isRefresh) {
                                       try {
                                           Gson gson = new Gson();
                                           String value = gson.toJson(bean);
                                           MyLiveCacheManager.getInstance().setCache(value);
                                       } catch (Exception e) {
                                           e.printStackTrace();
                                       }

                                   }
                                   if (bean.getLiveTopicViews().size() == 0) { //如果进行中的课程返回数量为0,继续加载我创建的课程
                                       mBeginningTopicHaveMore = false;
                                       // The page counter is reset before the history request
                                       // reads it, so history starts at page 1. isRefresh is
                                       // passed on, so on a refresh the history page replaces the
                                       // list content.
                                       currentPage = 1;
                                       getHistoryTopicList(isRefresh);
                                   } else {
                                       // Example: a full page of 10 on page 1 moves currentPage to
                                       // 2 and keeps loading this list. A later page of 3 clears
                                       // the flag and resets currentPage to 1, so the next
                                       // load-more goes to history page 1.
                                       if (bean.getLiveTopicViews().size() == NUM_OF_PAGE) { //进行中的课程满一页,更新分页
                                           mBeginningTopicHaveMore = true;
                                           currentPage++;
                                       } else {
                                           mBeginningTopicHaveMore = false;
                                           currentPage = 1;
                                       }
                                       // Load-more stays enabled even when this list is finished,
                                       // because the history list may still follow.
                                       mViewRef.get().getSuperRecyclerView().setHasMore(true); //下一次请求还未知，所以默认上拉加载更多
                                       mViewRef.get().showContent(bean.getLiveTopicViews(), isRefresh);

                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // The load-more indicator is closed and load-more is left enabled,
                                // which lets a later scroll retry the request.
                                mViewRef.get().getSuperRecyclerView().setLoadComplete(true);
                                mViewRef.get().getSuperRecyclerView().setHasMore(true);
                                if (isRefresh) {
                                    // On a failed refresh the last cached first-list JSON is shown
                                    // instead, and the failure screen appears only when no cache
                                    // exists. Load-more failures only show an error message.
                                    String data = MyLiveCacheManager.getInstance().getCache();
                                    if (!TextUtils.isEmpty(data)) {
                                        Gson gson = new Gson();
                                        MyLiveModel bean = gson.fromJson(data, MyLiveModel.class);
                                        mViewRef.get().showContent(bean.getLiveTopicViews(), isRefresh);
                                    } else {
                                        mViewRef.get().showFail("请求失败");
                                    }
                                } else {
                                    if (throwable instanceof ApiException) {
                                        mViewRef.get().showError(throwable.getMessage());
                                    } else {
                                        mViewRef.get().showError("请求失败");
                                    }
                                }
                            }
                        });
        addSubscribe(rxSubscription);
    }

    /**
     * 获取我创建的课程
     */
    public void getHistoryTopicList(boolean isRefresh) {
        // Uses the literal 10, equal to NUM_OF_PAGE, and the full-page check below uses the same
        // literal; the two must match for paging to continue correctly.
        ListByPageParams params = new ListByPageParams(currentPage, 10);
        BaseParams<ListByPageParams> baseParams = new BaseParams<>(params);
        Subscription rxSubscription = mTopicApis.historyTopicList(baseParams)
                .compose(RxUtil.handleResult())
                .subscribe(new Action1<MyLiveModel>() {
                               @Override
                               public void call(MyLiveModel bean) {
                                   List<LiveTopicViews> liveTopicViews = bean.getLiveTopicViews();
                                   // A full page advances currentPage and keeps load-more on. A
                                   // shorter page ends paging but leaves currentPage unchanged.
                                   if (liveTopicViews.size() == 10) { //是否有下一页
                                       currentPage++;
                                       mHistoryTopicHaveMore = true;
                                   } else {
                                       mHistoryTopicHaveMore = false;
                                   }
                                   // The separator is added only to a non-empty first history
                                   // page, so an empty history list gets no header. It is inserted
                                   // at index 0 of the returned list before the list is shown.
                                   if (mIsFirstRequestHistory && liveTopicViews.size() > 0) { //我加入课程和创建课程中间的title
                                       LiveTopicViews historyTitle = createHistoryTitle();
                                       liveTopicViews.add(0, historyTitle);
                                       mIsFirstRequestHistory = false;
                                   }
                                   // Here load-more follows the real has-more flag, since history
                                   // is the last list in the feed.
                                   mViewRef.get().getSuperRecyclerView().setHasMore(mHistoryTopicHaveMore); //我创建的课程
                                   mViewRef.get().showContent(liveTopicViews, isRefresh);
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                mViewRef.get().getSuperRecyclerView().setLoadComplete(true);
                                mViewRef.get().getSuperRecyclerView().setHasMore(true);
                                if (throwable instanceof ApiException) {
                                    mViewRef.get().showError(throwable.getMessage());
                                } else {
                                    LogUtil.e("", throwable.getMessage());
                                    // Non-API failures pass null as the message, leaving the text
                                    // to the view.
                                    mViewRef.get().showError(null);
                                }
                            }
                        });
        addSubscribe(rxSubscription);
    }

    /**
     * Builds the separator row: an otherwise empty LiveTopicViews whose id is the marker "-1".
     */
    private LiveTopicViews createHistoryTitle() {
        LiveTopicViews liveTopicViews = new LiveTopicViews();
        liveTopicViews.setId("-1");
        return liveTopicViews;
    }


}
