/*
 * Wraps one speech message as a HistoryModel plus a success flag. success has a setter, so callers
 * can change it after the object is built.
 */
package com.zenvalor.live.model.chat;

import com.zenvalor.live.model.history.HistoryModel;

public class ReceiveSpearModel {
    private HistoryModel liveSpeakView;
    private boolean success;

    public HistoryModel getLiveSpeakView() {
        return liveSpeakView;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
