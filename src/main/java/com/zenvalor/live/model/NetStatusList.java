/*
 * Wraps a list of NetTopicIdAudioCount, where each entry holds one topic id and its audio count.
 * The list is null until set.
 */
package com.zenvalor.live.model;

import java.util.List;

public class NetStatusList {

    private List<NetTopicIdAudioCount> statusList;

    public List<NetTopicIdAudioCount> getStatusList() {
        return statusList;
    }

    public void setStatusList(List<NetTopicIdAudioCount> statusList) {
        this.statusList = statusList;
    }
}
