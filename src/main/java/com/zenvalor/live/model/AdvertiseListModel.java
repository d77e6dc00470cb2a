/*
 * Wraps a list of AdvertiseModel entries behind a plain getter and setter; the list is null until
 * set.
 */
package com.zenvalor.live.model;

import java.util.List;

public class AdvertiseListModel {
    private List<AdvertiseModel> dataList;

    public List<AdvertiseModel> getDataList() {
        return dataList;
    }

    public void setDataList(List<AdvertiseModel> dataList) {
        this.dataList = dataList;
    }
}
