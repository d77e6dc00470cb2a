/*
 * Form screen used both to create a live room and to certify an existing one, with the index extra
 * choosing the mode. In certify mode it loads the room's stored phone, WeChat account and category
 * through the presenter and prefills the form. In both modes the user fills in phone, WeChat,
 * validation code, role and agreement boxes, can pick a category in LiveSortActivity, and posts.
 * The presenter drives the code-button countdown through setGetValidateCodeBtnView and reports
 * back through the success callbacks or showError, each of which closes the loading dialog. The
 * countdown is created on start and cancelled in onDestroy.
 */
package com.zenvalor.live.ui.activity.live;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.base.BaseActivity;
import com.zenvalor.live.manager.live.LiveManager;
import com.zenvalor.live.model.homepage.LabelModel;
import com.zenvalor.live.model.live.LiveEntityModel;
import com.zenvalor.live.model.live.LiveInfoBean;
import com.zenvalor.live.model.live.TagPoModel;
import com.zenvalor.live.presenter.LiveAuthenticationPresenter;
import com.zenvalor.live.presenter.view.LiveSetupView;
import com.zenvalor.live.ui.activity.LiveSortActivity;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.widget.NestRadioGroup;

import org.greenrobot.eventbus.EventBus;

/**
 * 认证直播间
 */
public class LiveAuthenticationActivity extends BaseActivity<LiveSetupView, LiveAuthenticationPresenter> implements View.OnClickListener, LiveSetupView {

    /**
     * Values passed under KEY_INDEX to choose create or certify mode.
     */
    public static final String CREATE_INDEX = "create_index";
    public static final String AUTH_INDEX = "auth_index";
    public static final String KEY_INDEX = "index";
    public static final String KEY_LIVE_ID = "live_id";

    @BindView(R.id.edit_phone)
    EditText mEdPhone;
    /**
     * Phone and WeChat are re-read from the edit boxes on every post; these fields otherwise hold
     * only the values loaded for prefilling.
     */
    private String mPhoneNumber;
    @BindView(R.id.get_validate_code)
    TextView mBtnGetValidateCode;
    @BindView(R.id.edit_validate_code)
    EditText mValidateCode;
    private String mCode;
    @BindView(R.id.edit_wx)
    EditText mEdWeixin;
    private String mWeixinNumber;
    @BindView(R.id.text_title)
    TextView mTitle;
    private String mCurrentIndex;
    @BindView(R.id.btn_attention2)
    CheckBox mBtnAttention2;
    @BindView(R.id.btn_attention3)
    CheckBox mBtnAttention3;
    @BindView(R.id.btn_attention_teacher_college)
    CheckBox mBtnAttentionTeacherCollege;
    @BindView(R.id.radioGroup)
    NestRadioGroup mRadioGroup;
    @BindView(R.id.tv_protocol)
    TextView tv_protocol;
    @BindView(R.id.classify)
    TextView mClassify;
    /**
     * Set by the role radio group, stays null if no button is ever checked, and is passed to the
     * presenter as is.
     */
    private String mCreateDuty;
    private String mLiveId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_authentication;
    }

    /**
     * Selected category, taken from the loaded room info or from LiveSortActivity; its id is sent
     * as an empty string when this is null.
     */
    private LabelModel model;

    @Override
    public void onCreateBaseViewAfter(Bundle savedInstanceState) {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.text_post).setOnClickListener(this);
        findViewById(R.id.rl_classify).setOnClickListener(this);
        mBtnGetValidateCode.setOnClickListener(this);

        mCurrentIndex = getIntent().getExtras().getString(KEY_INDEX);
        if (!AUTH_INDEX.equals(mCurrentIndex)) {
            mTitle.setText("创建直播间");
        } else {
            mTitle.setText("直播间认证");
            // Falls back to the current room held by LiveManager when the caller gave no id.
            mLiveId = getIntent().getExtras().getString(KEY_LIVE_ID);
            if (TextUtils.isEmpty(mLiveId)) {
                mLiveId = LiveManager.getInstance().getCurrentLiveId();
            }
            showLoadingDialog("");
            getLiveInfo();
        }
        // Maps each role button to the value sent to the server; an unmatched id keeps the
        // previous value.
        mRadioGroup.setOnCheckedChangeListener(new NestRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(NestRadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_teacher:
                        mCreateDuty = "teacher";
                        break;
                    case R.id.rb_institution:
                        mCreateDuty = "organization";
                        break;
                    case R.id.rb_audience:
                        mCreateDuty = "audience";
                        break;
                }
            }
        });
        tv_protocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv_protocol.getPaint().setAntiAlias(true);  //抗锯齿
        tv_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewBrowser.startWebView(LiveAuthenticationActivity.this, "https://m.liveapp.example/wechat/page/live-protocol");
            }
        });
        // Creates the timer that onDestroy cancels; the presenter updates the code button through
        // setGetValidateCodeBtnView.
        mPresenter.createCountDownTimer();
    }

    @Override
    public void setGetValidateCodeBtnView(String text, boolean enable) {
        // Making the button unclickable stops repeat code requests while the countdown runs.
        mBtnGetValidateCode.setClickable(enable);
        mBtnGetValidateCode.setText(text);
    }

    @Override
    protected LiveAuthenticationPresenter createPresenter() {
        return new LiveAuthenticationPresenter();
    }

    private void getLiveInfo() {
        mPresenter.loadLiveInfo(mLiveId);
    }

    /**
     * 获取数据成功回调
     */
    @Override
    public void onGetLiveInfoSuccess(LiveInfoBean liveInfoBean) {
        hideLoadingDialog();
        // A missing room entity leaves the fields empty and the category unchanged before the
        // label refresh.
        LiveEntityModel liveEntity = liveInfoBean.getLiveEntityView();
        if (null != liveEntity) {
            mPhoneNumber = liveEntity.getPhoneNum();
            mWeixinNumber = liveEntity.getWechatAccount();
            if (!TextUtils.isEmpty(mPhoneNumber)) {
                mEdPhone.setText(mPhoneNumber);
            }
            if (!TextUtils.isEmpty(mWeixinNumber)) {
                mEdWeixin.setText(mWeixinNumber);
            }
        }
        TagPoModel tagPo = null != liveEntity ? liveEntity.getTagPo() : null;
        if (null != tagPo) {
            String name = tagPo.getName();
            model = new LabelModel();
            model.setId(tagPo.getId());
            model.setName(name);
        }
        // Always refreshes the label, showing the placeholder when no category is known.
        setClassify();
    }

    private void setClassify() {
        if (model != null && !TextUtils.isEmpty(model.getName())) {
            mClassify.setText(model.getName());
        } else {
            mClassify.setText("未选择");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result carrying select_label replaces the category whatever the result code; an OK
        // result without it clears the selection; any other result leaves it as is.
        if (data != null && data.getExtras() != null && data.getExtras().containsKey("select_label")) {
            model = data.getExtras().getParcelable("select_label");
            setClassify();
        } else if (resultCode == Activity.RESULT_OK) {
            model = null;
            setClassify();
        }
    }

    private void createLive() {
        // The platform agreement box gates both create and certify; without it nothing is sent and
        // no dialog opens.
        if (!mBtnAttention3.isChecked()) {
            ToastUtil.shortShow("请先勾选协议");
            return;
        }
        showLoadingDialog("");
        mCode = mValidateCode.getText().toString().trim();
        // Checkbox states become Y or N flags for the request.
        String isAgreeTeacherAgreement = mBtnAttentionTeacherCollege.isChecked() ? "Y" : "N";
        mPresenter.createLive(mBtnAttention2.isChecked() ? "Y" : "N", mCreateDuty, mPhoneNumber, mWeixinNumber, mCode, isAgreeTeacherAgreement, model != null ? model.getId() : "");
    }

    @Override
    public void onCreateLiveSuccess() {
        // Other EventBus subscribers receive this string event before the screen closes.
        EventBus.getDefault().post("create_live_room_success");
        hideLoadingDialog();
        ToastUtil.shortShow("创建直播间成功");
        finish();
    }


    private void authLive() {
        if (!mBtnAttention3.isChecked()) {
            ToastUtil.shortShow("请先勾选协议");
            return;
        }
        showLoadingDialog("");
        mCode = mValidateCode.getText().toString().trim();
        String isAgreeTeacherAgreement = mBtnAttentionTeacherCollege.isChecked() ? "Y" : "N";
        // Same request as createLive, plus the room id being certified.
        mPresenter.authenticateLive(mBtnAttention2.isChecked() ? "Y" : "N", mCreateDuty, mLiveId, mPhoneNumber, mWeixinNumber, mCode, isAgreeTeacherAgreement, model != null ? model.getId() : "");
    }

    @Override
    public void onLoginCodeSuccess() {
        // Fires when the code request succeeds and only closes the dialog that the code click
        // opened.
        hideLoadingDialog();
    }

    /**
     * 认证直播间回调
     */
    @Override
    public void onAuthLiveSuccess() {
        hideLoadingDialog();
        ToastUtil.shortShow("直播间认证成功");
        finish();
    }

    @Override
    public void showError(String messgae) {
        hideLoadingDialog();
        ToastUtil.shortShow(messgae);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.text_post:
                mWeixinNumber = mEdWeixin.getText().toString().trim();
                mPhoneNumber = mEdPhone.getText().toString().trim();
                // Blocks only when both are empty after trimming.
                if (!checkWx() && !checkPhone()) {
                    ToastUtil.shortShow("微信和手机号必须填写一个！");
                    return;
                }

                // The phone must be non-empty and exactly 11 characters after trimming; for
                // example, a 10-digit entry stops here.
                if (TextUtils.isEmpty(mPhoneNumber) || mPhoneNumber.length() != 11) {
                    ToastUtil.shortShow("请输入正确的手机号");
                    return;
                }
                // Only the exact CREATE_INDEX value creates a room; any other index certifies
                // using mLiveId.
                if (CREATE_INDEX.equals(mCurrentIndex)) {
                    createLive();
                } else {
                    authLive();
                }
                break;
            case R.id.get_validate_code:
                showLoadingDialog("获取验证码");
                // Reads the phone straight from the edit box, because mPhoneNumber is refreshed
                // only on post.
                mPresenter.requestValidateCode(mEdPhone.getText().toString().trim());
                break;
            case R.id.rl_classify:
                Intent intent = new Intent(this, LiveSortActivity.class);
                if (model != null) {
                    intent.putExtra("select_label", model);
                }
                // RESULT_FIRST_USER is used as the request code, and onActivityResult does not
                // check it.
                startActivityForResult(intent, Activity.RESULT_FIRST_USER);
                break;
        }
    }

    /**
     * 检查微信号是不是有效
     */
    private boolean checkWx() {
        return !TextUtils.isEmpty(mWeixinNumber);
    }

    /**
     * 检查手机号是否有效
     */
    private boolean checkPhone() {
        return !TextUtils.isEmpty(mPhoneNumber);
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super so the countdown stops updating the button once the screen is
        // destroyed.
        mPresenter.cancelCountDown();
        super.onDestroy();
    }
}
