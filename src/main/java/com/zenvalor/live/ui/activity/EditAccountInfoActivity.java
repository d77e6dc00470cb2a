/*
 * Lets the signed-in user change their avatar, display name and, when asked for, a role title. The
 * starter passes the current values as extras, and initParam reads them before initEvent fills and
 * wires the views. For the avatar, the header row opens a photo selector, and the picked image
 * comes back through onActivityResult. dealResult turns it into a file path, previews it, uploads
 * it through UploadOssHelper and hands the returned URL to the presenter, whose onSaveInfoCallback
 * stores it in AccountManager. Name edits go to EditUserNameActivity for a result, and role picks
 * go from commonListDialog to the presenter's saveTitle.
 */
package com.zenvalor.live.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.BehaviorTrace;
import com.zenvalor.live.aop.annotation.NeedsPermission;
import com.zenvalor.live.base.BaseActivity;
import com.zenvalor.live.database.UploadModel;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.manager.upload.IUploadCallBack;
import com.zenvalor.live.manager.upload.UploadOssHelper;
import com.zenvalor.live.presenter.EditAccountInfoPresenter;
import com.zenvalor.live.presenter.view.TitleView;
import com.zenvalor.live.util.RealFilePathUtil;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.CircleImageView;
import com.zenvalor.live.widget.CommonListDialog;
import com.zenvalor.live.widget.CommonPhotoSelectorDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EditAccountInfoActivity extends BaseActivity<TitleView, EditAccountInfoPresenter> implements View.OnClickListener, TitleView {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.text_title)
    TextView tvTitle;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvRole)
    TextView tvRole;
    @BindView(R.id.dvHeader)
    CircleImageView dvHeader;
    @BindView(R.id.rlHeader)
    View rlHeader;
    @BindView(R.id.rlName)
    View rlName;
    @BindView(R.id.rlRole)
    View rlRole;

    /**
     * Request code used to start EditUserNameActivity; dealResult matches it to read the returned
     * "name" extra.
     */
    private int editRequestCode = 123; //请求码
    private String mHeaderUrl;
    private String mName;
    private String mRole;
    private String mTopicId;
    /**
     * Intent extra keys shared by startThisActivity and initParam, so both sides must use these
     * same constants.
     */
    private static String URL = "url";
    private static String NAME = "name";
    private static String ROLE = "role";
    private static String TOPICID = "topicId";
    private static String ISSHOWTITLE = "isShowTitle";
    private boolean mIsShowTitle;
    /**
     * Path of the image being uploaded; the gallery branch resets it to empty on each result so
     * the emptiness check can tell an unresolved Uri.
     */
    private String mUploadPath = "";
    UploadOssHelper mUploadOssHelper;
    CommonPhotoSelectorDialog photoSelectorDialog;
    CommonListDialog commonListDialog;

    /**
     * Opened by the header row; the annotation lists the camera and storage-read permissions tied
     * to this call.
     */
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE})
    private void showPhoneDialog() {
        photoSelectorDialog.show();
    }

    @BehaviorTrace("mine_edit")
    @Override
    public void onCreateBaseViewAfter(Bundle savedInstanceState) {
        init();
    }

    /**
     * Starts with startActivity, not for a result, so edits reach other screens only through
     * AccountManager and EventBus posts.
     */
    public static void startThisActivity(Context context, String headUrl, String name, String role, String topicId, boolean isShowTitle) {
        Intent intent = new Intent(context, EditAccountInfoActivity.class);
        intent.putExtra(URL, headUrl);
        intent.putExtra(NAME, name);
        intent.putExtra(ROLE, role);
        intent.putExtra(TOPICID, topicId);
        intent.putExtra(ISSHOWTITLE, isShowTitle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_account_info;
    }

    @Override
    protected EditAccountInfoPresenter createPresenter() {
        return new EditAccountInfoPresenter();
    }

    /**
     * Order matters: initEvent reads mIsShowTitle, mHeaderUrl, mName and mRole, which initParam
     * must fill first.
     */
    private void init() {
        initParam();
        initEvent();
    }

    private void initEvent() {
        tvTitle.setText("编辑我的资料");
        // These helpers must exist before any click or presenter callback, because
        // showPhoneDialog, getTitleListCallback and the role row all use them.
        mUploadOssHelper = new UploadOssHelper();
        photoSelectorDialog = new CommonPhotoSelectorDialog(this);
        commonListDialog = new CommonListDialog(this, true);

        //是否需要显示职位dialog
        if (mIsShowTitle) {
            // The title list is requested only when the role row is shown; otherwise
            // commonListDialog never receives data.
            mPresenter.loadTitleList();
            rlRole.setVisibility(View.VISIBLE);
        } else {
            rlRole.setVisibility(View.GONE);
        }

        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.icon_user_default);

        // The placeholder is shown while the compressed remote avatar loads.
        Glide.with(this).load(Utils.compressOSSImageUrl(mHeaderUrl)).apply(options).into(dvHeader);

        tvName.setText(mName);
        tvRole.setText(mRole);

        ivBack.setOnClickListener(this);
        rlHeader.setOnClickListener(this);
        rlName.setOnClickListener(this);
        rlRole.setOnClickListener(this);

        commonListDialog.setRecyclerViewItemClick(new CommonListDialog.CommonListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String content) {
                // The loading dialog is shown only when a topic id exists, which matches
                // updateTitle saving only then; with no topic id, a pick just closes the dialog.
                if (!TextUtils.isEmpty(mTopicId)) {
                    showLoadingDialog("修改中");
                }
                updateTitle(content);
                commonListDialog.dismiss();
            }
        });

    }

    private void initParam() {
        mHeaderUrl = getIntent().getStringExtra(URL);
        mName = getIntent().getStringExtra(NAME);
        mRole = getIntent().getStringExtra(ROLE);
        mTopicId = getIntent().getStringExtra(TOPICID);
        mIsShowTitle = getIntent().getBooleanExtra(ISSHOWTITLE, false);
    }

    @Override
    public void showError(String error) {
        hideLoadingDialog();
        ToastUtil.shortShow(error);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:

                finish();

                break;

            case R.id.rlHeader:

                showPhoneDialog();

                break;

            case R.id.rlName:

                //跳转到编辑名称页
                EditUserNameActivity.startThisActivity(this, mName, mHeaderUrl, editRequestCode);

                break;

            case R.id.rlRole:

                // Passes the current role when opening; the list items themselves come from
                // getTitleListCallback.
                commonListDialog.show(mRole);

                break;

        }
    }

    /**
     * Saves nothing when mTopicId is empty; the user id is read from AccountManager at call time.
     */
    private void updateTitle(String title) {
        if (!TextUtils.isEmpty(mTopicId)) {
            String userId = AccountManager.getInstance().getAccountInfo().getUserId();
            mPresenter.saveTitle(title, userId, mTopicId);
        }
    }

    @Override
    public void getTitleListCallback(List<String> list) {
        commonListDialog.assignData(list);
    }

    /**
     * Last step of the avatar flow: stores the saved head and name globally and posts
     * "account_info_change" for subscribers; mHeaderUrl here is left unchanged.
     */
    @Override
    public void onSaveInfoCallback(String userHead, String userName) {
        hideLoadingDialog();
        AccountManager.getInstance().setUserHead(userHead).setUserName(userName);
        EventBus.getDefault().post("account_info_change");
    }

    @Override
    public void onSaveTitleCallback(String title) {
        // Keeping mRole current means the next dialog open starts from the saved title.
        mRole = title;
        tvRole.setText(mRole);
        EventBus.getDefault().post("update_role");
        hideLoadingDialog();
        ToastUtil.shortShow("修改成功");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK reaches dealResult, so a cancelled picker or name edit leaves every field
        // as it was.
        if (resultCode == RESULT_OK) {
            dealResult(requestCode, data);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void dealResult(int requestCode, Intent data) {
        //头像相机返回
        if (requestCode == 99) {

            //获得返回的图片路径，以便进行上传
            mUploadPath = data.getStringExtra("image_path");

            //Android 7.0 及以上拼接外部存储根目录
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Joins the external storage root to the returned path and strips the marker
                // segment; for example, "/storage/emulated/0" plus
                // "/external_storage_root/DCIM/a.jpg" gives "/storage/emulated/0/DCIM/a.jpg".
                mUploadPath = (Environment.getExternalStorageDirectory() + mUploadPath).replace("/external_storage_root", "");
            }

            //为imageview设置图片路径
            Glide.with(this).load(mUploadPath).into(dvHeader);

            // The local file is previewed first, and the upload then runs with the loading dialog
            // open.
            newUploadImage(mUploadPath);
            //头像从相册返回
        } else if (requestCode == 19) {
            try {
                mUploadPath = "";
                Uri uri = data.getData();
                // Tries four ways to turn the Uri into a path, in order; document Uris from any
                // provider other than the media documents one go to RealFilePathUtil.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(this, uri)
                        && !"com.android.providers.media.documents".equals(uri.getAuthority())) {
                    mUploadPath = RealFilePathUtil.getPath(this, uri);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(this, uri)) {
                    // A media document id has the form "type:number"; for example, "image:42"
                    // gives "42", which is then matched against _id.
                    String id = DocumentsContract.getDocumentId(uri).split(":")[1]; // 解析出数字格式的id
                    String[] projection = {"_data"};
                    // Looks up the _data column, the stored file path, in the external images
                    // table for that id.
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "_id=?", new String[]{id}, null);
                    int columnIndex = cursor.getColumnIndex(projection[0]);
                    // If no row matches, mUploadPath stays empty and nothing is uploaded.
                    if (cursor.moveToFirst()) {
                        mUploadPath = cursor.getString(columnIndex);
                    }
                    cursor.close();
                } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                    // Other content Uris are resolved by the presenter.
                    mUploadPath = mPresenter.getPathFromUri(this, uri, null, null);
                } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                    // A file Uri already carries the path.
                    mUploadPath = uri.getPath();
                }
                // The path stays empty when no branch matched or a lookup found nothing, so
                // nothing is previewed or uploaded.
                if (TextUtils.isEmpty(mUploadPath)) {
                    showError("图片上传失败");
                    return;
                }

                Glide.with(this).load(mUploadPath).into(dvHeader);

                newUploadImage(mUploadPath);

            } catch (Exception e) {
                // Exceptions from path resolution or from starting the upload are only logged,
                // with no message to the user.
                Log.e("EditAccountInfoActivity", e.toString());
            }
        } else if (requestCode == editRequestCode) {
            // EditUserNameActivity has already saved this name on the server before returning, so
            // this only updates the screen and the local account.
            String name = data.getStringExtra("name");
            mName = name;
            tvName.setText(name);
            AccountManager.getInstance().setUserName(name);
        }
    }

    /**
     * The loading dialog stays open through upload and save until onSaveInfoCallback, showError or
     * onFailure hides it.
     */
    private void newUploadImage(String filePath) {
        showLoadingDialog("保存中");
        UploadModel uploadModel = new UploadModel();
        uploadModel.setFilePath(filePath);
        mUploadOssHelper.uploadObject(uploadModel, new IUploadCallBack() {
            @Override
            public void onStart(UploadModel upload) {
            }

            @Override
            public void onProgress(UploadModel upload, long currentSize, long totalSize) {

            }

            @Override
            public void onSuccess(UploadModel upload) {
                // Sends the current mName with the new URL, so the save changes only the avatar.
                mPresenter.saveAccountInfo(mName, upload.getUrl());
            }

            @Override
            public void onFailure(UploadModel upload, Exception error) {
                // A failed upload skips the presenter save, so the server avatar stays as it was.
                ToastUtil.shortShow(error.getMessage());
                hideLoadingDialog();
            }

            @Override
            public void onStopAllUpload(List<UploadModel> models) {

            }
        });

    }

}
