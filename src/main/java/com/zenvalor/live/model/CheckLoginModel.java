/*
 * Response model that adds one string, qltoken, to BaseModel.
 */
package com.zenvalor.live.model;

public class CheckLoginModel extends BaseModel {

    private String qltoken;

    public String getQltoken() {
        return qltoken;
    }

    public void setQltoken(String qltoken) {
        this.qltoken = qltoken;
    }
}
