/*
 * Shows a channel's information rows as one pager page, built from the list in its arguments and
 * drawn by NewChannelHomeAdapter_C. The list is held still, with overscroll and nested scrolling
 * turned off, so the outer container does the scrolling. Callers can redraw every row, or through
 * refreshAttention only the first row of the attention type.
 */
package com.zenvalor.live.ui.fragment.live;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.channel.NewChannelHomeInfo;
import com.zenvalor.live.ui.adapter.channel.NewChannelHomeAdapter_C;
import com.zenvalor.live.ui.listener.INewChannelHomeClickListener;
import com.zenvalor.live.widget.recyclerView.JudgeNestedSuperRecyclerCallBack;

import java.util.ArrayList;
import java.util.List;

public class NewChannelHomeInfoFragment extends NewChannelViewPagerFragment {

    JudgeNestedSuperRecyclerCallBack judgeNestedSuperRecyclerCallBack;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private INewChannelHomeClickListener listener;

    private NewChannelHomeAdapter_C mAdapter;

    private List<NewChannelHomeInfo> mDataList;

    public static NewChannelHomeInfoFragment newInstance(ArrayList<NewChannelHomeInfo> list, INewChannelHomeClickListener listener) {
        NewChannelHomeInfoFragment fragment = new NewChannelHomeInfoFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("list", list);
        fragment.setArguments(args);
        // The listener is kept only on this instance, not in the bundle.
        fragment.setListener(listener);
        return fragment;
    }

    public void setListener(INewChannelHomeClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_common_list_auto_height;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState, View view) {
        if (getArguments() != null) {
            mDataList = getArguments().getParcelableArrayList("list");
            // activity is a field inherited from the base fragment.
            mAdapter = new NewChannelHomeAdapter_C(mDataList, listener, activity);
            recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
            recyclerView.setEnabled(false);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // Nested scrolling is switched off only on API 21 and later. The change-animation
            // switch after this stops rows redrawn by notifyItemChanged from cross-fading, and its
            // cast relies on the default item animator being a SimpleItemAnimator.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                recyclerView.setNestedScrollingEnabled(false);
            }
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            recyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView getRecyClerView() {
        return recyclerView;
    }

    /**
     * Scans in order and redraws only the first row whose type is VIEW_TYPE_ATTENTION; when that
     * row sits at index 1, only position 1 is notified and the loop stops. It needs
     * initEventAndData to have run, because mDataList and mAdapter are set only there.
     */
    public void refreshAttention() {
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).getType() == NewChannelHomeInfo.VIEW_TYPE_ATTENTION) {
                mAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Does nothing before the adapter exists.
     */
    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
