/*
 * Shows a live room's introduction as a list that never pages. The adapter is built from the
 * LiveInfoBean held by the hosting LiveHomeActivity and is exposed, with the list view, through
 * the overridden getAdapter and getRefreshView. Load-more is switched off, and a pull to refresh
 * only calls setLoadComplete(true) on the list, so the content stays as first built.
 */
package com.zenvalor.live.ui.fragment.live.home;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.base.BaseListFragment;
import com.zenvalor.live.model.live.LiveInfoBean;
import com.zenvalor.live.presenter.IntroduceFragmentPresenter;
import com.zenvalor.live.presenter.iview.IIntroduceFragmentView;
import com.zenvalor.live.ui.activity.live.LiveHomeActivity;
import com.zenvalor.live.ui.adapter.live.LiveIntroduceAdapter;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.widget.recyclerView.ISuperRefreshView;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

public class IntroduceFragment extends BaseListFragment<IIntroduceFragmentView, IntroduceFragmentPresenter>
        implements IIntroduceFragmentView {

    @BindView(R.id.recycler_view)
    public SuperRecyclerView mRecyclerView;

    private LiveIntroduceAdapter mAdapter;


    public static IntroduceFragment newInstance() {
        return new IntroduceFragment();
    }

    @Override
    public void onActivityCreatedAfter(Bundle savedInstanceState, View view) {
        // Turns off the has-more state; onMoreAsked below is left empty to match.
        mRecyclerView.setHasMore(false);
        mAdapter = new LiveIntroduceAdapter(getLiveHomeInfo());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Returns null when the host is not a LiveHomeActivity; the adapter is then built with null.
     */
    private LiveInfoBean getLiveHomeInfo() {
        if (mActivity instanceof LiveHomeActivity) {
            return ((LiveHomeActivity) mActivity).getLiveInitData();
        }
        return null;
    }


    @Override
    public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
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
    protected int getLayoutId() {
        return R.layout.layout_fragment_introduce;
    }

    @Override
    protected IntroduceFragmentPresenter createPresenter() {
        return new IntroduceFragmentPresenter();
    }

    @Override
    public void showError(String msg) {
        hideLoadingDialog();
        ToastUtil.shortShow(msg);
    }


    @Override
    public void onRefresh() {
        // No reload happens here; the refresh is simply marked complete.
        mRecyclerView.setLoadComplete(true);
    }
}
