/*
 * Lets the user pick a live room icon from the gallery or the camera, preview it, upload it to OSS
 * and save its URL through UriConfig.modifyLive. setupView calls getOSSID, which stores temporary
 * OSS credentials or closes the screen if they cannot be fetched. Tapping the image opens a
 * chooser dialog whose buttons reach on_click, and onActivityResult turns the result into a file
 * path, makes a cache copy and shows it. The save button calls issue, which uploads the file at
 * that path. The handler brings the upload result back to the main thread, where modifyLive stores
 * the URL and returns it to the caller as the "headUrl" extra.
 */
package com.zenvalor.live.activity.human;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.androidquery.AQuery;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.R;
import com.zenvalor.live.activity.BasicActivity;
import com.zenvalor.live.config.ParamsConfig;
import com.zenvalor.live.config.UriConfig;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.BaseModel;
import com.zenvalor.live.model.ImageModel;
import com.zenvalor.live.util.BitmapUtils;
import com.zenvalor.live.util.GsonUtil;
import com.zenvalor.live.util.RealFilePathUtil;
import com.zenvalor.live.util.UniqueUtils;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.TopBar;

import java.io.File;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 直播间头像
 */
public class LiveHeadActivity extends BasicActivity implements TopBar.IssueListener {
    /**
     * Prefix of every uploaded object key; upImageFile appends the value from
     * UniqueUtils.getImageViewUnique.
     */
    private static String LIVE_IMAGE_URL = "qlLive/liveComment/";
    private static final String MODIFY_LOGO = "logo";
    private SimpleDraweeView head;
    private String headImgUrl;
    private String liveId;
    private KJHttp kjh;
    private final String IMAGE_TYPE = "image/*";// 相册的类型
    /**
     * This request code and GET_IMAGE_VIA_CAMERA tell the two sources apart in onActivityResult.
     */
    private final int IMAGE_CODE = 0x13;
    private Dialog dialog;
    /**
     * The camera writes to this folder and file under external storage, and onActivityResult
     * rebuilds the same path, so each capture overwrites the one before.
     */
    private String localTempImgDir = "live";
    private String localTempImgFileName = "live.jpeg";
    private static final int GET_IMAGE_VIA_CAMERA = 0x12;
    private AQuery aq;
    /**
     * Copy made by BitmapUtils.saveBitmapFile for the preview only; the upload reads path, so
     * deleting this copy before uploading does no harm.
     */
    private File mCacheFile;
    /**
     * These three stay null until getOSSID succeeds, and upImageFile builds its credential
     * provider from them.
     */
    private String ossAccessId;
    private String ossAccessKey;
    private String securityToken;
    private OSS oss;
    private OSSAsyncTask task;
    /**
     * The current icon URL passed in by the caller, used only for the first preview.
     */
    private String headUrl;


    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.activity_live_head);

        liveId = getIntent().getExtras().getString("liveId");
        headUrl = getIntent().getExtras().getString("headUrl");

        // The "保存" action calls issue() through the IssueListener this activity implements.
        new TopBar(this, "直播间图标").setIssueListener("保存", this);
        //android-query使用
        aq = new AQuery(this);

        HttpConfig config = new HttpConfig();
        config.cacheTime = 0;
        kjh = new KJHttp(config);
    }

    @Override
    protected void setupView() {
        super.setupView();
        head = ((SimpleDraweeView) findViewById(R.id.head));

        if (!TextUtils.isEmpty(headUrl)) {
            head.setImageURI(Utils.compressOSSImageUrl(headUrl));
        }

        getOSSID();
    }

    @Override
    protected void onPause() {
        super.onPause();
        cleanCacheFile();
    }

    @Override
    protected void addListener() {
        super.addListener();
        head.setOnClickListener(headListener);
    }

    private void getOSSID() {
        HttpParams params = new HttpParams();
        params.put("name", "123");

        kjh.post(UriConfig.imgUpload, params, new HttpCallBack() {

            public void onSuccess(String t) {
                super.onSuccess(t);
                Log.e("XX", "YYYYYYYYY");
                ImageModel imageModel = GsonUtil.getInstance().fromJson(t, ImageModel.class);

                if (imageModel != null) {
                    // Only status "200" is accepted; any other status, or a body that does not
                    // parse, closes the screen, because no upload could work without the
                    // credentials.
                    if (imageModel.getStatusCode().equals("200")) {
                        ossAccessId = imageModel.getOssAccessId();
                        ossAccessKey = imageModel.getOssAccessKey();
                        securityToken = imageModel.getSecurityToken();
                    } else {
                        showToast("初始化失败");
                        finish();
                    }
                } else {
                    showToast("初始化失败");
                    finish();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                showToast("初始化失败");
                finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

        });
    }

    private void upImageFile() {
        // A new client is built on every save, using whatever credentials getOSSID stored.
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(ossAccessId, ossAccessKey, securityToken);

        oss = new OSSClient(getApplicationContext(), ParamsConfig.endpoint, credentialProvider);

        final String objectKey = LIVE_IMAGE_URL + UniqueUtils.getImageViewUnique();

        // Uploads the file at path, the picked or captured original, not the cache copy, into the
        // "ql-res" bucket.
        PutObjectRequest put = new PutObjectRequest("ql-res", objectKey, path);

        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        Log.e("XX", "图片本地路径：" + path);

        task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");

                Log.e("XX", "http://img.example/" + objectKey);
                // The public URL is a fixed host prefix plus the object key; it is kept so that
                // modifyLive can send it and return it.
                headImgUrl = "http://img.example/" + objectKey;
                // Message 0 on success and 1 on failure hand control to the handler on the main
                // thread.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }

                handler.sendEmptyMessage(1);

            }
        });
    }


    /**
     * 设置直播间
     */
    private void modifyLive(String type, String value) {

        HttpParams params = new HttpParams();

        params.put("QLTOKEN", AccountManager.getInstance().getAccountInfo().getToken());
        params.put("liveId", liveId);
        params.put("type", type);
        params.put("value", value);

        kjh.post(UriConfig.modifyLive, params, new HttpCallBack() {

            public void onSuccess(String t) {
                super.onSuccess(t);
                BaseModel baseModel = GsonUtil.getInstance().fromJson(t, BaseModel.class);
                if (baseModel != null) {
                    // Only status "200" returns the result; on any other status the toast shows
                    // and the screen stays open, so the user can press save again.
                    if (baseModel.getStatusCode().equals("200")) {

                        showToast("保存成功");
                        // The launching intent is reused, so its original extras go back together
                        // with the new "headUrl".
                        Intent intent = getIntent();
                        intent.putExtra("headUrl", headImgUrl);
                        setResult(RESULT_OK, intent);
                        finish();

                    } else {
                        showToast("保存失败");
                    }
                } else {
                    showToast("保存失败");
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                destroyDialog();
                showToast("保存失败");
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Handles the chooser dialog's buttons; each branch first cancels the dialog that headListener
     * created.
     */
    public void on_click(View view) {

        switch (view.getId()) {
            case R.id.cancel:
                dialog.cancel();

                break;
            case R.id.openPhones:
                dialog.cancel();

                Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
                getAlbum.setType(IMAGE_TYPE);
                startActivityForResult(getAlbum, IMAGE_CODE);

                break;
            case R.id.openCamera:
                // 点击拍照按钮
                dialog.cancel();
                // The camera path needs mounted external storage; without it only a toast is
                // shown.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    try {
                        File file1 = new File(Environment.getExternalStorageDirectory() + "/"
                                + localTempImgDir);
                        // The folder must exist before the camera app is asked to write the file
                        // into it.
                        if (!file1.exists()) {
                            file1.mkdirs();
                        }
                        Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // "android.media.action.IMAGE_CAPTURE"
                        File f = new File(file1, localTempImgFileName);
                        // From Android N on the file is handed over through the app's FileProvider.
                        Uri u = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                                ? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", f)
                                : Uri.fromFile(f);
                        intent1.putExtra("orientation", 0);
                        intent1.putExtra(MediaStore.EXTRA_OUTPUT, u);
                        // These grants let the camera app write to the content URI used from
                        // Android N on.
                        intent1.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivityForResult(intent1, GET_IMAGE_VIA_CAMERA);
                    } catch (ActivityNotFoundException e) {
                        MyApplication.toast("没有找到储存目录");
                    }
                } else {
                    MyApplication.toast("没有储存卡");
                }
                break;
            default:
                break;
        }
    }

    private View.OnClickListener headListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            View dialog_view = getLayoutInflater().inflate(
                    R.layout.photo_choose_dialog, null);
            dialog = new Dialog(LiveHeadActivity.this, R.style.transparentFrameWindowStyle);
            dialog.setContentView(dialog_view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            Window window = dialog.getWindow();
            // 设置显示动画
            window.setWindowAnimations(R.style.main_menu_animstyle);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;
            // Setting y to the display height, with full width, places the dialog at the bottom of
            // the screen.
            wl.y = getWindowManager().getDefaultDisplay().getHeight();
            // 设置显示位置
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;

            // 设置显示位置
            dialog.onWindowAttributesChanged(wl);
            // 设置点击外围解散
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    };

    /**
     * Created together with the activity on the main thread, so messages sent from the OSS
     * callbacks are handled on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:

                    modifyLive(MODIFY_LOGO, headImgUrl);

                    break;
                case 1:
                    destroyDialog();
                    showToast("保存失败");
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Stays empty until an image is chosen; issue uses it to choose between uploading and just
     * closing. getDataColumn can set it to null, which issue also treats as no image.
     */
    String path = "";

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed pick leaves path as it was.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case IMAGE_CODE:
                    try {

                        Uri originalUri = data.getData();
                        boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
                        // Since KitKat the picker can return document URIs. For media documents the
                        // part after ':' is looked up as a MediaStore id, for example "image:42" gives 42.
                        if (isKitKat && DocumentsContract.isDocumentUri(this, originalUri)
                                && "com.android.providers.media.documents".equals(originalUri.getAuthority())) {
                            // DocumentProvider
                            String docId = DocumentsContract.getDocumentId(originalUri);

                            // 使用':'分割
                            String id = docId.split(":")[1];
                            String[] column = {MediaStore.Images.Media.DATA};

                            String sel = MediaStore.Images.Media._ID + "=?";

                            Cursor cursor = getContentResolver().query(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    column, sel, new String[] { id }, null);

                            int columnIndex = cursor.getColumnIndex(column[0]);

                            // If no row matches the id, path keeps its earlier value.
                            if (cursor.moveToFirst()) {
                                path = cursor.getString(columnIndex);
                            }

                            cursor.close();
                        } else if (isKitKat && DocumentsContract.isDocumentUri(this, originalUri)) {
                            // Storage and downloads document ids resolve through RealFilePathUtil.
                            path = RealFilePathUtil.getPath(this, originalUri);
                        } else if ("content".equalsIgnoreCase(originalUri
                                .getScheme())) {
                            path = getDataColumn(this, originalUri, null, null);
                        } else if ("file".equalsIgnoreCase(originalUri.getScheme())) {
                            path = originalUri.getPath();
                        }
                    } catch (Exception e) {
                        Log.e(TAG, e.toString());
                    }
                    break;

                case GET_IMAGE_VIA_CAMERA:
                    path = Environment.getExternalStorageDirectory() + "/" + localTempImgDir + "/" + localTempImgFileName;

                    break;
                default:
                    break;
            }
            cleanCacheFile();
            mCacheFile = BitmapUtils.saveBitmapFile(path);
            head.setImageURI("file://" + mCacheFile.getPath());
        }
    }

    /**
     * The field is not cleared, so a later call deletes the same file again, and File.delete then
     * just returns false.
     */
    private void cleanCacheFile() {
        if (mCacheFile != null) {
            mCacheFile.delete();
        }
    }

    /**
     * Queries the "_data" column of the given URI and returns the first row's value, or null when
     * there is no cursor or no row. The finally block closes the cursor even if the query or
     * getColumnIndexOrThrow throws.
     */
    public static String getDataColumn(Context context, Uri uri,
                                       String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String column = "_data";
        String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection,
                    selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    @Override
    public void issue() {

        // Pressing save without having picked an image closes the screen without changing
        // anything.
        if (path != null && !path.isEmpty()) {

            loading("保存中...");

            cleanCacheFile();
            upImageFile();
        } else {
            finish();
        }

    }
}
