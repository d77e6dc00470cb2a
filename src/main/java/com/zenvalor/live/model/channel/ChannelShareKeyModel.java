/*
 * Holds one channel share key string, which its accessors store and return unchanged.
 */
package com.zenvalor.live.model.channel;

public class ChannelShareKeyModel {


    /**
     * shareKey : string
     */

    private String shareKey;

    public String getShareKey() {
        return shareKey;
    }

    public void setShareKey(String shareKey) {
        this.shareKey = shareKey;
    }
}
