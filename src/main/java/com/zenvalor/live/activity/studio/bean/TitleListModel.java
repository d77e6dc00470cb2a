package com.zenvalor.live.activity.studio.bean;

import com.zenvalor.live.model.BaseModel;
import java.util.List;

/**
 * Reply of the old title list call: the titles a topic member can be given.
 */
public class TitleListModel extends BaseModel {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
