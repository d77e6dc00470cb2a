/*
 * Lets a user edit their avatar, their display name and, when opened with isShowTitle, a topic
 * role title. Launch extras become fields and views are bound before listeners and dialogs are
 * wired. A picked or captured avatar comes back through onActivityResult, is resolved to a local
 * path, previewed, uploaded, and its returned URL is saved together with the current name. Name
 * edits return under editRequestCode and title edits go through the list dialog. Each success
 * updates the cached account or role and posts an updateUserInfo or updateTitle event on EventBus.
 */
package com.zenvalor.live.activity.studio;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zenvalor.live.R;
import com.zenvalor.live.activity.BasicActivity;
import com.zenvalor.live.ui.activity.EditUserNameActivity;
import com.zenvalor.live.activity.studio.bean.UpdateInfoModel;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.manager.network.IHttpCallBack;
import com.zenvalor.live.util.AliUploadHelper;
import com.zenvalor.live.util.RealFilePathUtil;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.widget.CommonListDialog;
import com.zenvalor.live.widget.CommonPhotoSelectorDialog;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class EditInfoActivity extends BasicActivity implements View.OnClickListener {

    /**
     * Intent extra keys shared by startThisActivity and initParam; a value only round-trips when
     * both use the same key.
     */
    private static String URL = "url";

    private static String NAME = "name";

    private static String ROLE = "role";

    private static String TOPICID = "topicId";

    private static String ISSHOWTITLE = "isShowTitle";

    /**
     * Launch values; mName and mRole are replaced after a successful edit, so later uploads and
     * dialog opens use the latest text.
     */
    private String mHeaderUrl;
    private String mName;
    private String mRole;
    private String mTopicId;

    private View ivBack;
    private TextView tvTitle;
    private SimpleDraweeView dvHeader;
    private TextView tvName;
    private TextView tvRole;
    private View rlHeader;
    private View rlName;
    private View rlRole;

    CommonPhotoSelectorDialog photoSelectorDialog;
    AliUploadHelper uploadImgUtil;
    EditInfoRequest request;

    CommonListDialog commonListDialog;
    private boolean mIsShowTitle;
    /**
     * Path of the last picked or captured image; stays empty until a pick resolves.
     */
    private String mUploadPath = "";

    /**
     * Request code for the name editor, matched in dealResult to read the new name; it must not be
     * 18 or 19, which dealResult treats as camera and gallery results.
     */
    private int editRequestCode = 123;

    /**
     * Filled from the server, then cleared and refilled on each successful fetch before being
     * handed to commonListDialog.
     */
    List<String> mTitleList;

    private static final String TYPE_CREATOR_ROLE_COMPERE = "compere";
    private static final String TYPE_CREATOR_ROLE_GUEST = "guest";
    private static final String TYPE_CREATOR_ROLE_TOPICCREATER = "topicCreater";

    /**
     * Uses plain startActivity, so nothing is returned to the caller; isShowTitle decides whether
     * the role row is shown and the title list fetched.
     */
    public static void startThisActivity(Context context, String url, String name, String role, String topicId, boolean isShowTitle) {
        Intent intent = new Intent(context, EditInfoActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(NAME, name);
        intent.putExtra(ROLE, role);
        intent.putExtra(TOPICID, topicId);
        intent.putExtra(ISSHOWTITLE, isShowTitle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        init();
    }

    /**
     * Order matters: initEvent sets text and listeners on the views initView looks up and reads
     * the fields initParam fills.
     */
    private void init() {
        initParam();
        initView();
        initEvent();
    }

    private void initParam() {
        mHeaderUrl = getIntent().getStringExtra(URL);
        mName = getIntent().getStringExtra(NAME);
        mRole = getIntent().getStringExtra(ROLE);
        mTopicId = getIntent().getStringExtra(TOPICID);
        mIsShowTitle = getIntent().getBooleanExtra(ISSHOWTITLE, false);
    }

    private void initEvent() {
        request = new EditInfoRequest();
        uploadImgUtil = new AliUploadHelper();
        commonListDialog = new CommonListDialog(this);
        mTitleList = new ArrayList<>();
        tvTitle.setText("编辑我的资料");
        // A blank or missing URL falls back to a fixed bundled resource image rather than parsing
        // an empty string.
        if (!StringUtils.isBlank(mHeaderUrl)) {
            dvHeader.setImageURI(Uri.parse(mHeaderUrl));
        } else {
            Uri uri = Uri.parse("res:///2130837776");
            dvHeader.setImageURI(uri);
        }

        tvName.setText(mName);
        tvRole.setText(mRole);
        ivBack.setOnClickListener(this);
        rlHeader.setOnClickListener(this);
        rlName.setOnClickListener(this);
        rlRole.setOnClickListener(this);
        photoSelectorDialog = new CommonPhotoSelectorDialog(this);

        if (mIsShowTitle) {
            getTitleList();
            rlRole.setVisibility(View.VISIBLE);
        } else {
            rlRole.setVisibility(View.GONE);
        }

        // The loading dialog opens before updateTitle runs; updateTitle or its callbacks close it,
        // including the case with no topic id.
        commonListDialog.setRecyclerViewItemClick(new CommonListDialog.CommonListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String title) {
                loading("修改中");
                updateTitle(title);
                commonListDialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Cancelled results are ignored, so no upload or name change happens.
        if (resultCode == RESULT_OK) {
            dealResult(requestCode, data);
        }
    }

    @TargetApi(19)
    private void dealResult(int requestCode, final Intent data) {
        //相机
        if (requestCode == 18) {
            mUploadPath = photoSelectorDialog.getCameraPath();
            showLocalImage(mUploadPath, dvHeader);
            newUploadImage(mUploadPath);
        }
        //相册
        else if (requestCode == 19) {
            try {
                Uri originalUri = data.getData();
                boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
                // Storage and downloads document ids go through RealFilePathUtil. Other document
                // ids of the form "type:id", e.g. "image:42", have the part after the colon looked
                // up by _ID in external images. Any exception here, including a missing colon, is
                // logged and the pick is dropped.
                if (isKitKat && DocumentsContract.isDocumentUri(this, originalUri)) {
                    String wholeID = DocumentsContract.getDocumentId(originalUri);
                    if ("com.android.externalstorage.documents".equals(originalUri.getAuthority())
                            || "com.android.providers.downloads.documents".equals(originalUri.getAuthority())) {
                        mUploadPath = RealFilePathUtil.getPath(this, originalUri);
                    } else {
                        String id = wholeID.split(":")[1];
                        String[] column = {MediaStore.Images.Media.DATA};
                        String sel = MediaStore.Images.Media._ID + "=?";
                        Cursor cursor = getContentResolver().
                                query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, sel, new String[]{id},
                                        null);
                        int columnIndex = cursor.getColumnIndex(column[0]);
                        // If no row matches the id, mUploadPath keeps whatever value it already
                        // had.
                        if (cursor.moveToFirst()) {
                            mUploadPath = cursor.getString(columnIndex);
                        }
                        cursor.close();
                    }
                } else if ("content".equalsIgnoreCase(originalUri.getScheme())) {
                    // A plain content URI is resolved by reading its DATA column, which yields
                    // null when the query finds no row.
                    mUploadPath = getDataColumn(this, originalUri, null, null);
                } else if ("file".equalsIgnoreCase(originalUri.getScheme())) {
                    mUploadPath = originalUri.getPath();
                }
                // Preview and upload use whatever path the branches left, which is the earlier
                // value when no branch matched the URI.
                showLocalImage(mUploadPath, dvHeader);
                newUploadImage(mUploadPath);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        } else if (requestCode == editRequestCode) {
            // Reads the name the editor returned under the "name" key, updates the field, label
            // and cached account name, then posts updateUserInfo with an empty payload.
            String name = data.getStringExtra("name");
            mName = name;
            tvName.setText(mName);
            AccountManager.getInstance().setUserName(name);
            EventBus.getDefault().post("", "updateUserInfo");
        }
    }

    /**
     * Shows a local file in the avatar view. Evicting the URI from the caches first stops a new
     * photo saved at the same path from being served stale. Decoding is resized to 800 by 800, and
     * the old controller is passed so the view can reuse it.
     */
    private void showLocalImage(String filePath, SimpleDraweeView simpleDraweeView) {
        Uri uri = Uri.parse("file://" + filePath);

        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.evictFromMemoryCache(uri);
        imagePipeline.evictFromDiskCache(uri);
        imagePipeline.evictFromCache(uri);

        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(800, 800))
                .build();
        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(simpleDraweeView.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>())
                .build();

        simpleDraweeView.setController(draweeController);
    }

    /**
     * Returns the DATA column of the first row, or null when the cursor is null or empty. A
     * missing column throws, which dealResult catches and logs, and finally closes the cursor on
     * every path.
     */
    private String getDataColumn(Context context, Uri uri, String selection,
                                 String[] selectionArgs) {
        Cursor cursor = null;
        final String column = MediaStore.Images.Media.DATA;
        final String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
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

    private void initView() {
        tvName = (TextView) findViewById(R.id.tvName);
        tvRole = (TextView) findViewById(R.id.tvRole);
        dvHeader = (SimpleDraweeView) findViewById(R.id.dvHeader);
        rlHeader = findViewById(R.id.rlHeader);
        rlName = findViewById(R.id.rlName);
        ivBack = findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.toolbar_title);
        rlRole = findViewById(R.id.rlRole);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlHeader:
                photoSelectorDialog.show();
                break;
            case R.id.rlName:
                // Starts the name editor for a result with editRequestCode, so dealResult can pick
                // up the new name.
                EditUserNameActivity.startThisActivity(this, mName, mHeaderUrl, editRequestCode);
                break;
            case R.id.rlRole:
                // The current role is passed along with the titles getTitleList already loaded
                // into the dialog.
                commonListDialog.show(mRole);
                break;
            case R.id.btn_back:
                finish();
            default:
                break;
        }
    }

    /**
     * Saves the uploaded avatar URL with the given name. Success updates the cached head and name
     * before posting updateUserInfo, and both outcomes close the loading dialog newUploadImage
     * opened.
     */
    private void update(final String url, final String name) {

        request.updateUserInfo(name, url, new IHttpCallBack() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                showToast(errorMsg);
                destroyDialog();
            }

            @Override
            public void onSuccess(Object result, String json) {
                AccountManager.getInstance().setUserHead(url).setUserName(name);
                EventBus.getDefault().post("", "updateUserInfo");
                destroyDialog();
            }
        });
    }

    /**
     * Opens the loading dialog and then uploads. A failure toasts and closes the dialog, while a
     * success passes the URL to update, which closes it. mName is read when the upload finishes,
     * so a name changed during the upload is the one saved.
     */
    private void newUploadImage(String path) {
        loading("保存中");
        uploadImgUtil.realAsyncUploadImage(path, new AliUploadHelper.AliUploadCallback() {
            @Override
            public void onFailed(String error) {
                showToast(error);
                destroyDialog();
            }

            @Override
            public void onSuccess(String url) {
                update(url, mName);
            }
        });
    }

    /**
     * A failed fetch only shows a toast, and the dialog keeps whatever list it already had.
     */
    private void getTitleList() {
        request.getTitleList(new EditInfoRequest.GetTitleListCallback() {
            @Override
            public void onFailed(String msg) {
                showToast(msg);
            }

            @Override
            public void onSuccess(List<String> data) {
                mTitleList.clear();
                mTitleList.addAll(data);
                commonListDialog.assignData(mTitleList);
            }
        });
    }

    /**
     * Without a topic id there is nothing to update, so the dialog opened on item click is closed
     * and no request is sent.
     */
    private void updateTitle(final String title) {

        if (TextUtils.isEmpty(mTopicId)) {
            destroyDialog();
            return;
        }

        String userId = AccountManager.getInstance().getAccountInfo().getUserId();

        request.updateTopicTitle(title, mTopicId, userId, new IHttpCallBack() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                showToast(errorMsg);
                destroyDialog();
            }

            @Override
            public void onSuccess(Object result, String json) {
                UpdateInfoModel model = (UpdateInfoModel) result;
                // Keeping the title in mRole means the next dialog open receives it; it is also
                // posted under updateTitle for any subscriber.
                mRole = title;
                tvRole.setText(mRole);
                EventBus.getDefault().post(title, "updateTitle");
                destroyDialog();
                showToast("修改成功");
            }
        });
    }

}
