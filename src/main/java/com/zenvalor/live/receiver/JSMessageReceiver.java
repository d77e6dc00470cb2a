/*
 * Forwards a broadcast's integer key extra to EventBus as a ShareEventModel.
 */
package com.zenvalor.live.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenvalor.live.model.event.ShareEventModel;

import org.greenrobot.eventbus.EventBus;

public class JSMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents without the key extra are ignored, so the -1 default is reached only when the
        // extra exists but is not an int.
        if (intent != null && intent.hasExtra("key")) {
            int which = intent.getIntExtra("key", -1);
            EventBus.getDefault().post(new ShareEventModel(which));
        }
    }
}
