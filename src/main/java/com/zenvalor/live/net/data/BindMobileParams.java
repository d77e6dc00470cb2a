/*
 * Holds a mobile number and password with a verification code and its messageId, all set once by
 * the constructor.
 */
package com.zenvalor.live.net.data;

public class BindMobileParams {

    private String code;
    private String messageId;
    private String mobile;
    private String password;

    public BindMobileParams(String code, String messageId, String mobile, String password) {
        this.code = code;
        this.messageId = messageId;
        this.mobile = mobile;
        this.password = password;
    }
}
