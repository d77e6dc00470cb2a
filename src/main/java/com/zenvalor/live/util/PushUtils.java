package com.zenvalor.live.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenvalor.live.app.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry points of the push channels (Tencent XG with Xiaomi, Huawei HMS). The push SDKs are not
 * part of this build, so each call only logs that the SDK step was skipped; no device token is
 * registered and no push arrives.
 */
public class PushUtils {

    private static final String TAG = "PushUtils";

    public static void registerXG_XMPush(Context context) {
        LogUtil.w(TAG, "XG/Xiaomi push SDK not available: registerXG_XMPush skipped");
    }

    /**
     * @return whether Huawei push was registered; always false without the HMS SDK, so callers
     * do not forward activity results to it.
     */
    public static boolean registerHWPush(Context context) {
        LogUtil.w(TAG, "Huawei push SDK not available: registerHWPush skipped");
        return false;
    }

    public static void setUserTag(Context context) {
        LogUtil.w(TAG, "push SDK not available: setUserTag skipped");
    }

    public static void disconnect(Context context) {
        LogUtil.w(TAG, "push SDK not available: disconnect skipped");
    }

    /**
     * Both push channels may deliver the same message: it is shown once. Reads "pushNotifyId" from
     * the message's JSON content and remembers it.
     *
     * @return true the first time an id is seen, false for a message already received
     */
    public static synchronized boolean judgeNotifyId(String content, String tag) throws JSONException {
        String notifyId = new JSONObject(content).getString("pushNotifyId");
        SharedPreferences sp = MyApplication.getInstance().context.getSharedPreferences("push_notify_ids", Context.MODE_PRIVATE);
        if (sp.contains(notifyId)) {
            LogUtil.w(tag, "push " + notifyId + " already received");
            return false;
        }
        sp.edit().putLong(notifyId, System.currentTimeMillis()).apply();
        return true;
    }
}
