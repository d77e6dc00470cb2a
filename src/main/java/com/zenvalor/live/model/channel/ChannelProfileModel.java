/*
 * Wraps a list of ChannelAbstractInfo profiles; the setter keeps the caller's list reference, not
 * a copy.
 */
package com.zenvalor.live.model.channel;

import java.util.List;

public class ChannelProfileModel {

    private List<ChannelAbstractInfo> profiles;

    public List<ChannelAbstractInfo> getProfiles() {
        return profiles;
    }

    public void setProfiles(List<ChannelAbstractInfo> profiles) {
        this.profiles = profiles;
    }
}
