/*
 * Serializable record that identifies a speak message by its id, creator, live room, topic,
 * message type and unique id. It holds only plain getters and setters, with no logic or checks.
 */
package com.zenvalor.live.model.comment;

import java.io.Serializable;

public class DeleteSpeakModel implements Serializable {


    /**
     * speakId :
     * createBy :
     * liveId :
     * topicId :
     * messageType :
     * uniqueId :
     */

    private String speakId;
    /**
     * Id of the user who created the message.
     */
    private String createBy;
    private String liveId;
    /**
     * Topic the message belongs to, alongside the live room in liveId.
     */
    private String topicId;

    public String getSpeakId() {
        return speakId;
    }

    public void setSpeakId(String speakId) {
        this.speakId = speakId;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    /**
     * Declared after the accessors but still serialized the same way as the fields above, because
     * Java serialization includes every non-transient field.
     */
    private String messageType;
    /**
     * Spelled uniqueId here, unlike the unicodeId field in CommentModel, so code that maps one
     * onto the other has to convert the name.
     */
    private String uniqueId;

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
