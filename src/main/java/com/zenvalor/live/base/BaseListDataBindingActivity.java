/*
 * Data-binding activity base that builds the binding and then wires a refreshable, load-more list
 * from subclass hooks. onInit is final. It creates a fresh CompositeSubscription, sets the content
 * view through DataBindingUtil, and calls onCreateBaseView. That method fetches the refresh view,
 * layout manager and adapter and registers this activity as refresh and load-more listener; it
 * calls setupView last.
 */
package com.zenvalor.live.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import rx.subscriptions.CompositeSubscription;
import com.zenvalor.live.R;
import com.zenvalor.live.widget.recyclerView.ISuperRefreshView;
import com.zenvalor.live.widget.recyclerView.OnMoreListener;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

public abstract class BaseListDataBindingActivity<T extends ViewDataBinding> extends QLActivity implements OnRefreshListener, OnMoreListener {

    protected static final String AFTER = "after";
    protected static final String BEFORE = "before";
    public T mViewBinding;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.Adapter mAdapter;

    private ISuperRefreshView<RecyclerView.Adapter> iSuperRefreshView;

    @Override
    protected final void onInit(Bundle savedInstanceState) {
        // Created before any view hook runs, so anything those hooks add goes into this new
        // container.
        mCompositeSubscription = new CompositeSubscription();
        //绑定布局
        mViewBinding = DataBindingUtil.setContentView(this, getLayoutId());
        onCreateBaseView(savedInstanceState);
    }

    @Override
    public final void onCreateBaseView(Bundle savedInstanceState) {

        // No subclass hook runs before this, so the refresh view must be reachable from
        // mViewBinding or the layout just set.
        iSuperRefreshView = getRefreshView();
        if (iSuperRefreshView == null) {
            throw new RuntimeException("RecyclerView could not be null");
        }
        mLayoutManager = getLayoutManager();
        mAdapter = getAdapter();
        iSuperRefreshView.setAdapter(mAdapter);
        iSuperRefreshView.setRefreshListener(this);

        // A layout manager already on the inner RecyclerView is kept; getLayoutManager's result is
        // used only when none is set.
        if (iSuperRefreshView instanceof SuperRecyclerView) {
            if (((SuperRecyclerView) iSuperRefreshView).getRecyclerView().getLayoutManager() == null) {
                ((SuperRecyclerView) iSuperRefreshView).setLayoutManager(mLayoutManager);
            }
        }
        iSuperRefreshView.setRefreshingColorResources(R.color.blue);
        iSuperRefreshView.setupMoreListener(this, 1);

        // setupView runs after the adapter and listeners are in place.
        setupView(savedInstanceState);
    }

    protected abstract void setupView(Bundle savedInstanceState);

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }

    public abstract RecyclerView.Adapter getAdapter();

    public abstract ISuperRefreshView<RecyclerView.Adapter> getRefreshView();

}
