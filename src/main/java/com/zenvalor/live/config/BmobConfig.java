package com.zenvalor.live.config;

import android.os.Environment;

import java.io.File;

/**
 * Settings of the chat room's messages.
 */
public class BmobConfig {

    /**
     * Where voice messages are recorded and downloaded voice messages are kept (qlive/voice on
     * external storage).
     */
    public static final String BMOB_VOICE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "qlive" + File.separator + "voice";
}
