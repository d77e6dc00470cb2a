/*
 * Edits a series-course introduction: a free-text abstract plus a list of up to MAX_IMAGE profile
 * entries loaded from the presenter by channel id. New images are picked through
 * CommonPhotoSelectorDialog, uploaded with UploadOssHelper and appended to mList as "image"
 * entries. Removals go through the presenter and are applied to mList by id in onRemoveSuccess.
 * Two change flags drive leaving: mIsChange for the list, set by uploads and the adapter callback,
 * and abstractIsChange() for the text. Confirm saves the list through the presenter only when it
 * changed and is non-empty. back() then returns the trimmed abstract as RESULT_OK only when the
 * text differs from the one passed in.
 */
package com.zenvalor.live.ui.activity.channel;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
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
import com.zenvalor.live.base.BaseActivity;
import com.zenvalor.live.database.UploadModel;
import com.zenvalor.live.manager.upload.IUploadCallBack;
import com.zenvalor.live.manager.upload.UploadOssHelper;
import com.zenvalor.live.model.channel.ChannelAbstractInfo;
import com.zenvalor.live.model.channel.ChannelProfileModel;
import com.zenvalor.live.presenter.ChannelAbstractPresenter;
import com.zenvalor.live.presenter.view.ChannelAbstractView;
import com.zenvalor.live.ui.adapter.channel.ChannelAbstractEditAdapter;
import com.zenvalor.live.util.RealFilePathUtil;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.widget.CommonPhotoSelectorDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 系列课介绍编辑
 */
public class ChannelAbstractActivity extends BaseActivity<ChannelAbstractView, ChannelAbstractPresenter>
        implements View.OnClickListener, ChannelAbstractView {
    public static final String KEY_CHANNEL_ID = "channel_id";
    public static final String KEY_CHANNEL_ABSTRACT = "channel_abstract";
    private static final int MAX_IMAGE = 6;

    @BindView(R.id.success_view)
    View mSuccessView;

    @BindView(R.id.error_view)
    View mErrorView;

    @BindView(R.id.list_view)
    ListView mListView;

    @BindView(R.id.text_title)
    TextView mTitle;

    @BindView(R.id.live_abstract)
    EditText mLiveAbstract;

    @BindView(R.id.upload_hint)
    TextView mUploadHint;

    @BindView(R.id.upload_image)
    View mBtnUploadImage;

    @BindView(R.id.btn_confirm)
    TextView mConfirm;

    private ChannelAbstractEditAdapter mAdapter;
    /**
     * The adapter keeps this same instance, so it is changed in place (clear/addAll/add/remove)
     * and never reassigned; a new list would leave the adapter showing stale data.
     */
    private List<ChannelAbstractInfo> mList = new ArrayList<>();
    private String mChannelId;
    private String mChannelAbstract;
    private String mUploadPath = "";
    private CommonPhotoSelectorDialog photoSelectorDialog;
    /**
     * Set by a successful upload or by the adapter's changeListener; it gates both the discard
     * prompt on back and the save on confirm.
     */
    private boolean mIsChange = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_channel_abstract;
    }

    @Override
    public void onCreateBaseViewAfter(Bundle savedInstanceState) {
        mChannelId = getIntent().getStringExtra(KEY_CHANNEL_ID);
        mChannelAbstract = getIntent().getStringExtra(KEY_CHANNEL_ABSTRACT);

        photoSelectorDialog = new CommonPhotoSelectorDialog(this);

        mTitle.setText("系列课介绍");

        mUploadHint.setText("最多支持" + MAX_IMAGE + "张，宽度小于400px的会显示原图");

        if (!TextUtils.isEmpty(mChannelAbstract)) {
            mLiveAbstract.setText(mChannelAbstract);
            mLiveAbstract.setSelection(mChannelAbstract.length());
        }

        mAdapter = new ChannelAbstractEditAdapter(this, mList, new ChannelAbstractEditAdapter.Click() {
            @Override
            public void remove(int position) {
                showRemoveDialog(position);
            }

            @Override
            public void changeListener(boolean isChange) {
                mIsChange = isChange;
            }
        });

        mListView.setAdapter(mAdapter);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_error).setOnClickListener(this);
        mBtnUploadImage.setOnClickListener(this);
        mConfirm.setOnClickListener(this);

        // Without a channel id there is nothing to load, so the editor shows straight away with
        // the upload button hidden, and only the text can be edited.
        if (!TextUtils.isEmpty(mChannelId)) {
            load();
        } else {
            mSuccessView.setVisibility(View.VISIBLE);
            mBtnUploadImage.setVisibility(View.GONE);
            mErrorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRemoveSuccess(String id) {
        hideLoadingDialog();

        ToastUtil.shortShow("删除成功");

        // The success toast is shown before this check, so an empty id still reports success but
        // changes nothing in the list.
        if (TextUtils.isEmpty(id)) {
            return;
        }

        // The break right after remove ends the for-each before its iterator advances again, which
        // would otherwise throw ConcurrentModificationException.
        for (ChannelAbstractInfo channelAbstractInfo: mList) {
            if (id.equals(channelAbstractInfo.getId())) {
                mList.remove(channelAbstractInfo);
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    private void load() {
        showLoadingDialog("");
        mPresenter.loadProfiles(mChannelId);
    }

    @Override
    protected ChannelAbstractPresenter createPresenter() {
        return new ChannelAbstractPresenter();
    }

    @Override
    public void showError(String message) {
        hideLoadingDialog();
        ToastUtil.shortShow(message);
    }

    /**
     * Called on a successful saveAbstract; the EventBus string lets other screens refresh, and
     * back() may still return a changed abstract to the caller.
     */
    public void onConfirmSuccess() {
        EventBus.getDefault().post("create_topic_success");
        hideLoadingDialog();
        ToastUtil.shortShow("保存成功");
        back();
    }


    @Override
    public void onChannelAbstractSuccess(ChannelProfileModel channelProfileModel) {
        hideLoadingDialog();

        mSuccessView.setVisibility(View.VISIBLE);
        mBtnUploadImage.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mList.clear();
        // Replaces the whole list with the server profiles, so any entries added locally before a
        // reload are discarded.
        mList.addAll(channelProfileModel.getProfiles());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onChannelAbstractFail() {
        hideLoadingDialog();
        mSuccessView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:

                // Prompts when either the image list or the abstract text differs; the prompt's
                // confirm button finishes without setting a result.
                if (mIsChange || abstractIsChange()) {
                    showLogoutDialog();
                } else {
                    finish();
                }

                break;
            case R.id.btn_confirm:

                // Only a changed, non-empty list is sent to the server; an emptied list or an
                // unchanged one skips the save and goes straight to back(), which returns only the
                // text.
                if (mIsChange && mList.size() > 0) {
                    showLoadingDialog("");
                    mPresenter.saveAbstract(mList, mChannelId);
                } else {
                    back();
                }
                break;
            case R.id.upload_image:
                showPhotoSelectorDialog();
                break;
            case R.id.btn_error:
                load();
                break;
        }
    }

    private void back() {
        // Without a text change no result is set, so the caller gets RESULT_CANCELED even after a
        // successful image save.
        if (abstractIsChange()) {
            Intent intent = new Intent();
            intent.putExtra(KEY_CHANNEL_ABSTRACT, mLiveAbstract.getText().toString().trim());
            setResult(RESULT_OK, intent);
        }

        finish();
    }

    public void showLogoutDialog() {
        final Dialog mDialog = new Dialog(this, R.style.MyAlertDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_text, null);
        mDialog.setCancelable(false);
        mDialog.setContentView(view);
        mDialog.show();

        TextView mText = (TextView) view.findViewById(R.id.live_topic);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
            }
        });
        view.findViewById(R.id.issue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
                finish();
            }
        });

        mText.setText("有改动，是否取消修改？");

    }

    /**
     * position is captured when the dialog opens and read only when the user confirms; the
     * presenter removes by the item's id, and onRemoveSuccess matches that id rather than the
     * position.
     */
    public void showRemoveDialog(final int position) {
        final Dialog mDialog = new Dialog(this, R.style.MyAlertDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_text, null);
        mDialog.setCancelable(false);
        mDialog.setContentView(view);
        mDialog.show();

        TextView mText = (TextView) view.findViewById(R.id.live_topic);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
            }
        });
        view.findViewById(R.id.issue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog("");
                mPresenter.removeProfile(mList.get(position).getId());
                mDialog.cancel();
            }
        });

        mText.setText("是否移除该素材？");

    }

    /**
     * Only the current text is trimmed, and a null original counts as "": an original "abc "
     * against typed "abc " gives "abc " vs "abc" and reports a change.
     */
    private boolean abstractIsChange() {
        String liveAbstract = mLiveAbstract.getText().toString().trim();
        String orignal = mChannelAbstract == null ? "" : mChannelAbstract;
        return !orignal.equals(liveAbstract);
    }

    @Override
    public void requestPermissionsSuccess(int requestCode) {
        showPhotoSelectorDialog();
    }

    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE})
    private void showPhotoSelectorDialog() {
        // The limit counts every entry in mList, including loaded ones: with 6 entries the picker
        // stays closed and the toast shows instead.
        if (mList.size() < MAX_IMAGE) {
            photoSelectorDialog.show();
        } else {
            ToastUtil.shortShow("最多只能上传" + MAX_IMAGE + "张图片");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks are ignored, so mUploadPath keeps its previous value.
        if (resultCode == RESULT_OK) {
            dealResult(requestCode, data);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void dealResult(int requestCode, Intent data) {
        // Code 99 delivers a file path as the "image_path" extra; code 19 delivers a content or
        // file Uri that is resolved below.
        if (requestCode == 99) {
            mUploadPath = data.getStringExtra("image_path");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Example: with storage root /storage/emulated/0 and image_path
                // /external_storage_root/DCIM/a.jpg, the join gives
                // /storage/emulated/0/external_storage_root/DCIM/a.jpg, and the replace leaves
                // /storage/emulated/0/DCIM/a.jpg.
                mUploadPath = (Environment.getExternalStorageDirectory() + mUploadPath).replace("/external_storage_root", "");
            }

            //上传阿里云
            newUploadImage(mUploadPath);

        } else if (requestCode == 19) {
            try {
                // Cleared first so a path from an earlier pick cannot be uploaded again if none of
                // the branches below resolves this Uri.
                mUploadPath = "";
                Uri uri = data.getData();
                boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
                // Document Uris from providers other than the media one are resolved by
                // RealFilePathUtil; the media provider is queried by image id in the next branch.
                if (isKitKat && DocumentsContract.isDocumentUri(this, uri)
                        && !"com.android.providers.media.documents".equals(uri.getAuthority())) {
                    mUploadPath = RealFilePathUtil.getPath(this, uri);
                } else if (isKitKat && DocumentsContract.isDocumentUri(this, uri)) {
                    // 如果是 document 类型 uri，则通过 document id 处理
                    String docId = DocumentsContract.getDocumentId(uri);
                    // 解析出数字格式的ID
                    String id = docId.split(":")[1];
                    String[] selectionArgsPdf = new String[]{id};
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            , filePathColumn, MediaStore.Images.Media._ID + "=?", selectionArgsPdf, null);
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    // If no row matches, mUploadPath stays empty and nothing is uploaded.
                    if (cursor.moveToFirst()) {
                        mUploadPath = cursor.getString(columnIndex);
                    }
                    cursor.close();
                } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                    // 如果是 content 类型 uri
                    mUploadPath = mPresenter.getFilePathFromUri(this, uri, null, null);
                } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                    mUploadPath = uri.getPath();
                }
                if (TextUtils.isEmpty(mUploadPath)) {
                    showError("图片上传失败");
                    return;
                }

                //上传阿里云
                newUploadImage(mUploadPath);
            } catch (Exception e) {
                // Any failure while resolving the path is only logged, with no toast, and nothing
                // is uploaded.
                Log.e("EditAccountInfoActivity", e.toString());
            }
        }
    }


    /**
     * 阿里云上传方法
     */
    private void newUploadImage(String uploadPath) {
        // The dialog is hidden in onSuccess, and by showError in onFailure.
        showLoadingDialog("保存中");
        UploadOssHelper uploadOssHelper = new UploadOssHelper();
        UploadModel uploadModel = new UploadModel();
        uploadModel.setFilePath(uploadPath);
        uploadOssHelper.uploadObject(uploadModel, new IUploadCallBack() {
            @Override
            public void onStart(UploadModel uploadTask) {

            }

            @Override
            public void onProgress(UploadModel uploadTask, long currentSize, long totalSize) {

            }

            @Override
            public void onSuccess(UploadModel uploadTask) {
                // Marks the list as changed so that confirm will save it and back will prompt.
                mIsChange = true;
                hideLoadingDialog();
                ChannelAbstractInfo entity = new ChannelAbstractInfo();
                entity.setType("image");
                entity.setUrl(uploadTask.getUrl());
                mList.add(entity);
                // The adapter refresh goes through mHandler, which runs it on the thread that
                // created the activity; what = 1 matches SUCCESS_WHAT.
                mHandler.sendEmptyMessage(1);
            }

            @Override
            public void onFailure(UploadModel uploadTask, Exception exception) {
                // showError also hides the loading dialog shown before the upload; mList and
                // mIsChange stay as they were.
                showError("图片上传失败");
            }

            @Override
            public void onStopAllUpload(List<UploadModel> resultUploadTaskList) {

            }
        });
    }

    /**
     * Created with the no-argument Handler constructor while the activity is built, so it is bound
     * to that thread's Looper, the main thread.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //刷新适配器
                case SUCCESS_WHAT:
                    mAdapter.notifyDataSetChanged();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Must match the what value passed to sendEmptyMessage in the upload callback (1), or the
     * adapter is never refreshed after an upload.
     */
    private static final int SUCCESS_WHAT = 1;
}
