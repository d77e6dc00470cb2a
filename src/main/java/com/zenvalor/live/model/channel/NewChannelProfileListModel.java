/*
 * Holds a list of channel profiles under the field profiles, which stays null until set or parsed.
 */
package com.zenvalor.live.model.channel;

import java.util.List;

public class NewChannelProfileListModel {

    private List<NewChannelProfileModel> profiles;

    public List<NewChannelProfileModel> getProfiles() {
        return profiles;
    }

    public void setProfiles(List<NewChannelProfileModel> profiles) {
        this.profiles = profiles;
    }
}
