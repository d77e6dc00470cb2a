/*
 * Carries the data of a save request for a channel introduction: the channel, the introduction
 * type and the list of profile models that is sent as a whole.
 */
package com.zenvalor.live.net.params;

import com.zenvalor.live.model.channel.NewChannelProfileModel;

import java.util.List;

/**
 * v2/channel/saveProfiles: replaces the introduction items of a channel.
 */
public class SaveProfilesParams {
    private String channelId;
    private String type;
    private List<NewChannelProfileModel> profiles;

    public SaveProfilesParams(String channelId, String type, List<NewChannelProfileModel> profiles) {
        this.channelId = channelId;
        this.type = type;
        this.profiles = profiles;
    }
}
