/*
 * Shows the user's purchased courses in a refreshable, paged list backed by NewBaseBuyPresenter,
 * which holds the list the adapter displays and reports back through the HideItemView callbacks.
 * The adapter is built lazily the first time the base list class asks for it. Its click callbacks
 * lead to navigation, hiding an item, downloading, the global player or the next page. Loads start
 * from onResume, pull-to-refresh and load-more, and only while a network connection is reported.
 * The fragment also listens to the global minimal-mode player so each row's play state is redrawn
 * when playback changes, and it can attach a guess-you-like footer.
 */
package com.zenvalor.live.ui.fragment.study;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.QLBehaviorTrac;
import com.zenvalor.live.base.BaseListFragment;
import com.zenvalor.live.component.audio.minimal.MinimalModeManager;
import com.zenvalor.live.component.audio.minimal.NormalViewPlayCallback;
import com.zenvalor.live.component.dialog.CommonAffirmDialog;
import com.zenvalor.live.model.GuessYouLikeModel;
import com.zenvalor.live.model.buy.AlreadyBuyModel;
import com.zenvalor.live.presenter.NewBaseBuyPresenter;
import com.zenvalor.live.presenter.view.HideItemView;
import com.zenvalor.live.ui.activity.channel.NewChannelHomeActivity;
import com.zenvalor.live.ui.adapter.GuessYouLikeSmalChildAdapter;
import com.zenvalor.live.ui.adapter.buy.NewBaseBuyAdapter;
import com.zenvalor.live.util.NetWorkUtil;
import com.zenvalor.live.util.QLUtil;
import com.zenvalor.live.widget.recyclerView.ISuperRefreshView;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

public class NewBuyFragment extends BaseListFragment<HideItemView, NewBaseBuyPresenter> implements HideItemView {

    @BindView(R.id.recyclerView)
    SuperRecyclerView recyclerView;

    /**
     * Type filters for the presenter. mCurrentType starts at TYPE_ALL and is passed over once in
     * initAdapter; every later load reads the type back from the presenter.
     */
    public static final int TYPE_ALL = 0;//全部
    public static final int TYPE_CHANNEL = 1;//频道
    public static final int TYPE_TOPIC = 2;//单场

    private int mCurrentType = TYPE_ALL;

    /**
     * Created on the first getAdapter call. The presenter callbacks below use it without a null
     * check, so getAdapter must have run before they fire.
     */
    NewBaseBuyAdapter mAdapter;

    /**
     * Footer holding the guess-you-like list. It is inflated without a parent and is attached to
     * the main list only when onShowGuess receives a non-empty result.
     */
    View mFootView;
    RecyclerView mGuessRecyclerView;

    /**
     * Registered with the global player in onViewCreated and removed in onDestroy. On each
     * playing-state change it closes the loading dialog opened by a global play and redraws the
     * rows so their play indicators follow the player.
     */
    NormalViewPlayCallback mPlayCallback = new NormalViewPlayCallback() {

        @Override
        public void onPlayingStateChange() {
            hideLoadingDialog();
            if(mAdapter != null){
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mFootView = LayoutInflater.from(getContext()).inflate(R.layout.item_guess_you_like_parant, null, false);
        mGuessRecyclerView = (RecyclerView) mFootView.findViewById(R.id.recycle_view);
        // Pairs with the unRegister call in onDestroy; without it, row play states would not
        // update when playback changes.
        MinimalModeManager.getInstance().register(mPlayCallback);
    }

    private void initAdapter() {

        // The current type is handed to the presenter before the adapter is built from the
        // presenter's list. notifyInitSuccess comes after mAdapter is assigned, because
        // onInitSuccess dereferences the adapter.
        mPresenter.setCurrentType(mCurrentType);
        mAdapter = new NewBaseBuyAdapter(getActivity(), mPresenter.getAlreadyBuyList());
        mPresenter.notifyInitSuccess();

        mAdapter.setOnItemClickListener(new NewBaseBuyAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(AlreadyBuyModel model) {
                NewBuyFragment.this.itemClick(model);
            }

            @Override
            public void onLongClick(AlreadyBuyModel model) {
                    // Long press asks for confirmation first. On OK the loading dialog stays up
                    // until hideItemSuccess or hideItemFailure closes it.
                    CommonAffirmDialog.Builder(2)
                            .setContent("是否隐藏该课程?")
                            .setIAffirmDialogClick(new CommonAffirmDialog.IAffirmDialogClick() {
                                @Override
                                public void onOkClick() {
                                    showLoadingDialog();
                                    mPresenter.hideItem(model);
                                }

                                @Override public void onCancelClick() { }
                            }).show(getFragmentManager(),"");
            }

            @Override
            public void onDownload(AlreadyBuyModel model) {
                mPresenter.downloadTopic2(model, getActivity());
            }

            @Override
            public void onGlobalPlayClick(AlreadyBuyModel model) {
                // Picks the topic to play: for a channel, the topic in its last learning info; for
                // a single topic, its own jump id. Example: a channel with no last learning info
                // leaves topicId empty and opens the channel home page instead, while a topic with
                // an empty jump id does nothing.
                String topicId = "";
                if ("channel".equals(model.getPurchaseType()) && model.getLastLearningInfo() != null) {
                    topicId = model.getLastLearningInfo().getTopicId();
                } else if ("topic".equals(model.getPurchaseType())) {
                    topicId = model.getJumpId();
                }

                if (!TextUtils.isEmpty(topicId)) {
                    // This dialog is closed by mPlayCallback once the player reports a state
                    // change.
                    showLoadingDialog();
                    MinimalModeManager.getInstance().playTopic(topicId);
                } else if ("channel".equals(model.getPurchaseType())){
                    getActivity().startActivity(NewChannelHomeActivity.newIntent(getActivity(), model.getJumpId()));
                }
            }

            @Override
            public void onLoadMoreClick() {
                // Load-more asks for the next page (false) using the type stored in the presenter.
                // When offline the tap is ignored.
                if (NetWorkUtil.isNetworkConnected()) {
                    mPresenter.loadAlreadyBuyList(false, mPresenter.getCurrentType());
                }
            }
        });
    }


    /**
     * Topics open through QLUtil.jump with their type and id. Every other purchase type goes
     * through jumpStyle, which also receives the jump URL.
     */
    @QLBehaviorTrac("item_click")
    private void itemClick(AlreadyBuyModel model) {

        if (TextUtils.equals(model.getPurchaseType(), "topic")) {
            QLUtil.jump(mActivity, model.getPurchaseType(), model.getJumpId());
        } else {
            QLUtil.jumpStyle(mActivity, model.getPurchaseType(), model.getJumpId(), model.getJumpUrl());
        }
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        if (mAdapter == null) {
            initAdapter();
        }
        return mAdapter;
    }

    @Override
    public ISuperRefreshView<RecyclerView.Adapter> getRefreshView() {
        return recyclerView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Redraws the rows whenever the fragment becomes visible, so play state that changed while
        // it was hidden is shown.
        if(isVisibleToUser){
            if(mAdapter !=null){
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean getUserVisibleHint() {
        // Also redraws the rows on every visibility query made while the fragment is visible, not
        // only when visibility changes.
        boolean visible = super.getUserVisibleHint();
        if(visible){
            if(mAdapter !=null){
                mAdapter.notifyDataSetChanged();
            }
        }
        return visible;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from the first page (true) when online. When offline the rows
        // already shown are kept.
        if (NetWorkUtil.isNetworkConnected()){
            mPresenter.loadAlreadyBuyList(true, mPresenter.getCurrentType());
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_buy;
    }

    @Override
    protected NewBaseBuyPresenter createPresenter() {
        return new NewBaseBuyPresenter();
    }

    @Override public void showError(String s) {

    }

    /**
     * Success and failure both stop the refresh progress and redraw whatever the presenter's list
     * now holds.
     */
    @Override public void onInitSuccess() {
        recyclerView.hideProgress();
        mAdapter.notifyDataSetChanged();
    }

    @Override public void onInitFail() {
        recyclerView.hideProgress();
        mAdapter.notifyDataSetChanged();
    }

    @Override public void setHasMore(boolean hasMore) {
        mAdapter.setHasMore(hasMore);
    }

    @Override public void setEmptyShow() {}

    @Override public void hideItemFailure() {hideLoadingDialog();}

    @Override
    public void hideItemSuccess(int position) {
        // Animates only the removal of the row at that position, then closes the dialog opened
        // when the hide was confirmed.
        mAdapter.notifyItemRemoved(position);
        hideLoadingDialog();
    }

    @Override
    public void onShowGuess(GuessYouLikeModel model) {
        // The footer is set only for a non-empty result. A null or empty list leaves any existing
        // footer as it is.
        if (model.getList() != null && !model.getList().isEmpty()) {
            GuessYouLikeSmalChildAdapter guessSmallAdapter = new GuessYouLikeSmalChildAdapter(model.getList());
            mGuessRecyclerView.setAdapter(guessSmallAdapter);
            mGuessRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setFootView(mFootView);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMoreAsked(int currentCount, int pageSize, int totalCount) {
        // Uses the same next-page load as the adapter's load-more button; the paging counts passed
        // in are not used.
        if (NetWorkUtil.isNetworkConnected()) {
            mPresenter.loadAlreadyBuyList(false, mPresenter.getCurrentType());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops player callbacks reaching this fragment after it is destroyed.
        MinimalModeManager.getInstance().unRegister(mPlayCallback);
    }

    @Override
    public void onRefresh() {
        // When offline no load is made and the current rows are only redrawn.
        if (NetWorkUtil.isNetworkConnected()) {
            mPresenter.loadAlreadyBuyList(true, mPresenter.getCurrentType());
        }else if(mAdapter != null){
            mAdapter.notifyDataSetChanged();
        }
    }

    public SuperRecyclerView getRecyclerView() {
        return recyclerView;
    }
}
