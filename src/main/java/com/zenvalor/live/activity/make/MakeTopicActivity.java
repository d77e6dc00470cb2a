/*
 * Screen for creating a live topic. It reads the live id, QR code, channel id and price from the
 * launching intent, then collects a topic name, a start time from a date-time picker and a style
 * from a radio group. Tapping next checks each input in turn and stops at the first failure with a
 * toast. With a non-blank channel id it reformats the time, creates a paid topic straight away,
 * opens the studio detail screen for the new topic id and finishes. Otherwise it passes the inputs
 * to MakeTopicNextAct.
 */
package com.zenvalor.live.activity.make;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.activity.BasicActivity;
import com.zenvalor.live.activity.studio.StudioDetailActivity;
import com.zenvalor.live.manager.network.IHttpCallBack;
import com.zenvalor.live.model.topic.TopicDetailModel;
import com.zenvalor.live.utils.DateTimePickDialogUtil;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.NestRadioGroup;
import com.zenvalor.live.widget.TopBar;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 创建话题
 */
public class MakeTopicActivity extends BasicActivity implements View.OnClickListener {

    private TextView text_next;

    private String qrCode;
    private String liveId;
    private String mChannelId;
    private String mMoney;
    private TextView text_time;
    /**
     * Recreated on each time tap. When its selectLong is nonzero, it is read as the last picked
     * time in milliseconds.
     */
    DateTimePickDialogUtil dateTimePicKDialog;
    /**
     * Start time in the format of Utils.dateToString, used to seed each picker; it starts at the
     * moment of creation.
     */
    private String initEndDateTime;
    private MakeTopicRequest mMakeTopicRequest;
    /**
     * Time the view was set up. Picked times earlier than this are rejected, however long the
     * screen stays open.
     */
    private long nowLong;
    private EditText text_name;

    /**
     * A static handle to the current instance, set on create and cleared on destroy.
     */
    public static MakeTopicActivity instance = null;
    private NestRadioGroup radioGroup;
    /**
     * Null until a radio button is picked, then the name of a style constant, ppt or normal.
     */
    private String mTopicStyle;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        // Must run before setContentView, as Android rejects window features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_make_topic);
        mMakeTopicRequest = new MakeTopicRequest();
        instance = this;
        new TopBar(this, "新建话题");

        // getExtras() must not be null. Channel id and money default to empty strings when absent,
        // while qrCode and liveId may be null.
        qrCode = getIntent().getExtras().getString("qrCode");
        liveId = getIntent().getExtras().getString("liveId");
        mChannelId = getIntent().getExtras().getString("channelId", "");
        mMoney = getIntent().getExtras().getString("money", "");
        initEndDateTime = Utils.dateToString(new Date());
    }

    @Override
    protected void getData() {
        super.getData();
    }

    @Override
    protected void setupView() {
        super.setupView();
        text_name = (EditText) findViewById(R.id.etName);
        text_next = (TextView) findViewById(R.id.text_next);
        radioGroup = (NestRadioGroup) findViewById(R.id.radioGroup);
        // The click handler repeats the name check, so the button's look is only a hint and a tap
        // with an empty name still just shows a toast.
        text_next.setClickable(false);
        text_next.setOnClickListener(this);

        text_name.addTextChangedListener(new TextWatcher() {

            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                temp = charSequence;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                temp = editable;
                // Untrimmed length: spaces alone enable the button, but the click handler trims
                // them and rejects the name.
                if (temp.length() > 0) {
                    text_next.setClickable(true);
                    text_next.setBackgroundResource(R.drawable.btn_blue_normal_shape);
                } else {
                    text_next.setClickable(false);
                    text_next.setBackgroundResource(R.drawable.btn_blue_default_shape);
                }
            }
        });

        text_time = (TextView) findViewById(R.id.text_time);
        text_time.setOnClickListener(this);
        Date date = new Date();
        nowLong = date.getTime();
        // Same two-space pattern that the next tap parses when a channel id is present, so
        // whatever text ends up in text_time must match it for that parse to succeed.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
        String time = formatter.format(date);
        text_time.setText(time);

        radioGroup.setOnCheckedChangeListener(new NestRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(NestRadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbPPT:
                        mTopicStyle = style.ppt.name();
                        break;

                    case R.id.rbDiscussion:
                        mTopicStyle = style.normal.name();
                        break;
                }
            }
        });
    }

    @Override
    protected void addListener() {
        super.addListener();
    }

    @Override
    protected void onDestroy() {
        // Clears the static handle only if it still points here, so a newer instance that has
        // already set it keeps it.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_time:
                // A previous selection seeds the new dialog; otherwise initEndDateTime, the
                // creation time, is used.
                if (dateTimePicKDialog != null && dateTimePicKDialog.selectLong != 0) {
                    Date date = new Date(dateTimePicKDialog.selectLong);
                    initEndDateTime = Utils.dateToString(date);
                    dateTimePicKDialog = new DateTimePickDialogUtil(MakeTopicActivity.this, initEndDateTime);
                    dateTimePicKDialog.dateTimePicKDialog(text_time);
                } else {
                    dateTimePicKDialog = new DateTimePickDialogUtil(MakeTopicActivity.this, initEndDateTime);
                    dateTimePicKDialog.dateTimePicKDialog(text_time);

                }

                break;
            case R.id.text_next:
                String nmStr = text_name.getText().toString().trim();
                if (TextUtils.isEmpty(nmStr)) {
                    showToast("请输入本期直播话题");
                    return;
                }
                // The limit counts trimmed characters, so 40 passes and 41 fails.
                if(nmStr.length()>40){
                    showToast("话题名称介绍最多40个字");
                    return;
                }


                String time = text_time.getText().toString().trim();

                if (TextUtils.isEmpty(time)) {
                    showToast("请输入开始时间");
                    return;
                }

                // Skipped when the picker was never opened, so the default text, which is the
                // setup time, is accepted.
                if (dateTimePicKDialog != null && dateTimePicKDialog.selectLong < nowLong) {
                    showToast("选择的时间不能小于当前时间");
                    return;
                }

                if (TextUtils.isEmpty(mTopicStyle)) {
                    showToast("请选择直播形式");
                    return;
                }

                // Direct creation path. On a parse failure the error is logged and the
                // display-format text is sent unchanged.
                if (!StringUtils.isBlank(mChannelId)) {
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
                        Date date = sdf.parse(time);

                        // Turns the display text with its year, month and day markers into
                        // dash-separated yyyy-MM-dd HH:mm for the request.
                        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        time = sdf1.format(date);
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                    createTopic(nmStr, time, mTopicStyle);
                } else {
                    // Without a channel id the time stays in display format, and the blank channel
                    // id is still passed on.
                    Bundle data = new Bundle();
                    data.putString("name", nmStr);
                    data.putString("time", time);
                    data.putString("liveId", liveId);
                    data.putString("qrCode", qrCode);
                    data.putString("channelId", mChannelId);
                    data.putString("style", mTopicStyle);
                    Utils.startActivity(this, MakeTopicNextAct.class, data);
                }

                break;
            default:
                break;
        }

    }

    private void createTopic(String title, final String time, String style) {
        // Every topic made here is sent as a charge topic priced at the money extra.
        mMakeTopicRequest.createTopic("charge", mMoney, liveId, title, time, mChannelId, style, new IHttpCallBack() {
            @Override
            public void onError(int status, String message) {
                if (!StringUtils.isBlank(message)) {
                    showToast(message);
                }
            }

            @Override
            public void onSuccess(Object object, String json) {
                // The success object is cast to TopicDetailModel, and its topic id opens the
                // studio screen. This screen then finishes, so back does not return to it.
                TopicDetailModel topicDetailModel = (TopicDetailModel) object;
                Intent intent = new Intent(MakeTopicActivity.this, StudioDetailActivity.class);
                intent.putExtra("topicId", topicDetailModel.getLiveTopicView().getId());
                startActivity(intent);
                MakeTopicActivity.this.finish();
            }
        });
    }

    /**
     * The constant names are what is sent as the style, through name().
     */
    enum style {
        normal, ppt
    }

}
