package com.zenvalor.live.model.live;

import java.util.List;

/**
 * Wraps the room's user reference list; null when absent.
 */
public class ManagerModel {

    private List<ManagerPersonInfo> liveUserRefViews;

    public List<ManagerPersonInfo> getLiveUserRefViews() {
        return liveUserRefViews;
    }

    public void setLiveUserRefViews(List<ManagerPersonInfo> liveUserRefViews) {
        this.liveUserRefViews = liveUserRefViews;
    }
}
