/*
 * Carries two separate lists of LiveModel entries, createViews and manageViews, on top of
 * BaseModel; each has a plain getter and setter and is null until set.
 */
package com.zenvalor.live.model.live;

import com.zenvalor.live.model.BaseModel;

import java.util.List;

/**
 * <p>
 * 直播频道model
 */

public class LiveListModel extends BaseModel {

    private List<LiveModel> createViews;

    private List<LiveModel> manageViews;

    public List<LiveModel> getCreateViews() {
        return createViews;
    }

    public void setCreateViews(List<LiveModel> createViews) {
        this.createViews = createViews;
    }

    public List<LiveModel> getManageViews() {
        return manageViews;
    }

    public void setManageViews(List<LiveModel> manageViews) {
        this.manageViews = manageViews;
    }
}
