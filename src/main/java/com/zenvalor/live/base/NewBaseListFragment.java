package com.zenvalor.live.base;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.zenvalor.live.component.NewBaseFragment;
import com.zenvalor.live.widget.recyclerView.ISuperRefreshView;
import com.zenvalor.live.widget.recyclerView.OnMoreListener;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

/**
 * List fragment without a presenter: setupView runs first, then the refresh view gets the adapter,
 * the listeners and (when it has none) the layout manager, and initRefreshAfter runs last.
 */
public abstract class NewBaseListFragment extends NewBaseFragment implements OnRefreshListener, OnMoreListener {
    private RecyclerView.LayoutManager mLayoutManager;
    private ISuperRefreshView<RecyclerView.Adapter> iSuperRefreshView;

    @Override
    public final void initEventAndData(Bundle savedInstanceState, View view) {
        setupView(savedInstanceState, view);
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
        iSuperRefreshView.setupMoreListener(this, 1);
        initRefreshAfter();
    }

    public abstract void setupView(Bundle savedInstanceState, View view);

    /**
     * Hook that runs after the adapter and listeners are attached.
     */
    public void initRefreshAfter() {

    }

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
