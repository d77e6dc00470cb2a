/*
 * Constants for the topic settings screens: auto-play flags and their preference key, topic and
 * audio status codes, export modes, setting-item ids, and the banned flags.
 */
package com.zenvalor.live.activity.studio.setting;

@SuppressWarnings("All")
public class TopicSettingConfig {
    public static final int CLOSE_AUTO_PLAY = 0;
    public static final int OPEN_AUTO_PLAY = 1;
    public static final String AUTO_PLAY_KEY = "voice_continue";
    /**
     * Status values are strings that mix digits and words such as "plan", so they can't all be
     * parsed as numbers.
     */
    public static final String STATUS_NO_AUDIO = "3";
    public static final String STATUS_NOT_START = "0";
    public static final String STATUS_FINISH = "1";
    public static final String STATUS_STARTING = "2";
    public static final String STATUS_BEGINNING = "beginning";
    public static final String STATUS_END = "ended";
    public static final String STATUS_FAIL = "4";
    public static final String STATUS_PLAN = "plan";

    public static final String TYPE_ONLY_EXPORT = "Y"; //只导出
    public static final String TYPE_ONLY_STATUS = "N"; //只查状态

    /**
     * 设置项的ID
     */
    public static final int ID_RECORD_DURATION = 1;     //录音时长
    public static final int ID_DISCUSSION_BANNED = 2;   //讨论区封禁
    public static final int ID_AUTO_PLAY_OPEN = 3;      //自动播放
    public static final int ID_SAVE_VOICE = 4;          //自动保存录音
    public static final int ID_SET_PASSWORD = 5;
    public static final int ID_FINISH_TOPIC = 6;        //完结话题
    public static final int ID_TOPIC_INTRODUCE = 7;     //声音介绍

    /**
     * These reuse "Y" and "N", the same strings as the export flags, so a value alone does not say
     * which flag it is.
     */
    public static final String OPEN_BANNED = "Y";        //开启封禁
    public static final String CLOSE_BANNED = "N";        //关闭封禁

}
