// Stands in for me.iwf.photopicker.PhotoPicker of PhotoPicker (donglua), which no Maven registry
// serves: starts photo picking for a result. The chosen photos come back to the activity or
// fragment with request code REQUEST_CODE (233) as file paths in the string list extra
// KEY_SELECTED_PHOTOS ("SELECTED_PHOTOS"). The picking itself is PhotoPickerActivity.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class PhotoPicker {

    public static final int REQUEST_CODE = 233;
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
    static final String EXTRA_GRID_COLUMN = "column";

    static final int DEFAULT_MAX_COUNT = 9;

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {

        private final Bundle options = new Bundle();

        /** At most this many photos can be chosen. */
        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            options.putInt(EXTRA_MAX_COUNT, photoCount);
            return this;
        }

        /** Grid columns and the camera cell belong to the library's own grid; the system picker has neither. */
        public PhotoPickerBuilder setGridColumnCount(int columnCount) {
            options.putInt(EXTRA_GRID_COLUMN, columnCount);
            return this;
        }

        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            options.putBoolean(EXTRA_SHOW_CAMERA, showCamera);
            return this;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(getIntent(activity), REQUEST_CODE);
        }

        public void start(Context context, Fragment fragment) {
            fragment.startActivityForResult(getIntent(context), REQUEST_CODE);
        }

        private Intent getIntent(Context context) {
            Intent intent = new Intent(context, PhotoPickerActivity.class);
            intent.putExtras(options);
            return intent;
        }
    }
}
