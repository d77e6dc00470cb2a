/*
 * Immutable holder for one int progress value, set in the constructor.
 */
package com.zenvalor.live.model;

public class PlayProgressModel {
    private int progress;

    public PlayProgressModel(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
