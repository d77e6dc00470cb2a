package com.zenvalor.live.model.socket;

/**
 * Live-room socket message: the user was banned from speaking ("Y") or allowed again.
 */
public class SocketBannedModel {
    private String isBanned;

    public String getIsBanned() {
        return isBanned;
    }
}
