/*
 * Holds a current time value and a list of ASModel entries, read and written through plain getters
 * and setters; the time starts at 0 and the list starts null.
 */
package com.zenvalor.live.net.params;

import com.zenvalor.live.model.live.ASModel;

import java.util.List;

public class NetAsModel {

    private long currentTime;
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
