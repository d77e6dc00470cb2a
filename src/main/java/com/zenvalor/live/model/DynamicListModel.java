/*
 * Wraps a list of DynaimcRaiseModel entries under the field likelist, with plain accessors and no
 * null handling.
 */
package com.zenvalor.live.model;

import java.util.List;

/**
 * 描述: 动态点赞
 */
public class DynamicListModel {
    private List<DynaimcRaiseModel> likelist;

    public List<DynaimcRaiseModel> getLikelist() {
        return likelist;
    }

    public void setLikelist(List<DynaimcRaiseModel> likelist) {
        this.likelist = likelist;
    }
}
