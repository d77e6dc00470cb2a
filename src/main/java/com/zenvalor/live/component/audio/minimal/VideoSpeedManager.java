/*
 * Holds one process-wide video playback speed as an index into four preset rates with matching
 * labels, and applies it to a QLVideoView. changeSpeed steps to the next rate, wrapping from 1.5
 * back to 0.7, while setSpeed re-applies the current rate; both return the current label.
 */
package com.zenvalor.live.component.audio.minimal;

import com.zenvalor.live.widget.media.QLVideoView;

/**
 * @description 用于视频的速度控制
 */
public class VideoSpeedManager {

    private static VideoSpeedManager mInstance;
    public static String[] speedStrs = new String[]{"0.7", "1.0", "1.2", "1.5"};
    private static float[] speedfloat = new float[]{0.7f, 1.0f, 1.2f, 1.5f};


    /**
     * Starts at the 1.0 rate; speedStrs and speedfloat are read with this same index, so they must
     * keep the same length and order.
     */
    private int currentSpeedIndex = 1;


    public static VideoSpeedManager getInstance() {
        if (mInstance == null) {
            synchronized (AudioPlayer.class) {
                if (mInstance == null) {
                    mInstance = new VideoSpeedManager();
                }
            }
        }
        return mInstance;
    }

    public float getCurrentSpeed() {
        return speedfloat[currentSpeedIndex];
    }

    public String getCurrentSpeedStr() {
        return speedStrs[currentSpeedIndex];
    }


    public String changeSpeed(QLVideoView qLVideoView) {
        if (qLVideoView != null) {
            // The index changes only when a view is given; with null the current label is returned
            // unchanged.
            int newIndex = (currentSpeedIndex + 1) % speedStrs.length;
            qLVideoView.setSpeed(speedfloat[newIndex]);
            currentSpeedIndex = newIndex;
        }
        return speedStrs[currentSpeedIndex];
    }

    public String setSpeed(QLVideoView qLVideoView) {
        if (qLVideoView != null) {
            qLVideoView.setSpeed(speedfloat[currentSpeedIndex]);
        }
        return speedStrs[currentSpeedIndex];
    }
}
