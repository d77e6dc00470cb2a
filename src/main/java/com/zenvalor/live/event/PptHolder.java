/*
 * Wraps one PPTDataModel reference, set in the constructor and returned unchanged by getPpt.
 */
package com.zenvalor.live.event;

import com.zenvalor.live.model.topiclist.PPTDataModel;

/**
 * ppt
 */
public class PptHolder {
    private PPTDataModel ppt;

    public PptHolder(PPTDataModel ppt) {
        this.ppt = ppt;
    }

    public PPTDataModel getPpt() {
        return ppt;
    }
}
