package com.zenvalor.live.widget;

import android.os.Handler;
import android.os.Message;

/**
 * 倒计时器，可以控制开始、暂停、恢复和重设时间
 */

public abstract class MurphyCountDownTimer {

    private static final int MSG_RUN = 1;
    private static final int MSG_PAUSE = 2;

    /**
     * This counts handler runs, not real time: each MSG_RUN lowers it by 1 whatever the interval.
     * For example, start 3 with interval 1000 gives onTick 3, 2, 1, 0 one second apart, then
     * onFinish about 4 s after start.
     */
    private long mMillisInFuture;
    private long mCountdownInterval;
    private boolean mCancelled = false;

    /**
     * Constructs a MurphyCountDownTimer.
     *
     * @param startTime to start presentation in
     *                  milliseconds
     * @param interval  The interval along the way to receive
     *                  {@link #onTick(long)} callbacks.
     */
    public MurphyCountDownTimer(long startTime, long interval) {
        this.mMillisInFuture = startTime;
        this.mCountdownInterval = interval;
    }

    /**
     * Cancel the countdown.
     */
    public synchronized final void cancel() {
        mCancelled = true;
        mHandler.removeMessages(MSG_RUN);
    }

    /**
     * Start the countdown.
     */
    public synchronized final MurphyCountDownTimer start() {
        mCancelled = false;
        // Zero or a negative value ends at once: onFinish runs on the caller's thread and onTick
        // never fires.
        if (mMillisInFuture <= 0) {
            onFinish();
        } else {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_RUN));
        }
        return this;
    }

    /**
     * Seek; does nothing yet.
     */
    public final void seek(int progress) {

    }

    /**
     * pause the countdown
     */
    public synchronized final MurphyCountDownTimer pause() {
        // Nothing handles MSG_PAUSE, so pausing works by dropping the queued runs. The remaining
        // count is kept for resume.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendMessage(mHandler.obtainMessage(MSG_PAUSE));
        return this;
    }

    /**
     * resume the countdown
     */
    public synchronized final MurphyCountDownTimer resume() {
        // This does not clear mCancelled, so after cancel only start restarts the count.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendMessage(mHandler.obtainMessage(MSG_RUN));
        return this;
    }

    /**
     * 重设倒计时时间
     */
    public void reset(long millisInFuture) {
        this.mMillisInFuture = millisInFuture;
    }

    /**
     * Callback fired on regular interval.
     *
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();


    /**
     * Bound to the looper of the thread that creates the timer. Callbacks run there, under the
     * same lock as start and cancel.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            synchronized (MurphyCountDownTimer.this) {
                if (msg.what == MSG_RUN) {
                    if (!mCancelled) {
                        if (mMillisInFuture < 0) {
                            onFinish();
                        } else {
                            onTick(mMillisInFuture);
                            sendMessageDelayed(obtainMessage(MSG_RUN), mCountdownInterval);
                        }
                        mMillisInFuture = mMillisInFuture - 1;
                    }
                }
            }
        }
    };
}
