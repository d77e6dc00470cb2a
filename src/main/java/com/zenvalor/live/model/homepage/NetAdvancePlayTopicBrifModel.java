/*
 * Response wrapper that holds the home page's recommended course briefs as one dataList with plain
 * accessors and no null checks.
 */
package com.zenvalor.live.model.homepage;

import java.util.List;

/**
 * <pre>
 * @desc 首页推荐课程数据相关
 * </pre>
 */

public class NetAdvancePlayTopicBrifModel {

    private List<AdvancePlayTopicBrifModel> dataList;

    public List<AdvancePlayTopicBrifModel> getDataList() {
        return dataList;
    }

    public void setDataList(List<AdvancePlayTopicBrifModel> dataList) {
        this.dataList = dataList;
    }
}
