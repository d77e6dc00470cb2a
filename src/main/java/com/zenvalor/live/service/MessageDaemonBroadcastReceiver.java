/*
 * Restarts the message service: when the messager-destroy action arrives, it starts the intent
 * built by MessageService.getConnectIntent. Any other action does nothing.
 */
package com.zenvalor.live.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Service守护进程
 */
public class MessageDaemonBroadcastReceiver extends BroadcastReceiver{

    public static final String Action_MessagerDestroy = "com.zenvalor.live.messager.destroy";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent.getAction().equals(Action_MessagerDestroy))
        {
            Intent service=MessageService.getConnectIntent(context);
            context.startService(service);
        }
    }

}
