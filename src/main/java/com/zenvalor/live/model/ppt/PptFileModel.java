package com.zenvalor.live.model.ppt;

/**
 * One courseware picture of a topic: its uploaded url and its status.
 */
public class PptFileModel {
    private String url;
    private String status;
    /** Set instead of url/status when only the order of existing pictures is saved (ppt-sort). */
    private String id;
    private int sortNum;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }
}
