/*
 * Shows a paged list of courses for one tab. Courses come from MasterApisImpl 20 at a time into a
 * list that MasterClassAdapter also reads. initEventAndData reads the tab bean from the arguments,
 * wires pull-to-refresh and load-more, and starts the first load. Every load goes through
 * loadData, whose code picks how a result is merged: first load replaces the list and attaches the
 * adapter, refresh replaces it only when the response differs, and load more appends. mPage is the
 * page sent with each request and is moved before the call.
 */
package com.zenvalor.live.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.zenvalor.live.R;
import com.zenvalor.live.component.NewBaseFragment;
import com.zenvalor.live.model.MasterClassBean;
import com.zenvalor.live.model.MasterClassCourseBean;
import com.zenvalor.live.model.MasterTabBean;
import com.zenvalor.live.net.apiserviceimpl.MasterApisImpl;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.ui.adapter.MasterClassAdapter;
import com.zenvalor.live.util.GsonUtil;
import com.zenvalor.live.widget.recyclerView.OnMoreListener;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MasterClassFragment extends NewBaseFragment {

    @BindView(R.id.recyclerView)
    SuperRecyclerView mRecyclerView;

    /**
     * JSON of the last response that replaced the list; a refresh compares the new response
     * against it.
     */
    private String mNetJson;
    private MasterTabBean mPageSortModel;
    private static final String TAG = "MasterClassFragment";
    private List<MasterClassCourseBean> mClassModels = new ArrayList<>();
    private MasterClassAdapter mAdapter;
    private MasterApisImpl mMasterImpl;
    /**
     * Page sent with the next request, starting at 1; refresh paths reset it and load-more raises
     * it before calling loadData.
     */
    private int mPage = 1;
    View fail_ui;

    public static MasterClassFragment newInstance(MasterTabBean bean) {
        MasterClassFragment fragment = new MasterClassFragment();
        if (fragment != null) {
            Bundle bundle = new Bundle();
            // TAG doubles as the argument key; initEventAndData reads the bean back with the same
            // key.
            bundle.putParcelable(TAG, bean);
            fragment.setArguments(bundle);

        }
        return fragment;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState, View view) {
        mPageSortModel = getArguments().getParcelable(TAG);
        mMasterImpl = new MasterApisImpl();
        // Looked up in the host activity, not this fragment's view, so the activity layout must
        // contain R.id.fail_ui for the success and failure callbacks.
        fail_ui = getActivity().findViewById(R.id.fail_ui);
        initListener();
        loadData(1);
    }

    public void refreshData() {
        mPage = 1;
        // Uses code 1, not 2, so the list is always cleared and refilled and the adapter set
        // again, even when the response matches the last one.
        loadData(1);
    }


    private void initListener() {
        mRecyclerView.setRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPage = 1;
                loadData(2);
            }
        });

        mRecyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                // Raised before the request; onFailure steps it back if this load fails.
                mPage++;
                loadData(3);
            }
        }, 1);
    }


    // code: 1 = first load, 2 = refresh, 3 = load more
    private void loadData(int code){

        // Requests page mPage of the tab's courses with a page size of 20, the same number the
        // hasMore check below uses.
        addSubscribe(mMasterImpl.getQualityCourse(mPageSortModel.getId(), mPage, 20).subscribe(new ResultSubscriber<MasterClassBean>() {
            @Override
            public void onSuccess(MasterClassBean mClassBeanResult) {
                fail_ui.setVisibility(View.GONE);
                switch (code) {

                    case 1:
                        mClassModels.clear();
                        mClassModels.addAll(mClassBeanResult.getQualityCourseList());
                        // The adapter is attached on first load. Cases 2 and 3 attach it themselves
                        // if that load did not succeed.
                        mRecyclerView.setAdapter(getAdapter());
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                        mAdapter.notifyDataSetChanged();
                        mNetJson = GsonUtil.getInstance().toJson(mClassBeanResult);
                        mRecyclerView.hideProgress();

                        break;

                    case 2:
                        String InsureNetBeanJson = GsonUtil.getInstance().toJson(mClassBeanResult);
                        // Comparing serialized JSON means an unchanged first page leaves the list
                        // as it is, including any pages that load more appended after it.
                        if (!TextUtils.equals(mNetJson, InsureNetBeanJson)) {
                            mClassModels.clear();
                            mClassModels.addAll(mClassBeanResult.getQualityCourseList());
                            mNetJson = GsonUtil.getInstance().toJson(mClassBeanResult);
                        }
                        // The notify runs in both branches, so the list redraws even when nothing
                        // was replaced.
                        attachAdapterIfNeeded();
                        mAdapter.notifyDataSetChanged();
                        break;

                    case 3:

                        mClassModels.addAll(mClassBeanResult.getQualityCourseList());
                        attachAdapterIfNeeded();
                        mAdapter.notifyDataSetChanged();
                        break;
                }
                // A full page may have more behind it: 20 results set hasMore true and the next
                // scroll asks for the next page, while 13 results, or none, set it false.
                if (mClassBeanResult.getQualityCourseList().size() < 20){
                    mRecyclerView.setHasMore(false);
                }else {
                    mRecyclerView.setHasMore(true);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // Only load-more moved mPage forward, so only it is undone: a failed request for
                // page 3 puts mPage back to 2, and the next attempt asks for page 3 again.
                if (code == 3) {
                    mPage--;
                }

                fail_ui.setVisibility(View.VISIBLE);
            }
        }));
    }

    /**
     * Sets the adapter and layout manager only while mAdapter is null; getAdapter creates it here,
     * so later calls do nothing.
     */
    private void attachAdapterIfNeeded() {
        if (mAdapter == null) {
            mRecyclerView.setAdapter(getAdapter());
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_master;
    }


    /**
     * The adapter wraps mClassModels, the same list loadData edits, so notifyDataSetChanged is
     * enough to show changes.
     */
    public MasterClassAdapter getAdapter() {
        if (mAdapter == null) {
            mAdapter = new MasterClassAdapter(mClassModels);
        }
        return mAdapter;
    }

    @Override
    public void onDestroy() {
        // getAdapter creates an adapter if none exists yet, so clearSubscription always has one to
        // act on.
        getAdapter().clearSubscription();
        super.onDestroy();
    }
}
