/*
 * Wraps a RecyclerView in a SwipeRefreshLayout and stacks an empty-view container, a centre
 * progress bar and a small "loading more" bar above it in one FrameLayout. Adapter changes reach
 * this view through a data observer; each change clears every loading indicator and re-decides
 * whether the empty view shows. Scrolling drives load-more: when the last visible position gets
 * within a threshold of the end, the listener is asked once and further asks are blocked until
 * data changes, setLoadComplete(true) or setHasMore(false) clears the flag. Header and footer
 * views are added by swapping in a wrapping adapter, so positions seen by the list are shifted by
 * the header count.
 */
package com.zenvalor.live.widget.recyclerView;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.zenvalor.live.R;
import com.zenvalor.live.widget.recyclerView.swipe.SwipeDismissRecyclerViewTouchListener;

/**
 * List view with pull to refresh, load more at the end, a progress view for the first load and an
 * empty view. Layout: a SwipeRefreshLayout holding the RecyclerView, with the progress, empty and
 * "loading more" views above it.
 * <p>
 * The inner list is a JudgeNestedSuperRecycler, which behaves as a plain RecyclerView until a page
 * with nested lists configures it.
 * <p>
 * A page gives its own empty view with the XML attribute {@code app:layout_empty="@layout/..."} (or
 * setEmptyLayout): it is inflated at once, so the page can find its views (buttons, hints) through
 * findViewById or getEmptyView right after inflation. Without one, a default "nothing here" text
 * is used.
 */
public class SuperRecyclerView extends FrameLayout implements ISuperRefreshView<RecyclerView.Adapter> {

    /**
     * Scroll callback: onScroll gets the first and last visible adapter positions after each scroll.
     */
    public abstract static class ScrollChangePositionCallback {
        /**
         * Called after every scroll with positions in the list's own adapter, so a header, when
         * set, counts as position 0.
         */
        public abstract void onScroll(int firstVisiblePosition, int lastVisiblePosition);

        /**
         * Empty by default so a subclass only overrides it when it needs the scroll state.
         */
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
    }

    /**
     * Load-more fires once fewer than or equal to this many items remain past the last visible
     * one.
     */
    private static final int DEFAULT_ITEMS_LEFT_TO_LOAD_MORE = 10;

    private final SwipeRefreshLayout mPtrLayout;
    private final JudgeNestedSuperRecycler mRecycler;
    private final ProgressBar mProgress;
    private final ProgressBar mMoreProgress;
    /**
     * Holds exactly the view to show when empty: a layout from XML, setEmptyLayout or
     * showEmptyView, or else the default text view.
     */
    private final FrameLayout mEmpty;
    private View mDefaultEmptyView;

    private RecyclerView.Adapter mAdapter;
    /**
     * Set only once a header or footer is requested; null means the list shows mAdapter directly.
     */
    private HeaderFooterAdapter mHeaderFooterAdapter;
    private TextView mHeadHint;
    private OnMoreListener mOnMoreListener;
    private int mItemsLeftToLoadMore = DEFAULT_ITEMS_LEFT_TO_LOAD_MORE;
    /**
     * Guards against asking the load-more listener again while a request is still out.
     */
    private boolean isLoadingMore;
    private boolean mHasMore = true;
    /**
     * Off by default, so an empty list shows nothing until setIsShowEmpty(true), even with a
     * layout_empty attribute.
     */
    private boolean mIsShowEmpty;
    private ScrollChangePositionCallback mScrollChangePositionCallback;
    /**
     * Forwarded from mScrollListener rather than added to the list itself.
     */
    private RecyclerView.OnScrollListener mSwipeDismissScrollListener;

    /**
     * Every kind of change goes through update(), so a load-more or refresh ends as soon as the
     * adapter reports new data. The payload form of onItemRangeChanged reaches
     * onItemRangeChanged(int, int) through the observer's default implementation.
     */
    private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            update();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            update();
        }
    };

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Checked on each scroll, including the small scrolls made while a layout settles.
            processOnMore();
            if (mScrollChangePositionCallback != null) {
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                if (lm instanceof LinearLayoutManager) {
                    LinearLayoutManager llm = (LinearLayoutManager) lm;
                    // LinearLayoutManager (and GridLayoutManager, which extends it) report their
                    // own first and last visible positions.
                    mScrollChangePositionCallback.onScroll(llm.findFirstVisibleItemPosition(), llm.findLastVisibleItemPosition());
                } else if (lm != null) {
                    // Other managers go through the helpers below; for a manager that is neither
                    // linear nor staggered they report 0 and the last item.
                    mScrollChangePositionCallback.onScroll(firstVisiblePosition(lm), lastVisiblePosition(lm));
                }
            }
            if (mSwipeDismissScrollListener != null) {
                mSwipeDismissScrollListener.onScrolled(recyclerView, dx, dy);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (mScrollChangePositionCallback != null) {
                mScrollChangePositionCallback.onScrollStateChanged(recyclerView, newState);
            }
            if (mSwipeDismissScrollListener != null) {
                mSwipeDismissScrollListener.onScrollStateChanged(recyclerView, newState);
            }
        }
    };

    public SuperRecyclerView(Context context) {
        this(context, null);
    }

    public SuperRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Pull-to-refresh stays disabled until a refresh listener is set or setRefreshEnable(true)
        // is called.
        mPtrLayout = new SwipeRefreshLayout(context);
        mPtrLayout.setEnabled(false);
        addView(mPtrLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRecycler = new JudgeNestedSuperRecycler(context);
        mRecycler.addOnScrollListener(mScrollListener);
        mPtrLayout.addView(mRecycler, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Children added later draw on top, so the empty view covers the list and both progress
        // bars cover the empty view.
        mEmpty = new FrameLayout(context);
        mEmpty.setVisibility(GONE);
        addView(mEmpty, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The styled attribute array is recycled before inflating, since only the resource id is
        // needed from it.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuperRecyclerView);
            int emptyLayout = a.getResourceId(R.styleable.SuperRecyclerView_layout_empty, 0);
            a.recycle();
            if (emptyLayout != 0) {
                LayoutInflater.from(context).inflate(emptyLayout, mEmpty, true);
            }
        }

        // Visible from the start, so the first load shows a spinner until setAdapter, an adapter
        // change or hideProgress hides it.
        mProgress = new ProgressBar(context);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mMoreProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mMoreProgress.setVisibility(GONE);
        addView(mMoreProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public RecyclerView getRecyclerView() {
        return mRecycler;
    }

    public SwipeRefreshLayout getSwipeToRefresh() {
        return mPtrLayout;
    }

    /**
     * The empty view container; it shows the default "nothing here" view or the one given to
     * showEmptyView.
     */
    public View getEmptyView() {
        return mEmpty;
    }

    public void setRecyclerPadding(int left, int top, int right, int bottom) {
        mRecycler.setPadding(left, top, right, bottom);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        mRecycler.addItemDecoration(itemDecoration);
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        mRecycler.setLayoutManager(manager);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Unregistering stops an old adapter's changes from resetting indicators or the empty view
        // here.
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mAdapter = adapter;
        // A new adapter drops the header/footer wrapper, so headers and footers must be set again
        // after each setAdapter.
        mHeaderFooterAdapter = null;
        mRecycler.setAdapter(adapter);
        mProgress.setVisibility(GONE);
        mRecycler.setVisibility(VISIBLE);
        mPtrLayout.setRefreshing(false);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mDataObserver);
        }
        updateEmpty();
    }

    /**
     * Adds a view above the first item that scrolls with the list. Call after setAdapter.
     */
    public void setHeadView(View headView) {
        if (mAdapter != null) {
            // The first call swaps the list's adapter for the wrapper; later calls only update the
            // header.
            headerFooterAdapter().setHeader(headView);
        }
    }

    /**
     * Adds a view after the last item that scrolls with the list. Call after setAdapter.
     */
    public void setFootView(View footView) {
        if (mAdapter != null) {
            headerFooterAdapter().setFooter(footView);
        }
    }

    private HeaderFooterAdapter headerFooterAdapter() {
        // Built lazily and then reused, so header and footer share one wrapper around the same
        // adapter.
        if (mHeaderFooterAdapter == null) {
            mHeaderFooterAdapter = new HeaderFooterAdapter(mAdapter);
            mRecycler.setAdapter(mHeaderFooterAdapter);
        }
        return mHeaderFooterAdapter;
    }

    /**
     * Hint text shown across the top of the list; empty hides it.
     */
    public void setRecyclerHeadUI(String hint) {
        // An empty hint before the view exists creates nothing; once created the view is kept and
        // only hidden.
        if (mHeadHint == null) {
            if (TextUtils.isEmpty(hint)) {
                return;
            }
            mHeadHint = new TextView(getContext());
            mHeadHint.setGravity(Gravity.CENTER);
            // Converts 8dp to pixels; at a density of 2.0 this gives 16 pixels on every side.
            int padding = (int) (8 * getResources().getDisplayMetrics().density);
            mHeadHint.setPadding(padding, padding, padding, padding);
            // Added as the last child, so the hint draws over the list, the empty view and both
            // progress bars.
            addView(mHeadHint, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        mHeadHint.setText(hint);
        mHeadHint.setVisibility(TextUtils.isEmpty(hint) ? GONE : VISIBLE);
    }

    /**
     * Runs on any adapter change and ends every pending state: first-load spinner, load-more
     * spinner, the load-more guard and the refresh circle.
     */
    private void update() {
        mProgress.setVisibility(GONE);
        mMoreProgress.setVisibility(GONE);
        isLoadingMore = false;
        mPtrLayout.setRefreshing(false);
        updateEmpty();
    }

    private void updateEmpty() {
        // Counts the caller's adapter only, so a header or footer never keeps the empty view
        // hidden.
        boolean empty = mAdapter == null || mAdapter.getItemCount() == 0;
        if (mIsShowEmpty && empty) {
            // The default view is added only when nothing else was placed in the container, so a
            // page's own empty layout is kept.
            if (mEmpty.getChildCount() == 0) {
                mEmpty.addView(getDefaultEmptyView());
            }
            mEmpty.setVisibility(VISIBLE);
        } else {
            mEmpty.setVisibility(GONE);
        }
    }

    /**
     * Created once and cached so repeated empty states reuse the same view.
     */
    private View getDefaultEmptyView() {
        if (mDefaultEmptyView == null) {
            TextView textView = new TextView(getContext());
            textView.setText("您还没有相关内容哦");
            textView.setGravity(Gravity.CENTER);
            textView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.empty_pic_nothing, 0, 0);
            textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mDefaultEmptyView = textView;
        }
        return mDefaultEmptyView;
    }

    /**
     * Replaces the empty view with the given layout; it shows while the adapter has no items (see
     * setIsShowEmpty).
     */
    public void setEmptyLayout(int layoutRes) {
        // Any previous content, including the default view, is removed so only the new layout
        // shows.
        mEmpty.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, mEmpty, true);
        updateEmpty();
    }

    /**
     * Whether the empty view shows while the adapter has no items.
     */
    public void setIsShowEmpty(boolean isShowEmpty) {
        mIsShowEmpty = isShowEmpty;
        updateEmpty();
    }

    /**
     * Shows the given layout as the empty view, whatever the adapter holds.
     */
    public void showEmptyView(int layoutRes) {
        // Visibility here is forced, but the next adapter change runs updateEmpty, which hides it
        // again unless setIsShowEmpty(true) was given and the adapter is still empty. The layout
        // also stays in the container as the empty view from then on.
        mEmpty.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, mEmpty, true);
        mEmpty.setVisibility(VISIBLE);
        mProgress.setVisibility(GONE);
    }

    public void hideEmptyView() {
        mEmpty.setVisibility(GONE);
    }

    /**
     * Shows the centre progress (a new search starts) and hides the empty view meanwhile.
     */
    public void showProgress() {
        mEmpty.setVisibility(GONE);
        mProgress.setVisibility(VISIBLE);
    }

    @Override
    public void hideProgress() {
        mProgress.setVisibility(GONE);
        mRecycler.setVisibility(VISIBLE);
    }

    @Override
    public void setRefreshListener(final OnRefreshListener listener) {
        // Setting a listener turns pull-to-refresh on; the swipetoloadlayout callback is adapted
        // to the SwipeRefreshLayout one.
        mPtrLayout.setEnabled(true);
        mPtrLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }

    /** The middle version's screens hand the pull-to-refresh layout's own listener. */
    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mPtrLayout.setEnabled(true);
        mPtrLayout.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean refreshing) {
        mPtrLayout.setRefreshing(refreshing);
    }

    @Override
    public void setRefreshingColorResources(int... colorRes) {
        // Takes color resource ids, not color values.
        mPtrLayout.setColorSchemeResources(colorRes);
    }

    public void setRefreshEnable(boolean enable) {
        mPtrLayout.setEnabled(enable);
    }

    @Override
    public void setupMoreListener(OnMoreListener onMoreListener, int max) {
        // Sets the listener and the threshold together; max is the number of items from the end
        // that triggers a load.
        mOnMoreListener = onMoreListener;
        mItemsLeftToLoadMore = max;
    }

    /**
     * Keeps the current threshold, which is 10 unless setupMoreListener changed it.
     */
    public void setOnMoreListener(OnMoreListener onMoreListener) {
        mOnMoreListener = onMoreListener;
    }

    /**
     * With no more pages the load-more callback is no longer asked.
     */
    @Override
    public void setHasMore(boolean hasMore) {
        mHasMore = hasMore;
        // Clearing the guard and spinner here matters because no data change may follow when the
        // last page is empty.
        if (!hasMore) {
            isLoadingMore = false;
            mMoreProgress.setVisibility(GONE);
        }
    }

    /**
     * Ends the refresh and load-more indicators once a request has come back.
     */
    public void setLoadComplete(boolean complete) {
        // False does nothing; only true clears the indicators.
        if (complete) {
            isLoadingMore = false;
            mPtrLayout.setRefreshing(false);
            mMoreProgress.setVisibility(GONE);
            mProgress.setVisibility(GONE);
        }
    }

    public void setScrollChangePositionCallback(ScrollChangePositionCallback callback) {
        mScrollChangePositionCallback = callback;
    }

    public void setupSwipeToDismiss(SwipeDismissRecyclerViewTouchListener.DismissCallbacks callbacks) {
        // The touch listener handles the swipes, and its scroll listener is fed through
        // mScrollListener.
        SwipeDismissRecyclerViewTouchListener touchListener = new SwipeDismissRecyclerViewTouchListener(mRecycler, callbacks);
        mSwipeDismissScrollListener = touchListener.makeScrollListener();
        mRecycler.setOnTouchListener(touchListener);
    }

    /**
     * Scrolls so that the item at the given position (of the caller's adapter) is at the top, or
     * into view when the layout manager cannot place it exactly.
     */
    public void moveToPosition(int position) {
        if (position < 0) {
            return;
        }
        // Converts the caller's position to the list's own; with a header, position 4 becomes 5.
        int real = position + (mHeaderFooterAdapter != null ? mHeaderFooterAdapter.headerCount() : 0);
        RecyclerView.LayoutManager lm = mRecycler.getLayoutManager();
        // An offset of 0 puts the item's top at the list's top; other managers only bring the item
        // into view.
        if (lm instanceof LinearLayoutManager) {
            ((LinearLayoutManager) lm).scrollToPositionWithOffset(real, 0);
        } else {
            mRecycler.scrollToPosition(real);
        }
    }

    /**
     * Decides whether to ask for the next page, using positions from the layout manager, which
     * include any header and footer.
     */
    private void processOnMore() {
        RecyclerView.LayoutManager layoutManager = mRecycler.getLayoutManager();
        // Stops early with no layout manager, no listener, no more pages, a request already out or
        // no adapter.
        if (layoutManager == null || mOnMoreListener == null || !mHasMore || isLoadingMore || mAdapter == null) {
            return;
        }
        int lastVisibleItemPosition = lastVisiblePosition(layoutManager);
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        // An empty list never asks, so an empty first page does not trigger a load by itself.
        if (totalItemCount == 0) {
            return;
        }
        // Example with 30 items, the last visible at position 22 and the default threshold of 10:
        // 30 - 22 = 8, which is at most 10, so the next page is asked for.
        if ((totalItemCount - lastVisibleItemPosition) <= mItemsLeftToLoadMore
                || ((totalItemCount - lastVisibleItemPosition) == 0 && totalItemCount > visibleItemCount)) {
            isLoadingMore = true;
            // The flag and spinner stay on until update, setLoadComplete(true) or
            // setHasMore(false) clears them.
            mMoreProgress.setVisibility(VISIBLE);
            // The first count passed is the caller's adapter size, without any header or footer.
            mOnMoreListener.onMoreAsked(mAdapter.getItemCount(), mItemsLeftToLoadMore, lastVisibleItemPosition);
        }
    }

    /**
     * Last visible position across all layouts: linear reports it directly, staggered takes the
     * largest over its spans.
     */
    private static int lastVisiblePosition(RecyclerView.LayoutManager lm) {
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            int max = RecyclerView.NO_POSITION;
            for (int p : ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null)) {
                max = Math.max(max, p);
            }
            return max;
        }
        // Any other manager is treated as already showing the last item, so load-more fires
        // whenever the threshold is at least 1.
        return lm.getItemCount() - 1;
    }

    /**
     * Only staggered grids are measured here; linear managers are handled before this is called.
     */
    private static int firstVisiblePosition(RecyclerView.LayoutManager lm) {
        if (lm instanceof StaggeredGridLayoutManager) {
            int min = Integer.MAX_VALUE;
            for (int p : ((StaggeredGridLayoutManager) lm).findFirstVisibleItemPositions(null)) {
                min = Math.min(min, p);
            }
            // An empty span array leaves the minimum unchanged, which is reported as NO_POSITION.
            return min == Integer.MAX_VALUE ? RecyclerView.NO_POSITION : min;
        }
        return 0;
    }

    /**
     * Wraps the caller's adapter to put a header view in front of its items and a footer view
     * after them.
     */
    private static class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Placed far below zero; the wrapped adapter must not use these two values as its own view
         * types.
         */
        private static final int TYPE_HEADER = Integer.MIN_VALUE + 7;
        private static final int TYPE_FOOTER = Integer.MIN_VALUE + 8;
        private final RecyclerView.Adapter mInner;
        private View mHeader;
        private View mFooter;

        HeaderFooterAdapter(RecyclerView.Adapter inner) {
            mInner = inner;
            // Forwards the inner adapter's changes shifted by the header count, so positions stay
            // correct while a header shows.
            inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    // With a header, an inner change at position 2 is reported at position 3.
                    notifyItemRangeChanged(positionStart + headerCount(), itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + headerCount(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + headerCount(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + headerCount(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // A move is reported as a full change rather than shifting both ends.
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * A full refresh is needed because adding or removing the header shifts every other
         * position.
         */
        void setHeader(View header) {
            mHeader = header;
            notifyDataSetChanged();
        }

        void setFooter(View footer) {
            mFooter = footer;
            notifyDataSetChanged();
        }

        int headerCount() {
            return mHeader != null ? 1 : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0 can be the header, and only when one is set.
            if (position < headerCount()) {
                return TYPE_HEADER;
            }
            // The footer is the last position, after every inner item.
            if (mFooter != null && position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            // Example with 5 inner items, a header and a footer: 7 positions, 0 is the header, 6
            // the footer, and position 3 maps to inner item 2.
            return mInner.getItemViewType(position - headerCount());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Header and footer each get a plain full-width holder; their view is put in at bind
            // time.
            if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
                FrameLayout holderView = new FrameLayout(parent.getContext());
                holderView.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(holderView) {
                };
            }
            return mInner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int type = getItemViewType(position);
            if (type == TYPE_HEADER || type == TYPE_FOOTER) {
                View view = type == TYPE_HEADER ? mHeader : mFooter;
                FrameLayout holderView = (FrameLayout) holder.itemView;
                // A recycled holder that already holds this view is left as it is.
                if (holderView.getChildCount() == 0 || holderView.getChildAt(0) != view) {
                    holderView.removeAllViews();
                    // A view can have only one parent, so it is detached from any earlier holder
                    // before being added here.
                    if (view.getParent() instanceof ViewGroup) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    holderView.addView(view);
                }
                return;
            }
            // Inner holders are bound with the inner position, so the inner adapter never sees the
            // header offset.
            mInner.onBindViewHolder(holder, position - headerCount());
        }

        @Override
        public int getItemCount() {
            // Inner items plus one for a header and one for a footer when each is set.
            return mInner.getItemCount() + headerCount() + (mFooter != null ? 1 : 0);
        }
    }
}
