/*
 * Shows the home list of live topics with a single HomePageAdapter. The adapter renders a playing
 * list, held in mPlayingTopicBrifModelList, and an advance-notice list, which is kept inside the
 * adapter itself. setupView builds the adapter and seeds the playing list from the launching
 * Intent when it carries a non-empty "playing" extra; otherwise it fetches that list through
 * HomePagePresenter. setupView then always requests the advance list. Every fetch ends in adapter
 * updates, and the playing fetch also marks the refresh view complete. Pull-to-refresh refetches
 * the playing list, refetches advance data only while the adapter holds none, and asks the adapter
 * to reload its banner.
 */
package com.zenvalor.live.ui.fragment.homepage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.base.NewBaseListFragment;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.model.homepage.AdvancePlayTopicBrifModel;
import com.zenvalor.live.model.homepage.PlayingTopicBrifModel;
import com.zenvalor.live.presenter.CommSubscriber;
import com.zenvalor.live.presenter.HomePagePresenter;
import com.zenvalor.live.ui.adapter.HomePageAdapter;
import com.zenvalor.live.widget.recyclerView.ISuperRefreshView;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;

/**
 * <p>
 * 主页Fragment（主话题列表）
 */
public class HomeFragment extends NewBaseListFragment
{

    @BindView(R.id.recyclerView)
    SuperRecyclerView mRecyclerView;

    /**
     * Created in setupView around mPlayingTopicBrifModelList, so the adapter reads the same list
     * object that this fragment clears and refills.
     */
    private HomePageAdapter mAdapter;

    private HomePagePresenter mHomeFragmentPresenter = new HomePagePresenter();

    /**
     * Shared with the adapter and only changed in place by clear and addAll; it is never
     * reassigned.
     */
    private List<PlayingTopicBrifModel> mPlayingTopicBrifModelList = new ArrayList<>();

    public static Fragment newInstance()
    {
        return new HomeFragment();
    }

    /**
     * Makes adapter.init run once per fragment instance, even if onViewCreated runs again for the
     * same instance.
     */
    private boolean isAddView = false;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // mAdapter is assigned only in setupView, so setupView must already have run when this
        // point is reached, or init would be called on null.
        if (!isAddView)
        {
            mAdapter.init(mRecyclerView.getRecyclerView());
            isAddView = true;
        }

    }


    @Override
    public void setupView(Bundle savedInstanceState, View view)
    {
        mAdapter = new HomePageAdapter(mPlayingTopicBrifModelList, activity);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.getRecyclerView().setBackgroundResource(R.color.main_gray);


        // Set only when the Intent supplied at least one playing item; an empty or absent extra
        // still falls through to a network fetch.
        boolean hasGotData = false;
        // 使用Intent中携带的正在直播数据
        String action = activity.getIntent().getAction();
        // Both the action and the extra must be present; for example, action "playing" with no
        // "playing" extra skips this block.
        if ("playing".equals(action) && activity.getIntent().hasExtra("playing"))
        {
            List<PlayingTopicBrifModel> list = activity.getIntent().getParcelableArrayListExtra("playing");
            if (list != null && list.size() > 0)
            {
                mPlayingTopicBrifModelList.clear();
                mPlayingTopicBrifModelList.addAll(list);
                // The data came from the Intent, so the refresh view is marked complete here
                // because no request is pending.
                mRecyclerView.setLoadComplete(true);
                hasGotData = true;
            }
            // Called even when the extra was null or empty, so the adapter's advance position is
            // recomputed against the current playing list before the redraw.
            mAdapter.updateAdvancePosition();
            mAdapter.notifyDataSetChanged();//正在直播栏目刷新
        }

        if (!hasGotData)
        {
            getPlayingData(true);
        }
        getAdvanceData();
    }

    /**
     * 提前预告数据
     */
    private void getAdvanceData()
    {
        // On success the fetched list is handed to the adapter and the advance position is
        // recomputed. The failure path redraws with whatever data the adapter already holds.
        mHomeFragmentPresenter.getAdvancePlayData().subscribe(new CommSubscriber<List<AdvancePlayTopicBrifModel>>() {
            @Override
            public void onSuccess(List<AdvancePlayTopicBrifModel> advancePlayingTopicBrifModels) {
                mAdapter.setAdvancePlayList(advancePlayingTopicBrifModels);
                mAdapter.updateAdvancePosition();
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                mAdapter.notifyDataSetChanged();//提前预告刷新失败显示
            }

        });
    }

    /**
     * 获取头部直播中的数据
     *
     * @param showProgress 是否显示加载progress
     */
    private void getPlayingData(boolean showProgress)
    {
        // Stays null unless showProgress is true, so a refresh from onRefresh passes no subscribe
        // hook, while the terminate hook is always passed. Both casts require the host activity to
        // be a QLActivity.
        Action0 ac = null;
        if (showProgress)
        {
            ac = ((QLActivity) activity).doOnSubscribe;
        }
        mHomeFragmentPresenter.getPlayingData(ac, ((QLActivity) activity).doOnTerminate)
                .subscribe(new CommSubscriber<List<PlayingTopicBrifModel>>()
                {
                    @Override
                    public void onSuccess(List<PlayingTopicBrifModel> parcelables)
                    {
                        // A null or empty response keeps the previous playing items instead of
                        // clearing them.
                        if (parcelables != null && parcelables.size() > 0)
                        {
                            mPlayingTopicBrifModelList.clear();
                            mPlayingTopicBrifModelList.addAll(parcelables);
                        }
                        mAdapter.updateAdvancePosition();
                        //正在直播栏目刷新
                        mAdapter.notifyDataSetChanged();
                        mRecyclerView.setLoadComplete(true);
                    }

                    @Override
                    public void onFailure(Throwable e)
                    {
                        super.onFailure(e);
                        //正在直播刷新失败显示
                        mAdapter.notifyDataSetChanged();
                        // Loading is completed on failure too, so the refresh indicator stops
                        // either way.
                        mRecyclerView.setLoadComplete(true);
                    }
                });
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_homepage;
    }

    /**
     * There is no paging here, so load-more requests are ignored.
     */
    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition)
    {
    }

    @Override
    public RecyclerView.Adapter getAdapter()
    {
        return mAdapter;
    }

    @Override
    public ISuperRefreshView<RecyclerView.Adapter> getRefreshView()
    {
        return mRecyclerView;
    }

    @Override
    public void onRefresh()
    {
        //刷新正在直播
        getPlayingData(false);

        //刷新提前预告
        if (mAdapter.getmAdvancePlayList() == null || mAdapter.getmAdvancePlayList().size() == 0)
        {
            // Advance data is refetched only when the adapter holds none; a list that is already
            // loaded is kept across refreshes.
            getAdvanceData();
        }
        // The banner reload is delegated to the adapter on every refresh.
        mAdapter.onRefreshBannerData();
    }

}
