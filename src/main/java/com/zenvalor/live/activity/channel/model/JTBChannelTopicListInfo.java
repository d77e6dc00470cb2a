/*
 * Response model that adds a list of ChannelTopicListBean entries as data to BaseModel; the field
 * has package access, so same-package code can also reach it directly.
 */
package com.zenvalor.live.activity.channel.model;

import com.zenvalor.live.model.BaseModel;
import com.zenvalor.live.model.channel.ChannelTopicListBean;

import java.util.List;

public class JTBChannelTopicListInfo extends BaseModel{
    List<ChannelTopicListBean> data ;


    public List<ChannelTopicListBean> getData() {
        return data;
    }

    public void setData(List<ChannelTopicListBean> data) {
        this.data = data;
    }
}
