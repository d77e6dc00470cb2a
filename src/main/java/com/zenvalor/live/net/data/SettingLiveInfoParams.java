/*
 * Holds a live ID together with a type and value pair of strings, all stored as given.
 */
package com.zenvalor.live.net.data;

public class SettingLiveInfoParams {
    private String liveId;
    private String type;
    private String value;

    public SettingLiveInfoParams(String liveId, String type, String value) {
        this.liveId = liveId;
        this.type = type;
        this.value = value;
    }
}
