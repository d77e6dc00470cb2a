/*
 * Holds a ChannelMemberModel in data beside what BaseModel carries, read through a getter only.
 */
package com.zenvalor.live.activity.channel.model;

import com.zenvalor.live.model.BaseModel;
import com.zenvalor.live.model.channel.ChannelMemberModel;

public class ChannelMemberDataModel extends BaseModel {
    private ChannelMemberModel data;

    public ChannelMemberModel getData() {
        return data;
    }

}
