/*
 * Reads the installed app's version through one package-manager lookup, packageInfo, which turns a
 * failed lookup into null so each getter falls back to 0 or "" instead of throwing.
 */
package com.zenvalor.live.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zenvalor.live.app.MyApplication;

/**
 * Version of the installed app, from the package manager.
 */
public class VersionInfoUtil {

    /**
     * Goes through the application instance's context, so it can be called without a caller's
     * context once the application exists.
     */
    public static int getVersionCode() {
        return getVersionCode(MyApplication.getInstance().getApplicationContext());
    }

    /**
     * 0 when the package cannot be read.
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * "" when the package cannot be read.
     */
    public static String getVersionName() {
        PackageInfo info = packageInfo(MyApplication.getInstance().getApplicationContext());
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Looks up this app's own package with flags 0, asking for nothing beyond the basic
            // version fields; a miss is logged and returned as null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("VersionInfoUtil", e.getMessage());
            return null;
        }
    }
}
