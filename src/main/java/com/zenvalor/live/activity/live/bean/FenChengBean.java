package com.zenvalor.live.activity.live.bean;

import com.zenvalor.live.model.BaseModel;
import java.util.List;

/**
 * Reply of the old live_rule call: the share percentages a live room can choose from.
 */
public class FenChengBean extends BaseModel {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
