package com.zenvalor.live.model.manager;

public class ManagerPerson {
    private String headImgUrl;
    private String id;
    private String liveId;
    private String name;
    private String role;

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getId() {
        return id;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getName() {
        return name;
    }

    public String getRole() {
        return role;
    }
}
