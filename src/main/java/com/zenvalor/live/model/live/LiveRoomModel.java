package com.zenvalor.live.model.live;

/**
 * A live room of the user's room list (LiveRoomBean.createViews / manageViews): its name, logo and
 * introduction, fans and profit, whether it is a V (verified) or T room and until when, the
 * topics it may still create, and its consultant page.
 */
public class LiveRoomModel {

    private String id;
    private String name;
    private String logo;
    private String introduce;
    private String fansNum;
    private String profit;
    private String liveVTime;
    private String leftTopicCount;
    private String isLiveV;
    private String isLiveT;
    private String consultantUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getFansNum() {
        return fansNum;
    }

    public void setFansNum(String fansNum) {
        this.fansNum = fansNum;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public String getLiveVTime() {
        return liveVTime;
    }

    public void setLiveVTime(String liveVTime) {
        this.liveVTime = liveVTime;
    }

    public String getLeftTopicCount() {
        return leftTopicCount;
    }

    public void setLeftTopicCount(String leftTopicCount) {
        this.leftTopicCount = leftTopicCount;
    }

    public String getIsLiveV() {
        return isLiveV;
    }

    public void setIsLiveV(String isLiveV) {
        this.isLiveV = isLiveV;
    }

    public String getIsLiveT() {
        return isLiveT;
    }

    public String getConsultantUrl() {
        return consultantUrl;
    }

    public void setConsultantUrl(String consultantUrl) {
        this.consultantUrl = consultantUrl;
    }
}
