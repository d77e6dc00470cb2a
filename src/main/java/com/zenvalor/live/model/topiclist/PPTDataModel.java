/*
 * Mutable record of one courseware picture: its id, fileId and topicId, image url, status string,
 * a display number and a sort position. Every field has a setter, so the object can be built
 * locally as well as filled from a reply. sortNum and type are write-only here.
 */
package com.zenvalor.live.model.topiclist;

/**
 * One courseware picture of a topic (CourseWareModel.files, PPTImageBean.files, and the ppt socket
 * message).
 */
public class PPTDataModel {
    private String id;
    private String status;
    private String fileId;
    private String url;
    private String topicId;
    /** Number shown on a sent ("Y") picture; the reply's "PPTNum", renumbered by CourseWareAdapter. */
    private int PPTNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getPPTNum() {
        return PPTNum;
    }

    public void setPPTNum(int PPTNum) {
        this.PPTNum = PPTNum;
    }

    public String getFileId() {
        return fileId;
    }

    public String getUrl() {
        return url;
    }

    public String getTopicId() {
        return topicId;
    }

    /**
     * sortNum and type are declared in the middle of the class and have only setters, so no code
     * in this class reads them.
     */
    private int sortNum;
    private String type;

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
