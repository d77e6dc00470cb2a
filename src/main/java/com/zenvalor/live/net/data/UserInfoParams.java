/*
 * Carries a single user ID string as the only request parameter.
 */
package com.zenvalor.live.net.data;

public class UserInfoParams {
    private String userId;

    public UserInfoParams(String userId) {
        this.userId = userId;
    }

}
