package com.zenvalor.live.model;

/**
 * Reply of v1/common/sts-auth: the temporary OSS credentials for uploads.
 */
public class OosDataModel {
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }
}
