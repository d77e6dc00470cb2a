/*
 * Wraps a single list of MasterCourseModel. The list is null until set, and the getter returns the
 * stored reference.
 */
package com.zenvalor.live.model;

import java.util.List;

public class MasterCourseListModel {
    private List<MasterCourseModel> list;

    public List<MasterCourseModel> getList() {
        return list;
    }

    public void setList(List<MasterCourseModel> list) {
        this.list = list;
    }
}
