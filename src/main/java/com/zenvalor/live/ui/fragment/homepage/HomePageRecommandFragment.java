/*
 * Fills the home recommend screen's sectioned RecyclerView through HomePageAdapter, using four
 * presenter requests: paged recommend items, hot live streams, master courses and hot courses.
 * typeList holds the section type codes. Codes 4 and 5 are removed when the hot-course or
 * master-course request fails or returns an empty list. A separately inflated horizontal live
 * strip is handed to the outer adapter, and null is passed instead when no live items arrive.
 * Pull-to-refresh repeats every request, and load-more only pages the recommend list.
 */
package com.zenvalor.live.ui.fragment.homepage;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.BehaviorLogRefresh;
import com.zenvalor.live.base.NewBaseListFragment;
import com.zenvalor.live.model.HotCourseListModel;
import com.zenvalor.live.model.HotLiveModel;
import com.zenvalor.live.model.MasterCourseListModel;
import com.zenvalor.live.model.MasterCourseModel;
import com.zenvalor.live.model.homepage.HomePageItemModel;
import com.zenvalor.live.presenter.HomeFragmentPresenter;
import com.zenvalor.live.presenter.ResultCallback;
import com.zenvalor.live.ui.adapter.HomePageAdapter;
import com.zenvalor.live.ui.adapter.HotPlayItemAdapter;
import com.zenvalor.live.ui.adapter.SortLiveAdapter;
import com.zenvalor.live.ui.adapter.home.MasterCourseAdapter;
import com.zenvalor.live.ui.holder.LiveViewHolder;
import com.zenvalor.live.util.DensityUtil;
import com.zenvalor.live.widget.recyclerView.ISuperRefreshView;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;

@Deprecated
public class HomePageRecommandFragment extends NewBaseListFragment {


    @BindView(R.id.recyclerView)
    SuperRecyclerView mRecyclerView;


    private HomePageAdapter mAdapter;

    private HomeFragmentPresenter mHomeFragmentPresenter = new HomeFragmentPresenter();


    private List<HomePageItemModel> models = new ArrayList<>();

    /**
     * Section type codes 2 to 6, filled once in setupView; this same list object is passed to the
     * HomePageAdapter constructor, and later removals are followed by notifyDataSetChanged on
     * mAdapter.
     */
    private List<Integer> typeList = new ArrayList<>();

    private static final int PAGE_SIZE = 20;

    /**
     * Next page number for load-more. A fresh load sets it to 2 and each load-more success adds
     * one: page 1 gives 2, then page 2 gives 3.
     */
    private int mPage = 1;

    private List<HotLiveModel> mHotLiveModels = new ArrayList<>();
    private LiveViewHolder mLiveViewHolder;
    private SortLiveAdapter mSortLiveAdapter;
    /**
     * Passed to getHotLive and to the live adapter as its tag id.
     */
    private String mCurrentId = "0";


    MasterCourseAdapter mMasterCourseAdapter;
    private List<MasterCourseModel> mMasterCourseModelList = new ArrayList<>();
    HotPlayItemAdapter hotPlayItemAdapter;

    public static HomePageRecommandFragment newInstance() {
        HomePageRecommandFragment fragment = new HomePageRecommandFragment();
        return fragment;
    }

    @Override
    public void initRefreshAfter() {
        super.initRefreshAfter();
    }

    @Override
    public void setupView(Bundle savedInstanceState, View rootView) {
        // The order matters: both sub-adapters must exist before HomePageAdapter is built with
        // them, and initLiveHolder must run after mAdapter exists because it calls
        // mAdapter.setLiveViewHolder.
        assignTypeList();
        initNewHolderAdapter();
        mAdapter = new HomePageAdapter(models, getActivity(), typeList, mMasterCourseAdapter, hotPlayItemAdapter);
        mRecyclerView.setAdapter(mAdapter);
        initLiveHolder();
        mRecyclerView.setIsShowEmpty(true);
        mAdapter.setTagName("推荐");
        loadHotLive();
        loadData(false, true);
        getMasterCourse(true);
        getHotCourse(true);
    }

    private void assignTypeList() {
        typeList.add(2);
        typeList.add(3);
        typeList.add(4);
        typeList.add(5);
        typeList.add(6);

    }

    private void initNewHolderAdapter() {
        mMasterCourseAdapter = new MasterCourseAdapter(getActivity(), mMasterCourseModelList);
        hotPlayItemAdapter = new HotPlayItemAdapter(getActivity());
    }

    /**
     * isMore chooses between replacing the list from page 1 and appending the page held in mPage;
     * showProgress decides whether the activity's subscribe and terminate hooks reach the
     * presenter.
     */
    public void loadData(final boolean isMore, boolean showProgress) {
        Action0 doOnSubscribe = activity.doOnSubscribe;
        Action0 doOnTerminate = activity.doOnTerminate;
        // Refresh and load-more call with showProgress false, so they pass null in place of the
        // activity hooks.
        if (!showProgress) {
            doOnSubscribe = null;
            doOnTerminate = null;
        }
        int page = 1;
        if (isMore) {
            page = mPage;
        }
        mHomeFragmentPresenter.getRecommendList(page, doOnSubscribe, doOnTerminate, "0").subscribe(new ResultCallback<List<HomePageItemModel>>() {
            @Override
            public void onSuccess(List<HomePageItemModel> list) {
                // A full page counts as possibly more to come: 20 items sets hasMore true, while
                // 13 sets it false and ends paging.
                if (list.size() == PAGE_SIZE) {
                    mRecyclerView.setHasMore(true);
                } else {
                    mRecyclerView.setHasMore(false);
                }
                // A fresh load clears the old rows and points mPage at page 2, because page 1 was
                // just fetched; load-more keeps the rows and advances.
                if (!isMore) {
                    models.clear();
                    mPage = 2;
                } else {
                    mPage++;
                }
                models.addAll(list);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                // On failure the rows are left unchanged but the adapter still redraws.
                mAdapter.notifyDataSetChanged();
            }

        });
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
    @BehaviorLogRefresh
    public void onRefresh() {
        // Refresh reloads the first page without the progress hooks, then the banner, live strip,
        // master courses and hot courses. The master-course adapter is reset before its data is
        // fetched again.
        loadData(false, false);
        if (mAdapter != null) {
            mAdapter.onRefreshBannerData();
        }
        loadHotLive();
        mMasterCourseAdapter.reset();
        getMasterCourse(true);
        getHotCourse(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_homepage_recommand;
    }


    @Override
    public void onMoreAsked(int i, int i1, int i2) {
        // The three position arguments are ignored; the next page always comes from mPage.
        loadData(true, false);
    }

    private void initLiveHolder() {
        mSortLiveAdapter = new SortLiveAdapter(getActivity(), mHotLiveModels);
        mSortLiveAdapter.setTagName("推荐");
        mSortLiveAdapter.setTagId(mCurrentId);
        // Inflated without a parent because the holder is handed to HomePageAdapter instead of
        // being attached here.
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.item_sort_live, null);
        mLiveViewHolder = new LiveViewHolder(inflate);
        mLiveViewHolder.mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mLiveViewHolder.mRecyclerView.setAdapter(mSortLiveAdapter);
        // Adds a 12.5 dp left inset before only the first item of the horizontal strip, converted
        // to pixels for the device density.
        mLiveViewHolder.mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int itemPosition = parent.getChildAdapterPosition(view);
                if (itemPosition == 0) {
                    outRect.left = DensityUtil.dip2px(getActivity(), 12.5f);
                }
            }
        });
        // Registers the strip right away; loadHotLive later swaps in null or the holder, depending
        // on the result.
        mAdapter.setLiveViewHolder(mLiveViewHolder);
    }

    private void loadHotLive() {
        mHomeFragmentPresenter.getHotLive(mCurrentId).subscribe(new ResultCallback<List<HotLiveModel>>() {

            @Override
            public void onSuccess(List<HotLiveModel> list) {
                // Clears the list before adding, so each successful fetch replaces the previous
                // live items instead of appending to them.
                mHotLiveModels.clear();
                mHotLiveModels.addAll(list);
                mSortLiveAdapter.notifyDataSetChanged();
                // Passes null when the fetch returned nothing and the holder otherwise, then
                // redraws the outer list.
                if (mHotLiveModels.size() == 0) {
                    mAdapter.setLiveViewHolder(null);
                } else {
                    mAdapter.setLiveViewHolder(mLiveViewHolder);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable throwable) {
                // A failure keeps whatever live items and holder setting were there before.
                super.onFailure(throwable);
            }

        });
    }


    private void getHotCourse(boolean isRefresh) {
        // Asks for page 1 with size 10.
        mHomeFragmentPresenter.getHotCourseList(1, 10).subscribe(new ResultCallback<HotCourseListModel>() {

            @Override
            public void onSuccess(HotCourseListModel hotCourseListModel) {
                if (hotCourseListModel.getList().size() == 0) {
                    // Integer.valueOf selects List.remove(Object), which removes the code 4. A
                    // plain remove(4) would remove whatever entry sits at index 4. If the code is
                    // already gone, the call changes nothing.
                    typeList.remove(Integer.valueOf(4));
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Appends the courses to the hot-play adapter, which was passed into
                    // HomePageAdapter.
                    hotPlayItemAdapter.addList(hotCourseListModel.getList());
                    hotPlayItemAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                typeList.remove(Integer.valueOf(4));
                mAdapter.notifyDataSetChanged();
            }

        });
    }

    private void getMasterCourse(boolean isRefresh) {
        mHomeFragmentPresenter.getMasterCourseList(1).subscribe(new ResultCallback<MasterCourseListModel>() {
            @Override
            public void onSuccess(MasterCourseListModel masterCourseListModel) {
                if (masterCourseListModel.getList().size() == 0) {
                    // Removes section code 5 by value, for the same reason as the code 4 removal.
                    typeList.remove(Integer.valueOf(5));
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Both callers pass true, so a non-empty result replaces the previous master
                    // courses.
                    if (isRefresh) {
                        mMasterCourseModelList.clear();
                    }
                    mMasterCourseModelList.addAll(masterCourseListModel.getList());
                    mMasterCourseAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // A failure removes the master-course section, just as an empty result does.
                typeList.remove(Integer.valueOf(5));
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}
