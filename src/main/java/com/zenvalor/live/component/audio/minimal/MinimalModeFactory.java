/*
 * Picks the playlist model for a speaker type: "audio" or "audioGraphic" gets AudioMinimalMode,
 * and any other value, null included, gets MessageMinimalMode.
 */
package com.zenvalor.live.component.audio.minimal;

import android.text.TextUtils;

/**
 * @description 生成极简模式的工厂类
 */
public class MinimalModeFactory {


    public static MinimalMode getInstance(String speakerType) {

        return TextUtils.equals(speakerType, "audio") || TextUtils.equals(speakerType, "audioGraphic") ? new AudioMinimalMode() : new MessageMinimalMode();
    }
}
