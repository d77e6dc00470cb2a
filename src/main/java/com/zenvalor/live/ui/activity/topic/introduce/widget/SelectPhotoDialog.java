/*
 * Bottom-sheet dialog that lets the user pick an image from a content chooser or take one with the
 * camera. It starts the matching activity on the owning Activity, so the result arrives in that
 * Activity's onActivityResult under GET_IMAGE_FORM_PHONES or GET_IMAGE_VIA_CAMERA. The constructor
 * inflates the layout and wires the three buttons to onClick. Every click closes the dialog
 * afterwards, including cancel and the failure branches. The camera writes its photo to
 * localTempImgFileName inside localTempImgDir on external storage, so both public fields must be
 * set before the click.
 */
package com.zenvalor.live.ui.activity.topic.introduce.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zenvalor.live.R;
import com.zenvalor.live.util.ToastUtil;

import java.io.File;

/**
 * @desc 选择图片来源的对话框
 */
public class SelectPhotoDialog extends Dialog implements View.OnClickListener {

    /**
     * Owner of the requests: startActivityForResult is called on it rather than on the dialog, so
     * the results go to this Activity.
     */
    private Activity mActivity;
    /**
     * Public and mutable: the folder name under the external storage root and the file name of the
     * camera output. Both are read at each camera click.
     */
    public String localTempImgDir = "live";
    public String localTempImgFileName = "live.jpeg";
    private final String IMAGE_TYPE = "image/*";
    /**
     * Request codes passed to startActivityForResult; the owning Activity tells the two sources
     * apart by them.
     */
    public static final int GET_IMAGE_FORM_PHONES = 1;
    public static final int GET_IMAGE_VIA_CAMERA = 2;

    public SelectPhotoDialog(Activity activity) {
        super(activity, R.style.transparentFrameWindowStyle);
        this.mActivity = activity;
        init();
    }

    private void init() {
        // Inflated without a parent, so the LayoutParams given to setContentView decide the
        // content size: full width, wrapped height.
        View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Keeps x at 0 and sets the vertical offset to the full display height, with width and
        // height set below.
        wl.y = mActivity.getWindowManager().getDefaultDisplay().getHeight();
        // 设置按钮悬浮窗口宽满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Pushes the edited attributes back to the window so the offsets and sizes take effect.
        onWindowAttributesChanged(wl);
        setCanceledOnTouchOutside(true);
        view.findViewById(R.id.openPhones).setOnClickListener(this);
        view.findViewById(R.id.openCamera).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.openPhones:
                Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
                getAlbum.setType(IMAGE_TYPE);
                mActivity.startActivityForResult(getAlbum, GET_IMAGE_FORM_PHONES);
                break;
            case R.id.openCamera:
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//判断sdcard是否存在
                    try {
                        // With the default fields the folder is the external root plus /live, and
                        // the capture file below is live.jpeg inside it.
                        File dir = new File(Environment.getExternalStorageDirectory() + "/" + localTempImgDir);
                        if (!dir.exists()) {//判断路径是否存在
                            dir.mkdirs();
                        }
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File f = new File(dir, localTempImgFileName);
                        // The camera app writes the full image to this file. The caller should
                        // read the file rather than expect the image in the result data. From
                        // Android N on the file is handed over through the app's FileProvider.
                        Uri u = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                                ? FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", f)
                                : Uri.fromFile(f);
                        intent.putExtra("orientation", 0);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                        // Grants the receiving camera app read and write access to the Uri, which
                        // the FileProvider content Uri needs before another app can write to it.
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // Throws ActivityNotFoundException when no app handles the capture intent;
                        // the catch below shows a toast instead.
                        mActivity.startActivityForResult(intent, GET_IMAGE_VIA_CAMERA);
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.shortShow("没有找到储存目录");
                    }
                } else {
                    ToastUtil.shortShow("没有储存卡");
                }
                break;
            default:
                break;
        }
        // Reached after every branch, so the sheet never stays open after a choice or a failure.
        this.dismiss();
    }
}
