/*
 * Bundles a page built from page number and size, a live id and a list of relate type strings, all
 * set by the constructor.
 */
package com.zenvalor.live.net.params;

import java.util.List;

public class LiveFeedParams {
    private PageParams page;
    private String liveId;
    private List<String> relateTypeList;

    public LiveFeedParams(int pageNum, int pageSize, String liveId, List<String> relateTypeList) {
        this.page = new PageParams(pageNum, pageSize);
        this.liveId = liveId;
        this.relateTypeList = relateTypeList;
    }
}
