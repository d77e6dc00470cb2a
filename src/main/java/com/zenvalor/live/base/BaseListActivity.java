/*
 * MVP activity base that wires a refreshable, load-more list from subclass hooks.
 * onCreateBaseViewAfter is final. It runs the subclass's onCreateViewAfter first, then asks for
 * the refresh view, layout manager and adapter. It registers this activity as refresh and
 * load-more listener and sets the refresh colour.
 */
package com.zenvalor.live.base;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.zenvalor.live.R;
import com.zenvalor.live.widget.recyclerView.ISuperRefreshView;
import com.zenvalor.live.widget.recyclerView.OnMoreListener;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

public abstract class BaseListActivity<V extends IBaseView, T extends BasePresenter<V>> extends BaseActivity<V, T> implements OnRefreshListener, OnMoreListener {
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.Adapter mAdapter;

    private ISuperRefreshView<RecyclerView.Adapter> iSuperRefreshView;

    @Override
    public final void onCreateBaseViewAfter(Bundle savedInstanceState) {
        // Runs before getRefreshView, so views set up here are available to that hook.
        onCreateViewAfter(savedInstanceState);
        iSuperRefreshView = getRefreshView();
        // A missing refresh view fails at once with a RuntimeException.
        if (iSuperRefreshView == null) {
            throw new RuntimeException("RecyclerView could not be null");
        }
        mLayoutManager = getLayoutManager();
        mAdapter = getAdapter();
        iSuperRefreshView.setAdapter(mAdapter);
        iSuperRefreshView.setRefreshListener(this);

        if (iSuperRefreshView instanceof SuperRecyclerView) {
            // A layout manager already on the inner RecyclerView is kept. getLayoutManager's
            // result is applied only when none exists, and is unused for other ISuperRefreshView
            // types.
            if (((SuperRecyclerView) iSuperRefreshView).getRecyclerView().getLayoutManager() == null) {
                ((SuperRecyclerView) iSuperRefreshView).setLayoutManager(mLayoutManager);
            }
        }
        iSuperRefreshView.setRefreshingColorResources(R.color.blue);
        iSuperRefreshView.setupMoreListener(this, 1);
    }

    protected abstract void onCreateViewAfter(Bundle savedInstanceState);

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }

    public abstract RecyclerView.Adapter getAdapter();

    public abstract ISuperRefreshView<RecyclerView.Adapter> getRefreshView();

}
