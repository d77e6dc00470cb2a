package com.zenvalor.live.model.channel;

/**
 * One part of a channel introduction (ChannelProfileModel.profiles); no member is read.
 */
public class ChannelAbstractInfo {
}
