/*
 * Sorts a live-mode string into media, video, audio and ppt/normal groups by calling equals on
 * fixed literals, so a null argument never throws. Null or an unrecognised value makes every check
 * return false.
 */
package com.zenvalor.live.config;

public class LiveTypes {

    /**
     * The four audio and video modes count as media; ppt and normal do not.
     */
    public static boolean isMediaType(String livemode) {
        return ("audio".equals(livemode)
                || "video".equals(livemode)
                || "audioGraphic".equals(livemode)
                || "videoGraphic".equals(livemode));
    }

    public static boolean isVideoType(String livemode) {
        return ("video".equals(livemode)
                || "videoGraphic".equals(livemode));
    }

    /**
     * True for audio, audioGraphic, ppt or normal, so of the six known modes only video and
     * videoGraphic give false.
     */
    public static boolean isAudioOrNormalType(String livemode) {
        return isAudioType(livemode) || isPptOrNormalType(livemode);
    }

    public static boolean isAudioType(String livemode) {
        return "audio".equals(livemode) || "audioGraphic".equals(livemode);
    }

    public static boolean isAudioGraphicType(String livemode) {
        return "audioGraphic".equals(livemode);
    }

    public static boolean isPureVideoType(String livemode) {
        return "video".equals(livemode);
    }

    public static boolean isVideoGraphicType(String livemode) {

        return "videoGraphic".equals(livemode);
    }

    public static boolean isPptOrNormalType(String livemode) {
        return "ppt".equals(livemode) || "normal".equals(livemode);
    }

    /**
     * Performs exactly the same test as isAudioGraphicType.
     */
    public static boolean isAudioGraphicMode(String livemode) {
        return "audioGraphic".equals(livemode);
    }
}
