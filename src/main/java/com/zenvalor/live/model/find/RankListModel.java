/*
 * Wrapper for one list of RankModel under dataList with plain accessors; the list stays null until
 * it is set.
 */
package com.zenvalor.live.model.find;

import java.util.List;

public class RankListModel {

    private List<RankModel> dataList;

    public List<RankModel> getDataList() {
        return dataList;
    }

    public void setDataList(List<RankModel> dataList) {
        this.dataList = dataList;
    }

}
