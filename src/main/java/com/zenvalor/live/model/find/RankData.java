package com.zenvalor.live.model.find;

/**
 * One line of a ranking card on the discover page (RankModel.rankData).
 */
public class RankData {
    private String title;

    public String getTitle() {
        return title;
    }
}
