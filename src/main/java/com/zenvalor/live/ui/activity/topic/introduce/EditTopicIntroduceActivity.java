/*
 * Shows and edits one topic's settings, starting from a TopicDetailInitBean passed in the
 * launching Intent. The bean's fields are copied into per-field string state, and setData redraws
 * the screen from that state after each edit. Text fields are edited in an
 * EditTopicIntroduceDialog that showSettingDialog sets up by a type number. The three Y/N switches
 * are sent to the presenter at once, and the local flag flips only when the matching success
 * callback arrives. On submit, a newly picked local image is uploaded first and its URL comes back
 * to the main thread through mHandler. submit then sends every field through the presenter, and
 * onSubmitSuccess posts "topic_info_change" on EventBus and closes the screen.
 */
package com.zenvalor.live.ui.activity.topic.introduce;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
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
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.NeedsPermission;
import com.zenvalor.live.base.BaseActivity;
import com.zenvalor.live.model.topicintroduce.TopicIntroduceBean;
import com.zenvalor.live.model.topiclist.TopicDetailInitBean;
import com.zenvalor.live.presenter.EditTopicIntroducePresenter;
import com.zenvalor.live.presenter.view.IntroduceView;
import com.zenvalor.live.ui.activity.LiveAbstractActivity;
import com.zenvalor.live.ui.activity.topic.introduce.widget.EditTopicIntroduceDialog;
import com.zenvalor.live.util.AliUploadHelper;
import com.zenvalor.live.util.FastClickUtils;
import com.zenvalor.live.util.RealFilePathUtil;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.util.TimeUtil;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.CommonPhotoSelectorDialog;
import com.zenvalor.live.widget.SettingItemView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles its own clicks and is also the presenter's IntroduceView, so the presenter reports
 * results through the on...Success methods and showError below.
 */
public class EditTopicIntroduceActivity extends BaseActivity<IntroduceView, EditTopicIntroducePresenter> implements View.OnClickListener, IntroduceView {
    /**
     * Created on first use in showPhotoSelectorDialog and reused after that.
     */
    CommonPhotoSelectorDialog mCommonPhotoSelectorDialog;

    @BindView(R.id.text_title)
    TextView mTitle;
    @BindView(R.id.introduce)
    SettingItemView mIntroduce;
    @BindView(R.id.live_logo)
    ImageView mLiveLogo;
    @BindView(R.id.topic_name)
    SettingItemView mTopicName;
    @BindView(R.id.speaker)
    SettingItemView mSpeaker;
    @BindView(R.id.speaker_abstract)
    SettingItemView mSpeakerAbstract;
    @BindView(R.id.topic_abstract)
    SettingItemView mTopicAbstract;
    @BindView(R.id.change_password)
    SettingItemView mPassword;
    @BindView(R.id.set_charge)
    SettingItemView mCharge;
    @BindView(R.id.start_time)
    SettingItemView mStartTime;
    @BindView(R.id.set_image)
    View mSetImage;

    @BindView(R.id.line_charge)
    View mLineCharge;
    @BindView(R.id.line_start_time)
    View mLineStartTime;
    @BindView(R.id.line_password)
    View mLinePassword;
    @BindView(R.id.hint_introduce)
    View mHintIntroduce;

    @BindView(R.id.share_notice)
    SettingItemView mShareNotice;
    @BindView(R.id.share_notice_hint)
    TextView mShareNoticeHint;
    @BindView(R.id.sign_up_statistics)
    SettingItemView mSignUpStatistics;


    /**
     * Stays null when the launching Intent has no TOPIC_DETAIL extra, and then initData renders
     * nothing.
     */
    private TopicDetailInitBean mTopicDetail;    //从上个页面暂时传过来的数据
    /**
     * Extra key for the topic bean. The abstract editor is given the bean under the same literal
     * "topic_detail", and its result is read back under that key in onActivityResult.
     */
    public static final String TOPIC_DETAIL = "topic_detail";

    /**
     * Holds at most one dialog, because showSettingDialog dismisses and replaces the previous one
     * each time.
     */
    private EditTopicIntroduceDialog mEditDialog;

    private TimePickerView mPvTime;

    /**
     * Working copy of the topic's editable fields; submit sends these values, not the original
     * bean.
     */
    private String mTitleValue;
    private String mBackgroundUrlValue;
    private String mSpeakerAbstractValue;
    /**
     * Price as a string in hundredths of the displayed amount: it is multiplied by 100 when
     * entered and divided by 100 for display.
     */
    private String mChargeValue;
    private String mPasswordValue;
    private String mSpeakerValue;
    private String mTopicType;
    /**
     * Start time as a string of epoch milliseconds, used to preset the time picker.
     */
    private String mStartTimeValue;
    /**
     * Local file path of a newly picked background image. When it is non-empty, submit must upload
     * it first.
     */
    private String mBackgroundPath;
    private String mChannelId;
    private String mTopicAbstractValue;

    /**
     * Y/N switch values. They stay null until setData first fills them from the topic, and setData
     * only fills them while null, so values flipped locally survive later redraws.
     */
    private String mIsShareOpen;
    private String mIsShowAuthData;
    private String mIsShowIntroduce;


    /**
     * True when the topic's single-buy flag is "Y". Together with mChannelId it decides whether
     * the price row is shown for a charge topic.
     */
    private boolean mIsCanSingleBuy;
    private AliUploadHelper mAliUploadHelper;

    /**
     * Message codes for mHandler; msg.obj carries the error text or the uploaded URL.
     */
    private static final int REQUEST_ERROR = 1;
    private static final int REQUEST_SUCCESS = 2;

    /**
     * The no-argument Handler is bound to the looper of the thread that builds the activity.
     * Upload callbacks that post here therefore get their view work and submit run on that thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case REQUEST_ERROR: //图片上传失败
                    hideLoadingDialog();
                    ToastUtil.shortShow(((String) msg.obj));
                    break;
                case REQUEST_SUCCESS://图片上传成功后后提交到服务器
                    // The uploaded URL replaces the old background URL before submit reads it. The
                    // loading dialog stays up until the presenter answers.
                    mBackgroundUrlValue = (String) msg.obj;
                    submit();
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_topic_introduce;
    }

    @Override
    public void onCreateBaseViewAfter(Bundle savedInstanceState) {
        // Listeners are attached before init fills in the data.
        addListener();
        init();
    }

    @Override
    protected EditTopicIntroducePresenter createPresenter() {
        return new EditTopicIntroducePresenter();
    }

    private void init() {
        // Picker covering both date and time.
        mPvTime = new TimePickerView(this, TimePickerView.Type.ALL);
        // Uses the same pattern that setData uses for the first display, so the start-time row
        // reads the same whichever way it was set. submit sends this displayed text.
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        mPvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                // Keeps the picked instant in milliseconds so the picker opens at this date next
                // time.
                mStartTimeValue = String.valueOf(date.getTime());
                String time = formatter.format(date);
                mStartTime.setContent(time);
            }
        });

        mTitle.setText("设置信息");
        mTopicDetail = (TopicDetailInitBean) getIntent().getSerializableExtra(TOPIC_DETAIL);
        initData();
    }

    private void initData() {
        if (mTopicDetail != null) {
            mTitleValue = mTopicDetail.getLiveTopicView().getTopic();
            mSpeakerValue = mTopicDetail.getLiveTopicView().getSpeaker();
            mSpeakerAbstractValue = mTopicDetail.getLiveTopicView().getGuestIntr();
            mTopicAbstractValue = mTopicDetail.getLiveTopicView().getRemark();
            mTopicType = mTopicDetail.getLiveTopicView().getType();
            mPasswordValue = mTopicDetail.getLiveTopicView().getPassword();
            mBackgroundUrlValue = mTopicDetail.getLiveTopicView().getBackgroundUrl();
            mStartTimeValue = mTopicDetail.getLiveTopicView().getStartTime();
            mChannelId = mTopicDetail.getLiveTopicView().getChannelId();
            // Any value other than exactly "Y", including null, counts as not single-buy.
            mIsCanSingleBuy = "Y".equals(mTopicDetail.getLiveTopicView().getIsSingleBuy());

            // Only charge topics load their stored price. For other types mChargeValue keeps its
            // previous value, which is null unless the price dialog set it.
            if ("charge".equals(mTopicType)) {
                mChargeValue = mTopicDetail.getLiveTopicView().getMoney();
            }
            setData();
        }
    }

    /**
     * Redraws every row from the working fields. It runs after each accepted edit and after the
     * abstract editor returns, and it reads mTopicDetail directly.
     */
    private void setData() {
        mTopicName.setContent(mTitleValue);
        // Null and empty values are both shown as an empty row.
        if (!TextUtils.isEmpty(mSpeakerValue)) {
            mSpeaker.setContent(mSpeakerValue);
        } else {
            mSpeaker.setContent("");
        }
        if (!TextUtils.isEmpty(mSpeakerAbstractValue)) {
            mSpeakerAbstract.setContent(mSpeakerAbstractValue);
        } else {
            mSpeakerAbstract.setContent("");
        }
        if (!TextUtils.isEmpty(mTopicAbstractValue)) {
            mTopicAbstract.setContent(mTopicAbstractValue);
        } else
            mTopicAbstract.setContent("");

        // The start-time row only appears for topics whose status is "plan". If the stored value
        // does not parse, startTime stays 0 and that zero instant is what gets formatted and
        // shown.
        if ("plan".equals(mTopicDetail.getLiveTopicView().getStatus())) {
            mStartTime.setVisibility(View.VISIBLE);
            mLineStartTime.setVisibility(View.VISIBLE);
            long startTime = 0;
            try {
                startTime = Long.parseLong(mStartTimeValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mStartTime.setContent(TimeUtil.longToString(startTime, "yyyy-MM-dd HH:mm"));
        } else {
            mStartTime.setVisibility(View.GONE);
            mLineStartTime.setVisibility(View.GONE);
        }

        String topicType = mTopicDetail.getLiveTopicView().getType();
        // The share switch row is hidden for charge topics and shown for every other type.
        if (!"charge".equals(topicType)) {
            mShareNotice.setVisibility(View.VISIBLE);
            mShareNoticeHint.setVisibility(View.VISIBLE);
            if (mIsShareOpen == null) {
                mIsShareOpen = mTopicDetail.getLiveTopicView().getIsShareOpen();
            }
            setShareSwitchUi();
        } else {
            mShareNotice.setVisibility(View.GONE);
            mShareNoticeHint.setVisibility(View.GONE);
        }

        if (mIsShowAuthData == null) {
            mIsShowAuthData = mTopicDetail.getLiveTopicView().getIsAuthOpen();
        }
        setShowAuthUi();

        // The introduce switch appears only for public topics, and its initial value comes from
        // the topic's need-auth flag.
        if ("public".equals(topicType)) {
            mIntroduce.setVisibility(View.VISIBLE);
            if (mIsShowIntroduce == null) {
                mIsShowIntroduce = mTopicDetail.getLiveTopicView().getIsNeedAuth();
            }
            setShowIntroduceUi();
        } else {
            mIntroduce.setVisibility(View.GONE);
        }


        String backgroundUrl = mTopicDetail.getLiveTopicView().getBackgroundUrl();
        // Image source in order of preference: a newly picked local file, then the topic's stored
        // URL passed through Utils.compressOSSImageUrl, then a fixed resource Uri. The stored URL
        // is read from the bean, so a freshly uploaded URL is not used here.
        if (!TextUtils.isEmpty(mBackgroundPath)) {
            Glide.with(this).load("file://" + mBackgroundPath).into(mLiveLogo);
        } else if (!TextUtils.isEmpty(backgroundUrl)) {
            Glide.with(this).load(Utils.compressOSSImageUrl(backgroundUrl)).into(mLiveLogo);
        } else {
            Uri imgUri = Uri.parse("res:///2130903624");
            mLiveLogo.setImageURI(imgUri);
        }
        // These helpers only make rows visible and never hide them; a type not listed here shows
        // none of the three extra rows. For a charge topic the price row appears if single-buy is
        // allowed or there is no channel id. For example, with isSingleBuy "N" and channel id "7"
        // the row stays hidden.
        switch (mTopicType) {
            case "public":
                showPublicUi();
                break;
            case "encrypt":
                showEncryptUi();
                break;
            case "charge":
                if (mIsCanSingleBuy || TextUtils.isEmpty(mChannelId)) {
                    showChargeUi();
                }
                break;
        }

    }

    private void setShowIntroduceUi() {
        // Shows the open icon only for "Y"; "N", null and any other value show the off icon.
        if ("Y".equals(mIsShowIntroduce)) {
            mIntroduce.setRightTextDrawable(null, null, ResourceHelper.getDrawable(R.mipmap.switch_open), null);
        } else {
            mIntroduce.setRightTextDrawable(null, null, ResourceHelper.getDrawable(R.mipmap.switch_off), null);
        }
    }

    private void setShowAuthUi() {
        if ("Y".equals(mIsShowAuthData)) {
            mSignUpStatistics.setRightTextDrawable(null, null, ResourceHelper.getDrawable(R.mipmap.switch_open), null);
        } else {
            mSignUpStatistics.setRightTextDrawable(null, null, ResourceHelper.getDrawable(R.mipmap.switch_off), null);
        }
    }

    private void setShareSwitchUi() {
        if ("Y".equals(mIsShareOpen)) {
            mShareNotice.setRightTextDrawable(null, null, ResourceHelper.getDrawable(R.mipmap.switch_open), null);
        } else {
            mShareNotice.setRightTextDrawable(null, null, ResourceHelper.getDrawable(R.mipmap.switch_off), null);
        }
    }

    private void showPublicUi() {
        // Also shows the hint text; setData has already handled the switch row's own visibility.
        mHintIntroduce.setVisibility(View.VISIBLE);
        mIntroduce.setVisibility(View.VISIBLE);
    }

    private void showEncryptUi() {
        mPassword.setVisibility(View.VISIBLE);
        mLinePassword.setVisibility(View.VISIBLE);
        // The row keeps its layout default when no password is stored.
        if (!TextUtils.isEmpty(mPasswordValue)) {
            mPassword.setContent(mPasswordValue);
        }
    }

    private void showChargeUi() {
        mCharge.setVisibility(View.VISIBLE);
        mLineCharge.setVisibility(View.VISIBLE);
        // The stored price is in hundredths, so it is converted back through Utils.div(charge,
        // 100, 2), the counterpart of Utils.multiply(charge, 100) used when a price is stored.
        if (!TextUtils.isEmpty(mChargeValue)) {
            double charge = Double.valueOf(mChargeValue);
            mCharge.setContent(String.valueOf(Utils.div(charge, 100, 2)));
        }
    }


    protected void addListener() {
        this.findViewById(R.id.iv_back).setOnClickListener(this);
        this.findViewById(R.id.update_setting).setOnClickListener(this);
        mSpeaker.setOnClickListener(this);
        mTopicAbstract.setOnClickListener(this);
        mSpeakerAbstract.setOnClickListener(this);
        mTopicName.setOnClickListener(this);
        mSetImage.setOnClickListener(this);
        mStartTime.setOnClickListener(this);
        mPassword.setOnClickListener(this);
        mCharge.setOnClickListener(this);
        mShareNotice.setOnClickListener(this);
        mSignUpStatistics.setOnClickListener(this);
        mIntroduce.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.update_setting:
                //提交话题信息
                //提交之前先上传背景图片
                if (!FastClickUtils.isFastClick()) {
                    // This loading dialog is hidden by onSubmitSuccess, showError or a
                    // REQUEST_ERROR message.
                    showLoadingDialog("正在提交...");
                    //判断是不是用户本地图片, 不是本地图片局不需要上传
                    if (TextUtils.isEmpty(mBackgroundPath)) {
                        submit();
                    } else {
                        // The helper is created once and reused for later submits.
                        if (mAliUploadHelper == null) {
                            mAliUploadHelper = new AliUploadHelper();
                        }
                        // Callbacks only post messages; mHandler does the view work and the
                        // submit.
                        mAliUploadHelper.realAsyncUploadImage(mBackgroundPath, new AliUploadHelper.AliUploadCallback() {
                            @Override
                            public void onFailed(String msg) {
                                Message message = Message.obtain();
                                message.what = REQUEST_ERROR;
                                message.obj = msg;
                                mHandler.sendMessage(message);
                            }

                            @Override
                            public void onSuccess(String ossUrl) {
                                Message message = Message.obtain();
                                message.what = REQUEST_SUCCESS;
                                message.obj = ossUrl;
                                mHandler.sendMessage(message);
                            }
                        });
                    }
                }

                break;
            case R.id.set_image:
                showPhotoSelectorDialog();
                break;
            case R.id.topic_name:
                // The number passed picks the dialog's title, hint, length limit and the field
                // that the entered text is saved to.
                showSettingDialog(1);
                break;
            case R.id.start_time:
                // mStartTimeValue normally holds a millisecond count here. It comes from the topic
                // data or from the last picker selection. Otherwise the picker keeps its own time.
                try {
                    mPvTime.setTime(new Date(Long.parseLong(mStartTimeValue)));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                mPvTime.show();
                break;
            case R.id.set_charge:
                showSettingDialog(5);
                break;
            case R.id.change_password:
                showSettingDialog(4);
                break;
            case R.id.speaker:
                showSettingDialog(2);
                break;
            case R.id.speaker_abstract:
                showSettingDialog(3);
                break;
            case R.id.topic_abstract:
                Intent intent = new Intent(this, LiveAbstractActivity.class);//编辑讲座摘要
                // The editor gets the whole bean; its changes come back under REQUEST_CODE in
                // onActivityResult.
                intent.putExtra("topic_detail", mTopicDetail);
                startActivityForResult(intent, REQUEST_CODE);
                break;

            case R.id.share_notice:
                // Each switch sends the opposite of its current value to the server. The local
                // flag and icon change only in the matching success callback, so a failed call
                // leaves the switch as it was.
                showLoadingDialog("");
                if ("Y".equals(mIsShareOpen)) {
                    mPresenter.setShareNoticeSwitch("N", mTopicDetail.getLiveTopicView().getId());
                } else {
                    mPresenter.setShareNoticeSwitch("Y", mTopicDetail.getLiveTopicView().getId());
                }
                break;

            case R.id.sign_up_statistics:
                showLoadingDialog("");
                if ("Y".equals(mIsShowAuthData)) {
                    mPresenter.setStatisticsSwitch("N", mTopicDetail.getLiveTopicView().getId());
                } else {
                    mPresenter.setStatisticsSwitch("Y", mTopicDetail.getLiveTopicView().getId());
                }
                break;

            case R.id.introduce:
                showLoadingDialog("");
                if ("Y".equals(mIsShowIntroduce)) {
                    mPresenter.setGuideSwitch("N", mTopicDetail.getLiveTopicView().getId());
                } else {
                    mPresenter.setGuideSwitch("Y", mTopicDetail.getLiveTopicView().getId());
                }
                break;


        }
    }

    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE})
    private void showPhotoSelectorDialog() {
        if (mCommonPhotoSelectorDialog == null) {
            mCommonPhotoSelectorDialog = new CommonPhotoSelectorDialog(this);
        }
        // The same dialog instance is shown again on each tap.
        mCommonPhotoSelectorDialog.show();
    }

    private void submit() {
        // Ids always come from the bean passed in, since editing never changes them.
        String liveId = mTopicDetail.getLiveTopicView().getLiveId();
        String topicId = mTopicDetail.getLiveTopicView().getId();
        // The start time sent is the row's displayed "yyyy-MM-dd HH:mm" text, not the milliseconds
        // in mStartTimeValue.
        String startTime = "";
        if (mStartTime != null) {
            startTime = mStartTime.getContent();
        }
        mPresenter.updateTopic(liveId, topicId, mTitleValue, mBackgroundUrlValue, mSpeakerAbstractValue, mChargeValue, mPasswordValue, mSpeakerValue, startTime, mTopicAbstractValue);
    }

    @Override
    public void onSetShareNoticeSuccess() {
        hideLoadingDialog();
        // Flips the flag only after the server accepted the change, matching the value that was
        // sent in onClick.
        if ("Y".equals(mIsShareOpen)) {
            mIsShareOpen = "N";
        } else {
            mIsShareOpen = "Y";
        }
        setShareSwitchUi();
    }

    @Override
    public void onSetIntroduceSuccess() {
        hideLoadingDialog();
        if ("Y".equals(mIsShowIntroduce)) {
            mIsShowIntroduce = "N";
        } else {
            mIsShowIntroduce = "Y";
        }
        setShowIntroduceUi();
    }

    @Override
    public void onSetStatisticsSuccess() {
        hideLoadingDialog();
        if ("Y".equals(mIsShowAuthData)) {
            mIsShowAuthData = "N";
        } else {
            mIsShowAuthData = "Y";
        }
        setShowAuthUi();
    }


    @Override
    public void onSubmitSuccess() {
        hideLoadingDialog();
        ToastUtil.shortShow("设置成功");
        // Other screens can subscribe to this plain string event to reload topic data.
        EventBus.getDefault().post("topic_info_change");
        finish();
    }

    private void showSettingDialog(final int type) {
        // The old dialog is removed so only one is open, and the new callback captures this call's
        // type.
        if (null != mEditDialog) {
            mEditDialog.dismiss();
            mEditDialog = null;
        }
        mEditDialog = new EditTopicIntroduceDialog(this, new EditTopicIntroduceDialog.OnIssueClickListener() {
            @Override
            public void onIssueClick(String content) {
                // The dialog closes before the input is checked, so invalid input ends with a
                // toast and the dialog must be opened again.
                mEditDialog.dismiss();
                switch (type) {
                    case 1://填写话题标题
                        if (TextUtils.isEmpty(content)) {
                            ToastUtil.shortShow("标题不能设置为空");
                            return;
                        }
                        // Blank characters are stripped through StringUtils.replaceBlank before
                        // the title is stored.
                        mTitleValue = StringUtils.replaceBlank(content);
                        setData();
                        break;
                    case 2://填写主讲人
                        mSpeakerValue = content;
                        setData();
                        break;
                    case 3://主讲人简介
                        mSpeakerAbstractValue = content;
                        setData();
                        break;
                    case 4://修改密码
                        // A blank password is refused and the old value is kept.
                        if (StringUtils.isBlank(content)) {
                            ToastUtil.shortShow("密码不能设置为空");
                        } else {
                            mPasswordValue = content;
                            setData();
                        }
                        break;
                    case 5://填写票价
                        if (StringUtils.isBlank(content)) {
                            ToastUtil.shortShow("票价不能为空");
                            return;
                        }
                        Double charge;
                        try {
                            // Text that does not parse gets the same "cannot be empty" message as
                            // blank text.
                            charge = Double.parseDouble(content);
                        } catch (NumberFormatException e) {
                            ToastUtil.shortShow("票价不能为空");
                            return;
                        }
                        // Zero or a negative price is refused with the "cannot be 0" toast.
                        if (charge > 0) {
                            int i = content.indexOf(".");
                            // Only checked when a dot is present. For example,
                            // "12.345" gives i = 2 and 6 - 2 - 1 = 3 digits after the dot, so it
                            // is rejected; "12.34" passes.
                            if (i >= 0 && content.length() - i - 1 > 2) {
                                ToastUtil.shortShow("票价金额小数点后面不能超过2位");
                                return;
                            }
                            // Stored in hundredths, the same unit that showChargeUi and the price
                            // dialog divide back by 100.
                            mChargeValue = String.valueOf(Utils.multiply(charge, 100));
                            setData();
                        } else {
                            ToastUtil.shortShow("票价不能为0");
                        }
                        break;
                    case 6://填写直播概要
                        mTopicAbstractValue = content;
                        setData();
                        break;
                }
            }
        });

        // Sets up the dialog for the chosen field. Each case prefills the current value when there
        // is one and caps the length, for example 40 characters for the title and 8 for the price.
        switch (type) {
            case 1:
                //填写话题标题
                mEditDialog.setEditTextHint("请输入话题标题");
                mEditDialog.setTitle("填写标题");
                if (!StringUtils.isBlank(mTitleValue)) {
                    mEditDialog.setEditText(mTitleValue);
                }
                mEditDialog.setEditTextMaxLength(40);
                break;
            case 2:
                //填写主讲人
                mEditDialog.setEditTextHint("请填写主讲人名称，多个主讲人请用空格隔开");
                mEditDialog.setTitle("填写主讲人");
                if (!StringUtils.isBlank(mSpeakerValue)) {
                    mEditDialog.setEditText(mSpeakerValue);
                }
                mEditDialog.setEditTextMaxLength(32);
                break;
            case 3:
                //主讲人简介
                mEditDialog.setEditTextHint("请填写主讲人简介");
                mEditDialog.setTitle("填写简介");
                if (!StringUtils.isBlank(mSpeakerAbstractValue)) {
                    mEditDialog.setEditText(mSpeakerAbstractValue);
                }
                mEditDialog.setEditTextMaxLength(200);
                break;
            case 4:
                //修改密码
                mEditDialog.setEditTextHint("请设置密码");
                mEditDialog.setTitle("修改密码");
                if (!StringUtils.isBlank(mPasswordValue)) {
                    mEditDialog.setEditText(mPasswordValue);
                }
                mEditDialog.setEditTextMaxLength(12);
                break;
            case 5:
                //填写票价
                mEditDialog.setEditTextHint("请设置票价");
                mEditDialog.setTitle("修改票价");
                // Asks for a numeric keyboard that allows a decimal point.
                mEditDialog.setEditTextValueType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                if (!TextUtils.isEmpty(mChargeValue)) {
                    double charge = Double.valueOf(mChargeValue);
                    // The stored hundredths are converted back so the user edits the price in
                    // displayed units.
                    mEditDialog.setEditText(String.valueOf(Utils.div(charge, 100, 2)));
                }
                mEditDialog.setEditTextMaxLength(8);
                break;
            case 6:
                //填写直播概要
                mEditDialog.setEditTextHint("请填写本次直播概要或提纲");
                mEditDialog.setTitle("填写直播概要");
                if (!StringUtils.isBlank(mTopicAbstractValue)) {
                    mEditDialog.setEditText(mTopicAbstractValue);
                }
                mEditDialog.setEditTextMaxLength(2000);
                break;
        }


        mEditDialog.show();
    }

    /**
     * Request code for the abstract editor started from the topic_abstract row.
     */
    private static final int REQUEST_CODE = 100;

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        String imagePath;
        // Any result other than RESULT_OK is ignored, and so is an unknown request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request code 19 returns an image Uri, which is turned into a local path in
                // mBackgroundPath. Any exception is printed, and the preview then loads whatever
                // mBackgroundPath holds.
                case 19:
                    try {
                        Uri selectedImage = intent.getData();
                        // Storage and downloads document Uris resolve through RealFilePathUtil. A
                        // media document id has the form "type:id"; the part after the colon is
                        // looked up by _ID in the external MediaStore images table to read the
                        // file path from the DATA column.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(this, selectedImage)
                                && !"com.android.providers.media.documents".equals(selectedImage.getAuthority())) {
                            mBackgroundPath = RealFilePathUtil.getPath(this, selectedImage);
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(this, selectedImage)) {//如果是document类型的Uri,则通过document id处理
                            String docId = DocumentsContract.getDocumentId(selectedImage);
                            String[] split = docId.split(":");
                            String id = split[1];
                            String[] column = {MediaStore.Images.Media.DATA};
                            String sel = MediaStore.Images.Media._ID + "=?";
                            Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, sel, new String[]{id}, null);
                            int columnIndex = cursor.getColumnIndex(column[0]);
                            if (cursor.moveToFirst()) {
                                mBackgroundPath = cursor.getString(columnIndex);
                            }
                            cursor.close();
                        } else {
                            // Uris that are not document Uris: content Uris are looked up through
                            // getDataColumn, and file Uris give their path directly.
                            if ("content".equalsIgnoreCase(selectedImage.getScheme())) { //如果是 contentUri ；获取路径 getDataColumn
                                mBackgroundPath = EditTopicIntroduceActivity.getDataColumn(this, selectedImage, null, null);
                            } else if ("file".equalsIgnoreCase(selectedImage.getScheme())) {//如果是 file 类型的 Uri；则直接获取路径
                                mBackgroundPath = selectedImage.getPath();
                            }
                        }
                        // Only a local preview is shown here; the upload waits until the user
                        // submits.
                        Glide.with(this).load("file://" + mBackgroundPath).into(mLiveLogo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                // Request code 99 returns a path string in the "image_path" extra instead of a
                // Uri.
                case 99:
                    imagePath = intent.getStringExtra("image_path");
                    // On Android N and later the path is joined to the external storage root and
                    // the "/external_storage_root" segment is removed. For example, with root
                    // "/storage/emulated/0", "/external_storage_root/DCIM/a.jpg" becomes
                    // "/storage/emulated/0/DCIM/a.jpg".
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        String externalRoot = Environment.getExternalStorageDirectory().toString();
                        imagePath = externalRoot + imagePath;
                        imagePath = imagePath.replace("/external_storage_root", "");
                    }
                    mBackgroundPath = imagePath;
                    Glide.with(this).load("file://" + mBackgroundPath).into(mLiveLogo);
                    break;
                case REQUEST_CODE://摘要编辑返回数据
                    // Copies the edited remark and profiles into the held bean, so the next launch
                    // of the editor and the next redraw both see them.
                    if (intent != null) {
                        TopicDetailInitBean topicIntroduceBean = (TopicDetailInitBean) intent.getSerializableExtra("topic_detail");
                        //更新直播摘要和提纲
                        mTopicDetail.getLiveTopicView().setRemark(topicIntroduceBean.getLiveTopicView().getRemark());
                        mTopicDetail.getLiveTopicView().setProfiles(topicIntroduceBean.getLiveTopicView().getProfiles());
                        mTopicAbstractValue = mTopicDetail.getLiveTopicView().getRemark();
                        setData();
                    }
                    break;
            }

        }
    }

    public String localTempImgDir = "live";
    public String localTempImgFileName = "live.jpeg";

    /**
     * 根据Uri获取图片路径
     */
    public static String getDataColumn(Context context, Uri uri,
                                       String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String column = MediaStore.Images.Media.DATA;
        String[] projection = {column};
        try {
            // Reads the DATA column for the Uri. It returns null when the query gives no cursor or
            // no rows. The finally block closes the cursor on every return path.
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (null == cursor) {
                return null;
            } else if (cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            } else {
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    @Override
    public void showError(String msg) {
        // Any presenter error ends the loading state; an empty message shows no toast.
        hideLoadingDialog();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.shortShow(msg);
        }
    }
}
