package com.zenvalor.live.model.find;

/**
 * One ranking of the find page (RankListModel.dataList).
 */
public class RankModel {
    private String tag;

    public String getTag() {
        return tag;
    }
}
