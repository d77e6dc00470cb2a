/*
 * Describes one channel group with its discount, end time, member counts, member avatar URLs, ids,
 * leader avatar and the viewer's live role. Every value except the avatar list is a String, so
 * counts and discounts reach callers as unparsed text.
 */
package com.zenvalor.live.model.channel;

import java.util.List;

public class ChannelSpellGroupModel {
    private String groupDiscount;
    /**
     * End time kept as text, unlike the long times in CampTopicBean.
     */
    private String endTime;
    private String groupNum;
    /**
     * The setter keeps the caller's list reference, so later edits to that list show through
     * getHeadUrlList.
     */
    private List<String> headUrlList;
    /**
     * id and groupId are separate fields; neither setter touches the other.
     */
    private String id;
    private String joinNum;
    private String leaderHead;
    private String groupId;

    private String liveRole;

    public String getLiveRole() {
        return liveRole;
    }

    public void setLiveRole(String liveRole) {
        this.liveRole = liveRole;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupDiscount() {
        return groupDiscount;
    }

    public void setGroupDiscount(String groupDiscount) {
        this.groupDiscount = groupDiscount;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getGroupNum() {
        return groupNum;
    }

    public void setGroupNum(String groupNum) {
        this.groupNum = groupNum;
    }

    public List<String> getHeadUrlList() {
        return headUrlList;
    }

    public void setHeadUrlList(List<String> headUrlList) {
        this.headUrlList = headUrlList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJoinNum() {
        return joinNum;
    }

    public void setJoinNum(String joinNum) {
        this.joinNum = joinNum;
    }

    public String getLeaderHead() {
        return leaderHead;
    }

    public void setLeaderHead(String leaderHead) {
        this.leaderHead = leaderHead;
    }
}
