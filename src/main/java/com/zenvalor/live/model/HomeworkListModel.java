package com.zenvalor.live.model;

/**
 * One homework of a live room (v1/homework/getList, NetHomeworkList.list).
 */
public class HomeworkListModel {
    private String id;
    private String title;
    private String liveLogo;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLiveLogo() {
        return liveLogo;
    }
}
