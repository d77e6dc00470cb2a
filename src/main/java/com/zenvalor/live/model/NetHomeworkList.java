/*
 * Wraps one list of HomeworkListModel. It is null until set and returned by reference.
 */
package com.zenvalor.live.model;

import java.util.List;

public class NetHomeworkList {


    private List<HomeworkListModel> list;

    public List<HomeworkListModel> getList() {
        return list;
    }

    public void setList(List<HomeworkListModel> list) {
        this.list = list;
    }
}
