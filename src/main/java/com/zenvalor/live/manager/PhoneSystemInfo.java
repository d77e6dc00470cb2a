/*
 * Caches the install channel and the device IMEI in static fields, filled by init from a Context.
 * The channel falls back to "unknow" when Walle finds none.
 */
package com.zenvalor.live.manager;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import com.meituan.android.walle.WalleChannelReader;

public class PhoneSystemInfo {
    public static String imei;
    public static String ch;

    /**
     * 初始化渠道号和imei
     */
    public static void init(Context context) {

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // 获取渠道号
        ch = WalleChannelReader.getChannel(context.getApplicationContext(), "unknow");
        // 获取imei
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            // Without READ_PHONE_STATE, imei keeps whatever value it had before, which is null if
            // nothing set it.
            imei = tm.getDeviceId();
        }

    }

}
