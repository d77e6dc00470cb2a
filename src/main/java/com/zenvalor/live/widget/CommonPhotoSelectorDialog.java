package com.zenvalor.live.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Action sheet to pick a picture: "拍照" returns to the activity's onActivityResult with request
 * code 99 and the picture path in the "image_path" extra (see CameraCaptureActivity);
 * "从相册选择" returns with request code 19 and the picked picture's Uri as data.
 */
public class CommonPhotoSelectorDialog extends ActionSheetDialog {

    private static final int REQUEST_CAMERA = 99;
    private static final int REQUEST_ALBUM = 19;

    public CommonPhotoSelectorDialog(final Activity activity) {
        super(activity);
        addAction("拍照", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                activity.startActivityForResult(new Intent(activity, CameraCaptureActivity.class), REQUEST_CAMERA);
            }
        });
        addAction("从相册选择", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent album = new Intent(Intent.ACTION_GET_CONTENT);
                album.setType("image/*");
                activity.startActivityForResult(album, REQUEST_ALBUM);
            }
        });
    }

    /** The file of the photo the camera took last. */
    public String getCameraPath() {
        return CameraCaptureActivity.sLastPath;
    }
}
