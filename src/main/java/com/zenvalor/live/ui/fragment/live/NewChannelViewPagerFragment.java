/*
 * Base class for the channel home pager pages, linking each page's list to a shared nested-scroll
 * callback. Subclasses supply the list through getRecyClerView. The callback's scroll listener is
 * attached when the view is created, or right away when the callback is set on a page whose list
 * already exists, and it is removed when the view is destroyed.
 */
package com.zenvalor.live.ui.fragment.live;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvalor.live.component.NewBaseFragment;
import com.zenvalor.live.widget.recyclerView.JudgeNestedSuperRecyclerCallBack;

public abstract class NewChannelViewPagerFragment extends NewBaseFragment {


    JudgeNestedSuperRecyclerCallBack judgeNestedSuperRecyclerCallBack;

    protected abstract RecyclerView getRecyClerView();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Covers a callback that was set before the view existed, when the setter could not attach
        // it.
        if (judgeNestedSuperRecyclerCallBack != null) {
            getRecyClerView().addOnScrollListener(judgeNestedSuperRecyclerCallBack.getOnScrollListener());
        }
    }

    public void setJudgeNestedSuperRecyclerCallBack(JudgeNestedSuperRecyclerCallBack judgeNestedSuperRecyclerCallBack) {
        this.judgeNestedSuperRecyclerCallBack = judgeNestedSuperRecyclerCallBack;
        // Attaches at once when the list already exists; otherwise onViewCreated does it later.
        if (getRecyClerView() != null)
            getRecyClerView().addOnScrollListener(judgeNestedSuperRecyclerCallBack.getOnScrollListener());
    }

    @Override
    public void onDestroyView() {
        // Pairs with the attach in onViewCreated, so each view lifetime ends without the scroll
        // listener.
        if (judgeNestedSuperRecyclerCallBack != null) {
            getRecyClerView().removeOnScrollListener(judgeNestedSuperRecyclerCallBack.getOnScrollListener());
        }
        super.onDestroyView();
    }
}
