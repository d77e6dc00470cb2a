/*
 * Pairs a list of DiscussItemModel entries with a separate total count; discussNum is stored
 * independently, so it need not equal the list's size.
 */
package com.zenvalor.live.model;

import java.util.List;

public class DiscussModel {

    private List<DiscussItemModel> discussList;
    //讨论总人数
    private int discussNum;

    public int getDiscussNum() {
        return discussNum;
    }

    public void setDiscussNum(int discussNum) {
        this.discussNum = discussNum;
    }

    public List<DiscussItemModel> getDiscussList() {
        return discussList;
    }

    public void setDiscussList(List<DiscussItemModel> discussList) {
        this.discussList = discussList;
    }
}
