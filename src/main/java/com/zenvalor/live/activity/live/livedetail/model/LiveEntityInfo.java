/*
 * Describes one live room: its id, name, introduction, timing, fan count, header background, logo,
 * QR code, left topic count, the isLiveT and isLiveV flags, and the user's role in it. Every value
 * is a string, counts included. Only fansNum, leftTopicCount and role have setters, so the others
 * hold whatever the object was built with.
 */
package com.zenvalor.live.activity.live.livedetail.model;

public class LiveEntityInfo {
    private String id;
    private String name;
    private String introduce;
    private String liveVTime;
    /**
     * A string, so a caller changing the count parses and writes it back through setFansNum.
     */
    private String fansNum;
    private String headerBgUrl;
    private String isLiveT;
    private String isLiveV;
    private String leftTopicCount;
    private String logo;
    private String qrCode;
    /**
     * The user's role in this room as plain text, replaceable through setRole.
     */
    private String role;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getLiveVTime() {
        return liveVTime;
    }

    public String getFansNum() {
        return fansNum;
    }

    public void setFansNum(String fansNum) {
        this.fansNum = fansNum;
    }

    public String getHeaderBgUrl() {
        return headerBgUrl;
    }

    public String getIsLiveT() {
        return isLiveT;
    }

    public String getIsLiveV() {
        return isLiveV;
    }

    public String getLeftTopicCount() {
        return leftTopicCount;
    }

    public void setLeftTopicCount(String leftTopicCount) {
        this.leftTopicCount = leftTopicCount;
    }

    public String getLogo() {
        return logo;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
