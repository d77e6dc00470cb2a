/*
 * Holds one pushed message as read-only values: its title, subtitle, target page, icon and send
 * time.
 */
package com.zenvalor.live.model;

/**
 * One message of v1/push/msg/getList; pushTime is in ms.
 */
public class PushMessageModel {
    private String title;
    private String subTitle;
    private String url;
    private String iconUrl;
    /**
     * Falls back to 0 when the reply omits it, which as milliseconds is the start of the epoch.
     */
    private long pushTime;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getUrl() {
        return url;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public long getPushTime() {
        return pushTime;
    }
}
