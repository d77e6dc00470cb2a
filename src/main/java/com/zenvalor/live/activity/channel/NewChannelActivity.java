/*
 * Lets the user create a channel under a live room, or edit one when a channel id is passed in.
 * Name and intro are typed into one shared input dialog. The charge type and prices come back from
 * FixChargeActivity or OnTimeChargeActivity through onActivityResult. The head image comes from
 * the photo selector dialog. Submitting validates the fields, uploads a newly picked image through
 * AliUploadHelper when there is one, then sends everything through ChannelRequest. The fields
 * mSelectType, mTranslateModel, mFixMoney, mPath and mUploadPath carry the form state between
 * these steps.
 */
package com.zenvalor.live.activity.channel;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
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
import com.zenvalor.live.activity.channel.model.ChannelSingleBean;
import com.zenvalor.live.activity.channel.model.ChargeConfigsModel;
import com.zenvalor.live.activity.channel.model.JTBChannelSingleInfo;
import com.zenvalor.live.model.channel.PostChannelModel;
import com.zenvalor.live.activity.channel.model.TranslateModel;
import com.zenvalor.live.util.AliUploadHelper;
import com.zenvalor.live.util.RealFilePathUtil;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.CommonInputDialog;
import com.zenvalor.live.widget.CommonPhotoSelectorDialog;
import com.zenvalor.live.widget.NestRadioGroup;

import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import org.simple.eventbus.EventBus;

public class NewChannelActivity extends BasicActivity implements View.OnClickListener {
    /**
     * Intent extra keys, written by startThisActivity and read back in initParam.
     */
    public static String LIVEID = "liveId";
    public static String CHANNELID = "channelId";


    /**
     * Request codes for the two pricing screens and the photo picker; dealResult matches results
     * against them, and also against the literal codes 18 and 19 for camera and gallery picks.
     */
    public static int FIXMONEYREQUESTCODE = 1;
    public static int TIMEMONEYREQUESTCODE = 2;
    public static int PHOTOREQUESTCODE = 3;
    ImageView ivBack;
    RadioButton rbFix;
    RadioButton rbOnTime;
    NestRadioGroup radioGroup;
    TextView tvFix;
    TextView tvOnTime;
    TextView tvChannelName;
    TextView tvChannelIntro;
    View rlChannelName;
    View rlChannelIntro;
    View rlHeadView;
    SimpleDraweeView ivHeaderImage;
    Button btnSubmit;
    View vLine;
    View rlFix;
    View rlOnTime;
    TextView tvTitle;

    public String FixChargeType = "absolutely";//定额
    public String OnTimeChargeType = "flexible"; //随时
    private static String LIVE_IMAGE_URL = "qlLive/liveComment/";

    /**
     * One dialog instance serves both name and intro editing, so each opening first resets its max
     * length and its confirm listener before showing it.
     */
    CommonInputDialog mDialog;
    CommonPhotoSelectorDialog commonPhotoSelectorDialog;
    //图片的uri
    String headUrl = "";
    private String mLiveId;
    private String mChannelId;
    /**
     * Null until a pricing result arrives or an existing channel loads; afterwards it holds a
     * ChargeType name, which postChannel requires and dealPost sends as the charge type.
     */
    private String mSelectType = null;
    /**
     * Price list sent on submit; for a fixed charge only its first entry's price is displayed.
     */
    private TranslateModel mTranslateModel;
    private String mChannelName, mChannelIntro;
    private int mFixMoney = 0;
    ChannelRequest request;

    AliUploadHelper uploadImgUtil;

    /**
     * Bundle key under which mPath survives instance-state saving.
     */
    private String SavePath = "SACEPATH";
    /**
     * Remote head image path sent to the server; it comes either from the loaded channel or from a
     * finished upload.
     */
    private String mPath = "";
    /**
     * Local file path of a newly chosen image; when non-empty, postChannel uploads it before
     * posting.
     */
    private String mUploadPath = "";


    /**
     * A null or empty channelId puts the screen into create mode; any other value makes initEvent
     * load that channel for editing.
     */
    public static void startThisActivity(Context context, String liveId, String channelId) {
        Intent intent = new Intent(context, NewChannelActivity.class);
        intent.putExtra(LIVEID, liveId);
        intent.putExtra(CHANNELID, channelId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_channel);
        init();
        // Runs after init, so a saved remote path replaces the empty default before any submit
        // uses it.
        if (savedInstanceState != null && !TextUtils.isEmpty(savedInstanceState.getString(SavePath))) {
            mPath = savedInstanceState.getString(SavePath);
        }
    }

    private void init() {
        initParam();
        initView();
        initEvent();
    }

    private void initParam() {
        mLiveId = getIntent().getStringExtra(LIVEID);
        mChannelId = getIntent().getStringExtra(CHANNELID);
    }

    private void initView() {
        radioGroup = (NestRadioGroup) findViewById(R.id.radioGroup);
        rbFix = (RadioButton) findViewById(R.id.rbFix);
        rbOnTime = (RadioButton) findViewById(R.id.rbOnTime);
        tvTitle = (TextView) findViewById(R.id.toolbar_title);
        ivBack = (ImageView) findViewById(R.id.btn_back);
        tvFix = (TextView) findViewById(R.id.tvFix);
        tvOnTime = (TextView) findViewById(R.id.tvOnTime);
        tvChannelName = (TextView) findViewById(R.id.tvChannelName);
        tvChannelIntro = (TextView) findViewById(R.id.tvChannelIntro);
        rlChannelName = findViewById(R.id.rlChannelName);
        rlChannelIntro = findViewById(R.id.rlChannelIntro);
        rlHeadView = findViewById(R.id.rlHeadView);
        ivHeaderImage = (SimpleDraweeView) findViewById(R.id.ivHeaderImage);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        vLine = findViewById(R.id.vLine);
        rlFix = findViewById(R.id.rlFix);
        rlOnTime = findViewById(R.id.rlOnTime);
        initDialog();
    }

    private void initEvent() {
        request = new ChannelRequest();
        uploadImgUtil = new AliUploadHelper();
        ivBack.setOnClickListener(this);
        rbFix.setOnClickListener(this);
        rbOnTime.setOnClickListener(this);
        rlChannelIntro.setOnClickListener(this);
        rlChannelName.setOnClickListener(this);
        rlHeadView.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        // Edit mode fetches the channel asynchronously; the form is filled in getChannelById's
        // callback, not here.
        if (!TextUtils.isEmpty(mChannelId)) {
            getChannelById(mChannelId);
            tvTitle.setText("编辑频道信息");
        } else {
            tvTitle.setText("创建频道");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, leaving the previous charge and image state
        // untouched.
        if (resultCode == RESULT_OK) {
            dealResult(requestCode, data);
        }
    }

    /**
     * 处理资源选择结果
     *
     * @param requestCode
     * @param data        {@link Intent}
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void dealResult(int requestCode, Intent data) {
        // Fixed charge shows only the first entry's price, e.g. a price of 9 displays "¥ 9", and
        // clears the flexible summary.
        if (requestCode == FIXMONEYREQUESTCODE) {
            mTranslateModel = (TranslateModel) data.getExtras().getSerializable("moneys");
            mFixMoney = mTranslateModel.getList().get(0).getPrice();
            tvFix.setText("¥ " + mFixMoney);
            tvOnTime.setText("");
            mSelectType = ChargeType.absolutely.name();
        } else if (requestCode == TIMEMONEYREQUESTCODE) {
            tvFix.setText("");
            mSelectType = ChargeType.flexible.name();
            // The list is stored before the null check, so a missing extra leaves mTranslateModel
            // null and postChannel will then ask for an amount.
            mTranslateModel = (TranslateModel) data.getExtras().getSerializable("moneys");
            if (mTranslateModel != null) {
                List<ChargeConfigsModel> list = mTranslateModel.getList();
                String txt = "";
                for (int i = 0; i < list.size(); i++) {
                    // Each entry appends price per months, e.g. entries (30, 1) and (80, 3) give "
                    // ¥ 30/1个月   ¥ 80/3个月".
                    txt = txt + "   ¥ " + list.get(i).getPrice() + "/" + list.get(i).getMonthNum() + "个月";
                }
                tvOnTime.setText(txt);
            }
        } else if (requestCode == 18) {
            // photo taken with the camera by the photo selector dialog
            mUploadPath = commonPhotoSelectorDialog.getCameraPath();
            showLocalImage(mUploadPath, ivHeaderImage);
        } else if (requestCode == 19) {
            // photo picked from the gallery by the photo selector dialog
            try {
                Uri originalUri = data.getData();
                final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
                // Document URIs from providers other than the media documents provider are
                // resolved by RealFilePathUtil.
                if (isKitKat && DocumentsContract.isDocumentUri(this, originalUri)
                        && !"com.android.providers.media.documents".equals(originalUri.getAuthority())) {
                    mUploadPath = RealFilePathUtil.getPath(this, originalUri);
                } else if (isKitKat && DocumentsContract.isDocumentUri(this, originalUri)) {
                    // Media document ids have the form "type:number", e.g. "image:42", and the
                    // part after the colon is looked up by _id in the external images table.
                    String wholeID = DocumentsContract.getDocumentId(originalUri);
                    String id = wholeID.split(":")[1];

                    String[] column = {MediaStore.Images.Media.DATA};
                    String sel = MediaStore.Audio.Media._ID + "=?";

                    Cursor cursor = getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, sel,
                            new String[]{id}, null);
                    int columnIndex = cursor.getColumnIndex(column[0]);
                    // With no matching row mUploadPath keeps its previous value, so an earlier
                    // pick stays in use.
                    if (cursor.moveToFirst()) {
                        mUploadPath = cursor.getString(columnIndex);
                    }
                    cursor.close();
                } else if ("content".equalsIgnoreCase(originalUri.getScheme())) {
                    mUploadPath = getDataColumn(this, originalUri, null, null);
                } else if ("file".equalsIgnoreCase(originalUri.getScheme())) {
                    mUploadPath = originalUri.getPath();
                }
                showLocalImage(mUploadPath, ivHeaderImage);
            } catch (Exception e) {
                // Any resolution failure is only logged and no preview is shown.
                Log.e(TAG, e.toString());
            }
        }
    }

    private void newUploadImage(String path) {
        // On success the remote path replaces mPath before posting, so the new image is what gets
        // saved. On failure the button is re-enabled and the loading dialog closed so the user can
        // retry.
        uploadImgUtil.realAsyncUploadImage(path, new AliUploadHelper.AliUploadCallback() {
            @Override
            public void onFailed(String message) {
                showToast(message);
                btnSubmit.setEnabled(true);
                destroyDialog();
            }

            @Override
            public void onSuccess(String path) {
                mPath = path;
                dealPost();
            }
        });
    }

    /**
     * Returns the _data column of the first row, or null when the query yields no cursor or no
     * rows; the finally block closes the cursor on every path, including exceptions.
     */
    private String getDataColumn(Context context, Uri uri, String selection,
                                 String[] selectionArgs) {

        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {column};

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                final int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * 初始化dialog
     */
    private void initDialog() {
        mDialog = new CommonInputDialog(this);
        commonPhotoSelectorDialog = new CommonPhotoSelectorDialog(this   );
    }

    /**
     * 频道名称
     */
    private void dealChannelName() {
        mDialog.setMaxLength(30);
        mDialog.setYesOnClickListener(new CommonInputDialog.OnPostTxtListener() {
            @Override
            public void onPost(String txt) {
                if (TextUtils.isEmpty(txt)) {
                    showToast("频道名称不能为空");
                } else if (txt.length() > 40) {
                    showToast("频道名称不能大于40个字符");
                } else {
                    // What StringUtils.replaceBlank returns is what gets displayed and later
                    // submitted, not the raw dialog text.
                    String replaceTxt = StringUtils.replaceBlank(txt);
                    tvChannelName.setText(replaceTxt);
                    mChannelName = replaceTxt;
                    mDialog.dismiss();
                }
            }
        });
        // Passes the current name, null before the first entry, to the dialog.
        mDialog.show(mChannelName);
    }

    /**
     * 频道简介
     */
    private void dealChannelIntro() {
        mDialog.setMaxLength(200);
        mDialog.setYesOnClickListener(new CommonInputDialog.OnPostTxtListener() {
            @Override
            public void onPost(String txt) {
                // The intro is stored exactly as typed, with no blank removal, once it is
                // non-empty and at most 200 characters.
                if (TextUtils.isEmpty(txt)) {
                    showToast("频道简介不能为空");
                } else if (txt.length() > 200) {
                    showToast("频道介绍不能大于200个字符");
                } else {
                    tvChannelIntro.setText(txt);
                    mChannelIntro = txt;
                    mDialog.dismiss();
                }
            }
        });
        mDialog.show(mChannelIntro);
    }

    private String filterTxt(String txt) {
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……& amp;*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        return p.matcher(txt).replaceAll("").trim();
    }

    /**
     * 所有点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.rbFix:
                // Switching from the other charge type clears the price list, amount, type and the
                // other type's summary, so stale prices cannot be submitted. If the pricing screen
                // is then cancelled, mSelectType stays null and submit asks for a type again.
                if (!ChargeType.absolutely.name().equals(mSelectType)) {
                    mTranslateModel = null;
                    mFixMoney = 0;
                    mSelectType = null;
                    tvOnTime.setText("");
                }
                // Passes mFixMoney, which is 0 after a type switch, to the fixed pricing screen.
                FixChargeActivity.startThisActivityForResult(this, FIXMONEYREQUESTCODE, mFixMoney);
                break;
            case R.id.rbOnTime:
                if (!ChargeType.flexible.name().equals(mSelectType)) {
                    mTranslateModel = null;
                    mFixMoney = 0;
                    mSelectType = null;
                    tvFix.setText("");
                }
                // Passes the current price list, null after a type switch, to the flexible pricing
                // screen.
                OnTimeChargeActivity.startThisActivityForResult(this, TIMEMONEYREQUESTCODE, mTranslateModel);
                break;
            case R.id.rlChannelName:
                dealChannelName();
                break;
            case R.id.rlChannelIntro:
                dealChannelIntro();
                break;
            case R.id.rlHeadView:
                commonPhotoSelectorDialog.show();
                break;
            case R.id.btnSubmit:
                postChannel();
                break;
            default:
                break;
        }
    }

    /**
     * 展示本地图片
     */
    private void showLocalImage(String url, SimpleDraweeView imageView) {
        // Local paths are turned into file URIs, and every cache entry for that URI is evicted
        // first. A file rewritten at the same path is therefore decoded again rather than served
        // from cache. Decoding is resized to 30 by 30.
        Uri uri = Uri.parse("file://" + url);
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.evictFromMemoryCache(uri);
        imagePipeline.evictFromDiskCache(uri);
        imagePipeline.evictFromCache(uri);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(30, 30))
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(imageView.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>()).build();
        imageView.setController(controller);
    }

    /**
     * sava频道信息
     */
    private void postChannel() {
        // Checks run in order and the first failure shows its toast and posts nothing: name,
        // intro, charge type, then a non-empty price list.
        if (TextUtils.isEmpty(mChannelName)) {
            showToast("频道名称不能为空");
        } else if (TextUtils.isEmpty(mChannelIntro)) {
            showToast("频道简介不能为空");
        } else if (TextUtils.isEmpty(mSelectType)) {
            showToast("请选择付费类型");
        } else if (mTranslateModel == null || mTranslateModel.getList() == null || mTranslateModel.getList().size() == 0) {
            showToast("请输入付费金额");
        } else {
            // The button stays disabled and the loading dialog shown until a failure callback
            // re-enables it or success finishes the activity, which blocks double submits.
            btnSubmit.setEnabled(false);
            loading("保存中...");
            // Without a newly picked image the post reuses mPath: empty for a new channel, the
            // loaded head image when editing.
            if (TextUtils.isEmpty(mUploadPath)) {
                dealPost();
            } else {
                newUploadImage(mUploadPath);
            }
        }
    }

    private void dealPost() {
        // An empty mChannelId sent here means a new channel, otherwise that channel is updated.
        request.postChannel(mSelectType
                , mChannelIntro, mPath, mChannelId, mLiveId, mChannelName, mTranslateModel.getList(), new ChannelRequest.OnPostCallback() {
                    @Override
                    public void onFailed(String message) {
                        showToast(message);
                        destroyDialog();
                        btnSubmit.setEnabled(true);
                    }

                    @Override
                    public void onSuccess(PostChannelModel model) {
                        // Success means statusCode "200". Listeners registered for
                        // "live_detail_refresh" are notified with an empty payload. In create mode
                        // the new channel's detail screen opens with the id from the response
                        // before this screen finishes.
                        if (model.getStatusCode().equals("200")) {
                            showToast("保存成功");
                            destroyDialog();
                            EventBus.getDefault().post("", "live_detail_refresh");
                            if (TextUtils.isEmpty(mChannelId)) {
                                turnToChannelDetail(mLiveId, model.getData().getId());
                            }
                            finish();
                        } else {
                            showToast("保存失败");
                            destroyDialog();
                            btnSubmit.setEnabled(true);
                        }
                    }
                });
    }

    private void turnToChannelDetail(String liveId, String channelId) {
        Intent intent = new Intent(this, ChannelDetailActivity.class);
        intent.putExtra("channelId", channelId);
        intent.putExtra("liveId", liveId);
        startActivity(intent);
    }

    /**
     * Fills the form from the server copy of the channel; any status other than "200" is ignored
     * silently and the form stays empty.
     */
    private void getChannelById(String channelId) {
        request.startChannelSingleRequest(channelId, new ChannelRequest.RequestChannelSingleResultCallback() {
            @Override
            public void onResultFail(int errorType, String message) {
                showToast(message);
            }

            @Override
            public void onResultSuccess(JTBChannelSingleInfo channelSingleInfo) {
                if (channelSingleInfo.getStatusCode().equals("200")) {
                    ChannelSingleBean bean = channelSingleInfo.getData();
                    mSelectType = bean.getChargeType();
                    mPath = bean.getHeadImage();
                    ivHeaderImage.setImageURI(Utils.compressOSSImageUrl(bean.getHeadImage()));

                    mChannelName = bean.getName();
                    tvChannelName.setText(mChannelName);
                    mChannelIntro = bean.getDescription();
                    tvChannelIntro.setText(mChannelIntro);
                    // Prices are taken from the server only when no pricing result has arrived
                    // yet, so a newer local choice is not overwritten. The server's list is
                    // reversed in place before storing.
                    if (mTranslateModel == null) {
                        mTranslateModel = new TranslateModel();
                        Collections.reverse(bean.getChargeConfigs());
                        mTranslateModel.setList(bean.getChargeConfigs());
                    }
                    // The row of the other charge type is hidden, so an edited channel keeps its
                    // loaded type; a fixed charge shows the first entry of the reversed list.
                    if (mSelectType.equals(ChargeType.absolutely.name())) {
                        mFixMoney = mTranslateModel.getList().get(0).getPrice();
                        tvFix.setText("¥ " + mFixMoney);
                        rbFix.setChecked(true);
                        rlOnTime.setVisibility(View.GONE);
                    } else {
                        List<ChargeConfigsModel> list = mTranslateModel.getList();
                        String txt = "";
                        for (int i = 0; i < list.size(); i++) {
                            txt = txt + "   ¥ " + list.get(i).getPrice() + "/" + list.get(i).getMonthNum() + "个月";
                        }
                        tvOnTime.setText(txt);
                        rbOnTime.setChecked(true);
                        rlFix.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Both overloads store the remote image path so onCreate can restore it after recreation;
        // the local mUploadPath is not saved.
        outState.putString(SavePath, mPath);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        outState.putString(SavePath, mPath);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only logs the new orientation; the form state is left as is.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.e("onConfigurationChanged", "LANDSCAPE");
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.e("onConfigurationChanged", "PORTRAIT");
        }
    }

    /**
     * The constant names are the charge type strings compared against mSelectType and sent on
     * submit: "absolutely" for a fixed amount and "flexible" for monthly price options.
     */
    enum ChargeType {
        absolutely, flexible;
    }
}
