/*
 * Holds a remaining count and a list of PPTDataModel files; leftCount reads 0 until it is set.
 */
package com.zenvalor.live.model.topiclist;

import java.util.List;

/**
 * PPT image
 */

public class PPTImageBean {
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
