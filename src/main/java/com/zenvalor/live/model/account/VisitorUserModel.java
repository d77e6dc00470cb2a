package com.zenvalor.live.model.account;

/**
 * The visitor account of v1/user/visitor (VisitorModel.user), logged in with its mobile and
 * password.
 */
public class VisitorUserModel {
    private String mobile;
    private String password;

    public String getMobile() {
        return mobile;
    }

    public String getPassword() {
        return password;
    }
}
