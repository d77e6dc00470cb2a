/*
 * Groups live rooms into two lists, createViews and manageViews, on top of the fields inherited
 * from BaseModel. Either list is null until it is set.
 */
package com.zenvalor.live.model.live;

import com.zenvalor.live.model.BaseModel;

import java.util.List;

public class LiveRoomBean extends BaseModel{

    private List<LiveRoomModel> createViews;
    private List<LiveRoomModel> manageViews;

    public List<LiveRoomModel> getCreateViews() {
        return createViews;
    }

    public void setCreateViews(List<LiveRoomModel> createViews) {
        this.createViews = createViews;
    }

    public List<LiveRoomModel> getManageViews() {
        return manageViews;
    }

    public void setManageViews(List<LiveRoomModel> manageViews) {
        this.manageViews = manageViews;
    }
}
