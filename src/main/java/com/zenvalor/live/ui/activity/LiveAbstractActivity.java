/*
 * Lets the user edit a live topic's summary text and an ordered list of at most six image entries,
 * both taken from a TopicDetailInitBean passed in the launching intent. A picked or captured image
 * comes back through onActivityResult, is resolved to a local file path, uploaded with
 * UploadOssHelper and appended as a new LiveAbstractInfo. Confirm sends the list, the topic id and
 * the trimmed text to LiveAbstractPresenter only when something changed. On success the values are
 * written back into the bean, a string event is posted on EventBus, and the bean is returned as
 * the activity result. Back asks before discarding when mIsChange is set or the text differs from
 * the stored remark.
 */
package com.zenvalor.live.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ContentResolver;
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.NeedsPermission;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.base.BaseActivity;
import com.zenvalor.live.database.UploadModel;
import com.zenvalor.live.manager.upload.IUploadCallBack;
import com.zenvalor.live.manager.upload.UploadOssHelper;
import com.zenvalor.live.model.LiveAbstractInfo;
import com.zenvalor.live.model.topiclist.TopicDetailInitBean;
import com.zenvalor.live.presenter.LiveAbstractPresenter;
import com.zenvalor.live.presenter.view.ConfirmView;
import com.zenvalor.live.ui.adapter.LiveAbstractAdapter;
import com.zenvalor.live.util.RealFilePathUtil;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.widget.CommonPhotoSelectorDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播概要
 */
public class LiveAbstractActivity extends BaseActivity<ConfirmView, LiveAbstractPresenter> implements View.OnClickListener, ConfirmView {

    /**
     * Extra key used both to read the incoming bean in onCreateBaseViewAfter and to return the
     * updated bean in onConfirmSuccess.
     */
    public static final String TOPIC_DETAIL = "topic_detail";


    @BindView(R.id.list_view)
    ListView mListView;

    @BindView(R.id.text_title)
    TextView mTitle;

    @BindView(R.id.btn_confirm)
    TextView mConfirm;

    @BindView(R.id.live_abstract)
    EditText mLiveAbstract;


    /**
     * Entries shown by the adapter and sent on save; removal renumbers sortNum to match each
     * index, and a new upload gets sortNum equal to the size before it is added.
     */
    private List<LiveAbstractInfo> mList;

    private LiveAbstractAdapter mAdapter;

    private TopicDetailInitBean mTopicDetail;

    private CommonPhotoSelectorDialog photoSelectorDialog;

    private UploadOssHelper mUploadOssHelper;

    /**
     * Last resolved local path of an image to upload; the gallery branch resets it to empty so an
     * unresolved pick is detected.
     */
    private String mUploadPath = "";

    /**
     * Set by a removal, a finished upload or the adapter's changeListener; together with
     * abstractIsChange it decides whether back prompts and whether confirm calls the presenter.
     */
    private boolean mIsChange = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_abstract;
    }


    @Override
    public void onCreateBaseViewAfter(Bundle savedInstanceState) {
        mList = new ArrayList<>();
        findViewById(R.id.iv_back).setOnClickListener(this);
        // Callers must put a TopicDetailInitBean under TOPIC_DETAIL, since mTopicDetail and its
        // getLiveTopicView() are used below without a null check.
        mTopicDetail = (TopicDetailInitBean) getIntent().getSerializableExtra(TOPIC_DETAIL);

        findViewById(R.id.upload_image).setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        mTitle.setText("直播概要");

        String remark = mTopicDetail.getLiveTopicView().getRemark();
        if (!TextUtils.isEmpty(remark)) {
            mLiveAbstract.setText(remark);
            // Places the cursor after the pre-filled remark.
            mLiveAbstract.setSelection(remark.length());
        }

        List<LiveAbstractInfo> profiles = mTopicDetail.getLiveTopicView().getProfiles();
        // Null profiles leave the list empty, so the six-image limit starts from zero.
        if (profiles != null) {
            mList.addAll(profiles);
        }

        mAdapter = new LiveAbstractAdapter(this, mList, new LiveAbstractAdapter.Click() {
            @Override
            public void remove(int i) {
                mIsChange = true;
                hideLoadingDialog();
                // Removing then renumbering keeps sortNum contiguous: removing index 1 from
                // entries numbered 0, 1, 2 leaves two entries renumbered 0 and 1.
                mList.remove(i);
                for (int j = 0; j < mList.size(); j++) {
                    mList.get(j).setSortNum(j);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void changeListener(boolean isChange) {
                mIsChange = isChange;
            }
        });
        mListView.setAdapter(mAdapter);
        photoSelectorDialog = new CommonPhotoSelectorDialog(this);

        mUploadOssHelper = new UploadOssHelper();
    }

    @Override
    protected LiveAbstractPresenter createPresenter() {
        return new LiveAbstractPresenter();
    }

    @Override
    public void showError(String msg) {
        hideLoadingDialog();
        ToastUtil.shortShow(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // With nothing changed the screen closes at once; otherwise a confirmation dialog
                // decides.
                if (mIsChange || abstractIsChange()) {
                    showLogoutDialog();
                } else {
                    finish();
                }
                break;
            case R.id.btn_confirm:
                // With nothing changed, confirm only shows the success toast and finishes, with no
                // network call and no result set.
                if (mIsChange || abstractIsChange()) {
                    String abstractString = mLiveAbstract.getText().toString().trim();
                    showLoadingDialog("");
                    // The loading dialog is hidden again by onConfirmSuccess or showError,
                    // whichever the presenter calls.
                    mPresenter.saveLiveAbstract(mList, mTopicDetail.getLiveTopicView().getId(), abstractString);
                } else {
                    ToastUtil.shortShow("保存成功");
                    finish();
                }
                break;
            case R.id.upload_image:
                showPhotoSelectorDialog();
                break;

            default:
                break;
        }
    }

    /**
     * requestPermissionsSuccess calls this method again once the permissions are granted.
     */
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE})
    private void showPhotoSelectorDialog() {
        // Counts every existing entry, so with six entries already present the selector is not
        // shown.
        if (mList.size() < 6) {
            photoSelectorDialog.show();
        } else {
            ToastUtil.shortShow("最多只能上传6张图片");
        }
    }

    @Override
    public void requestPermissionsSuccess(int requestCode) {
        showPhotoSelectorDialog();
    }

    /**
     * Non-cancelable dialog: the cancel button closes it and keeps the edits, the issue button
     * finishes the activity without saving.
     */
    public void showLogoutDialog() {
        final Dialog mDialog = new Dialog(this, R.style.MyAlertDialog);
        View dialog_layout = LayoutInflater.from(this).inflate(
                R.layout.dialog_text, null);
        mDialog.setCancelable(false);
        mDialog.setContentView(dialog_layout);
        mDialog.show();

        TextView textView = (TextView) dialog_layout.findViewById(R.id.live_topic);
        textView.setText("有改动，是否取消修改？");
        dialog_layout.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
            }
        });

        dialog_layout.findViewById(R.id.issue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Compares the trimmed field with the stored remark, null counting as empty; a null remark
     * with a field of only spaces is unchanged, while a stored remark "abc " against a field "abc
     * " counts as changed because only the field is trimmed.
     */
    private boolean abstractIsChange() {
        boolean flag = false;
        String abstractString = mLiveAbstract.getText().toString().trim();
        String oldAbstract = mTopicDetail.getLiveTopicView().getRemark();
        if (oldAbstract == null) {
            oldAbstract = "";
        }
        if (!oldAbstract.equals(abstractString)) {
            flag = true;
        }

        return flag;
    }

    @Override
    public void onConfirmSuccess() {
        hideLoadingDialog();
        // Posts the plain string event "topic_info_change" to EventBus subscribers before
        // returning the result.
        EventBus.getDefault().post("topic_info_change");
        // Writes the saved list and text into the bean so the caller receives the updated values
        // in the result intent.
        mTopicDetail.getLiveTopicView().setProfiles(mList);
        mTopicDetail.getLiveTopicView().setRemark(mLiveAbstract.getText().toString().trim());
        Intent intent = new Intent();
        intent.putExtra(TOPIC_DETAIL, mTopicDetail);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, leaving the list unchanged.
        if (resultCode == RESULT_OK) {
            dealResult(requestCode, data);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void dealResult(int requestCode, Intent data) {

        // Request code 99 carries the path in the "image_path" extra; on Android N and above
        // "/external_storage_root/DCIM/a.jpg" becomes the storage directory plus "/DCIM/a.jpg".
        if (requestCode == 99) {
            mUploadPath = data.getStringExtra("image_path");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mUploadPath = (Environment.getExternalStorageDirectory() + mUploadPath)
                        .replace("/external_storage_root", "");
            }
            newUploadImage(mUploadPath);
        } else if (requestCode == 19) {
            try {
                mUploadPath = "";
                Uri uri = data.getData();
                boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
                // Document Uris from any provider other than the media documents provider are
                // resolved by RealFilePathUtil.
                if (isKitKat && DocumentsContract.isDocumentUri(this, uri)
                        && !"com.android.providers.media.documents".equals(uri.getAuthority())) {
                    mUploadPath = RealFilePathUtil.getPath(this, uri);
                } else if (isKitKat && DocumentsContract.isDocumentUri(this, uri)) {
                    // A media document id such as "image:123" is split at ":" and "123" is looked
                    // up as the MediaStore image _ID to read its DATA column.
                    String wholeID = DocumentsContract.getDocumentId(uri);
                    String id = wholeID.split(":")[1];

                    String[] column = {MediaStore.Images.Media.DATA};
                    String sel = MediaStore.Images.Media._ID + "=?";
                    ContentResolver resolver = this.getContentResolver();
                    Uri mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    Cursor cursor = resolver.query(mediaUri,
                            column, sel, new String[]{id}, null);
                    int columnIndex = cursor.getColumnIndex(column[0]);

                    // With no matching row, mUploadPath stays empty and nothing is uploaded.
                    if (cursor.moveToFirst()) {
                        mUploadPath = cursor.getString(columnIndex);
                    }
                    cursor.close();

                } else {
                    // Content URIs are resolved through the presenter and file URIs give their
                    // path directly. Any other scheme leaves mUploadPath empty.
                    if ("content".equalsIgnoreCase(uri.getScheme())) {
                        mUploadPath = mPresenter.getDataColumn(this, uri, null, null);
                    } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                        mUploadPath = uri.getPath();
                    }
                }
                // An unresolved path reports failure and skips the upload.
                if (TextUtils.isEmpty(mUploadPath)) {
                    showError("图片上传失败");
                    return;
                }
                newUploadImage(mUploadPath);
            } catch (Exception e) {
                Log.e("EditAccountInfoActivity", e.toString());
                showError("图片上传失败");
            }
        }
    }

    /**
     * Shows a loading dialog and uploads the file; on success a new image entry with status "N"
     * and the returned URL is appended, e.g. with two entries it gets sortNum 2.
     */
    private void newUploadImage(String uploadImage) {
        showLoadingDialog("保存中");
        UploadModel uploadModel = new UploadModel();
        uploadModel.setFilePath(uploadImage);
        mUploadOssHelper.uploadObject(uploadModel, new IUploadCallBack() {
            @Override
            public void onStart(UploadModel model) {

            }

            @Override
            public void onProgress(UploadModel model, long current, long total) {

            }

            @Override
            public void onSuccess(final UploadModel uploadModel) {

                // List and adapter updates are posted to the UI thread before they run.
                MyApplication.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        mIsChange = true;
                        hideLoadingDialog();

                        LiveAbstractInfo info = new LiveAbstractInfo();
                        info.setSortNum(mList.size());
                        info.setStatus("N");
                        info.setType("image");
                        info.setUrl(uploadModel.getUrl());

                        mList.add(info);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onFailure(UploadModel model, Exception e) {

                // The failure toast appears only when an exception is supplied; the dialog is
                // hidden either way.
                if (e != null) {
                    ToastUtil.shortShow(e.getMessage());
                }
                hideLoadingDialog();
            }

            @Override
            public void onStopAllUpload(List<UploadModel> models) {

            }
        });
    }
}
