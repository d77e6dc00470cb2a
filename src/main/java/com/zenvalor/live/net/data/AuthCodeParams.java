/*
 * Carries a mobile number and a code type; the three static strings are the named type values,
 * though the constructor accepts any string.
 */
package com.zenvalor.live.net.data;

/**
 * description：获取验证码参数
 */
public class AuthCodeParams {

    public static String GET_AUTH_CODE_FOR_VERIFY = "bind";
    public static String GET_AUTH_CODE_FOR_LOGIN = "login";
    public static String GET_AUTH_CODE_FOR_LIVE = "auth";

    private String type;

    private String mobile;

    public AuthCodeParams(String type, String mobile) {
        this.type = type;
        this.mobile = mobile;
    }
}
