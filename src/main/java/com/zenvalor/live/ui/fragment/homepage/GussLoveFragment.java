/*
 * Shows currently playing topics together with a block of upcoming (advance) topics in a
 * SuperRecyclerView. setupView builds the adapter over a shared list and seeds that list from the
 * launching Intent when its action is "playing" and it carries a non-empty "playing" extra.
 * Otherwise it loads playing topics from the presenter. Advance topics are always fetched
 * separately and handed to the adapter. Pull-to-refresh reloads playing topics, and reloads
 * advance topics only while the adapter holds none.
 */
package com.zenvalor.live.ui.fragment.homepage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import rx.functions.Action0;

import com.zenvalor.live.R;
import com.zenvalor.live.base.NewBaseListFragment;
import com.zenvalor.live.model.homepage.AdvancePlayTopicBrifModel;
import com.zenvalor.live.model.homepage.PlayingTopicBrifModel;
import com.zenvalor.live.presenter.HomepagePresenter;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.ui.adapter.GussLoveAdapter;
import com.zenvalor.live.widget.recyclerView.ISuperRefreshView;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class GussLoveFragment extends NewBaseListFragment {

    @BindView(R.id.recyclerView)
    SuperRecyclerView mRecyclerView;

    private HomepagePresenter mHomeFragmentPresenter = new HomepagePresenter();
    private GussLoveAdapter mAdapter;
    /**
     * Handed to the adapter at construction and afterwards only changed with clear and addAll,
     * never reassigned, so the adapter and fragment keep pointing at the same list object.
     */
    private List<PlayingTopicBrifModel> mPlayingTopicBrifModelList = new ArrayList<>();

    public static Fragment newInstance() {
        return new GussLoveFragment();
    }

    /**
     * Makes mAdapter.init run at most once per fragment instance, even if onViewCreated is called
     * again for a recreated view.
     */
    private boolean isAddView = false;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isAddView) {
            mAdapter.init(mRecyclerView.getRecyclerView());
            isAddView = true;
        }
    }

    @Override
    public void setupView(Bundle savedInstanceState, View view) {
        mAdapter = new GussLoveAdapter(mPlayingTopicBrifModelList, activity);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.getRecyclerView().setBackgroundResource(R.color.main_gray);
        // Stays false unless the Intent supplied at least one item, which is what skips the
        // network load of playing topics. For example, action "playing" with an empty extra still
        // ends in getPlayingData(true).
        boolean isHasData = false;
        if ("playing".equals(activity.getIntent().getAction()) && activity.getIntent().hasExtra("playing")) {
            List<PlayingTopicBrifModel> playing = activity.getIntent().getParcelableArrayListExtra("playing");

            if (playing != null && playing.size() > 0) {
                mPlayingTopicBrifModelList.clear();
                mPlayingTopicBrifModelList.addAll(playing);
                mRecyclerView.setLoadComplete(true);
                isHasData = true;
            }
            // Runs even when the extra was empty, so the adapter recomputes its advance position
            // against the current list.
            mAdapter.updateAdvancePosition();
            mAdapter.notifyDataSetChanged();
        }
        if (!isHasData) {
            getPlayingData(true);
        }
        getAdvanceData();
    }

    private void getAdvanceData() {
        mHomeFragmentPresenter.getAdvancePlayTopics().subscribe(new ResultSubscriber<List<AdvancePlayTopicBrifModel>>() {
            @Override
            public void onSuccess(List<AdvancePlayTopicBrifModel> advancePlayTopicBrifModelList) {
                mAdapter.setAdvancePlayList(advancePlayTopicBrifModelList);
                mAdapter.updateAdvancePosition();
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_guss_love;
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public ISuperRefreshView<RecyclerView.Adapter> getRefreshView() {
        return mRecyclerView;
    }

    @Override
    public void onRefresh() {

        getPlayingData(false);
        // Skips the advance request once a non-empty list is loaded, so that list survives later
        // refreshes.
        if (mAdapter.getmAdvancePlayList() == null || mAdapter.getmAdvancePlayList().size() == 0)
            getAdvanceData();
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {

    }


    /**
     * flag true passes activity.doOnSubscribe as the subscribe hook, while false passes null so a
     * refresh does not run it. activity.doOnTerminate is passed in both cases.
     */
    private void getPlayingData(boolean flag) {
        Action0 subscribeAction = null;
        if (flag) {
            subscribeAction = activity.doOnSubscribe;
        }
        mHomeFragmentPresenter.getPlayingTopics(subscribeAction, activity.doOnTerminate).subscribe(new ResultSubscriber<List<PlayingTopicBrifModel>>() {
            @Override
            public void onSuccess(List<PlayingTopicBrifModel> playingTopicBrifModels) {
                // A null or empty response keeps the previously shown items instead of clearing
                // them. Both success and failure end by marking loading complete.
                if (playingTopicBrifModels != null && playingTopicBrifModels.size() > 0) {
                    mPlayingTopicBrifModelList.clear();
                    mPlayingTopicBrifModelList.addAll(playingTopicBrifModels);
                }
                mAdapter.updateAdvancePosition();
                mAdapter.notifyDataSetChanged();
                mRecyclerView.setLoadComplete(true);
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                mAdapter.notifyDataSetChanged();
                mRecyclerView.setLoadComplete(true);
            }
        });
    }
}
