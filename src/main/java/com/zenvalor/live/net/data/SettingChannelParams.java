/*
 * Collects channel settings into one object: charge configurations, charge type, description, head
 * image, ID, live ID, name, tag ID and plan count. There are two constructors, and they differ
 * only in whether planCount is set and whether tagId arrives as an int or a long.
 */
package com.zenvalor.live.net.data;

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
    private long tagId;
    private long planCount;

    /**
     * Takes tagId as an int and widens it into the long field. planCount is left at its default of
     * 0.
     */
    public SettingChannelParams(List<ChargeConfigsModel> chargeConfigs, String chargeType, String description, String headImage, String id, String liveId, String name, int tagId) {
        this.chargeConfigs = chargeConfigs;
        this.chargeType = chargeType;
        this.description = description;
        this.headImage = headImage;
        this.id = id;
        this.liveId = liveId;
        this.name = name;
        this.tagId = tagId;
    }

    /**
     * Stores every field, including planCount, with tagId passed directly as a long.
     */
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

}
