/*
 * Receives Huawei push callbacks and turns them into app actions. Pass-through messages are
 * deferred two seconds, checked against ids already seen, then posted as auto-cancelling
 * notifications whose tap opens PushHelperActivity with the message's redirect URI. Token and
 * connection-state callbacks are rebroadcast with the HW_ACTION_UPDATEUI action, told apart by the
 * "type" extra (1 for token, 2 for state). The token and belongId are also saved to preferences
 * and reported to the server. Message display and tap routing go ahead only when the
 * "is_huawei_system" preference equals 1.
 */
package com.zenvalor.live.manager.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.huawei.hms.support.api.push.PushReceiver;
import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.BehaviorTrace;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.ui.activity.PushHelperActivity;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.PushUtils;
import com.zenvalor.live.util.SharedPreferenceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 华为Push广播接收器
 */

public class HWPushReceiver extends PushReceiver {
    /**
     * push的tag
     */
    private static final String TAG = "push_HW";
    // 处理通知栏事件的广播action
    private static final String HW_ACTION_UPDATEUI = "hw_action_update_ui";
    // 保存推送到华为平台的token
    private final static String HW_PUSH_TOKEN = "hw_push_token";
    // 保存推送到华为平台的belongId
    private final static String HW_BELONG_ID = "hw_belong_id";
    // 华为离线消息推送notifyId
    private final static int HW_NOTIFY_ID = 1024;

    /**
     * True is returned at once, before the delayed work runs, so the return value never reflects
     * whether a notification was actually posted.
     */
    @BehaviorTrace(value = "hw_text_message")
    @Override
    public boolean onPushMsg(final Context context, final byte[] msg, Bundle bundle) {
        // The message is handled two seconds later, without blocking the receiver's thread, so
        // that the XG channel's copy of it records its id first and it is shown once.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                showPushMsg(context, msg);
            }
        }, 2000);
        return true;
    }

    /**
     * Decodes msg as UTF-8 JSON that must carry pushNotifyId, title, content and redirect strings;
     * bad JSON or a missing key throws into the outer catch and nothing is shown. False comes back
     * only from the preference and duplicate gates, and the caller ignores the result.
     */
    private boolean showPushMsg(Context context, byte[] msg) {
        try {
            // An unset preference defaults to 2 here, so a device with no stored flag drops the
            // message.
            int huaweiSystem = SharedPreferenceUtil.getInstance(context).getInt("is_huawei_system", 2);
            if (huaweiSystem != 1) {
                LogUtil.e(TAG + "收到非透传消息");
                return false;
            }
            String content = new String(msg, "UTF-8");
            JSONObject buffer = new JSONObject(content);
            String notifyId =  buffer.getString("pushNotifyId");
            // Only a false result stops processing; if the check itself throws, the message is
            // still shown.
            try {
                if (!PushUtils.judgeNotifyId(content, TAG)) {//判断是否已经收到过广播
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i(TAG, "收到PUSH透传消息,消息内容为:" + content);
            NotificationManager mHwNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);//通知栏
            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                builder = new Notification.Builder(context).setSmallIcon(R.mipmap.icon_app)
                        .setWhen(System.currentTimeMillis())
                        .setContentTitle(buffer.getString("title"))
                        .setContentText(buffer.getString("content"));
            } else {//低版本
                builder = new Notification.Builder(context).setSmallIcon(R.mipmap.icon_app)
                        .setWhen(System.currentTimeMillis())
                        .setContentTitle(buffer.getString("title"))
                        .setContentText(buffer.getString("content"));
            }
            // The preference value travels as the "type" extra and the redirect string becomes the
            // intent's data URI for the tap target.
            Intent hwPushIntent = new Intent(context, PushHelperActivity.class);
            hwPushIntent.putExtra("type", huaweiSystem);
            hwPushIntent.setData(Uri.parse(buffer.getString("redirect")));
            PendingIntent mActivityhwPushIntent = PendingIntent.getActivity(context, 0, hwPushIntent, 0);
            builder.setContentIntent(mActivityhwPushIntent);

            // Only the last six characters are kept so the id fits an int, e.g. "98765432101"
            // becomes "432101" and then 432101; shorter ids are used whole. Non-digit characters
            // make Integer.valueOf throw into the catch below, so nothing is posted. Two ids with
            // the same last six digits replace each other in the status bar.
            int length = notifyId.length();
            if (length > 6) {
                notifyId = notifyId.substring(length - 6, length);
            }
            // Notification.Builder.build() needs API 16; older systems use getNotification().
            // Assigning FLAG_AUTO_CANCEL replaces any flags the builder had set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && mHwNotificationManager != null) {
                Notification notification = builder.build();
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                mHwNotificationManager.notify(Integer.valueOf(notifyId), notification);
            } else if (mHwNotificationManager != null){
                Notification notification = builder.getNotification();
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                mHwNotificationManager.notify(Integer.valueOf(notifyId), notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        // Bundle.getString gives null when "belongId" is absent, and that null is what gets
        // stored.
        String belongId = extras.getString("belongId");
        // Observers of HW_ACTION_UPDATEUI learn of the new token before it is saved or uploaded.
        Intent intent = new Intent();
        intent.setAction(HW_ACTION_UPDATEUI);
        intent.putExtra("type", 1); // token
        intent.putExtra("token", token);
        context.sendBroadcast(intent);


        SharedPreferenceUtil.getInstance(context).setString(HW_BELONG_ID, belongId);
        SharedPreferenceUtil.getInstance(context).setString(HW_PUSH_TOKEN, token);
        // Here an unset preference defaults to 1, the value that enables display and tap routing
        // elsewhere in this class.
        int huaweiSystem = SharedPreferenceUtil.getInstance(context).getInt("is_huawei_system", 1);
        // The upload is asynchronous and both outcomes are only logged; the token stays saved
        // locally either way.
        HWPushManager.getInstance().hwUser(AccountManager.getUserId(context), token, huaweiSystem).subscribe(new ResultSubscriber<Object>() {
            @Override
            public void onSuccess(Object o) {
                LogUtil.e(TAG + "————token推送成功");
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                LogUtil.e(TAG + "————token推送失败");
            }
        });
        Log.i(TAG, "ontoken, token:" + token);
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        // Only opens and button clicks are routed. "pushMsg" is parsed as a JSON array, and its
        // first element is the JSON text that gotoExternal reads the redirect from.
        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            int huaweiSystem = SharedPreferenceUtil.getInstance(context).getInt("is_huawei_system", 0);
            if (huaweiSystem == 1) {
                String pushMsg = extras.getString("pushMsg");
                Log.i(TAG, "收到通知栏消息点击事件,notifyId:" + pushMsg);
                String customContent = null;
                try {
                    JSONArray array = new JSONArray(pushMsg);
                    customContent = array.get(0).toString();
                    XGPushExternalHelper.gotoExternal(context, customContent);//跳转webView网页
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        String pushMsg = extras.getString("pushMsg");

        // The base handler runs for every event, after any navigation has already been started.
        super.onEvent(context, event, extras);

    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        Log.i(TAG, "Push连接状态为:" + pushState);
        // Same action as the token broadcast, with type 2 and the boolean state.
        Intent intent = new Intent();
        intent.setAction(HW_ACTION_UPDATEUI);
        intent.putExtra("type", 2); // pushState
        intent.putExtra("pushState", pushState);
        context.sendBroadcast(intent);
    }
}
