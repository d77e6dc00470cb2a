package com.zenvalor.live.model.chat;

public class ReceiveSpearModel {
    private String liveSpeakView;
    private boolean success;

    public String getLiveSpeakView() {
        return liveSpeakView;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
