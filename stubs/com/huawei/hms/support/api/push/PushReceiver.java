// Stands in for com.huawei.hms.support.api.push.PushReceiver of Huawei HMS Push, which no Maven
// registry serves: the receiver of HMS push tokens, messages and notification events. There is no
// HMS service behind the stand-in; the app's subclass is only called for broadcasts that carry the
// actions below (for example from a test).
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushReceiver extends BroadcastReceiver {

    /** A new push token: extra "token" (String) plus the intent's extras. */
    public static final String ACTION_TOKEN = "com.huawei.android.push.intent.REGISTRATION";
    /** A pass-through message: extra "msg_data" (byte[]). */
    public static final String ACTION_PUSH_MESSAGE = "com.huawei.android.push.intent.RECEIVE";
    /** A notification event: extra "event" (an Event name) plus the intent's extras. */
    public static final String ACTION_EVENT = "com.huawei.android.push.intent.CLICK";
    /** Connection state: extra "push_state" (boolean). */
    public static final String ACTION_PUSH_STATE = "com.huawei.intent.action.PUSH_STATE";

    public enum Event {
        NOTIFICATION_OPENED,
        NOTIFICATION_CLICK_BTN
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        if (ACTION_TOKEN.equals(action)) {
            onToken(context, intent.getStringExtra("token"), extras);
        } else if (ACTION_PUSH_MESSAGE.equals(action)) {
            byte[] message = intent.getByteArrayExtra("msg_data");
            if (message != null) {
                onPushMsg(context, message, extras);
            }
        } else if (ACTION_EVENT.equals(action)) {
            String event = intent.getStringExtra("event");
            for (Event value : Event.values()) {
                if (value.name().equals(event)) {
                    onEvent(context, value, extras);
                }
            }
        } else if (ACTION_PUSH_STATE.equals(action)) {
            onPushState(context, intent.getBooleanExtra("push_state", false));
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    /** Returns whether the message was handled. */
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }

    public void onPushState(Context context, boolean pushState) {
    }
}
