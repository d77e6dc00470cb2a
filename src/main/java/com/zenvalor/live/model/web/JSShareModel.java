package com.zenvalor.live.model.web;

/**
 * What a web page asks to share through the JS bridge.
 */
public class JSShareModel {
    private String type;
    private String title;
    private String content;
    private String thumbImage;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getThumbImage() {
        return thumbImage;
    }
}
