package com.zenvalor.live.manager.live;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.manager.account.AccountInfo;
import com.zenvalor.live.manager.account.AccountManager;

/**
 * The user's own live room and the live room currently worked on (a manager may switch between
 * rooms). Kept in SharedPreferences per user id, so another login sees its own values.
 */
public class LiveManager {
    private static final String PREF_NAME = "live_manager";
    private static final String KEY_MY_LIVE_ID = "my_live_id_";
    private static final String KEY_MY_LIVE_NAME = "my_live_name_";
    private static final String KEY_CURRENT_LIVE_ID = "current_live_id_";
    private static final String KEY_CURRENT_LIVE_NAME = "current_live_name_";

    private static volatile LiveManager instance;

    private LiveManager() {
    }

    public static LiveManager getInstance() {
        if (instance == null) {
            synchronized (LiveManager.class) {
                if (instance == null) {
                    instance = new LiveManager();
                }
            }
        }
        return instance;
    }

    /**
     * Id of the user's own live room, or null when the user has none: the one saved here (a room
     * just created) or else the one of the account (from the login / user refresh).
     */
    public String getMyLiveId() {
        String id = read(KEY_MY_LIVE_ID);
        if (id == null) {
            AccountInfo info = AccountManager.getInstance().getAccountInfo();
            id = info == null || TextUtils.isEmpty(info.getLiveId()) ? null : info.getLiveId();
        }
        return id;
    }

    public void saveMyLiveId(String liveId) {
        write(KEY_MY_LIVE_ID, liveId);
    }

    public void saveMyLiveName(String name) {
        write(KEY_MY_LIVE_NAME, name);
    }

    /**
     * Id of the live room currently worked on; the own room until another one is chosen.
     */
    public String getCurrentLiveId() {
        String id = read(KEY_CURRENT_LIVE_ID);
        return id != null ? id : getMyLiveId();
    }

    public void saveCurrentLiveId(String liveId) {
        write(KEY_CURRENT_LIVE_ID, liveId);
    }

    public String getmCurrentLiveName() {
        String name = read(KEY_CURRENT_LIVE_NAME);
        return name != null ? name : read(KEY_MY_LIVE_NAME);
    }

    public void saveCurrentLiveName(String name) {
        write(KEY_CURRENT_LIVE_NAME, name);
    }

    private String read(String key) {
        String value = prefs().getString(key + userId(), null);
        return TextUtils.isEmpty(value) ? null : value;
    }

    private void write(String key, String value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (TextUtils.isEmpty(value)) {
            editor.remove(key + userId());
        } else {
            editor.putString(key + userId(), value);
        }
        editor.apply();
    }

    private static String userId() {
        AccountInfo info = AccountManager.getInstance().getAccountInfo();
        return info == null || info.getUserId() == null ? "" : info.getUserId();
    }

    private static SharedPreferences prefs() {
        return MyApplication.getInstance().context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
