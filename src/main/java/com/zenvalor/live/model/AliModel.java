package com.zenvalor.live.model;

/**
 * Temporary OSS credentials (STS) that the server hands out for uploads.
 */
public class AliModel extends BaseModel {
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
