/*
 * Second step of creating a topic. It takes the name, time, live id, style and channel id passed
 * in by the previous screen and lets the user pick one of three access modes: public with an auth
 * switch, password, or paid. It then checks the value for that mode and sends it through
 * MakeTopicRequest. The chosen mode, the auth flag and any typed password or amount are saved to
 * SharedPreferences when the user leaves with back, restored in initData, and cleared after a
 * successful create. mCurrentViewType drives notifyView, checkParams and the request type, so the
 * strings "public", "encrypt" and "charge" must match in all of them.
 */
package com.zenvalor.live.activity.make;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.activity.BasicActivity;
import com.zenvalor.live.activity.studio.StudioDetailActivity;
import com.zenvalor.live.activity.topic.TopicIntroducePagerActivity;
import com.zenvalor.live.manager.network.IHttpCallBack;
import com.zenvalor.live.model.topic.TopicDetailModel;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.SharedPreferenceUtil;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.widget.TopBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

import org.simple.eventbus.EventBus;

public class MakeTopicNextAct extends BasicActivity implements View.OnClickListener {

    /**
     * Largest number of digits allowed after the decimal point, used by lengthfilter.
     */
    private static final int DECIMAL_DIGITS = 2;

    private MakeTopicRequest mTopicRequest;
    private SharedPreferenceUtil mSharePreferenceUtil;

    private ImageView
            mPublicLiveImage, mPublicCheck, mPublicSwitch,
            mPwdLiveImage, mPwdCheck,
            mMoneyLiveImage, mMoneyCheck;
    private View
            mPublicInclude, mPwdInclude, mMoneyInclude;
    private EditText mPwdEdit, mMoneyEdit;
    private TextView mFinish;

    /**
     * mTime starts as the text passed in and is rewritten to "yyyy-MM-dd HH:mm" in onCreateContent
     * when it parses.
     */
    private String mName, mTime, mLiveId, mTopicStyle, mChannelId;
    /**
     * mCurrentViewType holds "public", "encrypt" or "charge", and mIsNeedAuth holds "Y" or "N".
     * Both are mirrored to preferences by back and read back by initData.
     */
    private String mCurrentViewType, mIsNeedAuth;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        mTopicRequest = new MakeTopicRequest();
        mSharePreferenceUtil = com.zenvalor.live.util.SharedPreferenceUtil.getInstance(this);
        // Expects the launching intent to carry extras under the keys name, time, liveId, style
        // and channelId.
        mName = getIntent().getExtras().getString("name");
        mTime = getIntent().getExtras().getString("time");
        mLiveId = getIntent().getExtras().getString("liveId");
        mTopicStyle = getIntent().getExtras().getString("style");
        mChannelId = getIntent().getExtras().getString("channelId");

        try {
            // Converts the incoming time from the year/month/day form with CJK markers and two
            // spaces into the dash form sent to the server.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
            Date date = sdf.parse(mTime);
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            mTime = sdf1.format(date);

        } catch (ParseException e) {
            // If parsing fails, mTime keeps the raw text it was given and is sent unchanged.
            e.printStackTrace();
        }
    }

    @Override
    protected void setupView() {
        setContentView(R.layout.activity_make_topic_live);
        new TopBar(this, getResources().getString(R.string.create_topic_text));
        mPublicLiveImage = (ImageView) findViewById(R.id.image_live_public);
        mPublicCheck = (ImageView) findViewById(R.id.live_public_check);
        mPublicInclude = findViewById(R.id.include_public);
        mPublicSwitch = (ImageView) findViewById(R.id.public_switch);

        mPwdLiveImage = (ImageView) findViewById(R.id.image_live_pwd);
        mPwdCheck = (ImageView) findViewById(R.id.live_pwd_check);
        mPwdInclude = findViewById(R.id.include_pwd);
        mPwdEdit = (EditText) findViewById(R.id.edit_gd_pwd);

        mMoneyLiveImage = (ImageView) findViewById(R.id.image_live_money);
        mMoneyCheck = (ImageView) findViewById(R.id.live_money_check);
        mMoneyInclude = findViewById(R.id.include_money);
        mMoneyEdit = (EditText) findViewById(R.id.edit_money);
        // The key listener accepts digits and a decimal point with no sign, so a negative amount
        // cannot be typed. The filter then caps the fraction at two digits.
        mMoneyEdit.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mMoneyEdit.setKeyListener(new DigitsKeyListener(false, true));
        mMoneyEdit.setFilters(new InputFilter[]{lengthfilter});

        mFinish = (TextView) findViewById(R.id.btn_finish);

        // Must run after the views above are found, because initData writes into the edit fields
        // and images.
        initData();
    }

    private void initData() {
        //记录当前类型  默认值为public
        mCurrentViewType = mSharePreferenceUtil.getString("current_view_type",
                "public");

        // back(false) stores empty strings, so an empty value counts as cleared and falls back to
        // the default mode.
        if (StringUtils.isEmpty(mCurrentViewType)) {
            mCurrentViewType = "public";
        }

        mIsNeedAuth = mSharePreferenceUtil.getString("auth_public", "N");

        if (StringUtils.isEmpty(mIsNeedAuth)) {
            mIsNeedAuth = "N";
        }
        //密码
        String pwd = mSharePreferenceUtil.getString("edit_password", "");

        // Restores the draft only when one was saved. Otherwise the field keeps its layout
        // default.
        if (!StringUtils.isEmpty(pwd)) {
            mPwdEdit.setText(pwd);
            mPwdEdit.setSelection(pwd.length());
        }
        //金额
        String money = mSharePreferenceUtil.getString("edit_money", "");
        if (!StringUtils.isEmpty(money)) {
            mMoneyEdit.setText(money);
            mMoneyEdit.setSelection(money.length());
        }

        // The switch image and the mode panels are drawn from the restored state before any click.
        notifySwitch();
        notifyView(mCurrentViewType);
    }

    @Override
    protected void addListener() {
        mPublicLiveImage.setOnClickListener(this);
        mPublicSwitch.setOnClickListener(this);
        mPwdLiveImage.setOnClickListener(this);
        mMoneyLiveImage.setOnClickListener(this);
        mFinish.setOnClickListener(this);
        findViewById(R.id.btn_up).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    /**
     * 将信息数据存起来然后返回上一页,现在可返回可直接退出
     */
    private void back(boolean isBack) {
        if (isBack) {
            mSharePreferenceUtil.setString("current_view_type", mCurrentViewType);
            mSharePreferenceUtil.setString("auth_public", mIsNeedAuth);
            //密码
            String password = mPwdEdit.getText().toString().trim();
            // Empty fields are not written, so a value saved earlier stays in preferences and
            // comes back next time.
            if (!StringUtils.isEmpty(password)) {
                mSharePreferenceUtil.setString("edit_password", password);
            }
            //金额
            String money = mMoneyEdit.getText().toString().trim();
            if (!StringUtils.isEmpty(money)) {
                mSharePreferenceUtil.setString("edit_money", money);
            }
        } else {
            //清空数据
            mSharePreferenceUtil.setString("current_view_type", "");
            mSharePreferenceUtil.setString("auth_public", "");
            mSharePreferenceUtil.setString("edit_password", "");
            mSharePreferenceUtil.setString("edit_money", "");
        }

        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                back(true);
                break;
            case R.id.btn_up:
                back(true);
                break;
            case R.id.btn_finish:
                // Disabled so a second tap cannot send a duplicate request. Every early return in
                // checkParams and both request callbacks turn it back on.
                mFinish.setClickable(false);
                checkParams();
                break;
            case R.id.image_live_public:
                mCurrentViewType = "public";
                notifyView(mCurrentViewType);
                break;
            case R.id.public_switch:
                clickSwitch();
                break;
            case R.id.image_live_pwd:
                mCurrentViewType = "encrypt";
                notifyView(mCurrentViewType);
                break;
            case R.id.image_live_money:
                mCurrentViewType = "charge";
                notifyView(mCurrentViewType);
                break;
        }
    }

    /**
     * 点击切换验证开关
     */
    private void clickSwitch() {
        // Only "N" and "Y" are flipped. Any other value is left as it is, and notifySwitch then
        // leaves the image unchanged.
        switch (mIsNeedAuth) {
            case "N":
                mIsNeedAuth = "Y";
                break;
            case "Y":
                mIsNeedAuth = "N";
                break;
        }

        notifySwitch();
    }

    /**
     * 通知验证开关
     */
    private void notifySwitch() {
        switch (mIsNeedAuth) {
            case "N":
                mPublicSwitch.setImageResource(R.drawable.switch_off);
                break;
            case "Y":
                mPublicSwitch.setImageResource(R.drawable.switch_open);
                break;
        }
    }

    /**
     * 通知布局改变选择状态
     */
    private void notifyView(String type) {
        // Each mode shows its own check mark and input panel and hides the other two. An unknown
        // type changes nothing.
        switch (type) {

            case "public":
                //img点击状态
                mPublicLiveImage.setImageResource(R.drawable.live_public_pressed);
                mPublicCheck.setVisibility(View.VISIBLE);
                mPublicInclude.setVisibility(View.VISIBLE);
                mPwdLiveImage.setImageResource(R.drawable.live_pwd_normal);
                mPwdCheck.setVisibility(View.GONE);
                mPwdInclude.setVisibility(View.GONE);
                mMoneyLiveImage.setImageResource(R.drawable.live_money_normal);
                mMoneyCheck.setVisibility(View.GONE);
                mMoneyInclude.setVisibility(View.GONE);

                break;
            case "encrypt":
                //img点击状态
                mPublicLiveImage.setImageResource(R.drawable.live_public_normal);
                mPublicCheck.setVisibility(View.GONE);
                mPublicInclude.setVisibility(View.GONE);
                mPwdLiveImage.setImageResource(R.drawable.live_pwd_pressed);
                mPwdCheck.setVisibility(View.VISIBLE);
                mPwdInclude.setVisibility(View.VISIBLE);
                mMoneyLiveImage.setImageResource(R.drawable.live_money_normal);
                mMoneyCheck.setVisibility(View.GONE);
                mMoneyInclude.setVisibility(View.GONE);


                break;
            case "charge":
                //img点击状态
                mPublicLiveImage.setImageResource(R.drawable.live_public_normal);
                mPublicCheck.setVisibility(View.GONE);
                mPublicInclude.setVisibility(View.GONE);
                mPwdLiveImage.setImageResource(R.drawable.live_pwd_normal);
                mPwdCheck.setVisibility(View.GONE);
                mPwdInclude.setVisibility(View.GONE);
                mMoneyLiveImage.setImageResource(R.drawable.live_money_pressed);
                mMoneyCheck.setVisibility(View.VISIBLE);
                mMoneyInclude.setVisibility(View.VISIBLE);


                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Saves the draft before leaving, just as the back buttons do.
        back(true);
    }

    /**
     * 检查信息
     */
    private void checkParams() {
        // If mCurrentViewType matches no case, the request is sent with an empty value.
        String value = "";
        switch (mCurrentViewType) {

            case "public":
                // A public topic sends the auth flag "Y" or "N" as its value.
                value = mIsNeedAuth;
                break;
            case "encrypt":
                value = mPwdEdit.getText().toString().trim();

                if (TextUtils.isEmpty(value)) {
                    showToast(ResourceHelper.getString(R.string.pwd_request_hint1));
                    mFinish.setClickable(true);
                    return;
                }

                // The password must be 1 to 12 ASCII letters or digits. For example, "abc123"
                // passes, while "abc 12" fails on the space.
                Pattern pattern = Pattern.compile("[a-zA-Z0-9]{1,12}");

                if (!pattern.matcher(value).matches()) {
                    showToast(ResourceHelper.getString(R.string.pwd_request_hint2));
                    mFinish.setClickable(true);
                    return;
                }
                break;
            case "charge":
                value = mMoneyEdit.getText().toString().trim();
                if (TextUtils.isEmpty(value)) {
                    showToast(ResourceHelper.getString(R.string.money_request_hint1));
                    mFinish.setClickable(true);
                    return;
                }

                double money;
                try {
                    money = Double.parseDouble(value);
                } catch (NumberFormatException e) {
                    // e.g. a lone "." typed into the amount field
                    showToast(ResourceHelper.getString(R.string.money_request_hint2));
                    mFinish.setClickable(true);
                    return;
                }
                // Amounts below 1 are rejected, so "0.99" shows the same hint as an unparsable
                // amount.
                if (money < 1) {
                    showToast(ResourceHelper.getString(R.string.money_request_hint2));
                    mFinish.setClickable(true);
                    return;
                }

                // Sends the amount times 100, rounded, as a double string. For example, "12.5"
                // becomes 1250.0, which is sent as "1250.0", and "9.99" becomes "999.0".
                value = String.valueOf((double) Math.round(money * 100));
                break;
        }

        createTopicRequest(value);
    }

    /**
     * 创建话题接口
     */
    private void createTopicRequest(String value) {
        mTopicRequest.createTopic(mCurrentViewType, value, mLiveId, mName, mTime, mChannelId, mTopicStyle, new IHttpCallBack() {
            @Override
            public void onError(int ErrorNo, String strMsg) {
                mFinish.setClickable(true);
                // The dialog is closed only on error here. The success path finishes the activity
                // instead.
                destroyDialog();
                showToast(strMsg);
            }

            @Override
            public void onSuccess(Object object, String json) {
                mFinish.setClickable(true);
                // The callback result is cast to TopicDetailModel, which is the class createTopic
                // asks the HTTP manager to parse.
                TopicDetailModel data = (TopicDetailModel) object;

                if (null != data) {

                    // Only a public topic without auth opens the studio and also finishes
                    // MakeTopicActivity.instance, if it is not destroyed yet. Every other case
                    // opens the topic introduction page.
                    if ("public".equals(mCurrentViewType) && "N".equals(mIsNeedAuth)) {
                        //公开
                        goToStudioDetail(data);
                        if (MakeTopicActivity.instance != null) {
                            MakeTopicActivity.instance.finish();
                        }
                        // Clears the saved draft, so the next topic starts from defaults, and
                        // finishes this screen.
                        back(false);
                    } else {
                        //收费、验证、加密
                        Intent intent = new Intent(MakeTopicNextAct.this, TopicIntroducePagerActivity.class);
                        // The introduction page gets the id under the key "topic_id", while
                        // goToStudioDetail uses "topicId".
                        intent.putExtra("topic_id", data.getLiveTopicView().getId());
                        startActivity(intent);
                        back(false);
                    }
                    // Posts an empty string under two tags so that subscribers to those tags can
                    // reload their lists.
                    EventBus.getDefault().post("", "TopicListNeedRefresh");
                    EventBus.getDefault().post("", "live_detail_refresh");
                } else {
                    showToast(ResourceHelper.getString(R.string.create_topic_error));
                }
            }
        });
    }

    /**
     * 跳转直播间
     */
    private void goToStudioDetail(TopicDetailModel data) {
        Bundle bundle = new Bundle();
        // StudioDetailActivity receives the new topic's id in a bundle under the key "topicId".
        bundle.putString("topicId", data.getLiveTopicView().getId());
        Intent intent = new Intent(MakeTopicNextAct.this, StudioDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Caps the amount at two decimals by checking the text that the edit would produce. With "3.14"
     * and a "5" typed at the end, the fraction would have 3 digits, so coutdigits = 3 - 2 = 1. The
     * "5" is cut to "" and rejected. With "3.1", coutdigits is 0 and input passes. Digits before
     * the point are not limited.
     */
    InputFilter lengthfilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            CharSequence result = null;

            // Empty source means a deletion. Returning null accepts the edit as is.
            if ("".equals(source.toString())) {
                //继续输入
            } else {
                // Builds the text as it would look after the edit: the text before the cursor,
                // then the inserted slice, then the text after the replaced range.
                String slr = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                int point = slr.indexOf('.');//如果小数点后面有两位，则不能输入
                if (point >= 0) {
                    int coutdigits = (slr.length() - point - 1) - DECIMAL_DIGITS;
                    if (coutdigits > 0) {
                        // When a paste is too long, only the surplus tail is dropped. Pasting
                        // "567" after "3." gives "3.567", so coutdigits is 1, and since 1 < 3 the
                        // filter keeps "56".
                        result = coutdigits < end - start ? source.subSequence(start, end - coutdigits) : "";
                    }
                }
            }

            return result;
        }
    };
}
