package com.zenvalor.live.event;

public class TextHolder {

    /**
     * Starts as null. setText replaces it without any checks.
     */
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
