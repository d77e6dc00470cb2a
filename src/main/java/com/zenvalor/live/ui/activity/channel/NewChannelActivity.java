/*
 * Screen for creating a new paid course series or editing an existing one, chosen by whether a
 * channel id arrives in the launch intent. Name, intro, category, planned lesson count, cover
 * image and a fixed or time-based price are collected through dialogs and child screens whose
 * results come back through onActivityResult into dealResult. In edit mode the presenter loads the
 * channel and showChannelModel fills the same fields. Submitting validates the fields, optionally
 * uploads a newly picked local image first, then asks the presenter to save. Presenter callbacks
 * re-enable the submit button on failure, or broadcast over EventBus and close the screen on
 * success.
 */
package com.zenvalor.live.ui.activity.channel;

import android.Manifest;
import android.app.Dialog;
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
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.NeedsPermission;
import com.zenvalor.live.base.BaseActivity;
import com.zenvalor.live.component.ChannelCatesObsver;
import com.zenvalor.live.component.dialog.CommonAffirmDialog;
import com.zenvalor.live.event.TitleHolder;
import com.zenvalor.live.model.channel.ChargeConfigsModel;
import com.zenvalor.live.model.channel.NewChannelHomeModel;
import com.zenvalor.live.model.channel.PostChannelModel;
import com.zenvalor.live.model.channel.TranslateModel;
import com.zenvalor.live.model.live.ChannelTagListModel;
import com.zenvalor.live.presenter.NewChannelPresenter;
import com.zenvalor.live.presenter.view.ChannelEditView;
import com.zenvalor.live.util.RealFilePathUtil;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.CircleImageView;
import com.zenvalor.live.widget.CommonInputDialog;
import com.zenvalor.live.widget.CommonPhotoSelectorDialog;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewChannelActivity extends BaseActivity<ChannelEditView, NewChannelPresenter> implements View.OnClickListener, ChannelEditView {

    /**
     * Intent extra keys used by startThisActivity; initParam reads back only the live id and
     * channel id.
     */
    public static String LIVEID = "liveId";
    public static String CHANNELID = "channelId";
    public static String IMAGE = "image";

    /**
     * Request codes passed to startActivityForResult and matched again in dealResult; the image
     * picker flows use the separate literal codes 99 and 19.
     */
    public static int FIXMONEYREQUESTCODE = 0x01;
    public static int TIMEMONEYREQUESTCODE = 0x02;
    public static int ABSTRACT_REQUEST_CODE = 0x03;
    public static int CHANNEL_CLASSIFY_CODE = 0x04;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.text_title)
    TextView tvTitle;
    @BindView(R.id.rlChannelName)
    View rlChannelName;
    @BindView(R.id.rlChannelIntro)
    View rlChannelIntro;
    @BindView(R.id.rlHeadView)
    View rlHeadView;
    @BindView(R.id.rbFix)
    RadioButton rbFix;
    @BindView(R.id.tvFix)
    TextView tvFix;
    @BindView(R.id.rlFix)
    View rlFix;
    @BindView(R.id.rbOnTime)
    RadioButton rbOnTime;
    @BindView(R.id.tvOnTime)
    TextView tvOnTime;
    @BindView(R.id.rlOnTime)
    View rlOnTime;
    @BindView(R.id.rlQueueCourse)
    View rlQueueCourse;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    @BindView(R.id.tvChannelName)
    TextView tvChannelName;
    @BindView(R.id.tvChannelIntro)
    TextView tvChannelIntro;
    @BindView(R.id.tvChannelClassify)
    TextView mChannelClassify;
    @BindView(R.id.ivHeaderImage)
    CircleImageView ivHeaderImage;
    @BindView(R.id.btn_delete)
    View mBtnDelete;
    @BindView(R.id.tvQueuePlanText)
    TextView tvQueuePlanText;
    @BindView(R.id.topic_sort)
    public View mTopicSort;

    /**
     * Price configurations from the last charge picker result or from the loaded channel;
     * postChannel needs a non-empty list in it before saving.
     */
    private TranslateModel mTranslateModel;
    /**
     * Loaded channel, set only by showChannelModel; the intro row ignores clicks while it is still
     * null.
     */
    private NewChannelHomeModel.ChannelBean mCurrentmodel;
    private String mLiveId;
    private String mChannelId;
    /**
     * Category id sent on save; 0 is what the category result stores when no tag comes back.
     */
    private long mTagId;
    CommonInputDialog mDialog;
    CommonPhotoSelectorDialog commonPhotoSelectorDialog;
    private String mChannelName;
    private String mChannelIntro;


    /**
     * Planned lesson count; 0 means not set, and both the input dialog and postChannel keep it
     * within 0 to 9999.
     */
    private long mPlanCount;

    enum ChargeType {
        absolutely, flexible
    }

    /**
     * Holds the name() of a ChargeType value, or the server's charge type string after loading;
     * null until a type is chosen, which blocks submission.
     */
    private String mSelectType = null;
    private double mFixMoney = 0;

    /**
     * Image path passed to saveChannel: the loaded channel's head image, or the value returned by
     * a finished upload.
     */
    private String mPath = "";
    /**
     * Local file picked by the user and not yet uploaded; when non-empty, postChannel uploads it
     * before saving.
     */
    private String mUploadPath = "";

    /**
     * Launch helper; pass a null or empty channelId to create a series, or an existing id to edit
     * it.
     */
    public static void startThisActivity(Context context, String liveId, String channelId, String image) {
        Intent intent = new Intent(context, NewChannelActivity.class);
        intent.putExtra(LIVEID, liveId);
        intent.putExtra(CHANNELID, channelId);
        intent.putExtra(IMAGE, image);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_channel;
    }

    /**
     * init runs first so views and listeners are ready, then a saved local image path is restored
     * and previewed so a picked cover survives recreation.
     */
    @Override
    public void onCreateBaseViewAfter(Bundle savedInstanceState) {
        init();
        if (savedInstanceState != null) {
            mUploadPath = savedInstanceState.getString("ImageFilePath", "");
            if (!TextUtils.isEmpty(mUploadPath)) {
                Glide.with(this).load(mUploadPath).into(ivHeaderImage);
            }
        }
    }

    @Override
    protected NewChannelPresenter createPresenter() {
        return new NewChannelPresenter();
    }

    /**
     * Order matters: initParam must read the channel id before initEvent chooses create or edit
     * mode from it.
     */
    private void init() {
        initParam();
        initDialog();
        initEvent();
    }


    private void initParam() {
        mLiveId = getIntent().getStringExtra(LIVEID);
        mChannelId = getIntent().getStringExtra(CHANNELID);

    }

    /**
     * Every clickable row shares onClick; rows that depend on an existing channel, intro and topic
     * ordering, are hidden when creating.
     */
    private void initEvent() {
        ivBack.setOnClickListener(this);
        rbFix.setOnClickListener(this);
        rbOnTime.setOnClickListener(this);
        rlChannelIntro.setOnClickListener(this);
        rlChannelName.setOnClickListener(this);
        rlHeadView.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        rlQueueCourse.setOnClickListener(this);
        mTopicSort.setOnClickListener(this);
        if (TextUtils.isEmpty(mChannelId)) {
            rlChannelIntro.setVisibility(View.GONE);
            mTopicSort.setVisibility(View.GONE);
        } else {
            mTopicSort.setVisibility(View.VISIBLE);
            rlChannelIntro.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.rlChannelClassify).setOnClickListener(this);
        // Edit mode starts the async load whose result arrives in showChannelModel, and it is the
        // only mode that shows the delete button.
        if (!TextUtils.isEmpty(mChannelId)) {
            showLoadingDialog("加载中");
            mPresenter.loadChannel(mChannelId);
            tvTitle.setText("编辑系列课信息");
            mBtnDelete.setVisibility(View.VISIBLE);
            mBtnDelete.setOnClickListener(this);
        } else {
            tvTitle.setText("创建系列课");
            mBtnDelete.setVisibility(View.GONE);
        }

    }

    /**
     * Both dialogs are created once and reused; dealChannelName replaces the input dialog's
     * listener on each opening.
     */
    private void initDialog() {
        mDialog = new CommonInputDialog(NewChannelActivity.this);
        commonPhotoSelectorDialog = new CommonPhotoSelectorDialog(this);
    }

    /**
     * Dialogs are dismissed and the presenter's upload is cancelled before the base teardown, so
     * no callback reaches a destroyed screen's views.
     */
    @Override
    protected void onDestroy() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        if (commonPhotoSelectorDialog != null) {
            commonPhotoSelectorDialog.dismiss();
            commonPhotoSelectorDialog = null;
        }
        mPresenter.cancelUpload();
        super.onDestroy();
    }


    @Override
    public void showError(String error) {
        hideLoadingDialog();
        ToastUtil.shortShow(error);
    }

    /**
     * Applies a successful child result to the form, one branch per request code; onActivityResult
     * calls it only for RESULT_OK, so a cancelled picker leaves all state unchanged.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void dealResult(int requestCode, int resultCode, Intent data) {
        // Fixed price: only the first config is used, and its discount status picks the label, "P"
        // for the group price and "Y" for the discounted price, otherwise the plain fixed price.
        if (requestCode == FIXMONEYREQUESTCODE) {
            mTranslateModel = (TranslateModel) data.getExtras().getSerializable("moneys");
            mFixMoney = Utils.div(mTranslateModel.getList().get(0).getPrice(), 100, 2);
            String discountStatus = mTranslateModel.getList().get(0).getDiscountStatus();
            if ("P".equals(discountStatus)) {
                tvFix.setText("拼课价  ¥ " + Utils.div(mTranslateModel.getList().get(0).getDiscount(), 100, 2));
            } else if ("Y".equals(discountStatus)) {
                tvFix.setText("优惠价  ¥ " + Utils.div(mTranslateModel.getList().get(0).getDiscount(), 100, 2));
            } else {
                tvFix.setText("¥ " + mFixMoney);
            }
            // Choosing a fixed price clears the time-based text, so only one charge type is shown
            // at a time.
            tvOnTime.setText("");
            mSelectType = ChargeType.absolutely.name();
        } else if (requestCode == TIMEMONEYREQUESTCODE) {
            tvFix.setText("");
            mSelectType = ChargeType.flexible.name();
            mTranslateModel = (TranslateModel) data.getExtras().getSerializable("moneys");
            if (null != mTranslateModel) {
                List<ChargeConfigsModel> list = mTranslateModel.getList();
                String str = "";
                // Each config adds one segment, so two configs give "   ¥ A/3个月   ¥ B/12个月", with
                // A and B the Utils.div results of the prices.
                for (int i = 0; i < list.size(); i++) {
                    str += "   ¥ " + Utils.div(list.get(i).getPrice(), 100, 2) + "/" + list.get(i).getMonthNum() + "个月";
                }
                tvOnTime.setText(str);
            }
        } else if (requestCode == 99) {
            // 返回的图片路径
            mUploadPath = data.getStringExtra("image_path");
            // From Android N on, the returned path is prefixed with the external storage directory
            // and the "/external_storage_root" segment removed, so
            // "/external_storage_root/DCIM/a.jpg" becomes "<storage root>/DCIM/a.jpg".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mUploadPath = Environment.getExternalStorageDirectory() + mUploadPath;
                mUploadPath = (mUploadPath.replace("/external_storage_root", ""));
            }
            Glide.with(this).load(mUploadPath).into(ivHeaderImage);
        } else if (requestCode == 19) {
            // 从相册选择图片返回的Uri
            try {
                Uri uri = data.getData();
                // Gallery result: document URIs from providers other than media documents are
                // resolved by RealFilePathUtil, media documents by a MediaStore query, then plain
                // content and file URIs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                        && DocumentsContract.isDocumentUri(this, uri)
                        && !"com.android.providers.media.documents".equals(uri.getAuthority())) {
                    mUploadPath = RealFilePathUtil.getPath(this, uri);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                        && DocumentsContract.isDocumentUri(this, uri)) {
                    // 如果是document类型的URI，则通过document id处理
                    String docId = DocumentsContract.getDocumentId(uri);
                    // The document id has the form "type:number", so "image:42" yields "42", used
                    // as the _id in the MediaStore query below.
                    String id = docId.split(":")[1]; // 解析出数字格式的id

                    String[] column = {MediaStore.Images.Media.DATA};
                    Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, "_id=?",
                            new String[]{id}, null);
                    int columnIndex = cursor.getColumnIndex(column[0]);
                    if (cursor.moveToFirst()) {
                        mUploadPath = cursor.getString(columnIndex);
                    }
                    cursor.close();
                }
                // 如果是content类型的Uri
                else if ("content".equalsIgnoreCase(uri.getScheme())) {
                    // Plain content URI: the path is read from the provider's image data column
                    // and may be null if no row is returned.
                    mUploadPath = getDataColumn(this, uri, null, null);

                } else if ("file".equalsIgnoreCase(uri.getScheme())) {// 如果是file类型的Uri,直接获取图片对应的文件路径
                    // A file URI already carries the filesystem path.
                    mUploadPath = uri.getPath();
                }
                // Any exception while resolving is only logged, leaving the previously picked path
                // and preview in place.
                Glide.with(this).load(mUploadPath).into(ivHeaderImage);
            } catch (Exception e) {
                Log.e("", e.toString());
            }


        } else if (requestCode == ABSTRACT_REQUEST_CODE) {
            // An empty intro result is ignored, keeping the current intro.
            String mChannelAbstract = data.getStringExtra("channel_abstract");
            if (!TextUtils.isEmpty(mChannelAbstract)) {
                mChannelIntro = mChannelAbstract;
                tvChannelIntro.setText(mChannelIntro);
            }
        } else if (requestCode == CHANNEL_CLASSIFY_CODE) {
            // A null selection resets the category to 0 with the unclassified label; a tag with an
            // empty name updates the id but keeps the old label.
            ChannelTagListModel classifyTag = data.getParcelableExtra("select");

            if (classifyTag != null) {
                mTagId = classifyTag.getId();
                String name = classifyTag.getName();
                if (!TextUtils.isEmpty(name)) {
                    mChannelClassify.setText(name);
                }
            } else {
                mTagId = 0;
                mChannelClassify.setText("未分类");
            }
        }

    }


    /**
     * Persists only the picked local image path; onCreateBaseViewAfter reads it back under the
     * same key.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("ImageFilePath", mUploadPath);
    }

    //处理系列课名称
    private void dealChannelName() {
        // The limit of 40 is set on the dialog and checked again in onPost before the name is
        // accepted.
        mDialog.setMaxLength(40);
        mDialog.setYesOnClickListener(new CommonInputDialog.OnPostTxtListener() {

            @Override
            public void onPost(String channelName) {
                // The dialog is dismissed only on valid input, so an empty or too long name leaves
                // it open for correction.
                if (TextUtils.isEmpty(channelName)) {
                    ToastUtil.shortShow("系列课名称不能为空");
                } else if (channelName.length() > 40) {
                    ToastUtil.shortShow("系列课名称不能大于40个字符");
                } else {
                    // Length is checked before StringUtils.replaceBlank runs, and the processed
                    // text is what gets shown and saved.
                    channelName = StringUtils.replaceBlank(channelName);
                    tvChannelName.setText(channelName);
                    mChannelName = channelName;
                    mDialog.dismiss();
                }

            }
        });
        // Opens prefilled with the current name, which is null on a new series.
        mDialog.show(mChannelName);

    }

    /**
     * Forwards only RESULT_OK results; every request code is handled in dealResult.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (RESULT_OK == resultCode) {
            dealResult(requestCode, resultCode, data);
        }
    }

    /**
     * Reads the image data column from the first row of the URI's query; returns null when there
     * is no cursor or no row, and closes the cursor in every case.
     */
    private String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String column = MediaStore.Images.Media.DATA;
        String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }


    /**
     * Single click dispatcher for every row and button registered in initEvent and for the delete
     * button in edit mode.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btnSubmit:
                postChannel();
                break;
            case R.id.rlHeadView:
                showPhotoSelector();
                break;
            case R.id.rlChannelName:
                dealChannelName();
                break;
            case R.id.rlChannelIntro:
                // The intro screen opens only after the channel has loaded, which also requires a
                // channel id.
                if (mCurrentmodel != null) {
                    ChannelPresentationActivity.startThisActivity(this, mChannelId);
                }
                break;
            case R.id.rlQueueCourse:
                String planCount = "";
                // The count dialog is prefilled only with a set count, so 0 shows as an empty
                // field.
                if (mPlanCount > 0) {
                    planCount = mPlanCount + "";
                }
                CommonAffirmDialog
                        .Builder(3)
                        .setInputType(InputType.TYPE_CLASS_NUMBER)
                        .setEditTextContent(planCount)
                        .setIAffirmDialogInput(new CommonAffirmDialog.IAffirmDialogInput() {
                            @Override
                            public void input(String editTextContent) {
                                // Empty input clears the count; text that Long cannot parse, such
                                // as 20 digits that overflow, becomes Long.MAX_VALUE so it fails
                                // the range check.
                                if (!TextUtils.isEmpty(editTextContent)) {
                                    long planCount;
                                    try {
                                        planCount = Long.parseLong(editTextContent);
                                    } catch (NumberFormatException e) {
                                        planCount = Long.MAX_VALUE;
                                    }
                                    // Example: "12" is stored and shown as 12, while "10000" or an
                                    // overflowing value resets the count to 0, shows "未设置" and
                                    // prompts for new input.
                                    if (planCount > 9999) {
                                        mPlanCount = 0;
                                        tvQueuePlanText.setText("未设置");
                                        ToastUtil.shortShow("你设置的课程节数过大，请重新输入");

                                    } else {
                                        mPlanCount = planCount;
                                        tvQueuePlanText.setText(mPlanCount + "");
                                    }
                                } else {
                                    mPlanCount = 0;
                                    tvQueuePlanText.setText("未设置");
                                }

                            }
                        })
                        .show(getSupportFragmentManager(), "");


                break;
            case R.id.rlChannelClassify:
                // The current tag id is passed in so the category screen can show the existing
                // selection; its result returns under CHANNEL_CLASSIFY_CODE.
                startActivityForResult(ChannelClassifyActivity.newIntent(this, mLiveId, mChannelId, mTagId, "form_setting"), CHANNEL_CLASSIFY_CODE);
                break;

            case R.id.topic_sort:
                // Started without a result, since ordering topics does not change any field on
                // this form.
                startActivity(ChannelSortActivity.newIntent(this, "topic_sort", mChannelId));
                break;
            case R.id.rbFix:
                // Switching the charge type starts the picker blank.
                // Reopening the same type passes the current configs in for editing.
                TranslateModel fixModel = mTranslateModel;
                if (!ChargeType.absolutely.name().equals(mSelectType)) {
                    fixModel = null;
                }
                FixChargeActivity.startThisActivityForResult(NewChannelActivity.this, FIXMONEYREQUESTCODE, fixModel);
                break;
            case R.id.rbOnTime:
                TranslateModel timeModel = mTranslateModel;
                if (!ChargeType.flexible.name().equals(mSelectType)) {
                    timeModel = null;

                }
                // The picker's result comes back under TIMEMONEYREQUESTCODE and is read in the
                // time-based branch of dealResult.
                OnTimeChargeActivity.startThisActivityForResult(NewChannelActivity.this, TIMEMONEYREQUESTCODE, timeModel);
                break;
            case R.id.btn_delete:
                showDeleteChannelDialog();
                break;
        }
    }

    /**
     * Carries the NeedsPermission annotation for camera and storage read;
     * requestPermissionsSuccess opens the same selector dialog.
     */
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE})
    private void showPhotoSelector() {
        commonPhotoSelectorDialog.show();
    }

    //显示删除系列课dialog
    private void showDeleteChannelDialog() {
        // The confirmation dialog cannot be cancelled from outside, so only the two buttons close
        // it.
        final Dialog dialog = new Dialog(this, R.style.MyAlertDialog);
        View view = View.inflate(this, R.layout.dialog_text, null);
        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.show();
        TextView liveTopic = (TextView) view.findViewById(R.id.live_topic);
        liveTopic.setText("确定删除该系列课？");
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        // Confirming closes the dialog and starts the delete; the outcome arrives in
        // onDeleteChannelSuccess or through showError.
        view.findViewById(R.id.issue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                showLoadingDialog("正在删除系列课");
                mPresenter.deleteChannel(mChannelId);
            }
        });
    }

    /**
     * Posts a TitleHolder carrying the deleted channel id and then the "delete_channel" string
     * event before closing the screen.
     */
    @Override
    public void onDeleteChannelSuccess() {
        TitleHolder titlehodler = new TitleHolder();
        titlehodler.setTitle(mChannelId);
        EventBus.getDefault().post(titlehodler);
        hideLoadingDialog();
        ToastUtil.shortShow("删除系列课成功");
        EventBus.getDefault().post("delete_channel");
        finish();
    }


    /**
     * 提交课程
     */
    private void postChannel() {
        // Checks run in order, name, charge type, price list, lesson count, and the first failure
        // shows a toast and stops the submit.
        if (TextUtils.isEmpty(mChannelName)) {
            ToastUtil.shortShow("系列课名称不能为空");
            return;
        }

        if (TextUtils.isEmpty(mSelectType)) {
            ToastUtil.shortShow("请选择付费类型");
            return;
        }

        // A charge type alone is not enough; at least one price config must exist.
        if (null == mTranslateModel || null == mTranslateModel.getList() || 0 == mTranslateModel.getList().size()) {
            ToastUtil.shortShow("请输入付费金额");
            return;
        }
        // Repeats the dialog's range check, so a count that reached the field any other way is
        // reset to 0 rather than sent.
        if (mPlanCount > 9999) {
            mPlanCount = 0;
            tvQueuePlanText.setText("未设置");
            ToastUtil.shortShow("你设置的课程节数过大，请重新输入");
            return;
        }


        // The button stays disabled until showUploadError or postFailed re-enables it, or success
        // closes the screen, so a second tap cannot send a duplicate save.
        btnSubmit.setEnabled(false);
        showLoadingDialog("保存中...");
        // Without a newly picked file the existing mPath is saved; otherwise the save waits for
        // uploadImageCallback.
        if (TextUtils.isEmpty(mUploadPath)) {
            mPresenter.saveChannel(mSelectType, mChannelIntro, mPath, mChannelId, mLiveId, mChannelName, mTranslateModel.getList(), mTagId, mPlanCount);
        } else {
            mPresenter.uploadImage(mUploadPath);
        }
    }

    /**
     * Second half of a submit with a new image: the uploaded path replaces mPath and the save uses
     * the form state as it is now.
     */
    @Override
    public void uploadImageCallback(String path) {
        mPath = path;
        mPresenter.saveChannel(mSelectType, mChannelIntro, mPath, mChannelId, mLiveId, mChannelName, mTranslateModel.getList(), mTagId, mPlanCount);
    }

    /**
     * Fills the form from the loaded channel; the server's live id, tag and charge type replace
     * the values from the intent.
     */
    @Override
    public void showChannelModel(NewChannelHomeModel.ChannelBean currentmodel) {
        hideLoadingDialog();
        mCurrentmodel = currentmodel;
        // The channel's category list and, at the end, its image and text limits are stored in the
        // ChannelCatesObsver singleton.
        ChannelCatesObsver.getInstance().setList(currentmodel.getChannelCates());
        mTagId = currentmodel.getTagId();
        mLiveId = currentmodel.getLiveId();
        mSelectType = currentmodel.getChargeType();
        // Keeping the existing head image in mPath means a save without a new picture keeps the
        // current cover.
        mPath = currentmodel.getHeadImage();


        Glide.with(this).asBitmap().load(Utils.compressOSSImageUrl(currentmodel.getHeadImage())).into(ivHeaderImage);
        mChannelName = currentmodel.getName();
        tvChannelName.setText(mChannelName);
        mChannelIntro = currentmodel.getDescription();

        // A count of 0 or less is shown as not set.
        mPlanCount = currentmodel.getPlanCount();
        if (mPlanCount > 0) {
            tvQueuePlanText.setText(mPlanCount + "");

        } else {
            tvQueuePlanText.setText("未设置");
        }


        // Server configs are used only if no picker result exists yet; the list is reversed in
        // place before being wrapped.
        if (mTranslateModel == null) {
            mTranslateModel = new TranslateModel();
            Collections.reverse(currentmodel.getChargeConfigs());
            mTranslateModel.setList(currentmodel.getChargeConfigs());
        }


        // Only "absolutely" takes the fixed branch; any other charge type is shown as time-based,
        // and the row of the unused type is hidden.
        if (mSelectType.equals(ChargeType.absolutely.name())) {
            mFixMoney = Utils.div(mTranslateModel.getList().get(0).getPrice(), 100, 2);
            //折扣的状态，Y：优惠打折；P：拼课优惠
            String discountStatus = mTranslateModel.getList().get(0).getDiscountStatus();
            if ("P".equals(discountStatus)) {
                tvFix.setText("拼课价  ¥ " + Utils.div(mTranslateModel.getList().get(0).getDiscount(), 100, 2));
            } else if ("Y".equals(discountStatus)) {
                tvFix.setText("优惠价  ¥ " + Utils.div(mTranslateModel.getList().get(0).getDiscount(), 100, 2));
            } else {
                tvFix.setText("¥ " + mFixMoney);
            }

            rbFix.setChecked(true);
            rlOnTime.setVisibility(View.GONE);
        } else {
            List<ChargeConfigsModel> list = mTranslateModel.getList();
            String str = "";
            for (int i = 0; i < list.size(); i++) {
                str += "   ¥ " + Utils.div(list.get(i).getPrice(), 100, 2) + "/" + list.get(i).getMonthNum() + "个月";
            }
            tvOnTime.setText(str);
            rbOnTime.setChecked(true);
            rlFix.setVisibility(View.GONE);
        }
        // An empty tag name falls back to the unclassified label.
        String tagName = currentmodel.getTagName();
        if (!TextUtils.isEmpty(tagName)) {
            mChannelClassify.setText(tagName);
        } else {
            mChannelClassify.setText("未分类");
        }
        ChannelCatesObsver.getInstance().setmImageCount(currentmodel.getImageLimitNum());
        ChannelCatesObsver.getInstance().setmTextCount(currentmodel.getTextLimitNum());


    }

    /**
     * Re-enables submitting after a failed upload so the user can retry.
     */
    @Override
    public void showUploadError() {
        btnSubmit.setEnabled(true);
        hideLoadingDialog();
    }

    /**
     * A new series, one with no channel id, opens its home screen using the id from the response;
     * editing just closes the screen.
     */
    @Override
    public void postSuccessCallback(PostChannelModel model) {
        ToastUtil.shortShow("保存成功");
        hideLoadingDialog();


        EventBus.getDefault().post("create_topic_success");

        if (TextUtils.isEmpty(mChannelId)) {
            //新建系列课跳转至NewChannelHomeActivity
            startActivity(NewChannelHomeActivity.newIntent(this, model.getId()));
        }
        finish();
    }

    /**
     * Only re-enables the button; the loading dialog is left to the presenter's error path.
     */
    @Override
    public void postFailed() {
        btnSubmit.setEnabled(true);
    }

    /**
     * Opens the photo selector once the requested permissions are granted.
     */
    @Override
    public void requestPermissionsSuccess(int requestCode) {
        commonPhotoSelectorDialog.show();
    }

}
