/*
 * Lets the user edit a live-room banner: choose one image, give an optional title and pick where a
 * tap on the banner leads. The choices are a course or series picked in SelectFeedTypeActivity,
 * the VIP purchase page, an external link, or nothing. The banner model arrives as a Parcelable
 * extra and is edited in place. The radio group keeps mCheckId and mSelectType in step and shows
 * only the input that fits the choice. Saving checks the inputs, then either saves through the
 * presenter at once or first uploads a newly picked local image and saves in onUploadSuccess. A
 * successful save returns result code 1 and closes the screen.
 */
package com.zenvalor.live.ui.activity.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.zenvalor.live.R;
import com.zenvalor.live.base.BaseActivity;
import com.zenvalor.live.model.live.LiveFeedTypeModel;
import com.zenvalor.live.model.live.NewLiveHomeBannerModel;
import com.zenvalor.live.presenter.NewLiveBannerPresenter;
import com.zenvalor.live.presenter.view.UploadSaveView;
import com.zenvalor.live.ui.activity.SelectFeedTypeActivity;
import com.zenvalor.live.util.AddLinkHelper;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.Utils;

import java.util.List;

import me.iwf.photopicker.PhotoPicker;

/**
 * 新建轮播图
 */
public class NewLiveBannerActivity extends BaseActivity<UploadSaveView, NewLiveBannerPresenter> implements UploadSaveView {

    @BindView(R.id.iv_back)
    View iv_back;
    @BindView(R.id.text_title)
    TextView text_title;

    @BindView(R.id.iv_banner_upload_img)
    ImageView iv_banner_upload_img;
    @BindView(R.id.et_live_banner_title)
    TextView et_live_banner_title;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.rb_banner_course_or_channel)
    RadioButton rb_banner_course_or_channel;
    @BindView(R.id.rb_banner_vip)
    RadioButton rb_banner_vip;
    @BindView(R.id.rb_banner_external)
    RadioButton rb_banner_external;
    @BindView(R.id.rb_banner_non)
    RadioButton rb_banner_non;
    @BindView(R.id.tv_live_banner_save)
    View tv_live_banner_save;
    @BindView(R.id.tv_banner_select_course_or_channel)
    TextView tv_banner_select_course_or_channel;
    @BindView(R.id.et_banner_external)
    EditText et_banner_external;
    @BindView(R.id.tv_banner_vip)
    TextView tv_banner_vip;

    /**
     * Intent extra name shared by startThisActivity, which writes the model, and assignParam,
     * which reads it back.
     */
    private static final String KEY = "banner_model";
    /**
     * Values stored in the model's type field. Both topic and channel map to the single
     * course-or-series radio button.
     */
    private static final String TYPE_CHANNEL = "channel";
    private static final String TYPE_TOPIC = "topic";
    private static final String TYPE_LINK = "link";
    private static final String TYPE_VIP = "vip";
    private static final String TYPE_NONE = "none";


    /**
     * The model being edited. submit writes the title, type and link into it, onUploadSuccess
     * writes the image URL, and this same object is what the presenter saves.
     */
    NewLiveHomeBannerModel mBannerModel;

    /**
     * Type to save. checkVip, checkExternal and checkNon set it directly, but for the course
     * option it changes only when a pick returns in onActivityResult, so it can still hold an
     * earlier type.
     */
    private String mSelectType;

    /**
     * The live id is appended to this path; for example, live id "42" gives
     * "/wechat/page/live/vip/42".
     */
    private String vipLink = "/wechat/page/live/vip/";  // banner跳转到vip默认购买页的link

    /**
     * Set only after a photo is picked. A non-empty value means submit must upload before saving.
     */
    private String mLocalPath; // 本地banner路径

    /**
     * -1 means no jump type has been chosen yet; otherwise it holds the id of the checked radio
     * button, which submit reads.
     */
    private int mCheckId = -1;

    /**
     * The new model carries only the live id, so the screen opens with the default image and no
     * type selected.
     */
    public static void startThisActivity(Activity activity, String liveId) {
        NewLiveHomeBannerModel model = new NewLiveHomeBannerModel();
        model.setLiveId(liveId);
        startThisActivity(activity, model);
    }

    public static void startThisActivity(Activity activity, NewLiveHomeBannerModel bannerModel) {
        Intent intent = new Intent(activity, NewLiveBannerActivity.class);
        intent.putExtra(KEY, bannerModel);
        // Request code 1. The caller receives result code 1 from onSaveSuccess.
        activity.startActivityForResult(intent, 1);
    }

    @Override
    public void onCreateBaseViewAfter(Bundle savedInstanceState) {
        // assignParam runs before the listeners are attached, so restoring the checked button does
        // not go through the radio listener.
        assignParam();
        init();
    }

    private void assignParam() {
        // If the extra is missing, the model stays null and only the default image is set.
        mBannerModel = getIntent().getParcelableExtra(KEY);
        if (mBannerModel == null) {
            iv_banner_upload_img.setImageResource(R.mipmap.ic_banner_upload_default);
        } else {
            if (!TextUtils.isEmpty(mBannerModel.getImgUrl())) {
                // The stored URL is passed through compressOSSImageUrl before Glide loads it.
                Glide.with(this).load(Utils.compressOSSImageUrl(mBannerModel.getImgUrl())).into(iv_banner_upload_img);
            } else {
                iv_banner_upload_img.setImageResource(R.mipmap.ic_banner_upload_default);
            }

            if (!TextUtils.isEmpty(mBannerModel.getTitle())) {
                et_live_banner_title.setText(mBannerModel.getTitle());
            }

            mSelectType = mBannerModel.getType();

            if (!TextUtils.isEmpty(mSelectType)) {
                // The listener is not attached yet, so radioGroup.check fires nothing here. Each
                // case therefore sets mCheckId and calls its check method by hand. An unknown type
                // leaves mCheckId at -1, and submit then asks for a type.
                switch (mSelectType) {
                    case TYPE_TOPIC:
                    case TYPE_CHANNEL:
                        mCheckId = R.id.rb_banner_course_or_channel;
                        radioGroup.check(R.id.rb_banner_course_or_channel);
                        // checkCourseOrChannel keeps the loaded topic or channel type, and the
                        // saved business name takes the selector's place.
                        checkCourseOrChannel();
                        tv_banner_select_course_or_channel.setText(mBannerModel.getBusinessName());
                        break;
                    case TYPE_VIP:
                        mCheckId = R.id.rb_banner_vip;
                        radioGroup.check(R.id.rb_banner_vip);
                        checkVip();
                        break;
                    case TYPE_LINK:
                        mCheckId = R.id.rb_banner_external;
                        radioGroup.check(R.id.rb_banner_external);
                        checkExternal();
                        et_banner_external.setText(mBannerModel.getLink());
                        break;
                    case TYPE_NONE:
                        mCheckId = R.id.rb_banner_non;
                        radioGroup.check(R.id.rb_banner_non);
                        checkNon();
                        break;
                    default:
                        break;
                }
            }

            // The VIP link preview is filled whatever the type, but it only shows while the VIP
            // option is checked.
            tv_banner_vip.setText(vipLink + mBannerModel.getLiveId());
        }
    }

    private void init() {
        initEvent();
    }

    private void initEvent() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Stored before the switch, so submit always sees the latest checked id.
                mCheckId = checkedId;
                switch (checkedId) {
                    case R.id.rb_banner_course_or_channel: // 系列课或者课程
                        // This only shows the selector. mSelectType keeps its old value until a
                        // course or series comes back from the picker.
                        checkCourseOrChannel();
                        break;
                    case R.id.rb_banner_vip: // vip购买页
                        checkVip();
                        break;
                    case R.id.rb_banner_external: // 外部链接
                        checkExternal();
                        break;
                    case R.id.rb_banner_non: // 不操作
                        checkNon();
                        break;
                    default:
                        break;
                }
            }
        });

        tv_banner_select_course_or_channel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pick returns through onActivityResult, which recognises it by its
                // "type_intro" extra.
                SelectFeedTypeActivity.startThisActivity(NewLiveBannerActivity.this, 2);
            }
        });

        tv_live_banner_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        iv_banner_upload_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allows one photo, with the camera offered. The result comes back under
                // PhotoPicker.REQUEST_CODE.
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setGridColumnCount(4)
                        .setShowCamera(true)
                        .start(NewLiveBannerActivity.this);
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        text_title.setText("编辑轮播图");
    }

    private void submit() {
        // An image is required, either a newly picked local file or a URL already on the model.
        if (TextUtils.isEmpty(mLocalPath) && TextUtils.isEmpty(mBannerModel.getImgUrl())) {

            ToastUtil.shortShow("请上传图片");

        } else {

            // An empty title leaves the model's earlier title as it was instead of clearing it.
            if (!TextUtils.isEmpty(et_live_banner_title.getText())) {
                mBannerModel.setTitle(et_live_banner_title.getText().toString());
            }

            if (mCheckId == -1) {

                ToastUtil.shortShow("请选择跳转类型");

            } else if (mCheckId == R.id.rb_banner_course_or_channel && !checkTypeIsTopicOrChannel(mSelectType)) {

                // Reached when the course option is checked but no course or series has been
                // picked; for example, the user chose VIP and then switched back, leaving
                // mSelectType at "vip".
                ToastUtil.shortShow("请选择课程或系列课");

            } else {

                // The type is written before the link checks, so an early return for a bad link
                // leaves the new type on the model without saving.
                mBannerModel.setType(mSelectType);

                if (mSelectType.equals(TYPE_VIP)) {

                    // Rebuilt from the current live id on every save.
                    mBannerModel.setLink(vipLink + mBannerModel.getLiveId());

                } else if (mSelectType.equals(TYPE_LINK)) {

                    String link = et_banner_external.getText().toString();
                    if (TextUtils.isEmpty(link)) {
                        ToastUtil.shortShow("请输入外部链接");
                        return;
                    }

                    //校验输入链接
                    if (!AddLinkHelper.checkLink(link)) {
                        ToastUtil.shortShow("请输入正确的外部链接,以http或者https开头");
                        return;
                    }

                    mBannerModel.setLink(link);
                }

                // onActivityResult sets businessId and the other check methods empty it, so a
                // course type without a pick is refused.
                if (checkTypeIsTopicOrChannel(mSelectType) && TextUtils.isEmpty(mBannerModel.getBusinessId())) {

                    ToastUtil.shortShow("请选择系列课或者课程");

                } else {

                    // Topic, channel and none save an empty link, so a link from an earlier type
                    // is not kept.
                    if (!TYPE_LINK.equals(mSelectType) && !TYPE_VIP.equals(mSelectType)) {
                        mBannerModel.setLink("");
                    }
                    if (TextUtils.isEmpty(mLocalPath)) { //没有新选的本地图片
                        mPresenter.saveBanner(mBannerModel);

                    } else { //新本地图片需要先上传
                        // onUploadSuccess puts the returned URL on the model and then saves, so
                        // either path ends in one saveBanner call.
                        mPresenter.uploadBannerImage(mLocalPath);
                    }

                }
            }
        }


    }

    /**
     * Leaves mSelectType and businessId untouched, so a course loaded from the model stays valid.
     * Hiding the link field also empties it.
     */
    private void checkCourseOrChannel() {
        if (tv_banner_select_course_or_channel.getVisibility() != View.VISIBLE) {
            tv_banner_select_course_or_channel.setVisibility(View.VISIBLE);
        }

        if (et_banner_external.getVisibility() != View.GONE) {
            et_banner_external.setVisibility(View.GONE);
            et_banner_external.setText("");
        }

        if (tv_banner_vip.getVisibility() != View.GONE) {
            tv_banner_vip.setVisibility(View.GONE);
        }
    }

    /**
     * Called with the constants as receivers, so a null type just gives false.
     */
    private boolean checkTypeIsTopicOrChannel(String mSelectType) {
        return TYPE_CHANNEL.equals(mSelectType) || TYPE_TOPIC.equals(mSelectType);
    }

    /**
     * Moving to VIP drops any picked course: businessId is emptied and the selector label is
     * reset.
     */
    private void checkVip() {
        mSelectType = TYPE_VIP;
        tv_banner_select_course_or_channel.setText("选择课程或者系列课");
        mBannerModel.setBusinessId("");

        if (tv_banner_select_course_or_channel.getVisibility() != View.GONE) {
            tv_banner_select_course_or_channel.setVisibility(View.GONE);
        }

        if (et_banner_external.getVisibility() != View.GONE) {
            et_banner_external.setVisibility(View.GONE);
            et_banner_external.setText("");
        }

        if (tv_banner_vip.getVisibility() != View.VISIBLE) {
            tv_banner_vip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike the other options, showing the link field keeps its text, so a loaded link survives.
     */
    private void checkExternal() {
        mSelectType = TYPE_LINK;
        tv_banner_select_course_or_channel.setText("选择课程或者系列课");
        mBannerModel.setBusinessId("");

        if (tv_banner_select_course_or_channel.getVisibility() != View.GONE) {
            tv_banner_select_course_or_channel.setVisibility(View.GONE);
        }

        if (et_banner_external.getVisibility() != View.VISIBLE) {
            et_banner_external.setVisibility(View.VISIBLE);
        }


        if (tv_banner_vip.getVisibility() != View.GONE) {
            tv_banner_vip.setVisibility(View.GONE);
        }
    }

    /**
     * Hides all three inputs; submit later empties the link for this type.
     */
    private void checkNon() {
        mSelectType = TYPE_NONE;
        tv_banner_select_course_or_channel.setText("选择课程或者系列课");
        mBannerModel.setBusinessId("");

        if (tv_banner_select_course_or_channel.getVisibility() != View.GONE) {
            tv_banner_select_course_or_channel.setVisibility(View.GONE);
        }

        if (et_banner_external.getVisibility() != View.GONE) {
            et_banner_external.setVisibility(View.GONE);
            et_banner_external.setText("");
        }

        if (tv_banner_vip.getVisibility() != View.GONE) {
            tv_banner_vip.setVisibility(View.GONE);
        }
    }

    @Override
    protected NewLiveBannerPresenter createPresenter() {
        return new NewLiveBannerPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_live_banner;
    }

    @Override
    public void showError(String errMsg) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 233: photo picker request code
        if (Activity.RESULT_OK == resultCode && requestCode == PhotoPicker.REQUEST_CODE) {
            if (data != null && data.getExtras() != null) {
                List<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                if (photos.size() > 0) {
                    // Only the first path is used, since the picker allows one photo. The preview
                    // shows the local file, and the upload waits for submit.
                    mLocalPath = photos.get(0);
                    Glide.with(this).load(mLocalPath).into(iv_banner_upload_img);
                }

            }
        } else if (Activity.RESULT_OK == resultCode && data.hasExtra("type_intro")) {
            // This branch is chosen by the "type_intro" extra, not by request code. The picked
            // item's type (for example topic or channel) becomes mSelectType, and its id becomes
            // businessId.
            LiveFeedTypeModel liveDetailModel = data.getExtras().getParcelable("type_intro");
            if (liveDetailModel != null) {
                mSelectType = liveDetailModel.getType();
                tv_banner_select_course_or_channel.setText(liveDetailModel.getName());
                mBannerModel.setBusinessId(liveDetailModel.getId());
            }
        }
    }

    @Override
    public void onUploadSuccess(String imageUrl) {
        // Second step of the two-step save: the uploaded URL replaces the image URL and then the
        // model is saved.
        mBannerModel.setImgUrl(imageUrl);
        mPresenter.saveBanner(mBannerModel);
    }

    @Override
    public void onSaveSuccess() {
        hideLoadingDialog();
        ToastUtil.shortShow("保存成功");
        // Result code 1 tells the caller that the banner was saved.
        setResult(1);
        finish();
    }

    @Override
    public void onSaveFailed() {
        // The screen stays open and mLocalPath is kept, so pressing save again repeats the upload.
        hideLoadingDialog();
    }
}
