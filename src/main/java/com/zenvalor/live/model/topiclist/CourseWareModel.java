/*
 * Holds a remaining count and a list of PPTDataModel files; the fields are the same as in
 * PPTImageBean.
 */
package com.zenvalor.live.model.topiclist;

import java.util.List;

/**
 * @ClassName com.zenvalor.live.model.topiclist.CourseWareModel
 */

public class CourseWareModel {

    /**
     * A primitive int, so it reads 0 until it is set.
     */
    private int leftCount;
    private List<PPTDataModel> files;

    public int getLeftCount() {
        return leftCount;
    }

    public void setLeftCount(int leftCount) {
        this.leftCount = leftCount;
    }

    public List<PPTDataModel> getFiles() {
        return files;
    }

    public void setFiles(List<PPTDataModel> files) {
        this.files = files;
    }
}
