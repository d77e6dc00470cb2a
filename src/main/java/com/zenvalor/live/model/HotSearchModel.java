/*
 * Wraps a list of SearchTagModel entries with plain accessors; with no null guard, getDataList may
 * return null.
 */
package com.zenvalor.live.model;

import java.util.List;

/**
 * 描述:  热门搜索
 */
public class HotSearchModel {

    private List<SearchTagModel> dataList;

    public List<SearchTagModel> getDataList() {
        return dataList;
    }

    public void setDataList(List<SearchTagModel> dataList) {
        this.dataList = dataList;
    }
}
