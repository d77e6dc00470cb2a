/*
 * Pairs a mobile number with a password, both set by the constructor.
 */
package com.zenvalor.live.net.params;

public class PasswordLoginParams {
    private String mobile;
    private String password;

    public PasswordLoginParams(String mobile, String password) {
        this.mobile = mobile;
        this.password = password;
    }
}
