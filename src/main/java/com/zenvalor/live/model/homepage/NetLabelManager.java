package com.zenvalor.live.model.homepage;

import java.util.List;

/**
 * Reply of the label calls (hobbys, sort-live): the labels.
 */
public class NetLabelManager {
    private List<LabelModel> dataList;

    public List<LabelModel> getDataList() {
        return dataList;
    }
}
