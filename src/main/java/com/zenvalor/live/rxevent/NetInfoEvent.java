/*
 * Event object carrying a single network-connected flag, set at construction and changeable
 * afterwards.
 */
package com.zenvalor.live.rxevent;

public class NetInfoEvent {
    private boolean isConnected;

    public NetInfoEvent(boolean isConnected) {
        this.isConnected = isConnected;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void setConnected(boolean connected) {
        isConnected = connected;
    }
}
