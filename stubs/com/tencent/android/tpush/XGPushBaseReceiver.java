// Stands in for com.tencent.android.tpush.XGPushBaseReceiver of Tencent XG push, which no Maven
// registry serves: the receiver of XG push events. There is no XG service behind the stand-in; the
// app's subclass is only called for broadcasts with the actions below (from XGPushManager, or from a
// test delivering a message): PUSH_MESSAGE carries title, content and custom_content; FEEDBACK
// carries feedback_type (showed, clicked, set tag) with custom_content, action_type or tag_name.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";

    public static final int FEEDBACK_SHOWED = 1;
    public static final int FEEDBACK_CLICKED = 2;
    public static final int FEEDBACK_SET_TAG = 3;

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
    public static final String EXTRA_ACTION_TYPE = "action_type";
    public static final String EXTRA_FEEDBACK_TYPE = "feedback_type";
    public static final String EXTRA_TAG_NAME = "tag_name";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String customContent = intent.getStringExtra(EXTRA_CUSTOM_CONTENT);
        if (ACTION_PUSH_MESSAGE.equals(action)) {
            onTextMessage(context, new XGPushTextMessage(intent.getStringExtra(EXTRA_TITLE),
                    intent.getStringExtra(EXTRA_CONTENT), customContent));
        } else if (ACTION_FEEDBACK.equals(action)) {
            int type = intent.getIntExtra(EXTRA_FEEDBACK_TYPE, 0);
            if (type == FEEDBACK_SHOWED) {
                onNotifactionShowedResult(context, new XGPushShowedResult(customContent));
            } else if (type == FEEDBACK_CLICKED) {
                onNotifactionClickedResult(context,
                        new XGPushClickedResult(customContent, intent.getLongExtra(EXTRA_ACTION_TYPE, 0L)));
            } else if (type == FEEDBACK_SET_TAG) {
                onSetTagResult(context, 0, intent.getStringExtra(EXTRA_TAG_NAME));
            }
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult message);
}
