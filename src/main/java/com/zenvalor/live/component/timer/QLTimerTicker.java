/*
 * Calls onTick repeatedly, mInterval milliseconds apart, while the ticker is running. start posts
 * a first run message. Each handled run message calls onTick and then posts itself again after the
 * interval. cancel clears the flag and drops all queued messages. pause and resume simply call
 * cancel and start.
 */
package com.zenvalor.live.component.timer;

import android.os.Handler;
import android.os.Message;

public abstract class QLTimerTicker {

    private volatile boolean mRunning = false;
    private static final int MSG_RUN = 1;
    private static final int MSG_PAUSE = 2;

    private long mInterval = 0;

    public QLTimerTicker(long interval) {
        this.mInterval = interval;
    }

    /**
     * Built without a Looper argument, so it binds to the constructing thread's Looper, and onTick
     * runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RUN:
                    if (mRunning) {
                        onTick();
                        // The first tick runs at once and the later ones follow, so an interval of
                        // 1000 ticks at about 0, 1000 and 2000 ms, plus the time onTick takes.
                        sendMessageDelayed(obtainMessage(MSG_RUN), mInterval);
                    }
                    break;
                case MSG_PAUSE:
                    break;
                default:
                    break;
            }
        }
    };

    public void start() {
        if (!mRunning) {
            mRunning = true;
            // Clearing leftovers before posting keeps a single self-reposting run chain.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendMessage(mHandler.obtainMessage(MSG_RUN));
        }
    }

    public void cancel() {
        mRunning = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    public abstract void onTick();

    public void pause() {
        cancel();
    }

    public void resume() {
        start();
    }
}
