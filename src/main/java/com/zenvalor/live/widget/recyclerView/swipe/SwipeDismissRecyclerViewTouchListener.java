package com.zenvalor.live.widget.recyclerView.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Swipe a row of a RecyclerView sideways to dismiss it. Rows for which canDismiss is false do not
 * move. A row dragged past half its width slides out and onDismiss is called with its position.
 */
public class SwipeDismissRecyclerViewTouchListener implements View.OnTouchListener {

    public interface DismissCallbacks {
        boolean canDismiss(int position);

        void onDismiss(RecyclerView recyclerView, int[] reverseSortedPositions);
    }

    private final RecyclerView mRecyclerView;
    private final DismissCallbacks mCallbacks;
    private final int mSlop;
    private final long mAnimationTime;

    private float mDownX;
    private float mDownY;
    private boolean mSwiping;
    private View mDownView;
    private int mDownPosition = RecyclerView.NO_POSITION;
    private boolean mPaused;

    public SwipeDismissRecyclerViewTouchListener(RecyclerView recyclerView, DismissCallbacks callbacks) {
        mRecyclerView = recyclerView;
        mCallbacks = callbacks;
        mSlop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
        mAnimationTime = recyclerView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    /**
     * Swiping is paused while the list scrolls.
     */
    public RecyclerView.OnScrollListener makeScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                mPaused = newState == RecyclerView.SCROLL_STATE_DRAGGING;
            }
        };
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mPaused) {
                    return false;
                }
                mDownView = mRecyclerView.findChildViewUnder(event.getX(), event.getY());
                if (mDownView != null) {
                    mDownPosition = mRecyclerView.getChildAdapterPosition(mDownView);
                    if (mDownPosition == RecyclerView.NO_POSITION || !mCallbacks.canDismiss(mDownPosition)) {
                        mDownView = null;
                    } else {
                        mDownX = event.getRawX();
                        mDownY = event.getRawY();
                    }
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mDownView == null || mPaused) {
                    return false;
                }
                float deltaX = event.getRawX() - mDownX;
                float deltaY = event.getRawY() - mDownY;
                if (!mSwiping && Math.abs(deltaX) > mSlop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
                    mSwiping = true;
                    mRecyclerView.requestDisallowInterceptTouchEvent(true);
                }
                if (mSwiping) {
                    mDownView.setTranslationX(deltaX);
                    mDownView.setAlpha(Math.max(0f, 1f - 2f * Math.abs(deltaX) / mDownView.getWidth()));
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDownView != null && mSwiping) {
                    final View view = mDownView;
                    final int position = mDownPosition;
                    float delta = event.getRawX() - mDownX;
                    boolean dismiss = event.getActionMasked() == MotionEvent.ACTION_UP
                            && Math.abs(delta) > view.getWidth() / 2;
                    if (dismiss) {
                        view.animate().translationX(delta > 0 ? view.getWidth() : -view.getWidth()).alpha(0)
                                .setDuration(mAnimationTime).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                view.animate().setListener(null);
                                view.setTranslationX(0);
                                view.setAlpha(1f);
                                mCallbacks.onDismiss(mRecyclerView, new int[]{position});
                            }
                        });
                    } else {
                        view.animate().translationX(0).alpha(1).setDuration(mAnimationTime).setListener(null);
                    }
                }
                mDownView = null;
                mDownPosition = RecyclerView.NO_POSITION;
                mSwiping = false;
                return false;
            default:
                return false;
        }
    }
}
