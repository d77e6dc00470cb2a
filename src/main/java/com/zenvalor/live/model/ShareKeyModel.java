/*
 * Holds a single share key string, which its accessor pair stores and returns unchanged.
 */
package com.zenvalor.live.model;

public class ShareKeyModel {
    private String shareKey;

    public String getShareKey() {
        return shareKey;
    }

    public void setShareKey(String shareKey) {
        this.shareKey = shareKey;
    }
}
