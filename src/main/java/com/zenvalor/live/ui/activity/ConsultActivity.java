/*
 * Shows a course consultation form for one business item. startThisActivity packs the id, topic
 * name, live name, image URL and business type into Intent extras, and fillParams reads them back
 * into the m-fields when the activity is created. init then fills the header views, wires the
 * click handlers and logs the page entry. A commit hands the typed text, with the id and type, to
 * ConsultPresenter, which reports back through the SendView callbacks: success closes the screen
 * and failure shows the message and keeps it open.
 */
package com.zenvalor.live.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.internal.log.LogManager;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.base.BaseActivity;
import com.zenvalor.live.presenter.ConsultPresenter;
import com.zenvalor.live.presenter.view.SendView;
import com.zenvalor.live.util.ImageUtil;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.Utils;

/**
 * @description 咨询
 */
public class ConsultActivity extends BaseActivity<SendView, ConsultPresenter> implements SendView {

    /**
     * Extra keys shared by startThisActivity and fillParams; a key written under one constant and
     * read under another comes back as null.
     */
    private static final String TOPIC_NAME = "topicName";
    private static final String LIVE_NAME = "liveName";
    private static final String TOPIC_IMAGE = "topicImage";
    private static final String BUSINESS_ID = "businessId";
    private static final String BUSINESS_TYPE = "businessType";
    @BindView(R.id.btn_back)
    View btn_back;
    @BindView(R.id.ivConsultCourseImage)
    ImageView ivConsultCourseImage;
    @BindView(R.id.etConsultContent)
    EditText etConsultContent;
    @BindView(R.id.btnConsultCommit)
    View btnConsultCommit;
    @BindView(R.id.tvConsultHelp)
    TextView tvConsultHelp;
    @BindView(R.id.tvConsultCourseName)
    TextView tvConsultCourseName;
    @BindView(R.id.tvConsultLiveName)
    TextView tvConsultLiveName;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    private String mBusinessId;
    private String mBusinessName;
    private String mLiveName;
    private String mImageUrl;
    private String mBusinessType;

    /**
     * The business id comes first in the parameters but is stored under BUSINESS_ID, so argument
     * order and extra order differ.
     */
    public static void startThisActivity(Context context, String bussinessId, String topicName, String liveName, String imageUrl, String businessType) {
        Intent intent = new Intent(context, ConsultActivity.class);
        intent.putExtra(TOPIC_NAME, topicName);
        intent.putExtra(BUSINESS_ID, bussinessId);
        intent.putExtra(LIVE_NAME, liveName);
        intent.putExtra(TOPIC_IMAGE, imageUrl);
        intent.putExtra(BUSINESS_TYPE, businessType);
        context.startActivity(intent);
    }

    @Override
    public void onCreateBaseViewAfter(Bundle savedInstanceState) {
        // Order matters: fillParams must fill the m-fields before init, because the header views
        // and the log entry read them.
        fillParams();
        init();
    }

    private void fillParams() {
        Intent intent = getIntent();
        mBusinessId = intent.getStringExtra(BUSINESS_ID);
        mBusinessName = intent.getStringExtra(TOPIC_NAME);
        mLiveName = intent.getStringExtra(LIVE_NAME);
        mImageUrl = intent.getStringExtra(TOPIC_IMAGE);
        mBusinessType = intent.getStringExtra(BUSINESS_TYPE);

        // The help link's listener is set here rather than in initEvent, and it opens HelpActivity
        // without passing any extras.
        tvConsultHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpActivity.startThisActivity(ConsultActivity.this);
            }
        });

    }


    private void init() {

        initView();
        initEvent();

        // Records the page entry with the business id and type read in fillParams, using the
        // application context rather than the activity.
        LogManager.getInstance().setPage("ConsultActivity").setName("QL_Android_Enter_Change_Chanel_From_Main_Page")
                .setBusinessId(mBusinessId).setBusinessType(mBusinessType).build(1, MyApplication.getInstance().getApplicationContext());

    }

    private void initEvent() {

        btnConsultCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text goes to the presenter unchanged; an empty or blank entry is not checked
                // here.
                String consultContent = etConsultContent.getText().toString();
                mPresenter.submitConsult(mBusinessId, mBusinessType, consultContent);
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void initView() {
        toolbar_title.setText("课程咨询");
        assignLine();
        assignTopicMsg();

    }

    private void assignTopicMsg() {

        // Any extra may be absent, and TextUtils.isEmpty treats null and "" alike, so missing
        // values leave the layout's defaults in place.
        if (!TextUtils.isEmpty(mImageUrl)) {
            // The URL is passed through Utils.compressOSSImageUrl before loading, so the loader
            // gets the converted URL rather than the raw extra.
            ImageUtil.displayImage(ivConsultCourseImage, Utils.compressOSSImageUrl(mImageUrl));
        }
        if (!TextUtils.isEmpty(mBusinessName)) {
            tvConsultCourseName.setText(mBusinessName);
        }

        if (!TextUtils.isEmpty(mLiveName)) {
            tvConsultLiveName.setText(mLiveName);
        }

    }

    /**
     * 设置下划线
     */
    private void assignLine() {
        // setFlags replaces every paint flag with the underline flag alone, which clears
        // anti-aliasing; the next line turns it back on.
        tvConsultHelp.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvConsultHelp.getPaint().setAntiAlias(true);

    }

    @Override
    protected ConsultPresenter createPresenter() {
        return new ConsultPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_consult;
    }

    @Override
    public void showError(String error) {
    }

    /**
     * Success dismisses the dialog, shows a toast and calls finish, which returns the user to the
     * calling screen.
     */
    @Override
    public void onSendSuccess() {
        hideLoadingDialog();
        ToastUtil.shortShow("提交成功");
        finish();
    }

    @Override
    public void onSendFailure(String error) {
        // Failure keeps the screen open with the typed text intact, so the user can submit again.
        hideLoadingDialog();
        ToastUtil.shortShow(error);
    }
}
