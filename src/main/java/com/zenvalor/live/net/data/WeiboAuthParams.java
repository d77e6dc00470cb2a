/*
 * Pairs a Weibo access token with the Weibo user ID, both stored as given.
 */
package com.zenvalor.live.net.data;

public class WeiboAuthParams {
    private String accessToken;
    private String weiboUid;

    public WeiboAuthParams(String accessToken, String weiboUid) {
        this.accessToken = accessToken;
        this.weiboUid = weiboUid;
    }
}
