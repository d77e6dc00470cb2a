// Stands in for com.photoselector.util.CommonUtils of the photoselector library (no public
// artifact): opens the photo selector for a result.
package com.photoselector.util;

import android.app.Activity;
import android.content.Intent;

public class CommonUtils {

    /** Extra with the most photos that may be chosen. */
    public static final String EXTRA_MAX = "key_max";

    /** Starts activity cls (the PhotoSelectorActivity) allowing at most max photos. */
    public static void launchActivityForResult(Activity activity, int max, Class<?> cls, int requestCode) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra(EXTRA_MAX, max);
        activity.startActivityForResult(intent, requestCode);
    }
}
