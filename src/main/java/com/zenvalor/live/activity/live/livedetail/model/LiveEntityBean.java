/*
 * Holds the live-detail response: string fields for profit, fan count, remaining topic count, auth
 * status and a consultant URL, plus a nested LiveEntityInfo, each with a plain getter and setter.
 * LiveRoomRequest passes this class to execute and casts the parsed result to it.
 */
package com.zenvalor.live.activity.live.livedetail.model;

import com.zenvalor.live.model.BaseModel;

public class LiveEntityBean extends BaseModel {



    /**
     * profit : 收益
     */

    private String profit;

    private String consultantUrl;
    /**
     * fansNum : 粉丝人数
     */

    private String fansNum;

    /**
     * Held as a string like the other counts, so callers must parse it before doing arithmetic.
     */
    private String leftTopicCount;
    /**
     * isAuth : 认证状态
     */

    private String isAuth;

    private LiveEntityInfo liveEntityView;

    public String getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(String isAuth) {
        this.isAuth = isAuth;
    }

    public String getLeftTopicCount() {
        return leftTopicCount;
    }

    public void setLeftTopicCount(String leftTopicCount) {
        this.leftTopicCount = leftTopicCount;
    }

    public String getFansNum() {
        return fansNum;
    }

    public void setFansNum(String fansNum) {
        this.fansNum = fansNum;
    }

    public String getConsultantUrl() {
        return consultantUrl;
    }

    public void setConsultantUrl(String consultantUrl) {
        this.consultantUrl = consultantUrl;
    }

    public LiveEntityInfo getLiveEntityView() {
        return liveEntityView;
    }

    public void setLiveEntityView(LiveEntityInfo liveEntityView) {
        this.liveEntityView = liveEntityView;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }
}
