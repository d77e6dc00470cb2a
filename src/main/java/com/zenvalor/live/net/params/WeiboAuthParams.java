/*
 * Request payload with a Weibo access token and the matching Weibo user id.
 */
package com.zenvalor.live.net.params;

public class WeiboAuthParams {

    private String accessToken;
    private String weiboUid;

    public WeiboAuthParams(String accessToken, String weiboUid) {
        this.accessToken = accessToken;
        this.weiboUid = weiboUid;
    }

}
