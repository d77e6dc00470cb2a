/*
 * Carries a live id with a type and value pair, all set by the constructor.
 */
package com.zenvalor.live.net.params;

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
