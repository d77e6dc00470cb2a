package com.zenvalor.live.utils;

import com.zenvalor.live.util.Md5Utils;

/**
 * Helpers of the chat room's messages.
 */
public class BmobUtils {

    /**
     * The time of a new message, in milliseconds.
     */
    public static long getTimeStamp() {
        return System.currentTimeMillis();
    }

    /**
     * Lower-case hex MD5 of the text (names a folder per account).
     */
    public static String string2MD5(String text) {
        return Md5Utils.getMD5(text);
    }
}
