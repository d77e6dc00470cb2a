/*
 * Response model that adds a list of ChannelListBean entries as data to the fields of BaseModel;
 * the list is stored and returned as given.
 */
package com.zenvalor.live.activity.channel.model;

import com.zenvalor.live.model.BaseModel;
import com.zenvalor.live.model.channel.ChannelListBean;

import java.util.List;

public class JTBChannelListInfo  extends BaseModel{
        private List<ChannelListBean> data;

        public List<ChannelListBean> getData() {
            return data;
        }

        public void setData(List<ChannelListBean> data) {
            this.data = data;
        }
}
