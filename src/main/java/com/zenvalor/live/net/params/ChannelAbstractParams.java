/*
 * Request body for channel profiles. It holds the channel id, the profile list and a type string
 * that, per the field note, changes what the profiles mean.
 */
package com.zenvalor.live.net.params;

import java.util.List;

public class ChannelAbstractParams {
    private String id;  //    是    string    channelId
    private List<ProfilesParams> profiles;//    String    当type为0时，为ID的集合，为1时，父节点的ID
    private String type;//    是    string


    public ChannelAbstractParams(String id, List<ProfilesParams> profiles, String type) {
        this.id = id;
        this.profiles = profiles;
        this.type = type;
    }
}
