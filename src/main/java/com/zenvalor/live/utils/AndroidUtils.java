package com.zenvalor.live.utils;

import android.os.Build;

import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.util.VersionInfoUtil;

/**
 * Facts of the app and the device that the old requests send in their User-Agent.
 */
public class AndroidUtils {

    public static String getAppVersionName(MyApplication app) {
        return VersionInfoUtil.getVersionName();
    }

    public static String getDriverModel() {
        return Build.MODEL;
    }
}
