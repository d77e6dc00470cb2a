/*
 * Holds one listen-book entry: topic id, name, image, description, learner count, style, status,
 * play URL, duration, price and auth flag, plus a playing flag. Only isPlaying has a setter. The
 * other fields are private with getters and no constructor, so they can be filled only through
 * reflection, such as Gson deserialization. ListenBookListItemBean groups these entries in its
 * bookList.
 */
package com.zenvalor.live.model.listenbook;

import com.google.gson.annotations.Expose;

public class ListenBookBean {
    private String topicId;
    private String name;
    private String headImageUrl;
    private String description;
    private int learningNum;

    private String topicStyle;
    private String topicStatus;
    private String playUrl;
    private float duration;
    private int money;
    private String isAuth;

    @Expose
    private boolean isPlaying;
    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getName() {
        return name;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public String getDescription() {
        return description;
    }

    public int getLearningNum() {
        return learningNum;
    }

    public String getTopicStyle() {
        return topicStyle;
    }

    public String getTopicStatus() {
        return topicStatus;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public float getDuration() {
        return duration;
    }

    public int getMoney() {
        return money;
    }

    public String getIsAuth() {
        return isAuth;
    }
}
