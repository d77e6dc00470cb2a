package com.zenvalor.live.activity.channel;

/**
 * 频道详情常量属性
 */

public class ChannelConstant {
    /**
     * 频道顶部及相关信息
     */
    public static final int CHANNEL_DETAILE_ITEM_TYPE_TOP = 1;
    /**
     * 频道话题列表item
     */
    public static final int CHANNEL_DETAILE_ITEM_TYPE_TOPIC = 2;
    /**
     * 频道话题列表无数据时显示操作item
     */
    public static final int CHANNEL_DETAILE_ITEM_TYPE_TOPIC_NO_DATA = 3;
}
