/*
 * Pauses a RotateAnimation by moving its start time forward on every frame, so the elapsed time,
 * and with it the angle, stays frozen.
 */
package com.zenvalor.live.widget;

import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;

/**
 * Rotate animation that can be paused and resumed where it stopped (used for the spinning
 * record cover).
 */
public class PausableAlphaAnimation extends RotateAnimation {

    private long mElapsedAtPause;
    private boolean mPaused;

    public PausableAlphaAnimation(float fromDegrees, float toDegrees, int pivotXType, float pivotXValue,
                                  int pivotYType, float pivotYValue) {
        super(fromDegrees, toDegrees, pivotXType, pivotXValue, pivotYType, pivotYValue);
    }

    @Override
    public boolean getTransformation(long currentTime, Transformation outTransformation) {
        // On the first frame after a pause that has a start time, the elapsed time is recorded. It
        // is at least 1, so that 0 still means not yet recorded. For example, if the animation
        // started at 1000 and the pause is first seen at 1500, the elapsed time is 500, and on
        // each later frame the start time becomes now minus 500.
        if (mPaused && mElapsedAtPause == 0 && getStartTime() >= 0) {
            mElapsedAtPause = Math.max(1, currentTime - getStartTime());
        }
        if (mPaused && mElapsedAtPause > 0) {
            setStartTime(currentTime - mElapsedAtPause);
        }
        return super.getTransformation(currentTime, outTransformation);
    }

    public void pause() {
        mElapsedAtPause = 0;
        mPaused = true;
    }

    public void resume() {
        // The shifted start time is kept, so the rotation carries on from the angle where it
        // paused.
        mPaused = false;
    }
}
