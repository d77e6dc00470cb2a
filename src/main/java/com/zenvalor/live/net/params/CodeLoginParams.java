package com.zenvalor.live.net.params;

public class CodeLoginParams {
    private String mobile;//  string  是 手机号

    private String code;//  string  否 短信验证码

    private String messageId;//  string  是 短信验证码返回的服务器编号

    /**
     * code may be omitted, but messageId must match the SMS the code came from.
     */
    public CodeLoginParams(String mobile, String code, String messageId){
        this.mobile=mobile;
        this.code=code;
        this.messageId=messageId;
    }
}
