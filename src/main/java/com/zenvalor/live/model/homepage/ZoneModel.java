package com.zenvalor.live.model.homepage;

/**
 * A zone (or the capsule icon) of the home page (NetZoneMode).
 */
public class ZoneModel {
    private String id;
    private String title;
    private String url;
    private String icon;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }
}
