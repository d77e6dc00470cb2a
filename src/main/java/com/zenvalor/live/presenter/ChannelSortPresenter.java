/*
 * Loads the channels under a live id or the topics under a channel id for reordering, and saves
 * the new order. type picks the flow: "channel_sort" uses channels, and any other value, null
 * included, uses topics. targetId is the id sent to both load and save, so setType and setTargetId
 * must be called before refresh or save. Each successful load advances page and rebuilds or
 * extends channelItems or topicItems, where a refresh puts a "-100" placeholder at index 0 and an
 * empty first page adds a "-200" placeholder. Saving copies the list and strips these placeholders
 * before sending it.
 */
package com.zenvalor.live.presenter;

import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.event.EmptyStub;
import com.zenvalor.live.event.Placeholder;
import com.zenvalor.live.model.sort.ChannelForSortModel;
import com.zenvalor.live.model.sort.ChannelSortListModel;
import com.zenvalor.live.model.sort.TopicForSortModel;
import com.zenvalor.live.model.sort.TopicSortListModel;
import com.zenvalor.live.net.apiserviceimpl.ChannelSortApisImpl;
import com.zenvalor.live.presenter.view.ChannelSortView;

import java.util.ArrayList;
import java.util.List;

public class ChannelSortPresenter extends BasePresenter<ChannelSortView> {
    private String type;//频道排序还是话题排序  channel_sort
    /**
     * Live id for channel sorting and channel id for topic sorting, as set into the save models.
     */
    private String targetId;
    /**
     * Latest channel response; handleChannels stores it before updateChannelItems reads its list.
     */
    private ChannelForSortModel channelForSort;
    private TopicForSortModel topicForSort;
    /**
     * Whether the current load is a refresh; it is read by the update methods and onFailure when
     * the response arrives, not when the request starts.
     */
    private boolean refresh;
    private List<ChannelSortListModel> channelItems = new ArrayList<>();
    private List<TopicSortListModel> topicItems = new ArrayList<>();
    /**
     * Next page to request; only a successful load advances it, so a failed load-more retries the
     * same page.
     */
    private int page = 1;
    private ChannelSortApisImpl sortApi;

    public ChannelSortPresenter() {
        sortApi = new ChannelSortApisImpl();
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void refresh(boolean isRefresh) {
        this.refresh = isRefresh;
        // A non-refresh call keeps page, which already points past the last loaded page.
        if (refresh) page = 1;
        if ("channel_sort".equals(type)) {
            // Hands channelItems to the adapter before loading; updateChannelItems later edits
            // this same list object, and onGetSortSuccess follows.
            mViewRef.get().getAdapter().setChannelList(channelItems, type);
            //频道排序走这个流程
            loadChannels();
        } else {
            mViewRef.get().getAdapter().setTopicList(topicItems, type);
            //话题排序走这个流程
            loadTopics();
        }
    }

    /**
     * 加载频道列表
     */
    private void loadChannels() {
        // Requests 10 items per page.
        addSubscribe(sortApi.getChannelForSort(targetId, page, 10)
                .subscribe(new ResultSubscriber<ChannelForSortModel>() {
                    @Override
                    public void onSuccess(ChannelForSortModel result) {
                        handleChannels(result);
                    }

                    public void handleChannels(ChannelForSortModel m) {
                        // page moves on even when the list is empty, so the next load-more asks
                        // for the page after it.
                        page++;
                        channelForSort = m;
                        List<ChannelSortListModel> tmp = channelForSort.getChannelList();
                        //返回list为空或者无list,说明没有更多数据了
                        if (tmp == null || tmp.size() == 0) {
                            mViewRef.get().onGetRecycleView().setHasMore(false);
                        } else {
                            mViewRef.get().onGetRecycleView().setHasMore(true);
                        }
                        updateChannelItems();
                        mViewRef.get().onGetSortSuccess();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // A refresh failure goes to onGetSortFail; a load-more failure only shows
                        // a network error message and keeps the items already shown.
                        if (refresh) {
                            mViewRef.get().onGetSortFail();
                        } else {
                            mViewRef.get().showError("网络异常，请检查网络");
                        }
                    }
                }));
    }

    /**
     * 加载话题列表
     */
    private void loadTopics() {
        addSubscribe(sortApi.getTopicForSort(targetId, page, 10)
                .subscribe(new ResultSubscriber<TopicForSortModel>() {
                    @Override
                    public void onSuccess(TopicForSortModel result) {
                        handleTopics(result);
                    }

                    public void handleTopics(TopicForSortModel m) {
                        page++;
                        topicForSort = m;
                        List<TopicSortListModel> tmp = topicForSort.getTopicList();
                        //返回list为空或者无list,说明没有更多数据了
                        if (tmp == null || tmp.size() == 0) {
                            mViewRef.get().onGetRecycleView().setHasMore(false);
                        } else {
                            mViewRef.get().onGetRecycleView().setHasMore(true);
                        }
                        updateTopicItems();
                        mViewRef.get().onGetSortSuccess();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        if (refresh) {
                            mViewRef.get().onGetSortFail();
                        } else {
                            mViewRef.get().showError("网络异常，请检查网络");
                        }
                    }
                }));
    }

    public void save() {
        if ("channel_sort".equals(type)) {
            saveChannels();
        } else {
            saveTopics();
        }
    }

    /**
     * 保存话题排序结果
     */
    private void saveTopics() {
        TopicForSortModel model = new TopicForSortModel();
        model.setChannelId(targetId);
        List<TopicSortListModel> tmpList = new ArrayList<>();
        tmpList.addAll(topicItems);
        // Drops index 0, the "-100" placeholder from a refresh. topicItems is empty when no refresh
        // has succeeded, and then an empty order is sent.
        if (!tmpList.isEmpty()) {
            tmpList.remove(0);
        }
        // A "-200" left at the front after dropping index 0 marks an empty refresh: [-100, -200]
        // sends [], and [-100, A, B] sends [A, B].
        if (!tmpList.isEmpty() && "-200".equals(tmpList.get(0).getId())) {
            tmpList.remove(0);
        }
        model.setTopicList(tmpList);
        addSubscribe(sortApi.saveTopicSort(model)
                .subscribe(new ResultSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        // Posts an EmptyStub event on the default EventBus before telling the view
                        // that the save worked.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new EmptyStub());
                        mViewRef.get().onSaveSuccess();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        mViewRef.get().showError(e.getMessage());
                    }
                }));
    }

    /**
     * 保存频道排序结果
     */
    private void saveChannels() {
        ChannelForSortModel model = new ChannelForSortModel();
        model.setLiveId(targetId);
        List<ChannelSortListModel> tmpList = new ArrayList<>();
        tmpList.addAll(channelItems);
        // Same rule as in saveTopics: index 0 is the "-100" placeholder, and an empty channelItems
        // sends an empty order.
        if (!tmpList.isEmpty()) {
            tmpList.remove(0);
        }
        if (!tmpList.isEmpty() && "-200".equals(tmpList.get(0).getId())) {
            tmpList.remove(0);
        }
        model.setChannelList(tmpList);
        addSubscribe(sortApi.saveChannelSort(model)
                .subscribe(new ResultSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        // Channel saves post a Placeholder event instead of EmptyStub.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new Placeholder());
                        mViewRef.get().onSaveSuccess();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        mViewRef.get().showError(e.getMessage());
                    }
                }));
    }

    /**
     * 更新频道列表数据
     */
    private void updateChannelItems() {
        // A refresh rebuilds the list with only the "-100" placeholder at index 0, which save
        // later drops.
        if (refresh) {//刷新数据只保留占位符
            channelItems.clear();
            ChannelSortListModel placeholder = new ChannelSortListModel();
            placeholder.setId("-100");
            channelItems.add(placeholder);
        }
        List<ChannelSortListModel> tmp = channelForSort.getChannelList();
        // Load-more pages are appended after the items already held; an empty load-more page adds
        // nothing.
        if (tmp != null && tmp.size() != 0) {
            channelItems.addAll(tmp);
        } else if (refresh) {//刷新并且后台返回数据为空 则添加占位符
            ChannelSortListModel placeholder = new ChannelSortListModel();
            placeholder.setId("-200");
            channelItems.add(placeholder);
        }
    }

    /**
     * 更新话题列表
     */
    private void updateTopicItems() {
        // Topic items follow the same placeholder rules as updateChannelItems.
        if (refresh) {//刷新数据只保留占位符
            topicItems.clear();
            TopicSortListModel placeholder = new TopicSortListModel();
            placeholder.setId("-100");
            topicItems.add(placeholder);
        }
        List<TopicSortListModel> tmp = topicForSort.getTopicList();
        if (tmp != null && tmp.size() != 0) {
            topicItems.addAll(tmp);
        } else if (refresh) {//刷新并且后台返回数据为空 则添加占位符
            TopicSortListModel placeholder = new TopicSortListModel();
            placeholder.setId("-200");
            topicItems.add(placeholder);
        }
    }

}
