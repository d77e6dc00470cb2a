package com.zenvalor.live.model.person;

/**
 * A person invited to a topic (a guest): who, in which role, and the picture shown for them.
 */
public class PersonInviteModel {

    private String id;
    private String topicId;
    private String name;
    private String role;
    private String userBackgroundImgUrl;

    public String getId() {
        return id;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getName() {
        return name;
    }

    public String getRole() {
        return role;
    }

    public String getUserBackgroundImgUrl() {
        return userBackgroundImgUrl;
    }
}
