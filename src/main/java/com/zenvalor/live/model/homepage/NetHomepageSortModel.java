/*
 * Wrapper for a list of HomepageSortModel entries under dataList, with plain accessors.
 */
package com.zenvalor.live.model.homepage;

import java.util.List;

public class NetHomepageSortModel {

    private List<HomepageSortModel> dataList;

    public List<HomepageSortModel> getDataList() {
        return dataList;
    }

    public void setDataList(List<HomepageSortModel> dataList) {
        this.dataList = dataList;
    }
}
