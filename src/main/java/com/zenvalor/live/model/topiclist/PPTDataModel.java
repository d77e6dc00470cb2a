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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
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
}
