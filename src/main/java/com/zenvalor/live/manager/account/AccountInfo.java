package com.zenvalor.live.manager.account;

/**
 * The logged-in (or visitor) account as AccountManager keeps it. Text fields are never null
 * ("" when unknown); isMember is "Y" or "N".
 */
public class AccountInfo {
    private String userId = "";
    private String sessionId = "";
    private String userName = "";
    private String userHead = "";
    private String phoneNumber = "";
    private String liveId = "";
    private String isMember = "N";
    private long vipExpireTime;
    private int giftNum;

    public String getUserId() {
        return userId;
    }

    /**
     * The sid the server gave at login; sent with every request.
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * The oldest version's name of the sid (its requests send it as QLTOKEN).
     */
    public String getToken() {
        return sessionId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserHead() {
        return userHead;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getLiveId() {
        return liveId;
    }

    public boolean isMenber() {
        return "Y".equals(isMember);
    }

    /**
     * Changes this object only; AccountManager.saveIsMember also stores it.
     */
    public void setIsMember(String isMember) {
        this.isMember = nonNull(isMember);
    }

    public long getVipExpireTime() {
        return vipExpireTime;
    }

    /**
     * Member trial cards left to give away.
     */
    public int getGiftNum() {
        return giftNum;
    }

    void setUserId(String userId) {
        this.userId = nonNull(userId);
    }

    void setSessionId(String sessionId) {
        this.sessionId = nonNull(sessionId);
    }

    void setUserName(String userName) {
        this.userName = nonNull(userName);
    }

    void setUserHead(String userHead) {
        this.userHead = nonNull(userHead);
    }

    void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = nonNull(phoneNumber);
    }

    void setLiveId(String liveId) {
        this.liveId = nonNull(liveId);
    }

    void setVipExpireTime(long vipExpireTime) {
        this.vipExpireTime = vipExpireTime;
    }

    void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    String getIsMember() {
        return isMember;
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
