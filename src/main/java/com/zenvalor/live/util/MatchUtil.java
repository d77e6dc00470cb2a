package com.zenvalor.live.util;

import java.util.regex.Pattern;

public class MatchUtil {

    /**
     * The "general code" (iframe) that Youku and Tencent Video give for sharing a video.
     */
    private static final Pattern COMMON_VIDEO_CODE = Pattern.compile(
            "<iframe[^>]*?\\ssrc\\s*=\\s*['\"]?(?:https?:)?//(?:[\\w-]+\\.)*(?:youku\\.com|qq\\.com)/[^>]*>",
            Pattern.CASE_INSENSITIVE);

    /**
     * True when the text contains a Youku or Tencent Video share code.
     */
    public static boolean matchCommon(String text) {
        return text != null && COMMON_VIDEO_CODE.matcher(text).find();
    }
}
