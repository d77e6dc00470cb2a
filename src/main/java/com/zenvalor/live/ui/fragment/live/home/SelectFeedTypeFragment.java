/*
 * Lists pickable feed items of one kind for a live: channels, topics or homework, chosen by the
 * "type" argument. newInstance puts type and liveId into the arguments, setupView reads them and
 * runs the first load, and the base list's refresh and load-more callbacks go back through
 * loadData. Each loader makes one Retrofit call through Rx and turns the response items into
 * LiveFeedTypeModel entries tagged "channel", "topic" or "homework". It puts them in the shared
 * mDataList that the adapter draws. The topic and homework loaders share currentPage: a refresh
 * resets it, load-more raises it, and a failed load-more lowers it again.
 */
package com.zenvalor.live.ui.fragment.live.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import rx.functions.Action1;

import com.zenvalor.live.R;
import com.zenvalor.live.base.BaseListDataBindingFragment;
import com.zenvalor.live.databinding.FragmentSelectFeedTypeBinding;
import com.zenvalor.live.manager.live.LiveManager;
import com.zenvalor.live.model.HomeworkListModel;
import com.zenvalor.live.model.NetHomeworkList;
import com.zenvalor.live.model.live.ChannelInitModel;
import com.zenvalor.live.model.live.ChannelListModel;
import com.zenvalor.live.model.live.LiveFeedTypeModel;
import com.zenvalor.live.model.topiclist.TopicListModel;
import com.zenvalor.live.model.topiclist.TopicModel;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.IChannelApis;
import com.zenvalor.live.net.apiservice.IHomeworkApis;
import com.zenvalor.live.net.apiservice.ITopicApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.InfoByLiveParams;
import com.zenvalor.live.net.params.ListByLiveParams;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.ui.adapter.SelectFeedTypeAdapter;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.RxUtil;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.widget.recyclerView.ISuperRefreshView;

import java.util.ArrayList;
import java.util.List;

public class SelectFeedTypeFragment extends BaseListDataBindingFragment<FragmentSelectFeedTypeBinding> {

    /**
     * Picks the data source in loadData: 0 loads channels, 1 loads topics, and any other value
     * loads homework.
     */
    private int type;
    /**
     * The adapter holds this same list. Loaders clear or append in place and then notify, so the
     * field must never be set to a new list.
     */
    private List<LiveFeedTypeModel> mDataList = new ArrayList<>();
    private SelectFeedTypeAdapter mAdapter;
    private static final int PAGE_SIZE = 20;
    /**
     * The last requested 1-based page, shared by the topic and homework loaders; channel loading
     * never reads it.
     */
    private int currentPage;

    private String mLiveId;

    /**
     * isMore only matters for topics and homework; channels always reload in one unpaged request.
     */
    private void loadData(boolean isMore) {
        if (type == 0) {
            getChannelData();
        } else if (type == 1) {
            getTopicListByLiveId(mLiveId, isMore);
        } else {
            getHomeworkData(isMore);
        }
    }

    @Override
    public void setupView(Bundle savedInstanceState, View view) {
        // The adapter is built before the arguments are read, because it only needs the list
        // reference, which stays the same.
        mAdapter = new SelectFeedTypeAdapter(mDataList, getContext());
        mViewBinding.recyclerView.setAdapter(mAdapter);
        mViewBinding.recyclerView.setIsShowEmpty(true);
        // The arguments come from newInstance, which always sets a bundle with "type".
        type = getArguments().getInt("type");
        mLiveId = getArguments().getString("liveId");
        // newInstance leaves out "liveId" when it is null, so a missing or empty id falls back to
        // the live id from LiveManager.
        if (TextUtils.isEmpty(mLiveId)) {
            mLiveId = LiveManager.getInstance().getCurrentLiveId();
        }
        loadData(false);
    }

    /**
     * A refresh restarts at page 1 and each load-more asks for the next page. For example, refresh
     * and then two load-mores request pages 1, 2 and 3.
     */
    private void getHomeworkData(final boolean isMore) {
        if (isMore) {
            currentPage++;
        } else {
            currentPage = 1;
        }

        ListByLiveParams listByLiveParams = new ListByLiveParams(mLiveId, currentPage, PAGE_SIZE);
        BaseParams<ListByLiveParams> baseParams = new BaseParams<>(listByLiveParams);
        addSubscribe(BaseRetrofitClient.getInstance().create(IHomeworkApis.class)
                .getHomeworkList(baseParams)
                .compose(RxUtil.handleResult())
                .subscribe(new ResultSubscriber<NetHomeworkList>() {
                    @Override
                    public void onSuccess(NetHomeworkList netHomeworkList) {
                        // Only a refresh replaces the list; load-more appends after the items
                        // already shown.
                        if (!isMore) {
                            mDataList.clear();
                        }
                        List<HomeworkListModel> list = netHomeworkList.getList();
                        for (HomeworkListModel model : list) {
                            LiveFeedTypeModel liveFeedTypeModel = new LiveFeedTypeModel();
                            liveFeedTypeModel.setType("homework");
                            liveFeedTypeModel.setName(model.getTitle());
                            liveFeedTypeModel.setId(model.getId());
                            liveFeedTypeModel.setImgUrl(model.getLiveLogo());
                            mDataList.add(liveFeedTypeModel);
                        }
                        // A page shorter than PAGE_SIZE means the server has no more. For example,
                        // 13 of 20 items turns load-more off.
                        if (list.size() < PAGE_SIZE) {
                            mViewBinding.recyclerView.setHasMore(false);
                        }
                        mAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // The base ResultSubscriber handling runs first, then this screen's toast.
                        super.onFailure(e);
                        // ApiException gets its own homework-specific message; other errors get a
                        // generic network message and are logged.
                        if (e instanceof ApiException) {
                            ToastUtil.shortShow("\u83b7\u53d6\u4f5c\u4e1a\u5931\u8d25");
                        } else {
                            ToastUtil.shortShow("\u83b7\u53d6\u7f51\u7edc\u6570\u636e\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                            LogUtil.e("", e.getMessage());
                        }
                        // Undoes the page increment so a retry asks for the same page again. For
                        // example, if page 3 fails, currentPage goes back to 2 and the next
                        // load-more asks for 3.
                        if (isMore) currentPage--;
                        mAdapter.notifyDataSetChanged();
                    }
                }));
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public ISuperRefreshView<RecyclerView.Adapter> getRefreshView() {
        return mViewBinding.recyclerView;
    }

    private void getChannelData() {
        // The channel list comes in one response, so load-more is turned off before the request
        // starts.
        mViewBinding.recyclerView.setHasMore(false);
        addSubscribe(BaseRetrofitClient.getInstance().create(IChannelApis.class)
                .channelListInit(new BaseParams<InfoByLiveParams>(new InfoByLiveParams(mLiveId)))
                .compose(RxUtil.<ChannelInitModel>handleResult())
                .subscribe(new Action1<ChannelInitModel>() {
                    @Override
                    public void call(ChannelInitModel channelInitModel) {
                        // Always clears, because every channel request returns the full list.
                        mDataList.clear();
                        List<ChannelListModel> list = channelInitModel.getChannelList();
                        for (ChannelListModel model : list) {
                            LiveFeedTypeModel liveFeedTypeModel = new LiveFeedTypeModel();
                            liveFeedTypeModel.setName(model.getName());
                            liveFeedTypeModel.setId(model.getId());
                            liveFeedTypeModel.setType("channel");
                            liveFeedTypeModel.setImgUrl(model.getHeadImage());
                            mDataList.add(liveFeedTypeModel);
                        }
                        if (list.size() < PAGE_SIZE) {
                            mViewBinding.recyclerView.setHasMore(false);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof ApiException) {
                            ToastUtil.shortShow("\u83b7\u53d6\u7cfb\u5217\u8bfe\u5931\u8d25");
                        } else {
                            ToastUtil.shortShow("\u83b7\u53d6\u7f51\u7edc\u6570\u636e\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                            LogUtil.e("", throwable.getMessage());
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }));
    }

    /**
     * Uses the liveId parameter rather than mLiveId; loadData passes mLiveId. The paging rules are
     * the same as for homework.
     */
    public void getTopicListByLiveId(String liveId, final boolean isMore) {
        ITopicApis iTopicApis = BaseRetrofitClient.getInstance().create(ITopicApis.class);
        if (isMore) {
            currentPage++;
        } else {
            currentPage = 1;
        }
        ListByLiveParams param = new ListByLiveParams(liveId, currentPage, PAGE_SIZE);
        addSubscribe(iTopicApis.getTopicListByLiveId(new BaseParams<ListByLiveParams>(param))
                .compose(RxUtil.<TopicListModel>handleResult())
                .subscribe(new Action1<TopicListModel>() {
                    @Override
                    public void call(TopicListModel t) {
                        if (!isMore) {
                            mDataList.clear();
                        }
                        List<TopicModel> topicModels = t.getLiveTopicViews();
                        for (TopicModel topicModel : topicModels) {
                            LiveFeedTypeModel topicListModel = new LiveFeedTypeModel();
                            topicListModel.setName(topicModel.getTopic());
                            topicListModel.setId(topicModel.getId());
                            topicListModel.setType("topic");
                            topicListModel.setImgUrl(topicModel.getBackgroundUrl());
                            mDataList.add(topicListModel);
                        }
                        // Unlike homework, this checks for an empty page, not a short one. A page
                        // of 5 topics keeps load-more on, and only a later empty page turns it
                        // off.
                        if (t.getLiveTopicViews().size() == 0) {
                            mViewBinding.recyclerView.setHasMore(false);
                        } else {
                            mViewBinding.recyclerView.setHasMore(true);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof ApiException) {
                            ToastUtil.shortShow("\u83b7\u53d6\u8bdd\u9898\u5931\u8d25");
                        } else {
                            ToastUtil.shortShow("\u83b7\u53d6\u7f51\u7edc\u6570\u636e\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                            LogUtil.e("", throwable.getMessage());
                        }
                        // Rolls the page back on a failed load-more, just as the homework loader
                        // does.
                        if (isMore) currentPage--;
                        mAdapter.notifyDataSetChanged();
                    }
                }));

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_feed_type;
    }

    @Override
    public void onRefresh() {
        loadData(false);
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        loadData(true);
    }

    public static Fragment newInstance(int type, String liveId) {
        SelectFeedTypeFragment selectFeedTypeFragment = new SelectFeedTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        // A null liveId is left out, so setupView uses the current live id instead.
        if (liveId != null) {
            bundle.putString("liveId", liveId);
        }
        selectFeedTypeFragment.setArguments(bundle);
        return selectFeedTypeFragment;
    }
}
