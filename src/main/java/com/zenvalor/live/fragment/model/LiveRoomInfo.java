/*
 * Holds a live room's details, all as strings, counts and profit included, so callers must parse
 * any number themselves.
 */
package com.zenvalor.live.fragment.model;

public class LiveRoomInfo {
    /**
     * Fan count is kept as text; the same goes for profit and leftTopicCount.
     */
    private String fansNum;
    private String id;
    private String introduce;
    /**
     * isLiveT and isLiveV are string flags and liveVTime is a string time; no allowed values are
     * defined here.
     */
    private String isLiveT;
    private String isLiveV;
    private String liveVTime;
    private String logo;
    private String name;
    private String profit;
    private String qrCode;
    private String leftTopicCount;
    /**
     * Has a setter but no getter, so this class never exposes the value.
     */
    private String consultantUrl;

    public String getFansNum() {
        return fansNum;
    }

    public void setFansNum(String fansNum) {
        this.fansNum = fansNum;
    }

    public String getId() {
        return id;
    }

    /**
     * introduce and qrCode have getters only; nothing here assigns them.
     */
    public String getIntroduce() {
        return introduce;
    }

    public String getIsLiveT() {
        return isLiveT;
    }

    public String getIsLiveV() {
        return isLiveV;
    }

    public String getLiveVTime() {
        return liveVTime;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getLeftTopicCount() {
        return leftTopicCount;
    }

    public void setLeftTopicCount(String leftTopicCount) {
        this.leftTopicCount = leftTopicCount;
    }

    public void setConsultantUrl(String consultantUrl) {
        this.consultantUrl = consultantUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsLiveT(String isLiveT) {
        this.isLiveT = isLiveT;
    }

    public void setIsLiveV(String isLiveV) {
        this.isLiveV = isLiveV;
    }

    public void setLiveVTime(String liveVTime) {
        this.liveVTime = liveVTime;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }
}
