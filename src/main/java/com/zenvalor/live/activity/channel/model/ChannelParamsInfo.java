/*
 * Carries three strings, a channel id, a live id and a token, through plain getters and setters;
 * nothing is checked, so each stays null until set.
 */
package com.zenvalor.live.activity.channel.model;

public class ChannelParamsInfo {
    private String channelId;
    private String liveId;
    private String token;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
