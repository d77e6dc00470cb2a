/*
 * Wraps a HotLiveModel list with plain accessors; HomeSortModel_db parses hotjson into it.
 */
package com.zenvalor.live.model;

import java.util.List;

public class HotLiveListModel{

    private List<HotLiveModel> list;

    public List<HotLiveModel> getList() {
        return list;
    }

    public void setList(List<HotLiveModel> list) {
        this.list = list;
    }
}
