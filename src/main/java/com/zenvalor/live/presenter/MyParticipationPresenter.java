/*
 * Loads a paged list of topics into a list shared with its adapter, and pushes each result to the
 * attached view's recycler view. refresh and loadMore both go through loadTopics. loadTopics sends
 * the page number, a page size of 20 and, when loading more, the start time of the last loaded
 * topic. The response then either replaces or extends the list. deleteTopic and clearJoinTopics
 * change the same list after a server call, and getLastPositionCreateTime reads the per-topic
 * resume time that AudioService.setCacheTime writes.
 */
package com.zenvalor.live.presenter;

import android.content.Context;

import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.model.MyLiveModel;
import com.zenvalor.live.model.live.LiveTopicViews;
import com.zenvalor.live.model.StateModel;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.presenter.iview.IMyParticipationView;
import com.zenvalor.live.ui.activity.mine.apirequest.LiveRequest;
import com.zenvalor.live.ui.adapter.mine.MyParticipationAdapter;
import com.zenvalor.live.util.SharedPreferenceUtil;
import com.zenvalor.live.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyParticipationPresenter extends BasePresenter<IMyParticipationView> {
    /**
     * Set from the size of the last non-empty page and checked by loadMore, so a short page stops
     * further requests until refresh runs.
     */
    private boolean hasMore = true;//是否还有更多数据
    private int pageIndex = 1;//第一页下标为1；记录当前页
    private int pageSize = 20;

    LiveRequest liveRequest;

    MyParticipationAdapter adapter;
    /**
     * This same list is passed to the adapter, so every change below is followed by
     * notifyDataSetChanged.
     */
    List<LiveTopicViews> topicList = new ArrayList<>();

    public MyParticipationPresenter(Context context) {
        super();
        liveRequest = new LiveRequest();
        adapter = new MyParticipationAdapter(context,topicList);
        init();
    }

    public MyParticipationAdapter getAdapter(){
        return adapter;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void topicEvent(String event) {
        switch (event) {
            case "create_topic_success":
            case "topic_end":
            case "login_success":
                break;
        }
    }

    /**
     * Resets to page 1. The refresh flag makes bindTopics clear the list before adding, and
     * startTime stays 0.
     */
    public void refresh(){
        pageIndex = 1;
        loadTopics(true);
    }

    public void loadMore(){
        if(hasMore){
            // The page is advanced before the request is sent.
            pageIndex++;
            loadTopics(false);
        }
    }

    private void loadTopics(final boolean isRefresh){
        long startTime = 0;
        //startTime 需求设定，分页，当时间需要取topicList中最后一条的startTime
        if(!isRefresh&&topicList.size()>0){
            LiveTopicViews liveTopicViews = topicList.get(topicList.size()-1);
            startTime = liveTopicViews.getStartTime();
        }
        // Page index and start time are both sent, so loadMore depends on the list still holding
        // the previous page's items.
        addSubscribe(liveRequest.getMyTopicList(pageIndex,pageSize,startTime).subscribe(new ApiSubscriber<MyLiveModel>() {
            @Override
            public void onSuccess(MyLiveModel model) {
                bindTopics(model);
            }

            public void bindTopics(MyLiveModel model) {
                // The old items are cleared only when the response arrives, so they stay visible
                // while a refresh is in flight.
                if(isRefresh){
                    topicList.clear();
                }
                topicList.addAll(model.getLiveTopicViews());
                // Checks the combined list, so an empty follow-up page after earlier data still
                // takes the data branch and sets hasMore to false.
                if(topicList.size()==0){
                    //无数据
                    mViewRef.get().getRecyclerView().setIsShowEmpty(true);
                    adapter.notifyDataSetChanged();
                    mViewRef.get().getRecyclerView().setRefreshing(false);
                }else{
                    //有数据
                    if (model.getLiveTopicViews().size() == pageSize) {
                        hasMore = true;
                    } else {
                        //没有更多了
                        hasMore = false;
                    }

                    adapter.notifyDataSetChanged();
                    mViewRef.get().getRecyclerView().setRefreshing(false);
                    mViewRef.get().getRecyclerView().setHasMore(hasMore);
                }
            }
        }));
    }


    private void init() {

    }

    public void deleteTopic(final LiveTopicViews topic) {
        addSubscribe(liveRequest.removeTopic(topic.getId()).subscribe(new ApiSubscriber<StateModel>() {
            @Override
            public void onSuccess(StateModel model) {
                handleDeleteResult(model);
            }

            public void handleDeleteResult(StateModel model) {
                // Code 0 counts as success. The topic is then removed from the local list without
                // reloading.
                if (model.getCode() == 0) {
                    topicList.remove(topic);
                    adapter.notifyDataSetChanged();
                    ToastUtil.shortShow("删除成功");
                } else {
                    ToastUtil.shortShow("删除失败");
                }
            }
        }));
    }


    /**
     * 获取上次退出详情页面最后停留发言创建时间
     */
    public String getLastPositionCreateTime(String topicId) {
        // Uses the same key format as AudioService.setCacheTime and returns an empty string when
        // nothing was stored for this topic.
        String key = "lastPositionCreateTime_" + topicId;
        String lastPositionCreateTime = SharedPreferenceUtil.getInstance(MyApplication.getInstance().context).getString(key, "");
        return lastPositionCreateTime;
    }

    public void clearJoinTopics() {
        addSubscribe(liveRequest.cleanJoinTopics().subscribe(new ApiSubscriber<StateModel>() {
            @Override
            public void onSuccess(StateModel model) {
                handleCleanResult(model);
            }

            public void handleCleanResult(StateModel model) {
                // Any reply that reaches onSuccess empties the list and shows the empty state,
                // whatever its code.
                ToastUtil.shortShow("清空成功");
                topicList.clear();
                mViewRef.get().getRecyclerView().setIsShowEmpty(true);
                adapter.notifyDataSetChanged();
                mViewRef.get().onCleanFinish();
            }

            @Override
            public void onFailure(Throwable e) {
                // Server errors show their own message; other failures show a generic one.
                if (e instanceof ApiException) {
                    ToastUtil.shortShow(e.getMessage());
                } else {
                    ToastUtil.shortShow("清空失败");
                }
                // onCleanFinish is called on both success and failure, so the view can always end
                // its clearing state.
                mViewRef.get().onCleanFinish();
            }
        }));
    }
}
