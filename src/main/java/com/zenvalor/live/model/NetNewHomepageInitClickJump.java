/*
 * Holds a list of HomepageCourseModel under dataList. NetNewHomepageInitClickJump_db parses its
 * stored JSON into this type.
 */
package com.zenvalor.live.model;

import java.util.List;

public class NetNewHomepageInitClickJump {
    List<HomepageCourseModel> dataList;

    public List<HomepageCourseModel> getDataList() {
        return dataList;
    }

    public void setDataList(List<HomepageCourseModel> dataList) {
        this.dataList = dataList;
    }
}
