/*
 * Carries the purpose and the mobile number for an auth code request, with the purpose usually
 * taken from the three type constants below.
 */
package com.zenvalor.live.net.params;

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
