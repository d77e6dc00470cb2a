/*
 * Drives a SeekBar from a count-down timer during playback: setDuration and setProgress fix the
 * range, onSeekStart sets the bar's max and starts a timer for the remaining part, and each tick
 * moves the bar, reports progress to the listener and adds the player's current speed. Pause,
 * resume and seek act on the running timer, while onSeekFinish or the timer's own finish cancel it
 * and zero progress and duration. The setters return this so calls can be chained.
 */
package com.zenvalor.live.component.audio.minimal;

import android.widget.SeekBar;

import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.widget.MurphyCountDownTimer;

public class SeekManager {

    private SeekBar mSeekBar;
    private int mDuration;
    private MurphyCountDownTimer mCountDownTimer;
    private int mInterval = 1000;
    /**
     * A float so fractional speed steps add up; getProgress truncates it to int.
     */
    private float mProgress = 0;
    private String mId;
    private OnSeekChangeListener mOnSeekChangeListener;

    public void setOnSeekChangeListener(OnSeekChangeListener onseekChangeListener) {
        mOnSeekChangeListener = onseekChangeListener;
    }

    public SeekManager setSeekBar(SeekBar seekBar) {

        mSeekBar = seekBar;
        return this;
    }

    public String getId() {
        return mId;
    }

    public SeekManager setId(String id) {

        mId = id;
        return this;
    }

    public SeekBar getSeekBar() {

        return mSeekBar;
    }

    public SeekManager onSeekStart() {

        if (mSeekBar != null) {
            mSeekBar.setMax(mDuration);
        }
        // A timer is created only when none exists; later calls just reset the bar's max.
        initCountDown();
        return this;
    }

    public void onSeekFinish() {

        // The bar returns to 0 only when progress equals the duration; the timer is released
        // either way.
        if (mProgress == mDuration) {
            mSeekBar.setProgress(0);
        }
        releaseCountDown();
    }

    public void onSeekPause() {

        if (mCountDownTimer != null) {
            mCountDownTimer.pause();
        }
    }

    public SeekManager setDuration(int duration) {
        mDuration = duration;
        return this;
    }

    public SeekManager setProgress(int progress) {
        mProgress = progress;
        return this;
    }

    public void onSeekTo(int progress) {

        mProgress = progress;
        // Without a running timer only the stored progress and the bar change.
        if (mCountDownTimer != null) {

            mCountDownTimer.seek((int)mProgress);
        }

        if (mSeekBar != null) {
            mSeekBar.setProgress(progress);
        }
    }

    public void onSeekResume() {

        if (mCountDownTimer != null) {
            mCountDownTimer.resume();
        }
    }



    public void releaseCountDown() {

        // Zeroing both leaves the manager ready for a new setDuration, setProgress, onSeekStart
        // cycle.
        mProgress = 0;
        mDuration = 0;
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    private void initCountDown() {
        if (mCountDownTimer == null) {

            // The timer covers only what remains, e.g. duration 120 and progress 30 give 90.
            int time = mDuration - (int) mProgress;
            mCountDownTimer = new MurphyCountDownTimer(time, mInterval) {
                @Override
                public void onTick(long millisUntilFinished) {
                    LogUtil.d("progress", mProgress + "__" + mDuration + "_" + (mSeekBar != null ? mSeekBar.getProgress() : null));
                    // Progress, not the timer's remaining time, decides the end, because at speeds
                    // above 1 progress reaches the duration before the timer runs out.
                    if (mProgress >= mDuration) {
                        onFinish();
                    } else {
                        if (mSeekBar != null) {
                            mSeekBar.setProgress((int)mProgress);
                        }
                        // The listener gets the value from before this tick's speed increment.
                        assignSeekProgress((int) mProgress);
                        mProgress = mProgress + AudioPlayer.getInstance().getCurrentSpeed();
                    }
                }

                @Override
                public void onFinish() {

                    if (mSeekBar != null) {
                        mSeekBar.setProgress(0);
                    }
                    releaseCountDown();
                }
            };
            mCountDownTimer.start();
        }
    }

    private void assignSeekProgress(int progress) {

        if (mOnSeekChangeListener != null) {
            mOnSeekChangeListener.seek(progress);
        }
    }


    public interface OnSeekChangeListener {

        void seek(int progress);
    }

    public int getProgress() {
        return (int)mProgress;
    }
}
