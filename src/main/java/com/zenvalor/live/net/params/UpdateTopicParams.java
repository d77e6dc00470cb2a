/*
 * Holds the fields of a topic save request, all as strings. They are set one by one through
 * setters and sent as the data of BaseParams. The same object serves both creating and editing,
 * depending on which fields the caller fills.
 */
package com.zenvalor.live.net.params;

/**
 * v1/topic/save: creates a topic (no topicId) or updates the given fields of one; fields left null
 * are not sent.
 */
public class UpdateTopicParams {
    private String liveId;
    private String topicId;
    private String type;
    private String topic;
    private String startTime;
    private String channelId;
    private String style;
    private String password;
    /**
     * The amount is a string, so the caller decides its format before it is sent.
     */
    private String money;
    /**
     * This is a "Y"/"N"-style flag kept as text, like the other flags of the request.
     */
    private String isNeedAuth;
    private String backgroundUrl;
    private String guestIntr;
    private String speaker;
    private String remark;

    /**
     * A fresh object has every field null. A caller editing one property sets only that setter, so
     * the other fields of the topic are not sent.
     */
    public UpdateTopicParams() {
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setIsNeedAuth(String isNeedAuth) {
        this.isNeedAuth = isNeedAuth;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public void setGuestIntr(String guestIntr) {
        this.guestIntr = guestIntr;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
