/*
 * Pairs a topic id with an audio count, both long. The constructor sets both values, and the
 * setters allow later changes. There is no no-argument constructor.
 */
package com.zenvalor.live.model;

public class NetTopicIdAudioCount {


    public NetTopicIdAudioCount(long topicId, long audioCount) {
        this.topicId = topicId;
        this.audioCount = audioCount;
    }

    private long topicId;
    private long audioCount;


    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public long getAudioCount() {
        return audioCount;
    }

    public void setAudioCount(long audioCount) {
        this.audioCount = audioCount;
    }
}
