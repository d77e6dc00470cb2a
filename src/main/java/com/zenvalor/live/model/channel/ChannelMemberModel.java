package com.zenvalor.live.model.channel;

/**
 * Reply of v1/channel/member-list. The app only declares the call; no member is read.
 */
public class ChannelMemberModel {
}
