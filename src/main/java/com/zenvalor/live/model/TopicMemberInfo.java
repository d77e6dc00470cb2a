package com.zenvalor.live.model;

/**
 * One member or guest of a topic (TopicMemberBean.invites). viewType and title are also used by
 * the member list for its section rows.
 */
public class TopicMemberInfo {
    private String id;
    private String userId;
    private String topicId;
    private String name;
    private String userBackgroundImgUrl;
    private String title;
    private int viewType;
    private RoleEntityModel roleEntity;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getName() {
        return name;
    }

    public String getUserBackgroundImgUrl() {
        return userBackgroundImgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public RoleEntityModel getRoleEntity() {
        return roleEntity;
    }
}
