/*
 * Bundles mobile, code and messageId, each assigned once in the constructor with no accessors.
 */
package com.zenvalor.live.net.data;

/**
 * description：验证码登录参数
 */
public class CodeLoginParams {

    private String mobile;// 手机号

    private String code;// 验证码

    private String messageId;// 验证码标识ID

    public CodeLoginParams(String mobile, String code, String messageId) {
        this.mobile = mobile;
        this.code = code;
        this.messageId = messageId;
    }

}
