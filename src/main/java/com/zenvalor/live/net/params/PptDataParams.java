package com.zenvalor.live.net.params;

/**
 * v1/topic/ppt-update: sets the status of one slide (e.g. "N" to recall it).
 */
public class PptDataParams {
    private String id;
    private String status;

    public PptDataParams() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
