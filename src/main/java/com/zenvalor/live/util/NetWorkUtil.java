/*
 * Answers whether the device has a connected network, and whether that network is Wi-Fi, from the
 * active network info.
 */
package com.zenvalor.live.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenvalor.live.app.MyApplication;

/**
 * Network state of the device, read with the application context.
 */
public class NetWorkUtil {

    public static boolean isNetworkConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = activeNetwork();
        // Only TYPE_WIFI counts; mobile or other connected networks give false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork() {
        Context context = MyApplication.getInstance().getApplicationContext();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated as no network, so both checks return false.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
