/*
 * Set once by the constructor; userId, deviceToken and type have no getters or setters here.
 */
package com.zenvalor.live.model;

public class HWParam {

    public HWParam(String userId, String deviceToken, int type) {
        this.userId = userId;
        this.deviceToken = deviceToken;
        this.type = type;
    }

    private String userId;

    private String deviceToken;


    private int type;
}
