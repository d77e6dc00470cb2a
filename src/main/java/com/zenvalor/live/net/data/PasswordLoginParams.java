/*
 * Holds a mobile number and a password, stored as given with no accessors.
 */
package com.zenvalor.live.net.data;

public class PasswordLoginParams {
    private String mobile;
    private String password;

    public PasswordLoginParams(String mobile, String password) {
        this.mobile = mobile;
        this.password = password;
    }

}
