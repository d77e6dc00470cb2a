/*
 * Holds paging built from pageNum and pageSize, a live id that nothing here rejects when null, and
 * a list of relate types stored by reference.
 */
package com.zenvalor.live.net.data;

import java.util.List;

public class LiveFeedParams {

    private PageParams page;//	是	页面对象

    private String liveId;//	否	直播id (可以为空)

    private List<String> relateTypeList;//	动态所属的类型	List<string>	feed,sharedFeed,topic,sharedTopic

    public LiveFeedParams(int pageNum, int pageSize, String liveId, List<String> relateTypeList) {
        this.page = new PageParams(pageNum, pageSize);
        this.liveId = liveId;
        this.relateTypeList = relateTypeList;
    }
}
