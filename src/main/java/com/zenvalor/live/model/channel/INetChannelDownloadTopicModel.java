/*
 * Wraps a list of ChannelDownloadTopicModel entries; the field is package-private, so same-package
 * code can reach it without the accessors.
 */
package com.zenvalor.live.model.channel;

import java.util.List;

public class INetChannelDownloadTopicModel {

    List<ChannelDownloadTopicModel> dataList;

    public List<ChannelDownloadTopicModel> getDataList() {
        return dataList;
    }

    public void setDataList(List<ChannelDownloadTopicModel> dataList) {
        this.dataList = dataList;
    }
}
