/*
 * Shows a live room's icon and lets the user replace it. The room id and current icon URL come
 * from the launching intent's extras. Images delivered to onActivityResult are resolved to a file
 * path in mNewLiveIconPath, and a temporary copy is made for the preview before the submit button
 * is revealed. Submit uploads the chosen path through AliUploadHelper and passes the returned URL
 * to the presenter, which answers through onSetLiveIconSuccess or showError; both of these hide
 * the loading dialog. The temporary copy is deleted before each new copy is made, on submit and on
 * pause.
 */
package com.zenvalor.live.ui.activity.live;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.NeedsPermission;
import com.zenvalor.live.base.BaseActivity;
import com.zenvalor.live.presenter.LiveIconPresenter;
import com.zenvalor.live.presenter.view.LiveIconView;
import com.zenvalor.live.util.AliUploadHelper;
import com.zenvalor.live.util.BitmapUtils;
import com.zenvalor.live.util.RealFilePathUtil;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.CircleImageView;
import com.zenvalor.live.widget.CommonPhotoSelectorDialog;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class LiveIconActivity extends BaseActivity<LiveIconView,LiveIconPresenter> implements View.OnClickListener,LiveIconView {
    /**
     * 缓存图片路径
     */
    private static final String LOCAL_TEMP_IMG_DIR = "live";
    private static final String LOCAL_TEMP_IMG_FILE_NAME = "live.jpeg";
    /**
     * Intent extra keys a caller must supply; both are read in onCreateBaseViewAfter.
     */
    public static final String KEY_LIVE_ID = "live_id";
    public static final String KEY_LIVE_ICON_URL = "live_icon_url";

    @BindView(R.id.text_title)
    TextView mTitle;
    @BindView(R.id.btn_submit)
    TextView mBtnSubmit;
    @BindView(R.id.live_icon)
    CircleImageView mLiveIcon;

    private String mLiveIconUrl;
    private String mLiveId;
    /**
     * Path of the newly chosen image. While it is null or empty, a submit click does nothing.
     */
    private String mNewLiveIconPath;
    /**
     * Temporary preview copy created from mNewLiveIconPath; only cleanCacheFile deletes it.
     */
    private File mCacheFile;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_icon;
    }

    @Override
    public void onCreateBaseViewAfter(Bundle savedInstanceState) {
        // getExtras() is dereferenced directly, so starting this activity without extras throws a
        // NullPointerException.
        mLiveId = getIntent().getExtras().getString(KEY_LIVE_ID);
        mLiveIconUrl = getIntent().getExtras().getString(KEY_LIVE_ICON_URL);

        mTitle.setText("直播间图标");

        RequestOptions options = new RequestOptions().placeholder(R.mipmap.icon_occupied);
        // The stored URL is passed through Utils.compressOSSImageUrl before loading, and the
        // placeholder shows until the image arrives.
        Glide.with(this).load(Utils.compressOSSImageUrl(mLiveIconUrl)).apply(options).into(mLiveIcon);

        mBtnSubmit.setOnClickListener(this);

        mLiveIcon.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);

    }

    @Override
    protected LiveIconPresenter createPresenter() {
        return new LiveIconPresenter();
    }


    @Override
    public void showError(String msg) {
        hideLoadingDialog();
        ToastUtil.shortShow(msg);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.live_icon:
                showPhotoSelectorDialog();
                break;
            case R.id.btn_submit:
                // The upload uses mNewLiveIconPath, the resolved original, not the preview copy.
                if(!TextUtils.isEmpty(mNewLiveIconPath)){
                    showLoadingDialog("保存中...");
                    // The preview copy is no longer needed once the upload reads the original
                    // path, so it is deleted here.
                    cleanCacheFile();
                    new AliUploadHelper().realAsyncUploadImage(mNewLiveIconPath, new AliUploadHelper.AliUploadCallback() {
                        @Override
                        public void onSuccess(String url) {
                            // The uploaded URL is sent under the "logo" key, and the loading
                            // dialog stays open until the presenter calls back.
                            mPresenter.setLiveIcon(mLiveId, "logo", url);
                        }

                        @Override
                        public void onFailed(String msg) {
                            hideLoadingDialog();
                            // An empty failure message is replaced by a generic "save failed"
                            // text.
                            if (TextUtils.isEmpty(msg)) {
                                ToastUtil.shortShow("保存失败");
                            } else {
                                ToastUtil.shortShow(msg);
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void requestPermissionsSuccess(int requestCode) {
        // Called after permissions are granted; the request code is ignored, and the selector is
        // simply opened again.
        showPhotoSelectorDialog();
    }

    /**
     * 显示照相对话窗
     */
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE})
    private void showPhotoSelectorDialog(){
        new CommonPhotoSelectorDialog(this).show();
    }

    @Override
    public void onSetLiveIconSuccess(String path) {
        hideLoadingDialog();
        ToastUtil.shortShow("保存成功");
        // Posts a plain string event so that subscribers elsewhere can reload the live-room info
        // before this screen closes.
        EventBus.getDefault().post("live_info_refresh");
        finish();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result leaves the previous pick and preview untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 99:
                // For request code 99 the image path arrives as the "image_path" string extra.
                mNewLiveIconPath = data.getStringExtra("image_path");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // On Android 7 and above, the extra is joined to the external storage root and
                    // the "/external_storage_root" segment is then removed. For example, root
                    // "/storage/emulated/0" with "/external_storage_root/DCIM/a.jpg" gives
                    // "/storage/emulated/0/external_storage_root/DCIM/a.jpg", which becomes
                    // "/storage/emulated/0/DCIM/a.jpg".
                    mNewLiveIconPath = (Environment.getExternalStorageDirectory() + mNewLiveIconPath).replace("/external_storage_root", "");
                }
                break;
            case 19:
                try {
                    // For request code 19 the result is a Uri, and the checks run in order.
                    // Document Uris from providers other than the media provider go to
                    // RealFilePathUtil; media-provider documents are looked up by id; other
                    // content Uris are queried directly; file Uris use their path.
                    Uri uri = data.getData();
                    // 如果是document类型的uri，则通过document id处理
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(this, uri)
                            && !"com.android.providers.media.documents".equals(uri.getAuthority())) {
                        mNewLiveIconPath = RealFilePathUtil.getPath(this, uri);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(this, uri)) {
                        // 通过document id处理
                        String docId = DocumentsContract.getDocumentId(uri);
                        // A docId like "image:42" yields "42"; one without ':' throws and is
                        // caught below, where the pick is refused.
                        String id = docId.split(":")[1]; // 解析出数字格式的id
                        // Queries MediaStore's external images for the row whose _ID matches,
                        // reading only the DATA column, which holds the file path.
                        String selection = MediaStore.Images.Media._ID + "=?";
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                filePathColumn, selection, new String[]{id}, null);

                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        // If no row matches, mNewLiveIconPath keeps its previous value.
                        if (cursor.moveToFirst()) {
                           mNewLiveIconPath = cursor.getString(columnIndex);
                        }
                        cursor.close();
                    }else if ("content".equalsIgnoreCase(uri.getScheme())) {
                        mNewLiveIconPath = getDataColumn(this, uri, null, null);
                    } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                        mNewLiveIconPath = uri.getPath();
                    }

                } catch (Exception e) {
                    // Any failure while resolving the path ends the method here, so no preview
                    // copy is made and the submit button is not revealed.
                    e.printStackTrace();
                    ToastUtil.shortShow("图片读取失败");
                    return;
                }
                break;
        }
        // Deleting the old copy before making a new one keeps at most one temporary file from this
        // screen.
        cleanCacheFile();
        mCacheFile = BitmapUtils.saveBitmapFile(mNewLiveIconPath);

        RequestOptions options = new RequestOptions().placeholder(R.mipmap.icon_occupied);
        // The preview is loaded from the temporary copy, not from the chosen original.
        Glide.with(this).load(mCacheFile.getPath()).apply(options).into(mLiveIcon);

        // Submit becomes visible only after an image has been picked.
        if (!mBtnSubmit.isShown()) {
            mBtnSubmit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing deletes the preview copy, but mNewLiveIconPath stays set, so a later submit
        // still uploads the original.
        cleanCacheFile();
    }

    /**
     * Returns the DATA column of the first row the Uri yields, or null when the query returns no
     * cursor or no rows. The cursor is closed in the finally block on every path. A missing DATA
     * column makes getColumnIndexOrThrow throw, and onActivityResult catches that.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {

        Cursor cursor = null;
        final String[] projection = {MediaStore.Images.Media.DATA};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor == null)
                return null;
            if (!cursor.moveToFirst())
                return null;
            final int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            return cursor.getString(column_index);
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }


    /**
     * 删除临时文件
     */
    private void cleanCacheFile() {
        if (mCacheFile != null) {
            // The result of delete is ignored, and mCacheFile is not reset, so a later call
            // retries the same file; delete then just returns false.
            mCacheFile.delete();
        }
    }

}
