package com.zenvalor.live.activity.channel.model;

import com.zenvalor.live.model.BaseModel;

public class ChannelMemberDataModel extends BaseModel {
    private String data;

    public String getData() {
        return data;
    }

}
