/*
 * Fragment base combining a refreshable, load-more list with playback callbacks from
 * MinimalModeManager. initEventAndData is final. It runs setupView, registers with the manager,
 * then takes the refresh view, layout manager and adapter from subclass hooks. It registers this
 * fragment as refresh and load-more listener and ends with the initRefreshAfter hook. onDestroy
 * unregisters; refresh, load-more and playback callbacks have empty defaults.
 */
package com.zenvalor.live.base;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.zenvalor.live.component.NewBaseFragment;
import com.zenvalor.live.component.audio.minimal.IPlayback;
import com.zenvalor.live.component.audio.minimal.MinimalModeManager;
import com.zenvalor.live.component.audio.minimal.Song;
import com.zenvalor.live.widget.recyclerView.ISuperRefreshView;
import com.zenvalor.live.widget.recyclerView.OnMoreListener;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

public abstract class NewBaseListPlayerFragment extends NewBaseFragment implements OnRefreshListener, IPlayback.Callback, OnMoreListener {
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Protected so subclasses can reach the adapter that getAdapter returned.
     */
    protected RecyclerView.Adapter mAdapter;

    private ISuperRefreshView<RecyclerView.Adapter> iSuperRefreshView;

    @Override
    public final void initEventAndData(Bundle savedInstanceState, View view) {
        // Runs before getRefreshView, so the view passed in can be used to locate the refresh
        // view.
        setupView(savedInstanceState, view);
        MinimalModeManager.getInstance().register(NewBaseListPlayerFragment.this);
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
        // Unlike the list activities, no refreshing colour is set here.
        iSuperRefreshView.setupMoreListener(this, 1);

        initRefreshAfter();
    }

    /**
     * Hook called after the list is fully wired; empty by default.
     */
    public void initRefreshAfter() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initEventAndData.
        MinimalModeManager.getInstance().unRegister(NewBaseListPlayerFragment.this);
    }

    @Override
    protected int getLayoutId() {
        // Returns 0 by default; subclasses supply their own layout id by overriding.
        return 0;
    }


    public abstract void setupView(Bundle savedInstanceState, View view);

    protected RecyclerView.LayoutManager getLayoutManager() {
        // Uses the fragment's context, so this should be called while attached.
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


    @Override
    public void onPrepare(Song song) {

    }

    @Override
    public void onComplete(Song song) {

    }

    @Override
    public void onError(Song song) {

    }

    @Override
    public void onBufferUpdate(Song song, int progress) {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onNonMessage() {

    }

    @Override
    public void onMusicResume() {

    }

    @Override
    public void onMusicPause() {

    }

    @Override
    public void onSeekPause() {

    }

    @Override
    public void onSeekResume() {

    }

    @Override
    public void onNewMessage() {

    }

    @Override
    public void onLoadFinish() {

    }

    @Override
    public void onSeekComplete() {

    }
}
