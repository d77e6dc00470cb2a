/*
 * Read-only view of the logged-in user's profile, with every field a String. isMember has no
 * boolean form, so callers must compare it with "Y" or "N" as text.
 */
package com.zenvalor.live.model.topiclist;

/**
 * Reply of v1/user/get: the logged-in user. isMember is "Y"/"N".
 */
public class TopicUserInfoBean {
    private String name;
    private String headImgUrl;
    private String mobile;
    private String liveId;
    private String isMember;

    public String getName() {
        return name;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getMobile() {
        return mobile;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getIsMember() {
        return isMember;
    }
}
