/*
 * Holds a shared string key and the numeric protocol error codes used by chat.
 */
package com.zenvalor.live.component.chat;

public class ChatConstants {
    public static final String RECENTLY_PLAYING = "recently_playing";

    /**通信协议错误码**/
    public static int TIME_OUT_CODE = 5;
    public static int CONNECT_LOST = 3;
    public static int PROTOCOL_VIOLATION = 4;
}
