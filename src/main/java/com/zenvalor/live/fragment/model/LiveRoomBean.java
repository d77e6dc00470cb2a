/*
 * Response model for the live-list call made by LiveRoomRequest. It extends BaseModel with two
 * separate LiveRoomInfo lists, createViews and manageViews, and either stays null until set.
 */
package com.zenvalor.live.fragment.model;

import com.zenvalor.live.model.BaseModel;

import java.util.List;

public class LiveRoomBean extends BaseModel {

    private List<LiveRoomInfo> createViews;
    private List<LiveRoomInfo> manageViews;

    public List<LiveRoomInfo> getCreateViews() {
        return createViews;
    }

    public void setCreateViews(List<LiveRoomInfo> createViews) {
        this.createViews = createViews;
    }

    public List<LiveRoomInfo> getManageViews() {
        return manageViews;
    }

    public void setManageViews(List<LiveRoomInfo> manageViews) {
        this.manageViews = manageViews;
    }

}
