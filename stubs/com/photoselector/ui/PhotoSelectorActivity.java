// Stands in for com.photoselector.ui.PhotoSelectorActivity of the photo selector library, which no
// Maven registry serves. It hands the choosing on to the PhotoPicker stand-in (the system picker)
// and returns the chosen files as a serializable list of PhotoModel under "photos"; nothing chosen
// returns RESULT_CANCELED. Needs a manifest entry.
package com.photoselector.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.photoselector.model.PhotoModel;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;

public class PhotoSelectorActivity extends Activity {

    public static final String KEY_MAX = "key_max";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            PhotoPicker.builder().setPhotoCount(Math.max(1, getIntent().getIntExtra(KEY_MAX, 1))).start(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<String> paths = data == null ? null : data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
        if (requestCode != PhotoPicker.REQUEST_CODE || resultCode != RESULT_OK || paths == null || paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            ArrayList<PhotoModel> photos = new ArrayList<>();
            for (String path : paths) {
                photos.add(new PhotoModel(path));
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("photos", photos);
            setResult(RESULT_OK, new Intent().putExtras(bundle));
        }
        finish();
    }
}
