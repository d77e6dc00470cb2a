package com.zenvalor.live.widget.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * List of the old screens with pull-to-refresh and load-more: a downward drag at the top (or
 * pullRefreshing / setAutoRefreshing) calls onRefresh, and coming to rest on the last row calls
 * onLoadMore; stopRefresh / headerFinished / stopLoadMore end them. Each works only while enabled.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    private static final float PULL_DISTANCE = 120f;

    private IXListViewListener mListener;
    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private float mDownY = -1;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
    }

    /** Starts a refresh as a pull would. */
    public void pullRefreshing() {
        if (mPullRefreshEnable && mListener != null && !mRefreshing) {
            mRefreshing = true;
            mListener.onRefresh();
        }
    }

    public void setAutoRefreshing() {
        pullRefreshing();
    }

    public void stopRefresh() {
        mRefreshing = false;
    }

    public void headerFinished() {
        mRefreshing = false;
    }

    public void stopLoadMore() {
        mLoadingMore = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every press passes here, also one a row then takes, so a pull begun on a row is measured.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (mDownY >= 0 && ev.getY() - mDownY > PULL_DISTANCE && !canScrollVertically(-1)) {
                    pullRefreshing();
                }
                mDownY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && mPullLoadEnable && mListener != null && !mLoadingMore
                && !mRefreshing && getCount() > 0 && getLastVisiblePosition() >= getCount() - 1) {
            mLoadingMore = true;
            mListener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
