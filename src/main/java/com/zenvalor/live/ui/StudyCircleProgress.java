/*
 * Draws a circular progress indicator as an ImageView. The constructor reads the radius, colour
 * and starting percent from layout attributes, and onMeasure fixes the size and the circle's
 * centre. setPercent records a target and clears the image. It then starts a background thread
 * that steps mCurPercent from 0 up to the target and calls postInvalidate at each step. onDraw
 * draws an outlined circle plus a filled wedge, or swaps in a fixed icon when the target is 0 or
 * 100.
 */
package com.zenvalor.live.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.zenvalor.live.R;
import com.zenvalor.live.util.DensityUtil;

@SuppressLint("AppCompatCustomView")
public class StudyCircleProgress extends ImageView {
    private float mRadius;//半径
    private int mColor;//颜色
    /**
     * Percent currently drawn; written by the animation thread and read by onDraw.
     */
    private int mCurPercent;
    private int mWidth;
    private int mHeight;
    /**
     * x and y are the circle's centre, set in onMeasure.
     */
    private float x;
    private float y;
    /**
     * Target percent from setPercent; onDraw uses it to choose between an icon and the drawn arc.
     */
    private int mPercent;
    /**
     * At most one animation runs at a time, because setCurPercent interrupts the previous thread
     * before starting a new one.
     */
    private Thread mAnimThread;

    public StudyCircleProgress(Context context) {
        this(context, null);
    }

    public StudyCircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StudyCircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StudyCircleProgress,
                defStyleAttr, 0);
        mCurPercent = typedArray.getInteger(R.styleable.StudyCircleProgress_current_percent, 0);
        mColor = typedArray.getColor(R.styleable.StudyCircleProgress_circle_color, 0xFFAFB4DB);
        // The default radius is 100 dp converted to pixels.
        mRadius = typedArray.getDimensionPixelSize(
                R.styleable.StudyCircleProgress_circle_radius, (int) DensityUtil.dip2px(context, 100));
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {//EXACTLY为精确尺寸：当前控件的的属性设置为精确值、fill_parent、match_parent时
            // A radius of 0 from the attributes falls back to half the width; for example, an 81
            // px width gives 40 px, since the division is on ints.
            if (mRadius == 0) {
                mRadius = widthSize / 2;
            }
            x = widthSize / 2;
            y = heightSize / 2;
            mWidth = widthSize;
            mHeight = heightSize;
        } else {//即为wrap_content，控件大小一般随着控件的子空间或内容进行变化；
            // If either dimension is not exact, the view becomes a square of one diameter; for
            // example, a radius of 30 gives 60×60 centred at (30,30).
            mWidth = (int) (2 * mRadius);
            mHeight = (int) (2 * mRadius);
            x = mRadius;
            y = mRadius;
        }

        setMeasuredDimension(mWidth, mHeight);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Maps a percent to degrees; for example, 45 gives 162 and 33 gives 118, because the cast
        // truncates 118.8.
        int endAngle = (int) (mCurPercent * 3.6);
        // The drawing branch runs only while no drawable is set; once an icon is set, later draws
        // leave it showing.
        if ((getDrawable() == null)) {
            if (mPercent == 0) {
                setImageResource(R.mipmap.course_icon_unstart);
            } else if (mPercent == 100) {
                setImageResource(R.mipmap.course_icon_done);
            } else {
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(mColor);
                canvas.drawCircle(x, y, mRadius, paint);

                Paint mArcPaint = new Paint();
                mArcPaint.setColor(mColor);
                mArcPaint.setAntiAlias(true);
                // 270° is the top of the circle on an Android canvas; the sweep runs clockwise,
                // and useCenter=true fills a pie wedge.
                canvas.drawArc(new RectF(x - mRadius, y - mRadius, x + mRadius, y + mRadius), 270, endAngle, true,
                        mArcPaint);
            }
        }
    }

    public void setPercent(int percent) {
        if (percent > 100) {
            Log.e("StudyCircleProgress", "percent must less than 100!");
            percent = 100;
        }
        // The drawable is cleared so onDraw takes its drawing branch again.
        setImageDrawable(null);
        setCurPercent(percent);
    }

    private void setCurPercent(int percent) {
        mPercent = percent;
        final int target = percent;
        // An interrupt makes the old thread's sleep throw, so it returns instead of competing to
        // write mCurPercent.
        if (mAnimThread != null) {
            mAnimThread.interrupt();
        }
        mAnimThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The pause grows by 2 ms every 20 steps: 3 ms for steps 0–19, 5 ms for 20–39, and
                // so on. Reaching 100 takes about 60+100+140+180+220+13 = 713 ms.
                int times = 1;
                for (int i = 0; i <= target; i++) {
                    if (i%20==0) {
                        times += 2;
                    }
                    try {
                        Thread.sleep(times);
                    } catch (InterruptedException e) {
                        return;
                    }
                    mCurPercent = i;
                    // postInvalidate is used because this runs off the UI thread.
                    postInvalidate();
                }
            }
        });
        mAnimThread.start();

    }
}
