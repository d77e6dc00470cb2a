// Stands in for com.photoselector.util.CommonUtils of the photo selector library, which no Maven
// registry serves: opens the selector for at most maxCount photos.
package com.photoselector.util;

import android.app.Activity;
import android.content.Intent;

import com.photoselector.ui.PhotoSelectorActivity;

public class CommonUtils {

    public static void launchActivityForResult(Activity activity, int maxCount, Class<?> selector, int requestCode) {
        Intent intent = new Intent(activity, selector);
        intent.putExtra(PhotoSelectorActivity.KEY_MAX, maxCount);
        activity.startActivityForResult(intent, requestCode);
    }
}
