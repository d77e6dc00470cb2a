package com.zenvalor.live.event;

public class TextHolder {

    /**
     * Starts as null. setText replaces it without any checks.
     */
    private String text;

    /**
     * The state of the WeChat sign-in request that a code answers, as WeChat sends it back.
     */
    private String state;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
