/*
 * Holds a list of ASModel entries together with a current-time value, each read and replaced
 * through a plain getter and setter with no checks. getList returns the stored list itself, or
 * null if none was set.
 */
package com.zenvalor.live.net.data;

import com.zenvalor.live.model.live.ASModel;

import java.util.List;

/**
 * 网络部分AS数据模型
 */

public class NetAsModel {

    private long               currentTime;
    private List<ASModel> list;

    public List<ASModel> getList() {

        return list;

    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setList(List<ASModel> list) {
        this.list = list;
    }

}
