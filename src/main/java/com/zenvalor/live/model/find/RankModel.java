/*
 * Groups the lines of one ranking card under a tag and a logo. getRankData returns the held list
 * itself, not a copy.
 */
package com.zenvalor.live.model.find;

import java.util.List;

/**
 * One ranking of the find page (RankListModel.dataList).
 */
public class RankModel {
    private String logo;
    private List<RankData> rankData;
    private String tag;

    public String getTag() {
        return tag;
    }

    public String getLogo() {
        return logo;
    }

    public List<RankData> getRankData() {
        return rankData;
    }
}
