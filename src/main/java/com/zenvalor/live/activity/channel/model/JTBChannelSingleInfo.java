/*
 * Response model that adds a single ChannelSingleBean as data to the fields of BaseModel.
 */
package com.zenvalor.live.activity.channel.model;

import com.zenvalor.live.model.BaseModel;

public class JTBChannelSingleInfo  extends BaseModel {
        private ChannelSingleBean data;

        public ChannelSingleBean getData() {
            return data;
        }

        public void setData(ChannelSingleBean data) {
            this.data = data;
        }

}
