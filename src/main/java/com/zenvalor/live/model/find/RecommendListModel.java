/*
 * Wrapper for one list of RecommendModel under dataList with plain accessors; the list stays null
 * until it is set.
 */
package com.zenvalor.live.model.find;

import java.util.List;

public class RecommendListModel {

    private List<RecommendModel> dataList;

    public List<RecommendModel> getDataList() {
        return dataList;
    }

    public void setDataList(List<RecommendModel> dataList) {
        this.dataList = dataList;
    }


}
