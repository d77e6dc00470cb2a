/*
 * Makes a RecyclerView's linear layout scroll slowly on its own. Smooth scrolls use a custom
 * per-pixel speed, and attaching to a window starts a scroll toward a far position. setSpeedSlow
 * changes that speed and relies on the Context kept by the constructor.
 */
package com.zenvalor.live.widget.layoutmanager;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

public class ScollLinearLayoutManager extends LinearLayoutManager {
    private float MILLISECONDS_PER_INCH = 45f;
    private Context contxt;

    public ScollLinearLayoutManager(Context context) {
        super(context);
        contxt = context;
    }


    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {

        LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {

                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        // Uses the layout manager's own direction for the target, so the scroller
                        // moves along the list's orientation.
                        return ScollLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                    }

                    //This returns the milliseconds it takes to
                    //scroll one pixel.
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Dividing by density means the default 45 at density 2 takes 22.5 ms per
                        // pixel; a larger value scrolls slower.
                        return MILLISECONDS_PER_INCH / displayMetrics.density;
                        //返回滑动一个pixel需要多少毫秒
                    }

                };

        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }


    /**
     * 面板滑动的速度
     *
     * @param speedSlow
     */
    public void setSpeedSlow(float speedSlow) {
        // For example, speedSlow 10 at density 3 gives 10.9, which calculateSpeedPerPixel then
        // divides by 3. The new value applies to smooth scrolls started after this call.
        MILLISECONDS_PER_INCH = speedSlow + (0.3f * contxt.getResources().getDisplayMetrics().density);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Integer.MAX_VALUE / 2 is 1073741823, so attaching starts a long, slow scroll using the
        // scroller above.
        view.smoothScrollToPosition(Integer.MAX_VALUE / 2);
    }
}
