package com.zenvalor.live.net.params;

/**
 * v1/topic/speak-change: gives or takes the speaker role of a topic.
 */
public class ChangeSpeakerParams {
    private String topicId;
    private String speaker;
    private String status;

    public ChangeSpeakerParams() {
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
