package com.zenvalor.live.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.zenvalor.live.manager.AppManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    public static final int REQUEST_CODE_PERMISSION = 0x1001;

    /**
     * True when all are granted. Otherwise the missing ones are requested from the activity
     * (the answer arrives in its onRequestPermissionsResult) and false is returned. Without an
     * activity the screen the user is on asks; with no screen false is returned.
     */
    public static boolean checkPermission(String[] permissions, Activity activity) {
        return checkPermission(permissions, activity, REQUEST_CODE_PERMISSION);
    }

    /**
     * Same as {@link #checkPermission(String[], Activity)}, but the missing permissions are
     * requested with the given request code.
     */
    public static boolean checkPermission(String[] permissions, Activity activity, int requestCode) {
        if (activity == null) {
            // the advice of a listener object has no screen of its own: the screen the user is on asks
            activity = AppManager.getInstance().currentActivity();
            if (activity == null) {
                return false;
            }
        }
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), requestCode);
        return false;
    }

    /**
     * True when all are granted; asks for nothing.
     */
    public static boolean checkPermissionOnly(String[] permissions, Context context) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
