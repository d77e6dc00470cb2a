/*
 * Response model for the topic member list call: the BaseModel fields plus the member records held
 * in data, which TopicSettingRequest asks the HTTP layer to parse into.
 */
package com.zenvalor.live.activity.studio.setting;

import com.zenvalor.live.model.BaseModel;
import com.zenvalor.live.model.TopicMemberInfo;

import java.util.List;

public class TopicMemberBean extends BaseModel {

    private List<TopicMemberInfo> data;

    public List<TopicMemberInfo> getData() {
        return data;
    }

    public void setData(List<TopicMemberInfo> data) {
        this.data = data;
    }
}
