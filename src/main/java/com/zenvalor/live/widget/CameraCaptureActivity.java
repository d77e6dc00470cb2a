package com.zenvalor.live.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.zenvalor.live.util.ToastUtil;

import java.io.File;

/**
 * Windowless step between CommonPhotoSelectorDialog and the camera app: it lets the camera write
 * into a new file under DCIM (handed over through the app's FileProvider from Android N on) and
 * finishes with the file's path in the "image_path" extra. From Android N on that path is given
 * relative to external storage as "/external_storage_root/DCIM/...", which the callers map back
 * to the external storage directory.
 */
public class CameraCaptureActivity extends Activity {

    private static final String EXTRA_IMAGE_PATH = "image_path";
    private static final int REQUEST_CAPTURE = 1;
    private static final String KEY_FILE = "file";
    /** The file of the last photo taken (CommonPhotoSelectorDialog.getCameraPath). */
    static String sLastPath;

    private File mFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mFile = (File) savedInstanceState.getSerializable(KEY_FILE);
            return;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM);
        if (!dir.exists() && !dir.mkdirs()) {
            ToastUtil.shortShow("没有找到储存目录");
            finish();
            return;
        }
        mFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, toUri(mFile));
        capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(capture, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            ToastUtil.shortShow("没有找到相机");
            finish();
        }
    }

    private Uri toUri(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_FILE, mFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && mFile.exists()) {
            String path = mFile.getAbsolutePath();
            sLastPath = path;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The form the callers expect from N on: external storage relative, under
                // "/external_storage_root".
                path = "/external_storage_root" + path.substring(Environment.getExternalStorageDirectory().getAbsolutePath().length());
            }
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_IMAGE_PATH, path));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
