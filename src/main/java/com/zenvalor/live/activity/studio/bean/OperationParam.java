/*
 * Mutable holder of four strings (status, live logo, topic name and live name), each with a plain
 * getter and setter. All start as null and none is validated. The last three fields are declared
 * after their accessors, which Java allows.
 */
package com.zenvalor.live.activity.studio.bean;

public class OperationParam {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLiveLogo() {
        return liveLogo;
    }

    public void setLiveLogo(String liveLogo) {
        this.liveLogo = liveLogo;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getLiveName() {
        return liveName;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    private String liveLogo;
    private String topicName;
    private String liveName;

}
