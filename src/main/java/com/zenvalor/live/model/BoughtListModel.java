/*
 * Wraps a package-visible list of BoughtModel entries with plain accessors; nothing checks for
 * null, so getRecycleList may return null.
 */
package com.zenvalor.live.model;

import java.util.List;

/**
 * 描述:  最近购买返回Model
 */
public class BoughtListModel {
    List<BoughtModel> recycleList;

    public List<BoughtModel> getRecycleList() {
        return recycleList;
    }

    public void setRecycleList(List<BoughtModel> recycleList) {
        this.recycleList = recycleList;
    }
}
