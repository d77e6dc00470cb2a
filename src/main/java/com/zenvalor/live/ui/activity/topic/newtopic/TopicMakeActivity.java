/*
 * Collects a topic name, a start time and a live style for a new topic, checks them when the next
 * button is tapped, then takes one of two paths. When the launch intent carried a channel id, it
 * converts the time to another pattern and asks TopicMakePresenter to create a charged topic. The
 * SaveView callbacks then hide the loading dialog and either toast the error or open
 * NewIntroduceActivity with the returned data. Without a channel id, it hands name, time, live id
 * and style to TopicMakeNextActivity instead.
 */
package com.zenvalor.live.ui.activity.topic.newtopic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.aspect.ClickAspect;
import com.zenvalor.live.base.BaseActivity;
import com.zenvalor.live.presenter.TopicMakePresenter;
import com.zenvalor.live.presenter.view.SaveView;
import com.zenvalor.live.ui.activity.topic.introduce.NewIntroduceActivity;
import com.zenvalor.live.ui.activity.topic.newtopic.topicmakenext.TopicMakeNextActivity;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.NestRadioGroup;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 新建话题准备
 */

public class TopicMakeActivity extends BaseActivity<SaveView, TopicMakePresenter> implements View.OnClickListener, SaveView {

    /**
     * Values stored in mTopicStyle and passed on as the style argument; TYPE_NORMAL is the default
     * set in initEvent.
     */
    private final static String TYPE_PPT = "ppt";
    private final static String TYPE_NORMAL = "normal";

    @BindView(R.id.text_title)
    TextView tvTitle;

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.text_next)
    TextView text_next;

    @BindView(R.id.text_time)
    TextView text_time;

    @BindView(R.id.etName)
    EditText text_name;

    @BindView(R.id.radioGroup)
    NestRadioGroup radioGroup;

    /**
     * selectLong holds the picked start time in epoch millis and stays 0 until the picker reports
     * a date; nowLong is the lower bound a picked time must reach.
     */
    private long selectLong;
    private long nowLong;
    private String liveId;
    /**
     * Optional extras that fall back to empty strings when absent; a non-empty channel id switches
     * dealNext to the charged-topic request.
     */
    private String mChannelId;
    private String mMoney;

    private com.bigkoo.pickerview.TimePickerView mPvTime;
    private String initEndDateTime;
    /**
     * Current live style, either TYPE_PPT or TYPE_NORMAL, updated by the radio group listener.
     */
    private String mTopicStyle;
    //启动对应的 活动
    public static void startThisActivity(Context context, String liveId) {
        // Puts only the live id, so initParam's defaults leave channel id and money empty and
        // dealNext takes the TopicMakeNextActivity path.
        Intent starter = new Intent(context, TopicMakeActivity.class);
        starter.putExtra("mLiveId", liveId);
        context.startActivity(starter);
    }

    public static void startThisActivity(Context context,String liveId,String channelId,String pay) {
        // Charged-topic launch; the keys must match those read back in initParam.
        Intent starter = new Intent(context, TopicMakeActivity.class);
        starter.putExtra("mLiveId", liveId);
        starter.putExtra("channelId", channelId);
        starter.putExtra("money", pay);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_make_topic;
    }

    @Override
    public void onCreateBaseViewAfter(Bundle savedInstanceState) {

        initParam();

        initEvent();

    }

    @Override
    protected TopicMakePresenter createPresenter() {
        return new TopicMakePresenter();
    }

    private void initEvent() {

        tvTitle.setText("新建话题");

        // The next button starts unclickable and turns clickable, with the active background, only
        // while the name field has text.
        text_next.setClickable(false);
        text_next.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);


        text_name.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                temp = s;
                // The check uses the raw length, so whitespace-only text enables the button;
                // dealNext trims the name and rejects that case with a toast.
                if (temp.length() > 0) {
                    text_next.setClickable(true);
                    text_next.setBackgroundResource(R.drawable.btn_blue_normal_shape);
                } else {
                    text_next.setClickable(false);
                    text_next.setBackgroundResource(R.drawable.btn_blue_default_shape);
                }
            }
        });

        // Style used until the radio group reports a change.
        mTopicStyle = TYPE_NORMAL;

        radioGroup.setOnCheckedChangeListener(new NestRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(NestRadioGroup group, int checkedId) {
                // A checked id other than rbPPT or rbDiscussion leaves the current style
                // unchanged.
                switch (checkedId) {
                    case R.id.rbPPT:
                        mTopicStyle = TYPE_PPT;
                        break;
                    case R.id.rbDiscussion:
                        mTopicStyle = TYPE_NORMAL;
                        break;
                }
            }
        });


        // Snapshot taken when the screen is set up, so a picked time is compared against this
        // moment rather than the moment next is tapped.
        nowLong = new Date().getTime();
        text_time.setOnClickListener(this);

        mPvTime = new com.bigkoo.pickerview.TimePickerView(this, com.bigkoo.pickerview.TimePickerView.Type.ALL);
        //时间选择后回调
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        mPvTime.setOnTimeSelectListener(new com.bigkoo.pickerview.TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                selectLong = date.getTime();
                String time = formatter.format(date);
                text_time.setText(time);
            }

        });
    }

    private void initParam() {
        // Expects the extras bundle that startThisActivity always sets; the two-argument getString
        // calls return an empty string when a key is missing.
        liveId = getIntent().getExtras().getString("mLiveId");
        mChannelId = getIntent().getExtras().getString("channelId","");
        mMoney = getIntent().getExtras().getString("money","");
        initEndDateTime = Utils.dateToString(new Date());
    }

    @Override
    public void onClick(View v) {
        // Builds a join point for this call from the static part ajc$tjp_0 and passes it to
        // ClickAspect before dispatching on the view id.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        ClickAspect.aspectOf().click(joinPoint, v);
        switch (v.getId()) {

            case R.id.text_time:
                mPvTime.show();
                //关闭键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard through the focused view's window token so the picker is
                // not covered.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                break;

            case R.id.iv_back:
                finish();
                break;

            case R.id.text_next:
                dealNext();
                break;
            default:
                break;
        }
    }

    private void dealNext() {
        // Checks run in order and the first failure toasts and stops: empty trimmed name, name
        // over 40 characters, empty time, picked time before nowLong, empty style.
        String name = text_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.shortShow("请输入本期直播话题");

        } else if (name.length() > 40) {
            ToastUtil.shortShow("话题名称介绍最多40个字");

        } else {
            String time = text_time.getText().toString().trim();
            if (TextUtils.isEmpty(time)) {
                ToastUtil.shortShow("请输入开始时间");

            } else if (selectLong < nowLong) {
                ToastUtil.shortShow("选择的时间不能小于当前时间");

            } else if (TextUtils.isEmpty(mTopicStyle)) {
                ToastUtil.shortShow("请选择直播形式");
            } else if(!TextUtils.isEmpty(mChannelId)) {
                try{
                    SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                    Date result = format.parse(time);
                    SimpleDateFormat format_ = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    String newTime = format_.format(result);
                    time = newTime;
                }catch (Exception e){
                    Log.e("TopicMakeActivity",e.getMessage());
                }
                // The dialog stays up until showError or saveSuccessCallback hides it.
                showLoadingDialog("保存中");
                mPresenter.createChargeTopic(name,time,mTopicStyle,liveId,mChannelId,mMoney);

            }else {
                //跳转新页面
                TopicMakeNextActivity.startThisActivity(this, name, time, liveId, mTopicStyle);
            }
        }
    }

    /**
     * Describes the onClick execution; filled once by the static initializer below, before any
     * instance exists.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    static {
        ajc$preClinit();
    }
    private static void ajc$preClinit() {
        Factory jp_factory_tjp = new Factory("TopicMakeActivity.java", TopicMakeActivity.class);
        ajc$tjp_0 = jp_factory_tjp.makeSJP("method-execution", jp_factory_tjp.makeMethodSig("1", "onClick", "com.zenvalor.live.ui.activity.topic.newtopic.TopicMakeActivity", "android.view.View", "view", "", "void"), 82);
    }

    @Override
    public void showError(String msg) {
        // Closes the dialog opened in dealNext and shows the presenter's message; the form stays
        // open for another attempt.
        hideLoadingDialog();
        ToastUtil.shortShow(msg);
    }

    @Override
    public void saveSuccessCallback(String data) {
        hideLoadingDialog();
        ToastUtil.shortShow("保存话题成功");
        // Opens the introduce screen with the presenter's data, then finishes so going back does
        // not return to the filled form.
        startActivity(NewIntroduceActivity.newIntent(TopicMakeActivity.this,data));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A returning activity that sets result code 1 closes this screen too, whatever the
        // request code; other codes are ignored.
        if (resultCode == 1) {
            finish();
        }
    }
}
