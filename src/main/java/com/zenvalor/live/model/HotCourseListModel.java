/*
 * Wraps a list of HotCourseModel entries with plain accessors; the list is null until set.
 */
package com.zenvalor.live.model;

import java.util.List;

/**
* 描述:  热门精品课
*/
public class HotCourseListModel {
    private List<HotCourseModel> list;

    public List<HotCourseModel> getList() {
        return list;
    }

    public void setList(List<HotCourseModel> list) {
        this.list = list;
    }
}
