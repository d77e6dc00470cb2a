/*
 * Holds a status string and a url string, each written through its own setter.
 */
package com.zenvalor.live.activity.studio.bean;

public class SavePPTFileModel {
    private String status;
    private String url;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
