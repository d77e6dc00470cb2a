/*
 * Wraps a FunctionPanelBean as the data field of a BaseModel response; LiveRoomRequest parses the
 * control-panel call into this type.
 */
package com.zenvalor.live.fragment.model;

import com.zenvalor.live.model.BaseModel;

public class JTBFunctionPanelInfo extends BaseModel {

    private FunctionPanelBean data;

    public FunctionPanelBean getData() {
        return data;
    }

    public void setData(FunctionPanelBean data) {
        this.data = data;
    }


}
