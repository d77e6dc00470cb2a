/*
 * Describes a paged comment query by business id and type, anchored at a time and a
 * before-or-after direction.
 */
package com.zenvalor.live.net.data;

public class FeedCommentParams {

    private String beforeOrAfter;
    private PageParams page;//	是        true            Page               表示分页信息
    private String time;//	是        true            string             表示查询时间
    private String businessId;//	是        false            string
    /**
     * type is final, set once in the constructor and never changed afterwards.
     */
    private final String type;

    public FeedCommentParams(String beforeOrAfter, PageParams page, String time, String businessId, String type) {
        this.beforeOrAfter = beforeOrAfter;
        this.page = page;
        this.time = time;
        this.businessId = businessId;
        this.type = type;
    }
}
