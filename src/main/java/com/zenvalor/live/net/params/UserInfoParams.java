/*
 * Request payload holding a single user id, set by the constructor.
 */
package com.zenvalor.live.net.params;

public class UserInfoParams {
    private String userId;

    public UserInfoParams(String userId) {
        this.userId = userId;
    }

}
