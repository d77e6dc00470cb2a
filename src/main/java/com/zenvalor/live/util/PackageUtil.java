package com.zenvalor.live.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class PackageUtil {

    /**
     * Authority suffix of the app's FileProvider (util.FileProviderUtils in the manifest).
     */
    private static final String FILE_PROVIDER_SUFFIX = ".fileprovider";

    /**
     * Opens the system installer for the downloaded APK. From Android 7 the file is handed over
     * through the app's FileProvider with a read grant. A missing file only shows a toast.
     */
    public static void install(Context context, String apkPath) {
        File apk = new File(apkPath);
        if (!apk.exists()) {
            ToastUtil.shortShow("安装包不存在");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + FILE_PROVIDER_SUFFIX, apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // the installer opens the file by its path: a download in the app's own storage is
            // made readable (not writable) for it
            apk.setReadable(true, false);
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static int getAppVersionCode(Context context) {
        return VersionInfoUtil.getVersionCode(context);
    }

    /**
     * The name of the process with that pid, read from /proc; null when it cannot be read.
     */
    public static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (processName != null) {
                processName = processName.trim();
                int end = processName.indexOf('\0');
                if (end >= 0) {
                    processName = processName.substring(0, end);
                }
            }
            return processName;
        } catch (IOException e) {
            LogUtil.e("PackageUtil", e.getMessage());
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
