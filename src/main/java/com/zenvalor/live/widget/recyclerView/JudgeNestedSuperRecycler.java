package com.zenvalor.live.widget.recyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zenvalor.live.ui.fragment.live.NewChannelHomeFragment_C;

/**
 * Outer list of a page that ends in a pager of inner lists. While needScroll is off (the tab strip
 * is pinned at the top) it leaves the touch to the inner list, unless the ICanScroll says the inner
 * list is back at its top.
 */
public class JudgeNestedSuperRecycler extends RecyclerView {

    private boolean mNeedScroll = true;
    private NewChannelHomeFragment_C.ICanScroll mICanScroll;

    public JudgeNestedSuperRecycler(Context context) {
        super(context);
    }

    public JudgeNestedSuperRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNeedScroll(boolean needScroll) {
        mNeedScroll = needScroll;
    }

    public boolean isNeedScroll() {
        return mNeedScroll;
    }

    public void setICanScroll(NewChannelHomeFragment_C.ICanScroll iCanScroll) {
        mICanScroll = iCanScroll;
    }

    private boolean mayScroll() {
        return mNeedScroll || mICanScroll == null || mICanScroll.isCanScroll();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (!mayScroll()) {
            return false;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE && !mayScroll()) {
            return false;
        }
        return super.onTouchEvent(e);
    }
}
