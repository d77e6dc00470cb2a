/*
 * Fragment that shows one home-page category's list in a SuperRecyclerView, keyed by a category id
 * taken from its arguments. On setup it first shows a Realm-cached copy of that id's recommend
 * list and hot lives, then requests both in one call. On success it redraws both lists and writes
 * the raw JSON back into Realm. Pull to refresh skips the cache, and load-more fetches the plain
 * list page by page and appends it. setListData turns every response into HomeSortMultModel rows
 * in the shared models list, then sets the empty and has-more flags.
 */
package com.zenvalor.live.model.homepage;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.BehaviorLogRefresh;
import com.zenvalor.live.aop.internal.log.LogManager;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.base.NewBaseListFragment;
import com.zenvalor.live.model.HomeSortModel_db;
import com.zenvalor.live.model.HotLiveListModel;
import com.zenvalor.live.model.HotLiveModel;
import com.zenvalor.live.presenter.HomepagePresenter;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.ui.adapter.HomeSortPageAdapter;
import com.zenvalor.live.ui.adapter.SortLiveAdapter;
import com.zenvalor.live.util.GsonUtil;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.NetWorkUtil;
import com.zenvalor.live.widget.recyclerView.ISuperRefreshView;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import rx.functions.Action0;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomePageSortFragment extends NewBaseListFragment {
    /**
     * A style_3 response with fewer than 20 groups turns load-more off; with 20 or more groups it
     * stays on.
     */
    private static final int PAGE_SIZE = 20;

    private static final String Tag = "HomePageSortFragment";

    @BindView(R.id.recyclerView)
    SuperRecyclerView mRecyclerView;

    @BindView(R.id.fail_ui)
    View fail_ui;

    private HomeSortPageAdapter mAdapter;

    private HomepagePresenter mHomeFragmentPresenter = new HomepagePresenter();

    /**
     * Backing list of HomeSortPageAdapter; setListData changes it in place and then notifies, so
     * the adapter depends on this list never being replaced.
     */
    private List<HomeSortMultModel> models = new ArrayList<>();

    /**
     * Next page for load-more: setListData sets it to 2 after a first-page load and increments it
     * after each appended page.
     */
    private int mPage = 1;

    private Realm realm;

    private List<HotLiveModel> mHotLiveModels = new ArrayList<>();

    private SortLiveAdapter mSortLiveAdapter;

    /**
     * Category id used both as the Realm tagId key and as the request parameter; it stays "0" when
     * no model came in the arguments.
     */
    private String mCurrentId = "0";

    private HomepageSortModel homepageSortModel;

    /**
     * Stores the model as a Parcelable under the key "HomePageSortFragment"; with null no
     * arguments are set, so setupView logs an error and keeps id "0".
     */
    public static HomePageSortFragment newInstance(HomepageSortModel homepageSortModel) {
        HomePageSortFragment fragment = new HomePageSortFragment();
        if(homepageSortModel != null){
            Bundle bundle = new Bundle();
            bundle.putParcelable("HomePageSortFragment", homepageSortModel);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_homepage_recommand;
    }

    @Override
    public void setupView(Bundle savedInstanceState, View rootView) {
        // realm must be assigned here, before initData reads the cache through it.
        realm = MyApplication.getRealm();
        mAdapter = new HomeSortPageAdapter(models, getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setIsShowEmpty(false);
        if(getArguments() != null && getArguments().containsKey("HomePageSortFragment")) {
            homepageSortModel = getArguments().getParcelable("HomePageSortFragment");
            mCurrentId = homepageSortModel.getId();
        } else {
            LogUtil.e("HomePageSortFragment.java : HomepageSortModel should not be null");
        }
        // initLiveHolder must run before initData, because both the cache path and the success
        // path of initData call mSortLiveAdapter.notifyDataSetChanged.
        initLiveHolder();
        initData(false, false);

        // The retry button reloads only when the network is connected, and it uses the cache path,
        // so cached rows show again before the request returns.
        rootView.findViewById(R.id.btn_error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetWorkUtil.isNetworkConnected()) {
                    initData(false, false);
                }
            }
        });

    }

    /**
     * forceLoad skips the Realm cache. isMore is handed to setListData, which uses it to choose
     * between replacing and appending rows; both callers pass false.
     */
    private void initData(boolean forceLoad, boolean isMore) {
        if (!forceLoad) {
            // Any failure while reading the cache is swallowed, so the network request below still
            // runs.
            try {
                HomeSortModel_db homeModel = realm.where(HomeSortModel_db.class).equalTo("tagId", mCurrentId).findFirst();
                if (homeModel != null) {
                    // The two cached JSON columns are checked separately, so a row that has only
                    // hot-live JSON still refreshes the hot list.
                    if (!TextUtils.isEmpty(homeModel.getJson())) {
                        setListData(homeModel.getBrifModel(), isMore);
                    }
                    if (!TextUtils.isEmpty(homeModel.getHotjson())) {
                        mHotLiveModels.clear();
                        mHotLiveModels.addAll(homeModel.getHotLiveModel().getList());
                        mSortLiveAdapter.notifyDataSetChanged();
                        mAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
            }
        }

        // The combined result is serialized back to JSON and split by endpoint path. Each
        // endpoint's entry is parsed again into a map, and its "data" value is the payload JSON.
        mHomeFragmentPresenter.loadHotLiveAndRecommend(mCurrentId).subscribe(new ResultSubscriber<Object>() {
            @Override
            public void onSuccess(Object o) {
                fail_ui.setVisibility(View.GONE);
                String json = GsonUtil.getGson().toJson(o);

                try {
                    HashMap<String, String> map = GsonUtil.createObj(json);
                    HashMap<String, String> map1 = GsonUtil.createObj(map.get("/v1/live/center/index-recommend"));
                    HashMap<String, String> map2 = GsonUtil.createObj(map.get("/v1/live/center/hotLives"));

                    NewHomeItemBrifModel model = GsonUtil.getInstance().fromJson(map1.get("data"), NewHomeItemBrifModel.class);
                    setListData(model, isMore);

                    mAdapter.notifyDataSetChanged();

                    mHotLiveModels.clear();
                    HotLiveListModel hotLiveListModel = GsonUtil.getInstance().fromJson(map2.get("data"), HotLiveListModel.class);
                    mHotLiveModels.addAll(hotLiveListModel.getList());
                    mSortLiveAdapter.notifyDataSetChanged();

                    // The cache is written only after both payloads have parsed and the UI has
                    // updated. The row for this tagId is reused if it exists; otherwise it is
                    // created with the id as its primary key.
                    realm.beginTransaction();
                    HomeSortModel_db model_db = realm.where(HomeSortModel_db.class).equalTo("tagId", mCurrentId).findFirst();
                    if (model_db == null) {
                        model_db = realm.createObject(HomeSortModel_db.class, mCurrentId);
                    }
                    model_db.setJson(map1.get("data"));
                    model_db.setHotjson(map2.get("data"));
                    realm.commitTransaction();
                } catch (Exception ex) {
                    // Cancelling an open transaction keeps a failed write from leaving Realm
                    // inside a transaction that later calls would run into.
                    if (realm.isInTransaction()) {
                        realm.cancelTransaction();
                    }
                    // The list may have been cleared before the failure; redrawing it also ends the
                    // refresh.
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                // Shows the error view but keeps any rows already listed.
                fail_ui.setVisibility(View.VISIBLE);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Builds the hot-live adapter over mHotLiveModels, the same list that initData clears and
     * refills. The tag name and id are set only when a model came in the arguments.
     */
    private void initLiveHolder() {
        mSortLiveAdapter = new SortLiveAdapter(getActivity(), mHotLiveModels);
        if(homepageSortModel != null) {
            mSortLiveAdapter.setTagName(homepageSortModel.getName());
            mSortLiveAdapter.setTagId(homepageSortModel.getId());
        }
    }

    /**
     * 设置首页列表数据
     *
     * @param newHomePageItemBriefModel
     * @param isMore
     */
    private void setListData(NewHomeItemBrifModel newHomePageItemBriefModel, boolean isMore) {
        fail_ui.setVisibility(View.GONE);
        // For example, a first load sets mPage to 2 and each append raises it, so after two
        // load-mores mPage is 4 and the next request asks for page 4.
        if (!isMore) {
            models.clear();
            mPage = 2;
        } else {
            mPage++;
        }

        // Style_3 responses build grouped rows: each group adds a style 2 header row followed by
        // one style 1 row per course. For example, 2 groups of 3 courses give 8 rows.
        if (TextUtils.equals(newHomePageItemBriefModel.getStyle(), "style_3")) {

            for (HomePageStyle3ItemModel homePageStyle3ItemModel : newHomePageItemBriefModel.getStyle3List()) {
                HomeSortMultModel multModel = new HomeSortMultModel(2, null, homePageStyle3ItemModel);
                models.add(multModel);
                for (HomePageItemModel homePageItemModel : homePageStyle3ItemModel.getCourses()) {
                    models.add(new HomeSortMultModel(1, homePageItemModel, null));
                }
            }
            if (newHomePageItemBriefModel.getStyle3List().size() == 0) {//没有数据展示空页面
                mRecyclerView.setIsShowEmpty(true);
                mRecyclerView.setHasMore(false);
            } else{
                // Has-more is judged by the number of groups, not by the number of rows added.
                if(newHomePageItemBriefModel.getStyle3List().size() < PAGE_SIZE) {
                    mRecyclerView.setHasMore(false);
                } else {
                    mRecyclerView.setHasMore(true);
                }
            }

        } else {
            // Other styles add one style 0 row per item and turn has-more on for any non-empty
            // page, whatever its size.
            if (newHomePageItemBriefModel.getDataList().size() == 0) {//没有数据展示空页面
                mRecyclerView.setIsShowEmpty(true);
                mRecyclerView.setHasMore(false);
            } else {
                mRecyclerView.setHasMore(true);
            }
            for (HomePageItemModel itemModel : newHomePageItemBriefModel.getDataList()) {
                HomeSortMultModel multModel = new HomeSortMultModel(0, itemModel, null);
                models.add(multModel);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Loads one page of the plain list. isMore requests mPage instead of page 1, and loadDialog
     * hooks the host activity's subscribe and terminate actions; the only caller leaves loadDialog
     * off.
     */
    private void loadData(boolean isMore, boolean loadDialog) {
        //加载全部列表
        int page = 1;
        Action0 onSubscribe = null;
        Action0 onTerminate = null;

        if (isMore) {
            page = mPage;
        }
        if (loadDialog) {
            onSubscribe = activity.doOnSubscribe;
            onTerminate = activity.doOnTerminate;
        }
        mHomeFragmentPresenter.loadHomeList(page, onSubscribe, onTerminate, mCurrentId).subscribe(new ResultSubscriber<NewHomeItemBrifModel>() {
            @Override
            public void onSuccess(NewHomeItemBrifModel playingTopicBrifModels) {
                setListData(playingTopicBrifModels, isMore);
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                fail_ui.setVisibility(View.VISIBLE);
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

    /**
     * The arguments are ignored; this always requests page mPage and appends the result.
     */
    @Override
    public void onMoreAsked(int i, int i1, int i2) {
        loadData(true, false);
    }

    @Override
    @BehaviorLogRefresh
    public void onRefresh() {
        // Refresh bypasses the cache but passes isMore false, so the rows are replaced and mPage
        // is reset to 2.
        initData(true, false);
    }

    private void writeLog(HomepageSortModel labelModel){
        LogManager.getInstance().setPage("HomePageFragment")
                .setName("QL_Android_Enter_Change_Chanel_From_Main_Page")
                .build(2, MyApplication.getInstance().getApplicationContext());
    }
}
