package com.zenvalor.live.model.media;

import com.zenvalor.live.model.topiclist.TopicDetailInitBean;

/**
 * Hands the topic of the open video page from the page that loaded it to its fragments.
 */
public class VideoSingleModelBus {
    private TopicDetailInitBean mediaInitModel;

    public TopicDetailInitBean getMediaInitModel() {
        return mediaInitModel;
    }

    private static final VideoSingleModelBus INSTANCE = new VideoSingleModelBus();

    private VideoSingleModelBus() {
    }

    public static VideoSingleModelBus getInstance() {
        return INSTANCE;
    }

    public void setData(TopicDetailInitBean mediaInitModel) {
        this.mediaInitModel = mediaInitModel;
    }
}
