/*
 * Holds a camp period's name, channel, focus flag, status, start time and current topic. It is
 * Serializable, as is its nested CampTopicBean, so the whole object graph can be serialized.
 */
package com.zenvalor.live.model;

import android.text.TextUtils;

import java.io.Serializable;

public class CampBean implements Serializable{

    private String campPeriodName;
    private String channelId;
    private String channelName;

    private String isFocus;

    private CampTopicBean currentTopicInfo;
    private String status;
    private long startTime;


    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    /**
     * True only for the exact string "Y"; null, "y" or "N" all give false, because
     * TextUtils.equals compares case-sensitively.
     */
    public boolean getIsFocus() {
        return TextUtils.equals(isFocus,"Y");
    }

    public String getStatus() {
        return status;
    }

    public String getCampPeriodName() {
        return campPeriodName;
    }

    public String getChannelId() {
        return channelId;
    }

    public long getStartTime() {
        return startTime;
    }

    public CampTopicBean getCurrentTopicInfo() {
        return currentTopicInfo;
    }
}
