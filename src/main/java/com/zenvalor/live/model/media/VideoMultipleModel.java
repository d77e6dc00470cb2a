/*
 * Wraps one row of the video page list. itemType and spanSize are plain ints that come back
 * through getItemType and getSpanSize, and the four payload fields stay null until set. Each
 * setter stores its value and returns this, so a row is built as new
 * VideoMultipleModel().setItemType(...).setMediaInitModel(...) in one expression.
 */
package com.zenvalor.live.model.media;

import com.zenvalor.live.model.play.ListenTopicModel;
import com.zenvalor.live.model.play.ListenTopicsModel;
import com.zenvalor.live.model.play.MultiItemBizEntity;
import com.zenvalor.live.model.topiclist.TopicDetailInitBean;
import com.zenvalor.live.model.topiclist.TopicModel;

/**
 * One row of the video page list: the topic header, a related topic or the topic list. The setters
 * return this so a row is built in one chain.
 */
public class VideoMultipleModel implements MultiItemBizEntity {
    private TopicDetailInitBean mediaInitModel;
    private TopicModel mediaTopicModel;
    private ListenTopicModel topicModel;
    private ListenTopicsModel listenTopicsModel;
    private int itemType;
    private int spanSize;

    public TopicDetailInitBean getMediaInitModel() {
        return mediaInitModel;
    }

    public TopicModel getMediaTopicModel() {
        return mediaTopicModel;
    }

    public ListenTopicModel getTopicModel() {
        return topicModel;
    }

    public ListenTopicsModel getListenTopicsModel() {
        return listenTopicsModel;
    }

    /**
     * Returns whatever setItemType stored, or 0 if it was never called. Nothing ties this value to
     * which payload is non-null.
     */
    public int getItemType() {
        return itemType;
    }

    /**
     * Returns 0 until setSpanSize is called; no range is checked.
     */
    public int getSpanSize() {
        return spanSize;
    }

    /**
     * Stores the reference as given, null included, and returns the same instance for chaining.
     */
    public VideoMultipleModel setMediaInitModel(TopicDetailInitBean mediaInitModel) {
        this.mediaInitModel = mediaInitModel;
        return this;
    }

    public VideoMultipleModel setMediaTopicModel(TopicModel mediaTopicModel) {
        this.mediaTopicModel = mediaTopicModel;
        return this;
    }

    public VideoMultipleModel setTopicModel(ListenTopicModel topicModel) {
        this.topicModel = topicModel;
        return this;
    }

    public VideoMultipleModel setListenTopicsModel(ListenTopicsModel listenTopicsModel) {
        this.listenTopicsModel = listenTopicsModel;
        return this;
    }

    public VideoMultipleModel setItemType(int itemType) {
        this.itemType = itemType;
        return this;
    }

    public VideoMultipleModel setSpanSize(int spanSize) {
        this.spanSize = spanSize;
        return this;
    }
}
