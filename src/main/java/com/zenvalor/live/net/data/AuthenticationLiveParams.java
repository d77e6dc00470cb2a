/*
 * Gathers phone, wechat account, verification code and messageId, tag and flag values, all Strings
 * set once in the constructor.
 */
package com.zenvalor.live.net.data;

/**
 * 申请直播实体类
 */
public class AuthenticationLiveParams {

    private String createDuty;
    private String liveId;
    private String phoneNum;
    private String wechatAccount;
    private String code;
    private String messageId;
    private String isFocusQL;
    private String tagId;

    private String isSubNotify;

    /**
     * isSubNotify is the first argument though it is assigned last; all nine arguments are
     * Strings, so a misordered call still compiles.
     */
    public AuthenticationLiveParams(String isSubNotify, String createDuty, String liveId, String phoneNum, String wechatAccount, String code, String messageId,
                                    String isFocusQL, String tagId) {
        this.createDuty = createDuty;
        this.liveId = liveId;
        this.phoneNum = phoneNum;
        this.wechatAccount = wechatAccount;
        this.code = code;
        this.messageId = messageId;
        this.isFocusQL = isFocusQL;
        this.tagId = tagId;
        this.isSubNotify = isSubNotify;
    }

}
