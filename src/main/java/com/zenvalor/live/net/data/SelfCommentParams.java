/*
 * Combines beforeOrAfter and time strings, a live ID, a PageParams and a type. The type is final,
 * and the other fields have no setters, so nothing in this class changes any of them after
 * construction.
 */
package com.zenvalor.live.net.data;

/**
 * 评论模块请求参数
 *
 */

public class SelfCommentParams {

    private String   beforeOrAfter;
    private String   liveId;
    private PageParams page;
    private String   time;
    private final   String type;

    public SelfCommentParams(String beforeOrAfter, PageParams page, String time, String liveId, String type) {
        this.beforeOrAfter = beforeOrAfter;
        this.page = page;
        this.time = time;
        this.liveId = liveId;
        this.type = type;
    }
}
