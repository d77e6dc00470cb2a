package com.zenvalor.live.net.params;

/**
 * v1/user/visitor: the user id of the last visitor account (empty for a new visitor).
 */
public class VisitorParams {
    private String userId;

    public VisitorParams() {
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
