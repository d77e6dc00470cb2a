/*
 * Carries the state of an invite for free listening: how many invitations exist in total and how
 * many remain, the topic being shared with its title and head image, the users who have joined,
 * and the share page URL. It has only plain getters and setters, so remaining is never checked
 * against total, and the ints read 0 when never set.
 */
package com.zenvalor.live.model.invitefree;

import java.util.List;

public class FreeShareBean {
    private int total;//	邀请总数
    private int remaining;//	剩余名额
    private String topicId;//	topicId
    private List<ShareUserModel> userList;//	参与的用户信息
    private String inviteFreeShareId;//	邀请免费听课分享的id
    private String sharePageUrl;
    private String topicTitle;
    private String topicHeadImg;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getRemaining() {
        return remaining;
    }

    public void setRemaining(int remaining) {
        this.remaining = remaining;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    /**
     * Returns the stored list itself, or null if none was set; no empty list is created.
     */
    public List<ShareUserModel> getUserList() {
        return userList;
    }

    public void setUserList(List<ShareUserModel> userList) {
        this.userList = userList;
    }

    public String getInviteFreeShareId() {
        return inviteFreeShareId;
    }

    public void setInviteFreeShareId(String inviteFreeShareId) {
        this.inviteFreeShareId = inviteFreeShareId;
    }

    public String getSharePageUrl() {
        return sharePageUrl;
    }

    public void setSharePageUrl(String sharePageUrl) {
        this.sharePageUrl = sharePageUrl;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public String getTopicHeadImg() {
        return topicHeadImg;
    }

    public void setTopicHeadImg(String topicHeadImg) {
        this.topicHeadImg = topicHeadImg;
    }
}
