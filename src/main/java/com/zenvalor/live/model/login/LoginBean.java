package com.zenvalor.live.model.login;

/**
 * Reply of the login calls (sms-login, mobile-login, wechat-login, wechatBindAndLogin): the
 * account the AccountManager stores. sid is the session id; isMember is "Y"/"N".
 */
public class LoginBean {
    private String userId;
    private String sid;
    private String name;
    private String headImgUrl;
    private String mobile;
    private String liveId;
    private String isMember;

    public String getUserId() {
        return userId;
    }

    public String getSid() {
        return sid;
    }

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
