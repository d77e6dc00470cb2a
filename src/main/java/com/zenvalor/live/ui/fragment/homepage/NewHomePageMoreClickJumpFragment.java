/*
 * Shows a paged course list for one region, whose code is passed in as "regionCode" together with
 * an int "type". A first load shows the Realm-cached copy for that region at once, then requests
 * page 1; on success it replaces the list and overwrites the cache. Later pages requested through
 * onMoreAsked are appended and are not cached. setListData wraps each course in its own ReginModel
 * and keeps the next page number in mPage. A failed request shows the error view, whose button
 * retries page 1 while the network is connected.
 */
package com.zenvalor.live.ui.fragment.homepage;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.BehaviorLogRefresh;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.base.NewBaseListFragment;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.model.HomepageCourseModel;
import com.zenvalor.live.model.NetNewHomepageInitClickJump;
import com.zenvalor.live.model.NetNewHomepageInitClickJump_db;
import com.zenvalor.live.model.homepage.ReginModel;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.presenter.HomepagePresenter;
import com.zenvalor.live.ui.adapter.NewHomePageAdapter;
import com.zenvalor.live.util.GsonUtil;
import com.zenvalor.live.util.NetWorkUtil;
import com.zenvalor.live.widget.recyclerView.ISuperRefreshView;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class NewHomePageMoreClickJumpFragment extends NewBaseListFragment {

    @BindView(R.id.fail_ui)
    View fail_ui;
    @BindView(R.id.recyclerView)
    SuperRecyclerView mRecyclerView;

    private NewHomePageAdapter mAdapter;
    private Realm realm;
    private HomepagePresenter mHomeFragmentPresenter = new HomepagePresenter();
    private static final int PAGE_SIZE = 20;
    /**
     * Next page to request: set to 2 after any first-page result and incremented after each
     * appended page.
     */
    private int mPage = 1;
    private List<ReginModel> mData = new ArrayList<>();


    /**
     * reginCourseSize is stored under "type"; in setListData the value 17 selects the
     * "master_normal" item type.
     */
    public static NewHomePageMoreClickJumpFragment newInstance(String reginCode, int reginCourseSize) {
        NewHomePageMoreClickJumpFragment recommandFragment = new NewHomePageMoreClickJumpFragment();
        Bundle args = new Bundle();
        args.putString("regionCode", reginCode);
        args.putInt("type", reginCourseSize);
        recommandFragment.setArguments(args);
        return recommandFragment;
    }

    @Override
    public void initRefreshAfter() {
        super.initRefreshAfter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_homepage_recommand;
    }

    @Override
    public void setupView(Bundle savedInstanceState, View contentView) {
        realm = MyApplication.getRealm();
        mAdapter = new NewHomePageAdapter(mData, (QLActivity) getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setIsShowEmpty(true);
        mAdapter.setTagName("更多"+"_"+getArguments().getString("regionCode"));
        // The first load shows any cached rows, then fetches page 1.
        loadData(false);

        contentView.findViewById(R.id.btn_error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetWorkUtil.isNetworkConnected()) {
                    loadData(false);
                }
            }
        });
    }

    private void loadData(final boolean isMore) {
        final String code = getArguments().getString("regionCode");
        // A first load or refresh always asks for page 1; only load-more uses mPage.
        int page = 1;

        if (isMore) {
            page = mPage;
        } else {
            // Show the cached data first
            NetNewHomepageInitClickJump_db netNewHomepageInitClickJump_db = realm.where(NetNewHomepageInitClickJump_db.class).equalTo("regionCode", code).findFirst();
            // A cached row is used only when its stored JSON text is non-empty.
            if (netNewHomepageInitClickJump_db != null && !TextUtils.isEmpty(netNewHomepageInitClickJump_db.getJson())) {
                // With isMore false this clears the list and sets mPage to 2, so the network
                // result that follows replaces the cached rows rather than adding to them.
                setListData(netNewHomepageInitClickJump_db.getUiBean().getDataList(), isMore);
            }
        }

        // The same cache row, keyed by regionCode, is read here and written when page 1 succeeds.
        mHomeFragmentPresenter.getNewHomepageInitClickJump(page, null, null, code)
                .subscribe(new ResultSubscriber<NetNewHomepageInitClickJump>() {
                    @Override
                    public void onSuccess(NetNewHomepageInitClickJump data) {
                        setListData(data.getDataList(), isMore);
                        // Only the page-1 result is written to the cache.
                        if (isMore) {
                            return;
                        }

                        // The row is looked up again inside the transaction; if it is missing, a
                        // new one is created with the region code as its key. Any exception
                        // cancels the transaction, so the cache keeps its previous JSON.
                        try {
                            realm.beginTransaction();
                            NetNewHomepageInitClickJump_db netNewHomepageInitClickJump_db = realm.where(NetNewHomepageInitClickJump_db.class).equalTo("regionCode", code).findFirst();
                            if (netNewHomepageInitClickJump_db == null) {
                                netNewHomepageInitClickJump_db = realm.createObject(NetNewHomepageInitClickJump_db.class, code);
                            }
                            netNewHomepageInitClickJump_db.setJson(GsonUtil.getInstance().toJson(data));

                            realm.commitTransaction();
                        } catch (Exception e) {
                            realm.cancelTransaction();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        // The list is redrawn with whatever data it already has, and the error
                        // view is shown on top.
                        mAdapter.notifyDataSetChanged();
                        fail_ui.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void setListData(List<HomepageCourseModel> regionList, boolean isMore) {
        fail_ui.setVisibility(View.GONE);
        // An empty page sets hasMore to false, which ends paging. Any non-empty page keeps paging
        // on, even if it holds fewer than a full page of items.
        if (regionList.size() == 0) {
            mRecyclerView.setIsShowEmpty(true);
            mRecyclerView.setHasMore(false);
        } else {
            mRecyclerView.setHasMore(true);
        }

        // For example, the first load sets mPage to 2; a load-more then requests page 2 and, on
        // success, raises mPage to 3.
        if (!isMore) {
            mData.clear();
            mPage = 2;
        } else {
            mPage++;
        }

        for (HomepageCourseModel model : regionList) {
            ReginModel reginModel = new ReginModel();
            List<Object> regionCourses = new ArrayList<>();
            regionCourses.add(model);
            // Each course becomes its own single-item ReginModel; type 17 gives it the
            // "master_normal" type and every other value gives "normal".
            if(17==getArguments().getInt("type")){
                reginModel.setType("master_normal");
            }
            else {
                reginModel.setType("normal");
            }
            reginModel.setCourses(regionCourses);
            mData.add(reginModel);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public ISuperRefreshView<RecyclerView.Adapter> getRefreshView() {
        return mRecyclerView;
    }

    @BehaviorLogRefresh()
    @Override
    public void onRefresh() {
        // A refresh repeats the first load: it shows the cache again, then requests page 1.
        loadData(false);
    }

    @Override
    public void onMoreAsked(int i, int i1, int i2) {
        // The position arguments are ignored; the request always uses mPage.
        loadData(true);
    }
}
