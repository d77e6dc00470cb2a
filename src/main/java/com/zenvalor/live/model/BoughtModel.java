package com.zenvalor.live.model;

/**
 * One entry of the recycled purchases list (BoughtListModel.recycleList): a hidden topic or
 * channel, by its id.
 */
public class BoughtModel {
    private String id;
    private String iconUrl;
    private String name;

    public String getId() {
        return id;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return name;
    }
}
