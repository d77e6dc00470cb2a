/*
 * Shows one tab of the search screen, chosen by the "type" argument: type 0 lists the presenter's
 * hot-search items together with search history kept in Realm, while types 1 and 2 page through
 * course or live-room results for a keyword. setupView must run before any load, because it builds
 * the presenter and adapter and reads the type. loadListData fetches a page and either replaces or
 * appends to the data list that the adapter renders, and onRefresh and onMoreAsked reuse the
 * stored keyword and page counter. The presenter reports back through onCallBack, which either
 * replaces the hot list or, after confirmation, deletes all history, which in turn fires the Realm
 * listener.
 */
package com.zenvalor.live.ui.fragment.search;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvalor.live.R;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.databinding.FragmentSearchListBinding;
import com.zenvalor.live.base.BaseListDataBindingFragment;
import com.zenvalor.live.component.dialog.CommonAffirmDialog;
import com.zenvalor.live.model.SearchListModel;
import com.zenvalor.live.model.SearchMultipleModel;
import com.zenvalor.live.model.SearchTagModel;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.presenter.SearchPresenter;
import com.zenvalor.live.ui.adapter.SearchAdapter;
import com.zenvalor.live.widget.recyclerView.ISuperRefreshView;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchListFragment extends BaseListDataBindingFragment<FragmentSearchListBinding> implements SearchPresenter.SearchCallback {

    private SearchAdapter adapter;
    /**
     * Passed to the adapter and changed in place; each change in this class is followed by
     * notifyDataSetChanged.
     */
    private List<SearchMultipleModel> data = new ArrayList<>();
    private SearchPresenter presenter;
    /**
     * Sent with every search. It is reset to 100 on refresh and replaced by the value in each
     * successful response, so later pages reuse what the server returned.
     */
    private int minimumShouldMatch = 100;
    /**
     * One-based page number. onMoreAsked increments it before loading, and a failed load-more
     * decrements it back.
     */
    private int page = 1;
    /**
     * Last keyword passed to loadListData, reused by onRefresh and onMoreAsked.
     */
    private String keyword;
    protected RealmResults<SearchTagModel> historyList;
    private Realm realm;
    /**
     * Keeps the history entry of the type 0 list current: on any change to the history query it
     * replaces the item at index 1 with a new item of type 104 holding the updated results.
     */
    private RealmChangeListener<RealmResults<SearchTagModel>> realmChangeListener = new RealmChangeListener<RealmResults<SearchTagModel>>() {
        @Override
        public void onChange(RealmResults<SearchTagModel> element) {
            try {
                //搜索历史标签
                if (type == 0) {
                    // If the list holds fewer than two items this throws, and the empty catch
                    // leaves the list as it was.
                    data.remove(1);
                    data.add(new SearchMultipleModel().setSpanSize(12).setItemType(104).setHistoryTagList(element));
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
            }
        }
    };
    View fail_ui;

    /**
     * 0热门，1课程，2直播间
     */
    private int type;

    public static SearchListFragment getInstance(int type) {
        SearchListFragment fragment = new SearchListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setupView(Bundle savedInstanceState, View rootView) {
        fail_ui = rootView.findViewById(R.id.fail_ui);
        this.presenter = new SearchPresenter(activity);
        this.presenter.setCallback(this);
        this.adapter = new SearchAdapter(presenter, data);
        type = getArguments().getInt("type");
        mViewBinding.recyclerView.setIsShowEmpty(true);

        realm = MyApplication.getRealm();
        // Only the hot tab watches history. The query is sorted newest first and Realm keeps it
        // live, so later inserts or deletes reach realmChangeListener.
        if (type == 0) {
            realm.beginTransaction();
            historyList = realm.where(SearchTagModel.class).sort("time", Sort.DESCENDING).findAll();
            realm.commitTransaction();
            historyList.addChangeListener(realmChangeListener);

            // The hot tab has no pull-to-refresh; its content comes from loadHotSearch, which
            // receives the live history results.
            mViewBinding.recyclerView.setRefreshEnable(false);

            presenter.loadHotSearch(historyList);
        }
    }

    @Override
    public void onDestroy() {
        // historyList is set only for type 0, hence the null check. Removing the listener stops
        // callbacks into this fragment's views after it is destroyed.
        if (historyList != null) {
            historyList.removeChangeListener(realmChangeListener);
        }
        super.onDestroy();
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    @Override
    public ISuperRefreshView<RecyclerView.Adapter> getRefreshView() {
        return mViewBinding.recyclerView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_list;
    }

    /**
     * Loads one page of course (type 1) or live (type 2) results; any other type does nothing.
     * With isRefresh the threshold and page reset and the progress view shows. Example: a refresh
     * returns 20 items, so hasMore is true; onMoreAsked then sets page to 2 and calls here with
     * isLoadMore true, which appends the next page, and if that request fails page drops back to
     * 1.
     */
    public void loadListData(String searchKey, final boolean isLoadMore, boolean isRefresh) {
        if (isRefresh) {
            minimumShouldMatch = 100;
            mViewBinding.recyclerView.showProgress();
            page = 1;
        }
        keyword = searchKey;
        switch (type) {
            case 1:
            case 2:

                presenter.search(searchKey, type == 1 ? "course" : "live", minimumShouldMatch, page)
                        .subscribe(new ResultSubscriber<SearchListModel>() {
                            @Override
                            public void onSuccess(SearchListModel data) {
                                // Taken from the response so the next page is requested with the
                                // server's value.
                                minimumShouldMatch = data.getMinimumShouldMatch();
                                List<SearchMultipleModel> items = new ArrayList<>();
                                if (type == 2) {
                                    for (SearchListModel.LiveListBean liveList : data.getLiveList()) {
                                        liveList.setKeyword(searchKey);
                                        items.add(new SearchMultipleModel().setItemType(107).setSpanSize(12).setLiveListBean(liveList));
                                    }
                                } else if (type == 1) {
                                    for (SearchListModel.CourseListBean courseListBean : data.getCourseList()) {
                                        courseListBean.setKeyword(searchKey);
                                        items.add(new SearchMultipleModel().setItemType(106).setSpanSize(12).setCourseListBean(courseListBean));
                                    }
                                }

                                fail_ui.setVisibility(View.GONE);
                                // A page with fewer than 20 items marks the end of the results.
                                if (items.size() < 20) {
                                    mViewBinding.recyclerView.setHasMore(false);
                                } else {
                                    mViewBinding.recyclerView.setHasMore(true);
                                }

                                // An empty first page shows the presenter's suggestion items
                                // instead of an empty list. An empty later page reached by loading
                                // more appends nothing.
                                if (items.size() == 0 && page == 1) {
                                    SearchListFragment.this.data.clear();
                                    //显示空数据时显示热门搜索建议
                                    SearchListFragment.this.data.addAll(presenter.buildSearchItems());
                                } else if (isLoadMore) {
                                    //加载更多
                                    SearchListFragment.this.data.addAll(items);
                                } else {
                                    //正常搜索
                                    SearchListFragment.this.data.clear();
                                    SearchListFragment.this.data.addAll(items);
                                }

                                adapter.notifyDataSetChanged();
                                mViewBinding.recyclerView.hideProgress();
                            }

                            @Override
                            public void onError(Throwable error) {
                                super.onError(error);
                                // Undoes the increment made in onMoreAsked, so the same page is
                                // requested again next time.
                                if (isLoadMore) {
                                    page--;
                                }
                                fail_ui.setVisibility(View.VISIBLE);
                                mViewBinding.recyclerView.hideProgress();
                            }
                        });
                break;

        }
    }

    @Override
    public void onRefresh() {
        // Resets the threshold and shows no progress. The result replaces the list because
        // isLoadMore is false.
        minimumShouldMatch = 100;
        page = 1;
        loadListData(keyword, false, false);

    }

    @Override
    public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
        page++;
        switch (type) {
            case 1:
            case 2:
                loadListData(keyword, true, false);
                break;

        }
    }

    @Override
    public void onCallBack(int type, List<SearchMultipleModel> items, HashMap<String, String> map) {
        switch (type) {
            case 0:
                data.clear();
                data.addAll(items);
                adapter.notifyDataSetChanged();
                mViewBinding.recyclerView.hideProgress();
                break;
            case 1:
                //清空搜索
                realm.beginTransaction();
                // Queried first so that the confirmation dialog appears only when some history
                // exists.
                final RealmResults<SearchTagModel> list = realm.where(SearchTagModel.class).findAll();
                realm.commitTransaction();

                if (list != null && list.size() != 0) {
                    CommonAffirmDialog.Builder(2)
                            .setContent("是否清空所有历史搜索")
                            .setIAffirmDialogClick(new CommonAffirmDialog.IAffirmDialogClick() {
                                @Override
                                public void onOkClick() {
                                    // Deleting inside a transaction fires realmChangeListener on
                                    // historyList, which rebuilds the history item. On failure the
                                    // open transaction is cancelled so that the Realm is not left
                                    // inside a transaction.
                                    try {
                                        realm.beginTransaction();
                                        list.deleteAllFromRealm();
                                        realm.commitTransaction();
                                    } catch (Exception e) {
                                        realm.cancelTransaction();
                                    }
                                }

                                @Override
                                public void onCancelClick() {

                                }
                            })
                            .show(getChildFragmentManager(), "");
                }

                break;
        }
    }
}
