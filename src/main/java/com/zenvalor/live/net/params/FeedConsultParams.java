/*
 * Holds the page, the business id and a final type for a feed consultation list request.
 */
package com.zenvalor.live.net.params;

public class FeedConsultParams {
    private PageParams page;
    private String businessId;
    private final String type;

    public FeedConsultParams(PageParams page, String businessId, String type) {
        this.page = page;
        this.businessId = businessId;
        this.type = type;
    }
}
