/*
 * Second step of creating a topic: the user picks one of three access types (public, password,
 * paid), fills in the matching field and submits. Launch extras supply the name, time, live id and
 * style. initParam reads them, initEvent wires the clicks, and initData restores a draft from
 * SharedPreferenceUtil, in that order. The type in mCurrentViewType and the flag in mIsNeedAuth
 * drive both notifyView/notifySwitch and the value that checkParams hands to TopicMakePresenter.
 * Leaving by the back or up buttons saves the draft for the next launch, and the SaveView
 * callbacks report how the save request ended.
 */
package com.zenvalor.live.ui.activity.topic.newtopic.topicmakenext;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.base.BaseActivity;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.ITopicApis;
import com.zenvalor.live.presenter.TopicMakePresenter;
import com.zenvalor.live.presenter.view.SaveView;
import com.zenvalor.live.ui.activity.topic.NewTopicDetailActivity;
import com.zenvalor.live.ui.activity.topic.introduce.NewIntroduceActivity;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.SharedPreferenceUtil;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * @Description :  新建话题下一步
 */
public class TopicMakeNextActivity extends BaseActivity<SaveView, TopicMakePresenter> implements View.OnClickListener, SaveView {

    //直播可见按钮
    @BindView(R.id.image_live_public)
    ImageView mPublicLiveImage;

    //输入密码按钮
    @BindView(R.id.image_live_pwd)
    ImageView mPwdLiveImage;

    //收费按钮
    @BindView(R.id.image_live_money)
    ImageView mMoneyLiveImage;

    //选中按钮背景
    @BindView(R.id.live_public_check)
    ImageView mPublicCheck;

    @BindView(R.id.live_pwd_check)
    ImageView mPwdCheck;

    @BindView(R.id.live_money_check)
    ImageView mMoneyCheck;

    //各类型填充部分
    @BindView(R.id.include_public)
    View mPublicInclude;

    @BindView(R.id.include_pwd)
    View mPwdInclude;

    @BindView(R.id.include_money)
    View mMoneyInclude;

    //public type
    @BindView(R.id.public_switch)
    ImageView mPublicSwitch;

    //password type
    @BindView(R.id.edit_gd_pwd)
    EditText mPwdEdit;

    @BindView(R.id.edit_money)
    EditText mMoneyEdit;

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.text_title)
    TextView tvTitle;

    @BindView(R.id.btn_finish)
    TextView mFinish;

    ITopicApis mTopicApi;


    /**
     * Holds "Y" or "N". The public switch toggles it, and it is sent as the check value for a
     * public topic.
     */
    private String mIsNeedAuth;

    private SharedPreferenceUtil mSharePreferenceUtil;

    private String mLiveId;

    /**
     * Holds "public", "encrypt" or "charge". It selects the visible panel and decides how
     * checkParams validates the input.
     */
    private String mCurrentViewType;

    private String mName;

    /**
     * Time text from the caller. initParam rewrites it as yyyy-MM-dd HH:mm when it parses.
     */
    private String mTime;

    private String mTopicStyle;


    /**
     * ctx must be an Activity, because it is cast in order to start for a result with request code
     * 1; any other context throws ClassCastException. The extra keys must match the ones read in
     * initParam.
     */
    public static void startThisActivity(Context ctx, String name, String time, String liveId, String style) {
        Intent intent = new Intent(ctx, TopicMakeNextActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("time", time);
        intent.putExtra("mLiveId", liveId);
        intent.putExtra("style", style);
        ((Activity) ctx).startActivityForResult(intent, 1);
    }

    private void initParam() {
        mName = getIntent().getExtras().getString("name");
        mTime = getIntent().getExtras().getString("time");
        mLiveId = getIntent().getExtras().getString("mLiveId");
        mTopicStyle = getIntent().getExtras().getString("style");
        try {
            // Accepts the Chinese year/month/day form with 24-hour time and rewrites it in the
            // dash form that is passed to the presenter. If parsing fails, the caller's text is
            // kept unchanged.
            Date date= new SimpleDateFormat("yyyy年MM月dd日 HH:mm").parse(mTime);
            mTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateBaseViewAfter(Bundle savedInstanceState) {
        init();
    }

    @Override
    protected TopicMakePresenter createPresenter() {
        return new TopicMakePresenter();
    }

    private void init() {
        // Order matters: initEvent creates mSharePreferenceUtil and initData reads it, so swapping
        // those two would throw NullPointerException.
        initParam();
        initEvent();
        initData();
    }


    private void initEvent() {
        tvTitle.setText("新建话题");
        mTopicApi = BaseRetrofitClient.getInstance().create(ITopicApis.class);
        mPublicLiveImage.setOnClickListener(this);
        mPublicSwitch.setOnClickListener(this);
        mPwdLiveImage.setOnClickListener(this);
        mMoneyLiveImage.setOnClickListener(this);
        mFinish.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        // btn_up has no bound field, so it is looked up directly. Like the back arrow, it leaves
        // with the draft saved.
        findViewById(R.id.btn_up).setOnClickListener(this);
        mSharePreferenceUtil = SharedPreferenceUtil.getInstance(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_make_topic_live;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                back(true);
                break;

            // The type buttons only record the choice and redraw. Nothing is validated until
            // finish is pressed.
            case R.id.image_live_public:
                mCurrentViewType = "public";
                notifyView(mCurrentViewType);
                break;

            case R.id.image_live_pwd:
                mCurrentViewType = "encrypt";
                notifyView(mCurrentViewType);
                break;

            case R.id.image_live_money:
                mCurrentViewType = "charge";
                notifyView(mCurrentViewType);
                break;

            case R.id.btn_up:
                back(true);
                break;

            case R.id.btn_finish:
                checkParams();
                break;

            case R.id.public_switch:
                clickSwitch();
                break;

            default:
                break;
        }
    }

    private void clickSwitch() {
        // Toggles between "N" and "Y" and leaves any other value as it is. The icon is redrawn
        // either way.
        switch (mIsNeedAuth) {
            case "N":
                mIsNeedAuth = "Y";
                break;

            case "Y":
                mIsNeedAuth = "N";
                break;

            default:
                break;

        }
        notifySwitch();
    }

    private void notifySwitch() {
        switch (mIsNeedAuth) {
            case "N":
                mPublicSwitch.setImageResource(R.mipmap.switch_off);
                break;

            case "Y":
                mPublicSwitch.setImageResource(R.mipmap.switch_open);
                break;

            default:
                break;

        }
    }


    private void notifyView(String mCurrentViewType) {

        // Each case marks one tab as pressed and shows its check mark and input panel, and it
        // hides the other two. An unknown type changes nothing.
        switch (mCurrentViewType) {

            case "public":
                mPublicLiveImage.setImageResource(R.mipmap.live_public_pressed);
                mPublicCheck.setVisibility(View.VISIBLE);
                mPublicInclude.setVisibility(View.VISIBLE);

                mPwdLiveImage.setImageResource(R.mipmap.live_pwd_normal);
                mPwdCheck.setVisibility(View.GONE);
                mPwdInclude.setVisibility(View.GONE);

                mMoneyLiveImage.setImageResource(R.mipmap.live_money_normal);
                mMoneyCheck.setVisibility(View.GONE);
                mMoneyInclude.setVisibility(View.GONE);
                break;

            case "encrypt":
                mPublicLiveImage.setImageResource(R.mipmap.live_public_normal);
                mPublicCheck.setVisibility(View.GONE);
                mPublicInclude.setVisibility(View.GONE);

                mPwdLiveImage.setImageResource(R.mipmap.live_pwd_pressed);
                mPwdCheck.setVisibility(View.VISIBLE);
                mPwdInclude.setVisibility(View.VISIBLE);

                mMoneyLiveImage.setImageResource(R.mipmap.live_money_normal);
                mMoneyCheck.setVisibility(View.GONE);
                mMoneyInclude.setVisibility(View.GONE);
                break;

            case "charge":
                mPublicLiveImage.setImageResource(R.mipmap.live_public_normal);
                mPublicCheck.setVisibility(View.GONE);
                mPublicInclude.setVisibility(View.GONE);

                mPwdLiveImage.setImageResource(R.mipmap.live_pwd_normal);
                mPwdCheck.setVisibility(View.GONE);
                mPwdInclude.setVisibility(View.GONE);

                mMoneyLiveImage.setImageResource(R.mipmap.live_money_pressed);
                mMoneyCheck.setVisibility(View.VISIBLE);
                mMoneyInclude.setVisibility(View.VISIBLE);
                break;

        }
    }

    private void initData() {
        // Restores the last saved draft. A missing entry, or one emptied by back(false), falls
        // back to the public type.
        mCurrentViewType = mSharePreferenceUtil.getString("current_view_type", "public");
        if (TextUtils.isEmpty(mCurrentViewType)) {
            mCurrentViewType = "public";
        }

        // An empty value means no draft was saved, so the flag defaults to "N".
        mIsNeedAuth = mSharePreferenceUtil.getString("auth_public", "N");
        if (TextUtils.isEmpty(mIsNeedAuth)) {
            mIsNeedAuth = "N";
        }

        // Text is restored only when it is non-empty, and the cursor is moved to its end.
        String password = mSharePreferenceUtil.getString("edit_password", "");
        if (!TextUtils.isEmpty(password)) {
            mPwdEdit.setText(password);
            mPwdEdit.setSelection(password.length());
        }

        String money = mSharePreferenceUtil.getString("edit_money", "");
        if (!TextUtils.isEmpty(money)) {
            mMoneyEdit.setText(money);
            mMoneyEdit.setSelection(money.length());
        }

        // Runs after the fields are set, so the switch icon and the visible panel match the
        // restored state.
        notifySwitch();
        notifyView(mCurrentViewType);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sends the system back key through back(true), so the draft is saved the same way as with
        // the back arrow.
        back(true);
    }


    /**
     * With isSave true, the draft is stored and the result is 0. With false, every draft key is
     * set to "" so the next launch starts from the defaults, and the result is 1. Both paths
     * finish the activity.
     */
    private void back(boolean isSave) {
        Intent intent;
        if (isSave) {
            mSharePreferenceUtil.setString("current_view_type", mCurrentViewType);
            mSharePreferenceUtil.setString("auth_public", mIsNeedAuth);

            String pwd = mPwdEdit.getText().toString().trim();
            // Empty fields are not written, so a password or amount saved earlier stays in
            // preferences instead of being cleared.
            if (!TextUtils.isEmpty(pwd)) {
                mSharePreferenceUtil.setString("edit_password", pwd);
            }

            String money = mMoneyEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(money)) {
                mSharePreferenceUtil.setString("edit_money", money);
            }
            intent = new Intent();
            setResult(0, intent);
        } else {
            mSharePreferenceUtil.setString("current_view_type", "");
            mSharePreferenceUtil.setString("auth_public", "");
            mSharePreferenceUtil.setString("edit_password", "");
            mSharePreferenceUtil.setString("edit_money", "");
            intent = new Intent();
            setResult(1, intent);
        }
        finish();
    }


    private void checkParams() {
        // check becomes the type-specific value sent to the presenter. For a type outside the
        // three cases it stays "".
        String check = "";
        switch(mCurrentViewType){

            case "public":
                // A public topic sends its auth flag, "Y" or "N", as the value.
                check = mIsNeedAuth;
                break;

            case "encrypt":
                check = mPwdEdit.getText().toString().trim();

                if(TextUtils.isEmpty(check)){
                    ToastUtil.shortShow(ResourceHelper.getString(R.string.pwd_request_hint1));
                    return;
                }

                // Accepts only 1 to 12 ASCII letters or digits. matches() needs the whole string
                // to fit, so "abc 1" or a 13-character entry is rejected.
                Pattern pattern = Pattern.compile("[a-zA-Z0-9]{1,12}");
                boolean isMatch = pattern.matcher(check).matches();
                if (!isMatch) {
                    ToastUtil.shortShow(ResourceHelper.getString(R.string.pwd_request_hint2));
                    return;
                }
                break;

            case "charge":
                String money = mMoneyEdit.getText().toString().trim();
                if(TextUtils.isEmpty(money)){
                    ToastUtil.shortShow(ResourceHelper.getString(R.string.money_request_hint1));
                    return;
                }
                double m;
                try {
                    // Text that is not a number gets the same hint as an empty field.
                    m = Double.parseDouble(money);
                } catch (NumberFormatException e) {
                    ToastUtil.shortShow(ResourceHelper.getString(R.string.money_request_hint1));
                    return;
                }
                // The allowed range is 1 to 10000 inclusive, so 0.5 and 10000.01 are both
                // rejected.
                if(m < 1){
                    ToastUtil.shortShow(ResourceHelper.getString(R.string.money_request_hint2));
                    return;
                }
                if(m > 10000){
                    ToastUtil.shortShow("最大金额为10000元");
                    return;
                }
                // The amount is scaled by 100 and cast to int, which drops any fraction left over.
                // If Utils.multiply returns the product, an entry of 12.5 is sent as 1250.
                check = String.valueOf((int)Utils.multiply(m, 100));
                break;
        }
        // The dialog stays up until showError or saveSuccessCallback hides it.
        showLoadingDialog("保存中");
        mPresenter.createTopicByStyle(mName, mTime, mTopicStyle, mLiveId, null, check, mCurrentViewType);
    }

    @Override
    public void showError(String s) {
        hideLoadingDialog();
        // An empty message only closes the dialog and shows no toast.
        if (!TextUtils.isEmpty(s)) {
            ToastUtil.shortShow(s);
        }
    }

    /**
     * A public topic without auth opens its detail page. Every other type opens the introduction
     * page. back(false) then clears the draft and replaces the RESULT_OK result with 1.
     */
    @Override
    public void saveSuccessCallback(String topicId) {
        hideLoadingDialog();
        setResult(RESULT_OK, null);
        if ("public".equals(mCurrentViewType) && "N".equals(mIsNeedAuth)) {
            Intent intent = new Intent(TopicMakeNextActivity.this, NewTopicDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("topic_id", topicId);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            startActivity(NewIntroduceActivity.newIntent(this, topicId));
        }
        back(false);
    }

}
