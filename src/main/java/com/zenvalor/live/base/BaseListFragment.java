package com.zenvalor.live.base;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.zenvalor.live.R;
import com.zenvalor.live.widget.recyclerView.ISuperRefreshView;
import com.zenvalor.live.widget.recyclerView.OnMoreListener;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

/**
 * MVP list fragment: onActivityCreatedAfter runs first, then the refresh view gets the adapter, the
 * refresh and load-more listeners and (when it has none) the layout manager.
 */
public abstract class BaseListFragment<V extends IBaseView, T extends BasePresenter<? super V>> extends BaseFragment<V, T> implements OnRefreshListener, OnMoreListener {
    private RecyclerView.LayoutManager mLayoutManager;
    private ISuperRefreshView<RecyclerView.Adapter> iSuperRefreshView;

    @Override
    protected final void initEventAndData(Bundle savedInstanceState, View view) {
        // Runs first so subclass views and adapters exist before getRefreshView/getAdapter.
        onActivityCreatedAfter(savedInstanceState, view);
        iSuperRefreshView = getRefreshView();
        if (iSuperRefreshView == null) {
            throw new RuntimeException("RecyclerView could not be null");
        }
        mLayoutManager = getLayoutManager();
        iSuperRefreshView.setAdapter(getAdapter());
        iSuperRefreshView.setRefreshListener(this);
        if (iSuperRefreshView instanceof SuperRecyclerView) {
            // A layout manager already on the RecyclerView is kept.
            if (((SuperRecyclerView) iSuperRefreshView).getRecyclerView().getLayoutManager() == null) {
                ((SuperRecyclerView) iSuperRefreshView).setLayoutManager(mLayoutManager);
            }
        }
        iSuperRefreshView.setRefreshingColorResources(R.color.blue);
        iSuperRefreshView.setupMoreListener(this, 1);
    }

    /**
     * Set-up hook of the fragment, called before the list is wired.
     */
    public void onActivityCreatedAfter(Bundle savedInstanceState, View rootView) {

    }

    /**
     * Defaults to a vertical linear list.
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    public abstract RecyclerView.Adapter getAdapter();

    public abstract ISuperRefreshView<RecyclerView.Adapter> getRefreshView();

    @Override
    public void onRefresh() {

    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {

    }
}
