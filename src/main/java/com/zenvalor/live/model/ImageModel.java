/*
 * Holds three upload credential strings on top of BaseModel's fields, and each getter returns its
 * field unchanged.
 */
package com.zenvalor.live.model;

public class ImageModel extends BaseModel {
    private String ossAccessId;
    private String ossAccessKey;
    private String securityToken;

    public String getOssAccessId() {
        return ossAccessId;
    }

    public String getOssAccessKey() {
        return ossAccessKey;
    }

    public String getSecurityToken() {
        return securityToken;
    }

}
