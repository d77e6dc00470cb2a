/*
 * Edits one section of a channel's profile, chosen by the type extra, as an ordered list of text
 * and image items. init reads the extras, sets the title and the adapter over mList, wires the
 * click handlers and asks the presenter for the existing items. onGetProfilesSuccess then replaces
 * mList with those items, or with a starter set of text, image and text. The number of items of
 * each kind is capped by counts from ChannelCatesObsver, and removing an item goes through a
 * confirm dialog. An image item gets its content by picking a photo, uploading it through the
 * presenter and receiving setUploadImageUrl. submit sends only items with content, and the screen
 * finishes once the save succeeds.
 */
package com.zenvalor.live.ui.activity.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.NeedsPermission;
import com.zenvalor.live.base.BaseActivity;
import com.zenvalor.live.component.ChannelCatesObsver;
import com.zenvalor.live.component.dialog.CommonAffirmDialog;
import com.zenvalor.live.database.UploadModel;
import com.zenvalor.live.manager.upload.UploadOssHelper;
import com.zenvalor.live.model.channel.NewChannelProfileListModel;
import com.zenvalor.live.model.channel.NewChannelProfileModel;
import com.zenvalor.live.presenter.ChannelIntroPresenter;
import com.zenvalor.live.presenter.view.ChannelProfileView;
import com.zenvalor.live.ui.adapter.ChannelIntroAdapter;
import com.zenvalor.live.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

public class ChannelIntroActivity extends BaseActivity<ChannelProfileView, ChannelIntroPresenter> implements View.OnClickListener, ChannelProfileView {

    @BindView(R.id.ivAddText)
    ImageView ivAddText;
    @BindView(R.id.ivAddPic)
    ImageView ivAddPic;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvSubmit)
    TextView tvSubmit;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    ChannelIntroAdapter mAdapter;

    private String mType;
    /**
     * These strings select the section; the title switch covers these five values, and any other
     * value leaves the title as the layout sets it.
     */
    public static final String TYPE_VIDEO = "videoDesc";
    public static final String TYPE_DESC = "desc";
    public static final String TYPE_SUITABLE = "suitable";
    public static final String TYPE_GAIN = "gain";
    public static final String TYPE_TEACHER = "lectuerInfo";

    private String mChannelId;

    List<NewChannelProfileModel> mList;
    /**
     * These are the intent extra keys used by startThisActivity and read back in initParam.
     */
    private static String CHANNELID = "channelId";
    private static String TYPE = "type";
    private UploadOssHelper mUploadOssHelper;
    /**
     * This is the item whose upload button was pressed last; setUploadImageUrl writes into it, so
     * it must be set before any upload result arrives.
     */
    private NewChannelProfileModel onUploadModel;

    /**
     * The activity is started without a result request, and the caller is told nothing when it
     * finishes.
     */
    public static void startThisActivity(Context context, String channelId, String type) {
        Intent intent = new Intent(context, ChannelIntroActivity.class);
        intent.putExtra(CHANNELID, channelId);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }

    /**
     * The order matters: initParam supplies mType for initView's switch, and initView creates
     * mList and mAdapter, which initEvent needs. The type extra must be present, because switching
     * on a null String throws NullPointerException.
     */
    private void init() {
        initParam();
        initView();
        initEvent();
    }

    private void initParam() {
        mType = getIntent().getStringExtra(TYPE);
        mChannelId = getIntent().getStringExtra(CHANNELID);
    }

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    private void initView() {
        mList = new ArrayList<>();
        switch (mType) {
            case TYPE_VIDEO:
                tvTitle.setText("视频简介");
                break;
            case TYPE_DESC:
                tvTitle.setText("系列课简介");
                break;
            case TYPE_TEACHER:
                tvTitle.setText("讲师信息");
                break;
            case TYPE_SUITABLE:
                tvTitle.setText("适宜人群");
                break;
            case TYPE_GAIN:
                tvTitle.setText("你将获得");
                break;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new ChannelIntroAdapter(this, mList);
        recyclerView.setAdapter(mAdapter);
    }

    private void initEvent() {
        mUploadOssHelper = new UploadOssHelper();
        ivBack.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        ivAddText.setOnClickListener(this);
        ivAddPic.setOnClickListener(this);
        mAdapter.setOnUploadClickListener(new ChannelIntroAdapter.OnUploadClickListener() {
            @Override
            public void onUploadClick(NewChannelProfileModel model) {
                onUploadModel = model;
                uploadImage();
            }

            @Override
            public void onRemove(final int index) {
                CommonAffirmDialog.Builder(2)
                        .setContent("是否删除此项？")
                        .setIAffirmDialogClick(new CommonAffirmDialog.IAffirmDialogClick() {
                            @Override
                            public void onOkClick() {
                                // index is the position captured when remove was pressed, and the
                                // item at that position is deleted only after the user confirms.
                                mList.remove(index);
                                mAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        })
                        .show(getSupportFragmentManager(), "");
            }
        });
        // The load is requested last, after the adapter exists, so the result can be displayed.
        mPresenter.loadProfiles(mType, mChannelId);
    }

    @Override
    protected ChannelIntroPresenter createPresenter() {
        return new ChannelIntroPresenter();
    }

    @Override
    public void showError(String msg) {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_channel_intro;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreateBaseViewAfter(Bundle savedInstanceState) {
        init();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvSubmit:
                submit();
                break;
            case R.id.ivAddText:
                // Empty items count as well. For example, if the text cap is 3 and the list
                // already holds three text items, a fourth tap only shows the toast.
                if (getTypeCount("text") >= ChannelCatesObsver.getInstance().getmTextCount()) {
                    ToastUtil.shortShow("不能再增加文字了");
                } else {
                    mList.add(newChannelItemInfo("text"));
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.ivAddPic:
                if (getTypeCount("image") >= ChannelCatesObsver.getInstance().getmImageCount()) {
                    ToastUtil.shortShow("不能再增加图片了");
                } else {
                    mList.add(newChannelItemInfo("image"));
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * This counts items whose type equals the argument exactly; an item with a null type is never
     * counted.
     */
    private int getTypeCount(String type) {
        int typeCount = 0;
        for (int i=0;i<mList.size();i++) {
            if(type.equals(mList.get(i).getType()))
            {
                typeCount++;
            }
        }
        return typeCount;
    }


    /**
     * Items with null or empty content are dropped. For example, [text "a", empty image, text ""]
     * sends only the first item, and if every item is empty nothing is sent and a toast is shown.
     */
    private void submit() {
        List<NewChannelProfileModel> list = new ArrayList<>();
        for (NewChannelProfileModel ite : mList) {
            if (!TextUtils.isEmpty(ite.getContent())) {
                list.add(ite);
            }
        }
        if (list.size() > 0) {
            mPresenter.saveProfiles(mType, mChannelId, list);
        } else {
            ToastUtil.shortShow("您尚未填写内容");
        }

    }

    public NewChannelProfileModel newChannelItemInfo(String type) {
        NewChannelProfileModel channelItemInfo = new NewChannelProfileModel();
        channelItemInfo.setType(type);
        return channelItemInfo;
    }

    /**
     * 打开图片选择器，需要相机和存储权限
     */
    @NeedsPermission({"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE"})
    private void uploadImage() {

        // The picker allows at most one photo and offers the camera; its result comes back in
        // onActivityResult under PhotoPicker.REQUEST_CODE.
        me.iwf.photopicker.PhotoPicker
                .builder()
                .setPhotoCount(1)
                .setGridColumnCount(4)
                .setShowCamera(true)
                .start(ChannelIntroActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Each returned path is wrapped in an UploadModel and uploaded. The picker is
                // limited to one photo, so this normally runs once, and the result is delivered to
                // setUploadImageUrl.
                case PhotoPicker.REQUEST_CODE:
                    if (data != null && data.getExtras() != null) {
                        ArrayList<String> paths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                        if (paths != null && paths.size() > 0) {
                            for (String path : paths) {
                                UploadModel model = new UploadModel();
                                model.setLocalPath(path);
                                mPresenter.uploadCover(mUploadOssHelper, model);
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void setUploadImageUrl(String url, String path) {
        // Setting the uploaded URL as content is what lets submit include this image item.
        onUploadModel.setContent(url);
        onUploadModel.setLocal(path);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetProfilesSuccess(NewChannelProfileListModel newChannelProfileListModel) {
        mList.clear();
        mList.addAll(newChannelProfileListModel.getProfiles());
        // The starter items are added only when the server returns no items; they stay empty, so
        // submit skips them unless the user fills them in.
        if(newChannelProfileListModel.getProfiles().size() == 0)
        {
            mList.add(newChannelItemInfo("text"));
            mList.add(newChannelItemInfo("image"));
            mList.add(newChannelItemInfo("text"));
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSaveProfilesSuccess(NewChannelProfileListModel newChannelProfileListModel) {
        // The activity finishes without setting a result.
        finish();
    }

}
