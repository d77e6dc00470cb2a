/*
 * Animates a meteor-like streak along a quadratic Bezier curve. setPoints fixes three control
 * points (start, a randomly offset bend near the end, and end) and a transparent-to-white
 * gradient. start samples the curve into a dense point list and sets the running state. Each
 * onDraw extends the path to the current point and posts mRunnable, which advances the index by
 * mRate and invalidates, so drawing and stepping alternate until the list runs out. The state then
 * returns to ready and the DismissCallable is notified; setPoints must be called before start,
 * because sampling reads the control points.
 */
package com.zenvalor.live.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.zenvalor.live.R;

import java.util.ArrayList;
import java.util.Random;

public class MeteorView extends View {

    //贝塞尔曲线路径
    private Path mBezierPath = null;
    //画laser的画笔
    private Paint mBezierPaint = null;
    //View的宽高
    private int mWidth = 0, mHeight = 0;
    //存放贝塞尔曲线点集合
    private ArrayList<PointF> mBezierPoints = null;
    //存放贝塞尔曲线单个点
    private PointF mBezierPoint = null;
    //贝塞尔曲线控制点集合
    private ArrayList<PointF> mControlPoints = null;
    //第几个点
    private int mR = 0;

    /**
     * Number of sampled points skipped per frame; larger values finish the streak in fewer frames.
     */
    private int mRate = 10;

    /**
     * 点与点之间的间隔 单位：点
     */
    private static final int RATE = 10;

    /**
     * 贝塞尔曲线两个点之间的横坐标差值 代表0.001
     */
    private static final int FRAME = 1000;


    /**
     * 贝塞尔曲线画笔宽度
     */
    private static final int BEZIER_WIDTH = 4;

    /**
     * 移动点的半径范围
     */
    private static final int CONTROL_RADIUS = 12;

    /**
     * 状态 准备 未改变
     */
    private static final int STATE_READY = 1;
    /**
     * 状态 运行中
     */
    private static final int STATE_RUNNING = 1 << 1;
    /**
     * 状态 结束
     */
    private static final int STATE_STOP = 1 << 2;

    private int startColor;
    private int endColor;

    /**
     * Bit set of STATE_* flags combined with OR; start and mRunnable toggle READY and RUNNING
     * together.
     */
    private int mState;


    public MeteorView(Context context) {
        this(context, null);
    }

    public MeteorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeteorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        mControlPoints = new ArrayList<>();

        //for laser draw
        mBezierPaint = new Paint();
        mBezierPaint.setStrokeWidth(BEZIER_WIDTH);
        mBezierPaint.setStyle(Paint.Style.STROKE);
        mBezierPaint.setAntiAlias(true);
        endColor = ContextCompat.getColor(context, R.color.transparent);
        startColor = ContextCompat.getColor(context, R.color.white);

        mBezierPath = new Path();
        mState |= STATE_READY;
    }

    private boolean isReady() {
        return (mState & STATE_READY) == STATE_READY;
    }

    private boolean isRunning() {
        return (mState & STATE_RUNNING) == STATE_RUNNING;
    }

    private boolean isStop() {
        return (mState & STATE_STOP) == STATE_STOP;
    }

    /**
     * 获取本图的宽高
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Size is captured only the first time both values are nonzero. setPoints derives its
        // offsets from mWidth, so while the width is still 0 every offset is 0 and the bend point
        // sits on the end point.
        if (mWidth == 0 || mHeight == 0) {
            mWidth = getWidth();
            mHeight = getHeight();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (isRunning()) {
            // A null point marks the first frame after start: the path is cleared and anchored at
            // the first sample.
            if (mBezierPoint == null) {
                mBezierPath.reset();
                mBezierPoint = mBezierPoints.get(0);
                mBezierPath.moveTo(mBezierPoint.x, mBezierPoint.y);
            }
            mBezierPath.lineTo(mBezierPoint.x, mBezierPoint.y);
            canvas.drawPath(mBezierPath, mBezierPaint);
            // Posting from the draw ties each index step to a completed frame.
            post(mRunnable);
        }
    }

    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mR += mRate;
            // Past the last index the animation ends. Only READY is left set, so start can be
            // called again.
            if (mR >= mBezierPoints.size()) {
                removeCallbacks(mRunnable);
                mR = 0;
                mState &= ~STATE_RUNNING;
                mState &= ~STATE_STOP;
                mState |= STATE_READY;
                if (mDismissCallable != null) {
                    mDismissCallable.onDismiss();
                }
            } else {
                // Snaps to the final sample so the streak always reaches the end point; e.g. with
                // 1005 samples, mR=1000 and 1000+10>=1005, so mR becomes 1004.
                if (mR != mBezierPoints.size() - 1 && mR + mRate >= mBezierPoints.size()) {
                    mR = mBezierPoints.size() - 1;
                }
                // A new PointF is built from the sample's coordinates, so mBezierPoint is a
                // separate object from the list entry.
                mBezierPoint = new PointF(mBezierPoints.get(mR).x, mBezierPoints.get(mR).y);
                // STOP marks that the last sample was reached; the next run then takes the
                // finishing branch.
                if (mR == mBezierPoints.size() - 1) {
                    mState |= STATE_STOP;
                }
                invalidate();
            }
        }
    };

    public void start(DismissCallable dismissCallable) {
        // Calls during an animation are ignored, because READY stays cleared until mRunnable
        // finishes.
        if (isReady()) {
            mBezierPoint = null;
            mBezierPoints = buildBezierPoints();
            mState &= ~STATE_READY;
            mState |= STATE_RUNNING;
            invalidate();
            this.mDismissCallable = dismissCallable;
        }
    }

    /**
     * 创建laser 所需要的点集
     *
     * @return
     */
    private ArrayList<PointF> buildBezierPoints() {
        ArrayList<PointF> mPoitns = new ArrayList<PointF>();
        int n = mControlPoints.size() - 1;

        // u advances by 0.001, giving about a thousand samples; the exact count depends on float
        // rounding of the accumulated u.
        for (float u = 0.0f; u <= 1.0f; u += 0.001f) {
            PointF mPoint = new PointF();
            mPoint.x = deCasteljauX(n, 0, u);
            mPoint.y = deCasteljauY(n, 0, u);
            mPoitns.add(mPoint);
        }
        return mPoitns;
    }

    /**
     * De Casteljau recursion: degree n at index i blends the two degree n-1 results at i and i+1.
     * For (0,0),(10,20),(20,0) at u=0.5 the first level gives (5,10) and (15,10), the second gives
     * (10,10). At least two control points are needed.
     */
    private float deCasteljauX(int n, int i, float u) {
        float mCoord = 0.0f;
        if (n == 1) {
            mCoord = (1.0f - u) * mControlPoints.get(i).x + u * mControlPoints.get(i + 1).x;
        } else {
            mCoord = (1.0f - u) * deCasteljauX(n - 1, i, u) + u * deCasteljauX(n - 1, i + 1, u);
        }
        return mCoord;
    }

    /**
     * Same recursion as deCasteljauX, applied to y.
     */
    private float deCasteljauY(int n, int i, float u) {
        float mCoord = 0.0f;
        if (n == 1) {
            mCoord = (1.0f - u) * mControlPoints.get(i).y + u * mControlPoints.get(i + 1).y;
        } else {
            mCoord = (1.0f - u) * deCasteljauY(n - 1, i, u) + u * deCasteljauY(n - 1, i + 1, u);
        }
        return mCoord;
    }

    /**
     * 设置laser的曲线坐标
     */
    public void setPoints(float sX, float sY, float eX, float eY) {
        // Offsets are 1, 1.5 or 2 times a fifth of the view width, along one axis or the diagonal,
        // in both directions.
        int dis = mWidth / 5;
        float[][] randomCenterPoint = new float[][]{
                {0, dis}, {0, -dis},
                {dis, dis}, {-dis, -dis},
                {dis, 0}, {-dis, 0},
                {0, dis * 1.5f}, {0, -dis * 1.5f},
                {dis * 1.5f, dis * 1.5f}, {-dis * 1.5f, -dis * 1.5f},
                {dis * 1.5f, 0}, {-dis * 1.5f, 0},
                {0, dis * 2}, {0, -dis * 2},
                {dis * 2, dis * 2}, {-dis * 2, -dis * 2},
                {dis * 2, 0}, {-dis * 2, 0}
        };

        int rand = new Random().nextInt(randomCenterPoint.length);

        // The bend control point is the end point shifted by one randomly chosen offset, so each
        // call curves differently.
        float rightStartX = randomCenterPoint[rand][0] + eX;
        float rightStartY = randomCenterPoint[rand][1] + eY;


        // Three points make a quadratic curve, so buildBezierPoints recurses with n = 2.
        mControlPoints.clear();
        mControlPoints.add(new PointF(sX, sY));            //左 开始点
        mControlPoints.add(new PointF(rightStartX, rightStartY)); //中间 移动点
        mControlPoints.add(new PointF(eX, eY));    //右 结束点

        // The gradient runs from transparent at the start point to white at the end point; CLAMP
        // keeps those colors beyond the two points.
        Shader mShader = new LinearGradient(sX, sY, eX, eY, endColor, startColor, Shader.TileMode.CLAMP);
        mBezierPaint.setShader(mShader);
    }

    /**
     * Set by start and invoked when the animation finishes, if not null.
     */
    DismissCallable mDismissCallable;

    public interface DismissCallable {
        /**
         * dismiss之后设置ui交互
         */
        void onDismiss();
    }

}
