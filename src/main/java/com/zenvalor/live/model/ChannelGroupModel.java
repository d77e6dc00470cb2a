package com.zenvalor.live.model;

/**
 * Reply of v1/channelGroup/create: the spell group that was opened.
 */
public class ChannelGroupModel {
    private String groupId;

    public String getGroupId() {
        return groupId;
    }
}
