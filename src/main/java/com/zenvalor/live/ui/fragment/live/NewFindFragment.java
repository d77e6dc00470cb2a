/*
 * Builds the discovery screen as one scrolling list: three header views (a four-column category
 * grid, a two-column recommendation grid and a ranking pager) are inflated once and handed, with
 * the presenter's playing-topic list, to a single NewFragmentAdapter. The presenter owns the
 * sub-adapters and their data, reloads everything through loadAll on creation and on
 * pull-to-refresh, and drives the refresh spinner back through setRefresh. Taps lead to
 * BigClassifyActivity, LiveHomeActivity or WebViewBrowser pages, and several are first logged with
 * MobclickAgent. init must build the three holders before the adapter is constructed, because the
 * adapter takes them as arguments.
 */
package com.zenvalor.live.ui.fragment.live;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;
import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.BehaviorTrace;
import com.zenvalor.live.base.BaseListFragment;
import com.zenvalor.live.config.EventIds;
import com.zenvalor.live.config.UrlManager;
import com.zenvalor.live.model.find.ClassifyModel;
import com.zenvalor.live.model.find.FindTopicModel;
import com.zenvalor.live.model.find.RankModel;
import com.zenvalor.live.model.find.RecommendModel;
import com.zenvalor.live.presenter.FindFragmentPresenter;
import com.zenvalor.live.presenter.view.FindView;
import com.zenvalor.live.ui.activity.live.BigClassifyActivity;
import com.zenvalor.live.ui.activity.live.LiveHomeActivity;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;
import com.zenvalor.live.ui.adapter.ClassifyAdapter;
import com.zenvalor.live.ui.adapter.NewFragmentAdapter;
import com.zenvalor.live.ui.adapter.RankPagerAdapter;
import com.zenvalor.live.ui.adapter.RecommendAdapter;
import com.zenvalor.live.util.DensityUtil;
import com.zenvalor.live.widget.decoration.ClassifyItemDecoration;
import com.zenvalor.live.widget.recyclerView.ISuperRefreshView;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;
import com.zenvalor.live.widget.viewholder.ClassifyViewHolder;
import com.zenvalor.live.widget.viewholder.RankViewHolder;
import com.zenvalor.live.widget.viewholder.RecommendViewHolder;

/**
 * 发现
 */
public class NewFindFragment extends BaseListFragment<FindView, FindFragmentPresenter>
    implements View.OnClickListener, FindView {

    /**
     * Bound by ButterKnife from the fragment layout; it is both the list host and the
     * pull-to-refresh view returned by getRefreshView.
     */
    @BindView(R.id.recyclerView)
    SuperRecyclerView mRecyclerView;

    /**
     * Filled only by the init methods below and then passed into NewFragmentAdapter, so they are
     * null until onActivityCreatedAfter has run.
     */
    public ClassifyViewHolder mClassifyViewHolder;
    public RecommendViewHolder mRecommendViewHolder;
    public RankViewHolder mRankViewHolder;

    NewFragmentAdapter newFragmentAdapter;

    /**
     * Matched against RecommendModel.getType() in the recommendation click handler; a type equal
     * to none of these three opens nothing.
     */
    private static final String CHANNEL_TYPE = "channel";
    private static final String TOPIC_TYPE = "topic";
    private static final String LIVE_TYPE = "live";

    @Override
    public void onRefresh() {
        // A refresh reloads every section at once rather than a single page.
        mPresenter.loadAll();
    }

    /**
     * Paging is switched off in init with setHasMore(false), and this callback loads nothing.
     */
    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {

    }

    @Override
    public void onClick(View view) {
        // Only tvRecommendMore registers this fragment as its click listener (in initRecommend);
        // any other id falls through the switch.
        switch (view.getId()) {
            case R.id.tvRecommendMore:
                recommendMore();
                break;
        }
    }

    @BehaviorTrace("find_theme_more")
    private void recommendMore() {
        WebViewBrowser.startWebView(getContext(), UrlManager.getThemeListUrl());
    }

    @Override
    public void onActivityCreatedAfter(Bundle savedInstanceState, View view) {
        init();
    }

    /**
     * Sets up the holders, then the adapter, then starts the first load, and attaches the control
     * listener last; the adapter is what getAdapter later returns.
     */
    private void init() {
        initClassify();
        initRecommend();
        initRank();
        newFragmentAdapter = new NewFragmentAdapter(mClassifyViewHolder, mRecommendViewHolder, mRankViewHolder, mPresenter.getPlayingTopicList(), getActivity());
        mRecyclerView.getRecyclerView().setBackgroundColor(getActivity().getResources().getColor(R.color.main_gray));
        mPresenter.loadAll();
        mRecyclerView.setHasMore(false);

        newFragmentAdapter.setOnControlListener(new NewFragmentAdapter.OnControlListener() {
            @Override
            public void onMore(int position, ClassifyModel classifyModel) {
                dealOnMore(position, classifyModel);
            }

            @Override
            public void onIntoLive(FindTopicModel topicModel) {
                LiveHomeActivity.start(getActivity(), topicModel.getId());
            }

            @Override
            public void onAttention(ClassifyModel classifyModel, FindTopicModel model) {
                dealAttention(classifyModel, model);
            }
        });
    }

    @BehaviorTrace("find_type1_more")
    private void dealOnMore(int position, ClassifyModel classifyModel) {
        // The analytics id is looked up by section position; when it comes back empty, no event is
        // posted but the category page still opens.
        String eventId = EventIds.getEventId(position);
        if (!TextUtils.isEmpty(eventId)) {
            postEvent(eventId);
        }
        BigClassifyActivity.start(getContext(), classifyModel.getId(), classifyModel.getName());
    }


    @BehaviorTrace("find_follow")
    private void dealAttention(final ClassifyModel classifyModel, final FindTopicModel model) {

        // Flips the follow state: "Y" becomes "N", and any other value, including "N", becomes
        // "Y".
        String status = model.getIsFocus().equals("Y") ? "N" : "Y";

        // The presenter gets both the category and the topic, so it can update the matching item
        // once the request finishes.
        mPresenter.toggleFocus(model.getId(), status, classifyModel, model);

    }

    private void initClassify() {
        View classifyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_classify, null);
        mClassifyViewHolder = new ClassifyViewHolder(classifyView);
        // Four columns of categories, with a 20 dp gap converted to pixels for the item
        // decoration.
        mClassifyViewHolder.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mClassifyViewHolder.recyclerView.setAdapter(mPresenter.getClassifyAdapter());
        mClassifyViewHolder.recyclerView.addItemDecoration(
            new ClassifyItemDecoration(DensityUtil.dip2px(getActivity(), 20)));
        // A direct tap on a category opens the same page as the section's more link, but posts no
        // analytics event.
        mPresenter.getClassifyAdapter().setOnItemClickListener(new ClassifyAdapter.OnItemClickListener() {
            @Override
            public void onClick(ClassifyModel classifyModel) {
                BigClassifyActivity.start(getContext(), classifyModel.getId(), classifyModel.getName());
            }
        });
    }

    private void initRecommend() {
        View recommendView = LayoutInflater.from(getActivity()).inflate(R.layout.view_recommend, null);
        mRecommendViewHolder = new RecommendViewHolder(recommendView);
        mRecommendViewHolder.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRecommendViewHolder.recyclerView.setAdapter(mPresenter.getRecommendAdapter());
        mRecommendViewHolder.tvRecommendMore.setOnClickListener(this);
        mPresenter.getRecommendAdapter().setOnItemClickListener(new RecommendAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecommendModel model) {
                // The event is logged before the type is checked, so it is recorded even when no
                // page opens.
                MobclickAgent.onEvent(getActivity(), "find_theme");
                switch (model.getType()) {
                    case LIVE_TYPE:
                        WebViewBrowser.startWebView(getContext(), UrlManager.getLiveUrl(model.getId()));
                        break;
                    case CHANNEL_TYPE:
                        WebViewBrowser.startWebView(getContext(), UrlManager.getChannelUrl(model.getId()));
                        break;
                    case TOPIC_TYPE:
                        WebViewBrowser.startWebView(getContext(), UrlManager.getTopicUrl(model.getId()));
                        break;
                }
            }
        });
    }

    /**
     * Any exception from the analytics call is swallowed, so a tracking failure does not stop the
     * navigation that follows in the callers.
     */
    private void postEvent(String eventId) {
        try {
            MobclickAgent.onEvent(getActivity(), eventId);
        } catch (Exception e) {

        }
    }

    private void initRank() {
        View rankView = LayoutInflater.from(getActivity()).inflate(R.layout.view_rank, null);
        mRankViewHolder = new RankViewHolder(rankView);
        mRankViewHolder.viewpager.setAdapter(mPresenter.getRankPagerAdapter());
        mPresenter.getRankPagerAdapter().setOnItemClickListener(new RankPagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RankModel rankModel, int position) {
                // Positions 0 and 3 share the new ranking, 1 and 4 share the visitor ranking, and
                // 2 opens the total ranking; for example, position 4 posts find_youke and opens
                // the visitor-rank URL, while any other position does nothing.
                switch (position) {
                    case 0:
                    case 3:
                        postEvent("find_xinjinbang");
                        WebViewBrowser.startWebView(getContext(), UrlManager.getNewRankUrl());
                        break;
                    case 1:
                    case 4:
                        postEvent("find_youke");
                        WebViewBrowser.startWebView(getContext(), UrlManager.getVisitorRankUrl());
                        break;
                    case 2:
                        postEvent("find_zongbang");
                        WebViewBrowser.startWebView(getContext(), UrlManager.getTotalRankUrl());
                        break;
                }
            }
        });
        // Called only after the pager's adapter and item listener are in place.
        mRankViewHolder.viewpager.run();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_new;
    }

    @Override
    protected FindFragmentPresenter createPresenter() {
        // The presenter is built with the hosting activity, so getActivity() must already be
        // non-null when the base class calls this.
        return new FindFragmentPresenter(getActivity());
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // Returns null until init has created the adapter.
        return newFragmentAdapter;
    }

    @Override
    public void setRefresh(boolean refresh) {
        // Called by the presenter to show or hide the pull-to-refresh indicator around each load.
        mRecyclerView.setRefreshing(refresh);
    }

    @Override
    public ISuperRefreshView<RecyclerView.Adapter> getRefreshView() {
        return mRecyclerView;
    }
}
