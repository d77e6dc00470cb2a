/*
 * Holds a list of HistoryModel entries on top of BaseModel, read and replaced through one getter
 * and setter.
 */
package com.zenvalor.live.model.history;

import com.zenvalor.live.model.BaseModel;

import java.util.List;

/**
 * 历史列表get到的对象
 */

public class HistoryListBean extends BaseModel {
    private List<HistoryModel> liveSpeakViews;

    public List<HistoryModel> getLiveSpeakViews() {
        return liveSpeakViews;
    }

    public void setLiveSpeakViews(List<HistoryModel> liveSpeakViews) {
        this.liveSpeakViews = liveSpeakViews;
    }
}
