/*
 * Receives XG push callbacks. Pass-through text and shown-notification events each hand their
 * custom content to PushUtils.judgeNotifyId on a new background thread and ignore the result. Taps
 * with action type 0 navigate through XGPushExternalHelper. Unregister, tag-deletion and register
 * results are ignored, and tag setting is only logged.
 */
package com.zenvalor.live.manager.push;

import android.content.Context;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.zenvalor.live.aop.annotation.BehaviorTrace;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.PushUtils;

public class XGPushReceiver extends XGPushBaseReceiver {

    private static final String TAG = "push_xg";

    @BehaviorTrace("xg_text_message")
    @Override
    public void onTextMessage(Context context, XGPushTextMessage xgPushTextMessage) {
        LogUtil.e("push_xgonTextMessage");
        final String customContent = xgPushTextMessage.getCustomContent();
        // A new thread per message keeps the check off the receiver's thread; exceptions are
        // printed and swallowed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    PushUtils.judgeNotifyId(customContent, TAG);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
         }).start();

    }

    @BehaviorTrace("xg_click_text")
    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
        // Null input returns early so that getCustomContent is never called on a missing message.
        if (context == null || message == null) {
            return;
        }
        // Only type 0 leads anywhere; type 2 and any other value fall through without action.
        if (message.getActionType() == 0L) {
            // 通知在通知栏被点击
            XGPushExternalHelper.gotoExternal(context, message.getCustomContent());
         } else if (message.getActionType() == 2L) {
            // 通知被清除
         }

    }


    @BehaviorTrace("xg_text_message")
    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {
        LogUtil.e("push_xgonNotifactionShowedResult");
        final String customContent = notifiShowedRlt.getCustomContent();
        // Same background check as onTextMessage, so the id check runs whether the push arrives as
        // text or as a shown notification.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    PushUtils.judgeNotifyId(customContent, TAG);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
         }).start();



    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {

    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        // Logged as success whatever errorCode holds.
        LogUtil.e("push_xg:设置标签成功" + tagName);

    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {

    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {

    }
}
