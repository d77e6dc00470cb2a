/*
 * Carries the settings for one channel: charge configs, charge type, description, head image, ids,
 * name, a tag id and a planned count. The two constructors differ in how the tag arrives and
 * whether planCount is set.
 */
package com.zenvalor.live.net.params;

import com.zenvalor.live.model.channel.ChargeConfigsModel;

import java.util.List;

public class SettingChannelParams {
    private List<ChargeConfigsModel> chargeConfigs;
    private String chargeType;
    private String description;
    private String headImage;
    private String id;
    private String liveId;
    private String name;
    private long tagId;//话题tagId
    private long planCount;//计划更新话题

    public SettingChannelParams(List<ChargeConfigsModel> chargeConfigs, String chargeType, String description, String headImage, String id, String liveId, String name, long tagId, long planCount) {
        this.chargeConfigs = chargeConfigs;
        this.chargeType = chargeType;
        this.description = description;
        this.headImage = headImage;
        this.id = id;
        this.liveId = liveId;
        this.name = name;
        this.tagId = tagId;
        this.planCount = planCount;
    }

    /**
     * Takes the tag as an int and widens it into the long tagId (for example, 12 becomes 12L);
     * planCount is not assigned, so it stays 0.
     */
    public SettingChannelParams(List<ChargeConfigsModel> chargeConfigs, String chargeType, String description, String headImage, String id, String liveId, String name, int tag) {
        this.chargeConfigs = chargeConfigs;
        this.chargeType = chargeType;
        this.description = description;
        this.headImage = headImage;
        this.id = id;
        this.liveId = liveId;
        this.name = name;
        this.tagId = tag;
    }
}
