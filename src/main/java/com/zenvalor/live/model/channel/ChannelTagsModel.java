package com.zenvalor.live.model.channel;

/**
 * One channel tag of v1/channel/getChannelTags. The app only declares the call; no member is read.
 */
public class ChannelTagsModel {
}
