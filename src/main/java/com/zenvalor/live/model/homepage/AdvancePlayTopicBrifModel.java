package com.zenvalor.live.model.homepage;

/**
 * One coming topic of the home page (NetAdvancePlayTopicBrifModel.dataList). money and discount
 * are in cents; startTimeStamp is in ms.
 */
public class AdvancePlayTopicBrifModel {
    private String id;
    private String topic;
    private String backgroundUrl;
    private String type;
    private String money;
    private String discount;
    private String startTimeStamp;

    public String getId() {
        return id;
    }

    public String getTopic() {
        return topic;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    /**
     * The topic's charge type, passed to QLPrice.setTypePrice.
     */
    public String getType() {
        return type;
    }

    public String getMoney() {
        return money;
    }

    public String getDiscount() {
        return discount;
    }

    /**
     * Never null or empty ("0" then), since the caller parses it with Long.valueOf.
     */
    public String getStartTimeStamp() {
        return startTimeStamp != null && startTimeStamp.length() > 0 ? startTimeStamp : "0";
    }
}
