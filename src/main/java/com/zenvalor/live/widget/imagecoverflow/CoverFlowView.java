package com.zenvalor.live.widget.imagecoverflow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Endless cover flow: the covers of a CoverFlowAdapter in a row, the one in the middle at full
 * size and the neighbours smaller and dimmer behind it. Dragging sideways scrolls, releasing
 * snaps to the nearest cover; the StateListener hears which cover ends on top, the
 * ImageClickListener which cover was tapped. Covers can have a reflection below them.
 */
public class CoverFlowView extends View {

    public interface StateListener {
        void imageOnTop(CoverFlowView view, int position, float left, float top, float right, float bottom);

        void invalidationCompleted(CoverFlowView view);
    }

    public interface ImageClickListener {
        void onClick(CoverFlowView view, int position);
    }

    /**
     * Covers drawn on each side of the middle one.
     */
    private static final int VISIBLE_SIDE = 2;
    private static final float SIDE_SCALE = 0.8f;
    /**
     * Horizontal distance between neighbouring covers, as a share of the cover width.
     */
    private static final float SPACING = 0.55f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix mMatrix = new Matrix();
    private final SparseArray<RectF> mDrawnRects = new SparseArray<>();
    private final SparseArray<Bitmap> mReflections = new SparseArray<>();
    private final int mTouchSlop;

    private CoverFlowAdapter mAdapter;
    private StateListener mStateListener;
    private ImageClickListener mImageClickListener;
    /**
     * Scroll position in covers; its rounded value (modulo the count) is the cover on top.
     */
    private float mOffset;
    private int mReflectionHeightPercent;
    private int mReflectionGap;
    private ValueAnimator mSnapAnimator;
    private float mDownX;
    private float mLastX;
    private boolean mMoved;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mReflections.clear();
            invalidate();
        }
    };

    public CoverFlowView(Context context) {
        this(context, null);
    }

    public CoverFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(CoverFlowAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        mReflections.clear();
        mOffset = 0;
        invalidate();
    }

    /**
     * Height of the reflection in percent of the cover height; 0 for none.
     */
    public void setReflectionHeight(int percent) {
        mReflectionHeightPercent = Math.max(0, Math.min(100, percent));
        mReflections.clear();
        invalidate();
    }

    /**
     * Gap in pixels between a cover and its reflection.
     */
    public void setReflectionGap(int gap) {
        mReflectionGap = Math.max(0, gap);
        invalidate();
    }

    public void setSelection(int position) {
        if (mSnapAnimator != null) {
            mSnapAnimator.cancel();
        }
        mOffset = position;
        invalidate();
        post(new Runnable() {
            @Override
            public void run() {
                notifyOnTop();
            }
        });
    }

    public void setStateListener(StateListener listener) {
        mStateListener = listener;
    }

    public void setImageClickListener(ImageClickListener listener) {
        mImageClickListener = listener;
    }

    private int count() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    private int wrap(int position) {
        int count = count();
        return ((position % count) + count) % count;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mDrawnRects.clear();
        int count = count();
        if (count == 0) {
            return;
        }
        float reflectionShare = mReflectionHeightPercent / 100f;
        float coverHeight = (getHeight() - getPaddingTop() - getPaddingBottom() - mReflectionGap) / (1f + reflectionShare);
        int center = Math.round(mOffset);
        // Far covers first, so the nearer ones are drawn over them.
        for (int distance = VISIBLE_SIDE; distance >= 0; distance--) {
            drawCover(canvas, center - distance, coverHeight);
            if (distance != 0) {
                drawCover(canvas, center + distance, coverHeight);
            }
        }
        if (mStateListener != null) {
            mStateListener.invalidationCompleted(this);
        }
    }

    private void drawCover(Canvas canvas, int slot, float coverHeight) {
        Bitmap bitmap = mAdapter.getImage(wrap(slot));
        if (bitmap == null || bitmap.getHeight() == 0) {
            return;
        }
        float delta = slot - mOffset;
        float scale = (float) Math.pow(SIDE_SCALE, Math.abs(delta));
        float height = coverHeight * scale;
        float width = height * bitmap.getWidth() / bitmap.getHeight();
        float fullWidth = coverHeight * bitmap.getWidth() / bitmap.getHeight();
        float centerX = getWidth() / 2f + delta * fullWidth * SPACING;
        float left = centerX - width / 2f;
        float top = getPaddingTop() + (coverHeight - height) / 2f;

        mPaint.setAlpha((int) (255 * Math.max(0.3f, 1f - 0.3f * Math.abs(delta))));
        mMatrix.setScale(width / bitmap.getWidth(), height / bitmap.getHeight());
        mMatrix.postTranslate(left, top);
        canvas.drawBitmap(bitmap, mMatrix, mPaint);
        mDrawnRects.put(slot, new RectF(left, top, left + width, top + height));

        if (mReflectionHeightPercent > 0) {
            Bitmap reflection = reflection(wrap(slot), bitmap);
            if (reflection != null) {
                mMatrix.setScale(width / reflection.getWidth(), width / reflection.getWidth());
                mMatrix.postTranslate(left, top + height + mReflectionGap * scale);
                canvas.drawBitmap(reflection, mMatrix, mPaint);
            }
        }
    }

    private Bitmap reflection(int position, Bitmap bitmap) {
        Bitmap reflection = mReflections.get(position);
        if (reflection == null) {
            reflection = BitmapUtils.createReflectedBitmap(bitmap, mReflectionHeightPercent / 100f);
            mReflections.put(position, reflection);
        }
        return reflection;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mSnapAnimator != null) {
                    mSnapAnimator.cancel();
                }
                mDownX = event.getX();
                mLastX = mDownX;
                mMoved = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mMoved && Math.abs(event.getX() - mDownX) > mTouchSlop) {
                    mMoved = true;
                }
                if (mMoved) {
                    float step = coverStep();
                    if (step > 0) {
                        mOffset -= (event.getX() - mLastX) / step;
                        invalidate();
                    }
                }
                mLastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (!mMoved) {
                    performClick();
                    int slot = slotAt(event.getX(), event.getY());
                    if (slot != Integer.MIN_VALUE && mImageClickListener != null) {
                        mImageClickListener.onClick(this, wrap(slot));
                    }
                }
                snap();
                return true;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                snap();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Pixels the finger moves to scroll by one cover.
     */
    private float coverStep() {
        RectF top = mDrawnRects.get(Math.round(mOffset));
        return top == null ? getWidth() / 3f : top.width() * SPACING;
    }

    /**
     * The slot of the frontmost cover under the point, or Integer.MIN_VALUE.
     */
    private int slotAt(float x, float y) {
        int center = Math.round(mOffset);
        for (int distance = 0; distance <= VISIBLE_SIDE; distance++) {
            for (int slot : new int[]{center - distance, center + distance}) {
                RectF rect = mDrawnRects.get(slot);
                if (rect != null && rect.contains(x, y)) {
                    return slot;
                }
            }
        }
        return Integer.MIN_VALUE;
    }

    private void snap() {
        float target = Math.round(mOffset);
        mSnapAnimator = ValueAnimator.ofFloat(mOffset, target);
        mSnapAnimator.setDuration(200);
        mSnapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOffset = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mSnapAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCancelled) {
                    notifyOnTop();
                }
            }
        });
        mSnapAnimator.start();
    }

    private void notifyOnTop() {
        if (mStateListener == null || count() == 0) {
            return;
        }
        int slot = Math.round(mOffset);
        RectF rect = mDrawnRects.get(slot);
        if (rect == null) {
            rect = new RectF();
        }
        mStateListener.imageOnTop(this, wrap(slot), rect.left, rect.top, rect.right, rect.bottom);
    }
}
