/*
 * Carries the switch state of one topic as four strings: a text flag, an audio flag, a record id
 * and the topic id. Nothing here turns the flags into booleans, so callers compare the raw strings
 * themselves.
 */
package com.zenvalor.live.model.socket;

public class TopicSocketSwitchModel {

    /**
     * isTextOpen : Y
     * id : 3123qebef5342465d71234f52e67044428ef82
     * isAudioOpen : Y
     * topicId : c493899cc8ba40308dcbf801440e0229
     */

    private String isTextOpen;
    private String id;
    /**
     * Stays a String like isTextOpen; no accessor here reads or checks its value.
     */
    private String isAudioOpen;
    private String topicId;

    public String getIsTextOpen() {
        return isTextOpen;
    }

    public void setIsTextOpen(String isTextOpen) {
        this.isTextOpen = isTextOpen;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsAudioOpen() {
        return isAudioOpen;
    }

    public void setIsAudioOpen(String isAudioOpen) {
        this.isAudioOpen = isAudioOpen;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
