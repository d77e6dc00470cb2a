package com.zenvalor.live.model.live;

/**
 * The number of consultations of a feed (NetFeedModel.consultCountList).
 */
public class ConsultCountModel {
    private String feedId;
    private int consultNum;

    public String getFeedId() {
        return feedId;
    }

    public int getConsultNum() {
        return consultNum;
    }
}
