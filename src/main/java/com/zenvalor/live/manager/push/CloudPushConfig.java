/*
 * Integer types for push messages, plus TYPE_KEY, the string key that goes with them.
 */
package com.zenvalor.live.manager.push;

public class CloudPushConfig {

    /**
     * 话题开始
     */
    public static final int TOPIC_BEGIN = 1;

    /**
     * 提现成功
     */
    public static final int WITHDRAWAL_SUCCESS = 2;

    /**
     * 结束话题
     */
    public static final int END_TOPIC = 3;


    /**
     * 类型
     */
    public static final String TYPE_KEY = "type_key";
}
