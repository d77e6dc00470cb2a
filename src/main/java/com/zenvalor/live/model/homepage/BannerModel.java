/*
 * Holds one banner: its title (topic), background image, a url, a type and a mainId. All fields
 * are strings with getters only, returned as received.
 */
package com.zenvalor.live.model.homepage;

/**
 * One banner of the home page (BannerNetModel.banners, ReginModel.banners).
 */
public class BannerModel {
    private String mainId;
    private String topic;
    private String type;
    private String backgroundUrl;
    private String url;

    public String getMainId() {
        return mainId;
    }

    public String getTopic() {
        return topic;
    }

    public String getType() {
        return type;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public String getUrl() {
        return url;
    }
}
