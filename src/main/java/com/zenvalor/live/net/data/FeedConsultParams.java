/*
 * Holds a caller-supplied page, a business id and a final type, all set by the constructor.
 */
package com.zenvalor.live.net.data;

public class FeedConsultParams {

    private PageParams page;//	是        true            Page               表示分页信息
    private String businessId;//	是        false            string
    private final String type;

    public FeedConsultParams(PageParams page, String businessId, String type) {
        this.page = page;
        this.businessId = businessId;
        this.type = type;
    }
}
