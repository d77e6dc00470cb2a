/*
 * Wraps a list of ClassifyModel that is stored as dataList but read and written through getTagList
 * and setTagList.
 */
package com.zenvalor.live.model.find;

import java.util.List;

public class BigClassifyModel {

    private List<ClassifyModel> dataList;

    public List<ClassifyModel> getTagList() {
        return dataList;
    }

    public void setTagList(List<ClassifyModel> tagList) {
        this.dataList = tagList;
    }
}
