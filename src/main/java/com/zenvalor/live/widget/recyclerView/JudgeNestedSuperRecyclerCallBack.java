package com.zenvalor.live.widget.recyclerView;

import android.support.v7.widget.RecyclerView;

import com.zenvalor.live.ui.fragment.live.NewChannelHomeFragment_C;

/**
 * Links an inner page list to the outer JudgeNestedSuperRecycler. The scroll listener is added to
 * the inner list; once that list has reported a scroll, getICanScroll() answers whether the outer
 * list may take over (it may when the inner list is back at its top).
 */
public class JudgeNestedSuperRecyclerCallBack {

    private RecyclerView mInnerList;
    private NewChannelHomeFragment_C.ICanScroll mICanScroll;

    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            bind(recyclerView);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            bind(recyclerView);
        }
    };

    private void bind(RecyclerView recyclerView) {
        mInnerList = recyclerView;
        if (mICanScroll == null) {
            mICanScroll = new NewChannelHomeFragment_C.ICanScroll() {
                @Override
                public boolean isCanScroll() {
                    return mInnerList == null || !mInnerList.canScrollVertically(-1);
                }
            };
        }
    }

    public RecyclerView.OnScrollListener getOnScrollListener() {
        return mOnScrollListener;
    }

    public NewChannelHomeFragment_C.ICanScroll getICanScroll() {
        return mICanScroll;
    }
}
