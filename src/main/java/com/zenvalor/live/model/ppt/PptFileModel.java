package com.zenvalor.live.model.ppt;

/**
 * One courseware picture of a topic: its uploaded url and its status.
 */
public class PptFileModel {
    private String url;
    private String status;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
