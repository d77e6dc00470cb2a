package com.zenvalor.live.model.invitefree;

/**
 * Reply of v1/inviteFree/getAdAudioUrl: the advertisement audio played before a free topic.
 */
public class AdAudioUrlBean {
    private String audioUrl;

    public String getAudioUrl() {
        return audioUrl;
    }
}
