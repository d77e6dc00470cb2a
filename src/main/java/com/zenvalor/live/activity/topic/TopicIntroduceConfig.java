/*
 * Shared constants for topic settings: the server's strings for topic type and status, Y/N flags,
 * and the int codes that tell EditTopicIntroduceActivity's edit dialog which field it is editing.
 */
package com.zenvalor.live.activity.topic;

public class TopicIntroduceConfig {


    public static final String TOPIC_SHARE_YES = "Y";
    public static final String TOPIC_SHARE_NO = "N";

    /**
     * Compared with the topic's type string to choose between the password row and the price row.
     */
    public static final String TOPIC_TYPE_PUBLIC = "public";
    public static final String TOPIC_TYPE_ENCRYPT = "encrypt";
    public static final String TOPIC_TYPE_CHARGE = "charge";

    //话题状态 计划中："plan",直播中："beginning",已结束："ended"
    public static final String TOPIC_STATUS_PLAN = "plan";
    public static final String TOPIC_STATUS_BEGINNING = "beginning";
    public static final String TOPIC_STATUS_ENDED = "ended";

    /**
     * These codes must stay distinct, because showSettingDialog switches on them in two places.
     */
    public static final int SET_TYPE_TITLE = 1;
    public static final int SET_TYPE_SPEAKER = 2;
    public static final int SET_TYPE_SPEAKER_ABSTRACT = 3;
    public static final int SET_TYPE_PASSWORD = 4;
    public static final int SET_TYPE_CHARGE = 5;
    public static final int SET_TYPE_TOPIC_ABSTRACT = 6;

    public static final String IS_ADD_V = "Y";
    public static final String NO_ADD_V = "N";
    public static final String IS_ADD_T = "Y";
    public static final String NO_ADD_T = "N";

}
