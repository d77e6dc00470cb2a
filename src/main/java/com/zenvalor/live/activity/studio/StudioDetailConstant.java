/*
 * Integer and string codes for the studio detail page: message kinds, click actions, read state
 * and speaker roles, all as compile-time constants.
 */
package com.zenvalor.live.activity.studio;

/**
 * 话题详情页面的常量类
 */
public class StudioDetailConstant {

    /**
     * -1 is outside every message code below, so it can mark a message whose kind is not one of
     * them.
     */
    public static final int TYPE_DEFAULT = -1;   // 默认为 -1，对应于无封装的类型
    public static final int TYPE_TEXT = 1;      // 文本消息
    public static final int TYPE_IMAGE = 2;     // 图片消息
    public static final int TYPE_AUDIO = 3;     // 音频消息
    public static final int TYPE_REDPACKET = 4; // 红包消息
    public static final int TYPE_START = 5;     // 直播开始消息
    public static final int TYPE_END = 6;       // 直播结束消息
    public static final int TYPE_WHISPER = 7;   // 悄悄话消息
    public static final int TYPE_PUSH = 8;      // 直播间推送消息

    /**
     * The click codes reuse the values 1 to 3, so they must not be compared against the message
     * type codes above.
     */
    public static final int TYPE_CLICK_AUDIO = 1;//点击播放音频
    public static final int TYPE_CLICK_BACK = 2;//点击返回键

    /**
     * 点击图片
     */
    public static final int TYPE_CLICK_IMAGE = 3;

    /**
     * 未读状态的标记位
     */
    public static final int READ_STATE_FALSE = 0;   // 默认值的0对应未读
    /**
     * A read flag holds exactly one of these two values; any other value matches neither.
     */
    public static final int READ_STATE_TURE = 1;    // 默认值的1对应已读


    /**
     * 消息类型对应的字段
     */
    public static final String TYPE_STRING_TEXT = "text";
    /**
     * Each string names a kind that also has an integer code above, but this class holds no
     * mapping between them, so code converting one to the other must keep the pairs in step by
     * hand.
     */
    public static final String TYPE_STRING_IMAGE = "image";
    public static final String TYPE_STRING_AUDIO = "audio";
    public static final String TYPE_STRING_REDPACKET = "redpacket";
    public static final String TYPE_STRING_WHISPER = "whisper";
    public static final String TYPE_STRING_START = "start";
    public static final String TYPE_STRING_END = "end";
    public static final String TYPE_STRING_PUSH = "push";

    /**
     * Role strings are plain values and are compared as strings.
     */
    public static final String TYPE_CREATOR_ROLE_TOPICCREATER = "topicCreater";//是否是创建者
    public static final String TYPE_CREATOR_ROLE_COMPERE = "compere";//是否是主持人
    public static final String TYPE_CREATOR_ROLE_GUEST = "guest";//是否是嘉宾

}
