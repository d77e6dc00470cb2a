/*
 * Holds one live room manager as read-only data: the manager's id, the live room id, the display
 * name, the head image url and the role, with getters and no setters.
 */
package com.zenvalor.live.model.live;

/**
 * One manager of a live room (ManagerModel.liveUserRefViews).
 */
public class ManagerPersonInfo {
    private String id;
    private String liveId;
    private String name;
    private String headImgUrl;
    private String role;

    public String getId() {
        return id;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getName() {
        return name;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getRole() {
        return role;
    }
}
