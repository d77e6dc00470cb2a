/*
 * Wraps a list of NewLiveHomeBannerModel entries in the field named list. The list is null until
 * it is set.
 */
package com.zenvalor.live.model.live;

import java.util.List;

public class NewLiveHomeBannerListModel {

    private List<NewLiveHomeBannerModel> list;

    public List<NewLiveHomeBannerModel> getList() {
        return list;
    }

    public void setList(List<NewLiveHomeBannerModel> list) {
        this.list = list;
    }

}
