package com.zenvalor.live.model;

import java.util.List;

/**
 * Reply of v1/live/getQlLive: the ids of the platform's own live rooms.
 */
public class NetListString {
    private List<String> dataList;

    public List<String> getDataList() {
        return dataList;
    }
}
