/*
 * Response wrapper that carries the home page's course briefs as one dataList of
 * PlayingTopicBrifModel with plain accessors.
 */
package com.zenvalor.live.model.homepage;

import java.util.List;

/**
 * <pre>
 * @desc 首页线上课程数据相关
 * </pre>
 */

public class NetPlayingTopicBrifModel {

    private List<PlayingTopicBrifModel> dataList;

    public List<PlayingTopicBrifModel> getDataList() {
        return dataList;
    }

    public void setDataList(List<PlayingTopicBrifModel> dataList) {
        this.dataList = dataList;
    }
}
