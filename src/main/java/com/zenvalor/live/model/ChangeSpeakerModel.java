/*
 * Mutable holder for a speaker change: status, speaker, creator, topic id, a push value and a
 * reply flag, all Strings with matching getters and setters and no validation.
 */
package com.zenvalor.live.model;

public class ChangeSpeakerModel {


    private String status;
    private String speaker;
    private String createBy;
    private String topicId;
    /**
     * pushExp and isReply are stored as raw strings; no flag value is interpreted here, so callers
     * compare them themselves.
     */
    private String pushExp ;
    //是否回复
    private String isReply ;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSpeaker() {
        return speaker;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getPushExp() {
        return pushExp;
    }

    public void setPushExp(String pushExp) {
        this.pushExp = pushExp;
    }

    public String getIsReply() {
        return isReply;
    }

    public void setIsReply(String isReply) {
        this.isReply = isReply;
    }
}
