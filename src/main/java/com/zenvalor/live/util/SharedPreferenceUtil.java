package com.zenvalor.live.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file for the app's small flags. getInstance may be called with any context;
 * the application context is kept.
 */
public class SharedPreferenceUtil {

    private static final String FILE_NAME = "ql_live_preferences";

    /** Whether the guide of the free-invite card is still to be shown on a topic. */
    public static final String INVITE_FREE_GUIDE_TOPIC = "invite_free_guide_topic";
    /** Whether the guide of the free-invite card is still to be shown on a channel. */
    public static final String INVITE_FREE_GUIDE_CHANNEL = "invite_free_guide_channel";
    /** "Y" while red packets are shown in a topic, "N" once switched off. */
    public static final String RED_PACKET_KEY = "red_packet_key";

    private static SharedPreferenceUtil sInstance;
    private final SharedPreferences mPreferences;

    private SharedPreferenceUtil(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferenceUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SharedPreferenceUtil(context);
        }
        return sInstance;
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void setString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public void setInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }
}
