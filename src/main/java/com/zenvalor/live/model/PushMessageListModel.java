package com.zenvalor.live.model;

import java.util.List;

public class PushMessageListModel {
    /**
     * Wrapper for the list of PushMessageModel. The list is null until set.
     */
    private List<PushMessageModel> list;

    public List<PushMessageModel> getList() {
        return list;
    }

    public void setList(List<PushMessageModel> list) {
        this.list = list;
    }
}
