package com.zenvalor.live.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.huawei.hms.support.api.push.HuaweiPush;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.manager.push.XGPushManager;
import com.zenvalor.live.model.NetGetTag;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.ILoginApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.NoDataParams;
import com.zenvalor.live.presenter.ResultSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry points of the push channels: Tencent XG (with Xiaomi) for every device, Huawei HMS on
 * Huawei devices. The user id is the XG account, the user's tags from the server are its tags;
 * the Huawei token reaches HWPushReceiver.onToken, which sends it to the server.
 */
public class PushUtils {

    private static final String TAG = "PushUtils";
    private static final String KEY_HUAWEI_SYSTEM = "is_huawei_system";
    private static final String KEY_HW_PUSH_TOKEN = "hw_push_token";

    public static void registerXG_XMPush(Context context) {
        XGPushManager.getInstance().registerXGPush();
    }

    /**
     * Stores whether this is a Huawei device (1) or not (2), the flag HWPushReceiver reads, and
     * asks HMS for a token on a Huawei device.
     *
     * @return whether Huawei push was registered
     */
    public static boolean registerHWPush(Context context) {
        boolean huawei = "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) || "HONOR".equalsIgnoreCase(Build.MANUFACTURER);
        SharedPreferenceUtil.getInstance(context).setInt(KEY_HUAWEI_SYSTEM, huawei ? 1 : 2);
        if (huawei) {
            HuaweiPush.getToken(context);
        }
        return huawei;
    }

    /**
     * Gives XG the tags the server keeps for the logged-in user.
     */
    public static void setUserTag(final Context context) {
        if (!AccountManager.getInstance().isLogin()) {
            return;
        }
        BaseRetrofitClient.getInstance().create(ILoginApis.class)
                .getUserTag(new BaseParams<>(new NoDataParams()))
                .compose(RxUtil.<NetGetTag>handleResult())
                .subscribe(new ResultSubscriber<NetGetTag>() {
                    @Override
                    public void onSuccess(NetGetTag tags) {
                        if (tags == null || tags.getDataList() == null) {
                            return;
                        }
                        for (NetGetTag.Tag tag : tags.getDataList()) {
                            com.tencent.android.tpush.XGPushManager.setTag(context, tag.getName());
                        }
                    }
                });
    }

    /**
     * On logout: no more pushes to this device for the account.
     */
    public static void disconnect(Context context) {
        com.tencent.android.tpush.XGPushManager.unregisterPush(context);
        SharedPreferenceUtil preferences = SharedPreferenceUtil.getInstance(context);
        if (preferences.getInt(KEY_HUAWEI_SYSTEM, 2) == 1) {
            HuaweiPush.deleteToken(context, preferences.getString(KEY_HW_PUSH_TOKEN, ""));
        }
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
