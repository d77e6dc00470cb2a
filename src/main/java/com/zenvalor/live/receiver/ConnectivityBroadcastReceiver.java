/*
 * Turns system connectivity-change broadcasts into EventBus events. Each CONNECTIVITY_ACTION posts
 * a FlagHolder that is true when an active network exists and reports itself available, and false
 * otherwise, and the outcome is logged.
 */
package com.zenvalor.live.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.orhanobut.logger.Logger;
import com.zenvalor.live.event.FlagHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络监听的广播接收者
 */
public class ConnectivityBroadcastReceiver extends BroadcastReceiver {

    /**
     * Both fields are overwritten on every broadcast and hold only the latest lookup.
     */
    private ConnectivityManager connectivityManager;
    private NetworkInfo networkInfo;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = connectivityManager.getActiveNetworkInfo();
            // No active network yields null, which counts as disconnected.
            if (networkInfo != null && networkInfo.isAvailable()) {
                EventBus.getDefault().post(new FlagHolder(true));
                Logger.d("网络连接成功");
            } else {
                EventBus.getDefault().post(new FlagHolder(false));
                Logger.d("网络断开");
            }
        }

    }


}
