/*
 * Holds the display data of one channel: id, name, head image, learner and topic counts, the
 * charge type with its charge configurations, and the tag it belongs to. Only getters exist, so
 * nothing here changes a channel once filled.
 */
package com.zenvalor.live.model.live;

import com.zenvalor.live.model.channel.ChargeConfigsModel;

import java.util.List;

/**
 * One channel of a live room (ChannelInitModel.channelList). tagId is the channel tag it is in.
 */
public class ChannelListModel {
    private String id;
    private String name;
    private String headImage;
    /**
     * The counts are strings and must be parsed before any arithmetic.
     */
    private String learningNum;
    private String topicCount;
    private String chargeType;
    private List<ChargeConfigsModel> chargeConfigs;
    /**
     * A long that defaults to 0 when never assigned. ChannelTagListModel ids are also long, so the
     * two compare directly.
     */
    private long tagId;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getLearningNum() {
        return learningNum;
    }

    public String getTopicCount() {
        return topicCount;
    }

    public String getChargeType() {
        return chargeType;
    }

    public List<ChargeConfigsModel> getChargeConfigs() {
        return chargeConfigs;
    }

    public long getTagId() {
        return tagId;
    }
}
