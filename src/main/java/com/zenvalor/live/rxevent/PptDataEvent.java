/*
 * Event object wrapping one PPTDataModel, which the constructor sets and the setter can replace;
 * it may hold null, since neither checks its argument.
 */
package com.zenvalor.live.rxevent;

import com.zenvalor.live.model.topiclist.PPTDataModel;

public class PptDataEvent {
    private PPTDataModel pptDataModel;

    public PptDataEvent(PPTDataModel pptDataModel) {
        this.pptDataModel = pptDataModel;
    }

    public PPTDataModel getPptDataModel() {
        return pptDataModel;
    }

    public void setPptDataModel(PPTDataModel pptDataModel) {
        this.pptDataModel = pptDataModel;
    }
}
