package com.zenvalor.live.net.params;

public class BindMobileParams {
    private String code;//string  是 短信验证码

    private String messageId;//string  是 短信messageId

    private String mobile;//string  是 手机号

    private String password;//string  是 密码

    /**
     * messageId identifies the SMS that carried code, so the two must come from the same send.
     */
    public BindMobileParams(String code, String messageId, String mobile, String password){

        this.code=code;
        this.messageId=messageId;
        this.mobile=mobile;
        this.password=password;
    }
}
