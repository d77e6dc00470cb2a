/*
 * Lets the user attach a subscription QR code to a live room. The screen switches between a form
 * panel holding a link field and a QR panel showing the code image and its name. The QR panel
 * appears at start if a code URL came in the intent. Loading percent-encodes the pasted link and
 * asks PublicQrCodePresenter, and onCreateQrCodeSuccess fills the fields and swaps panels. Saving
 * sends the name and code URL joined in one string with the room id, and onSaveQrCodeSuccess
 * closes the screen.
 */
package com.zenvalor.live.ui.activity.live;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.zenvalor.live.R;
import com.zenvalor.live.base.BaseActivity;
import com.zenvalor.live.model.code.CodeModel;
import com.zenvalor.live.presenter.PublicQrCodePresenter;
import com.zenvalor.live.presenter.view.QrCodeView;
import com.zenvalor.live.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PublicQrCodeActivity extends BaseActivity<QrCodeView, PublicQrCodePresenter> implements View.OnClickListener, QrCodeView {

    public static final String KEY_LIVE_ID = "live_id";
    public static final String KEY_SUBSCRIPTION_NAME = "subscription_name";
    public static final String KEY_QR_CODE = "qr_code";

    @BindView(R.id.text_title)
    TextView mTitle;
    @BindView(R.id.ll_qrcode)
    LinearLayout mQrCodeView;
    @BindView(R.id.image_qrcode)
    ImageView mQrCodeImage;
    @BindView(R.id.text_name)
    TextView mQrName;
    @BindView(R.id.ll_form)
    LinearLayout mFormView;
    @BindView(R.id.ed_link)
    EditText mEdLink;

    private String mLiveId;
    private String mSubscriptionName;
    /**
     * mSubscriptionName and mQrCode are shared by load and save. Save sends whatever they hold,
     * which is the intent values until a load succeeds.
     */
    private String mQrCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_qr_code;
    }

    @Override
    protected PublicQrCodePresenter createPresenter() {
        return new PublicQrCodePresenter();
    }

    @Override
    public void onCreateBaseViewAfter(Bundle savedInstanceState) {
        addListener();
        mTitle.setText("添加公众号二维码");
        mLiveId = getIntent().getStringExtra(KEY_LIVE_ID);
        mQrCode = getIntent().getStringExtra(KEY_QR_CODE);
        mSubscriptionName = getIntent().getStringExtra(KEY_SUBSCRIPTION_NAME);

        // An empty or missing code URL leaves only the form visible, so the user must load a code
        // first.
        if (!TextUtils.isEmpty(mQrCode)) {
            Glide.with(this)
                    .load(mQrCode)
                    .into(mQrCodeImage);

            mQrName.setText(mSubscriptionName);

            this.mFormView.setVisibility(View.GONE);
            mQrCodeView.setVisibility(View.VISIBLE);
        } else {
            mFormView.setVisibility(View.VISIBLE);
            mQrCodeView.setVisibility(View.GONE);
        }
    }

    private void addListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.text_load).setOnClickListener(this);
        findViewById(R.id.text_reload).setOnClickListener(this);
        findViewById(R.id.text_save).setOnClickListener(this);
    }


    @Override
    public void showError(String error) {
        hideLoadingDialog();
        // Empty messages are not toasted, but the loading dialog is still dismissed.
        if (!TextUtils.isEmpty(error))
            ToastUtil.shortShow(error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.text_load:
                loadQrCode();
                break;
            case R.id.text_reload:
                mFormView.setVisibility(View.VISIBLE);
                mQrCodeView.setVisibility(View.GONE);
                // Clears only the shown image and name; mQrCode and mSubscriptionName keep their
                // values until the next successful load.
                mQrCodeImage.setImageResource(android.R.color.transparent);
                mQrName.setText("");
                break;
            case R.id.text_save:
                saveQrCode();
                break;
        }
    }

    private void loadQrCode() {
        String url = mEdLink.getText().toString().trim();

        if (TextUtils.isEmpty(url)) {
            ToastUtil.shortShow("请粘贴文章链接！");
            return;
        }

        // The link is sent percent-encoded; for example "a b/c" becomes "a+b%2Fc". If encoding
        // throws, the trimmed raw link is sent instead.
        try {
            url = URLEncoder.encode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        showLoadingDialog("正在获取二维码...");
        mPresenter.loadQrCode(url);
    }

    @Override
    public void onCreateQrCodeSuccess(CodeModel model) {
        hideLoadingDialog();
        mSubscriptionName = model.getSubscription().getSubscriptionName();
        mQrCode = model.getSubscription().getQrCode();
        Glide.with(this)
                .load(mQrCode)
                .into(mQrCodeImage);

        mQrName.setText(mSubscriptionName);

        mQrCodeView.setVisibility(View.VISIBLE);
        mFormView.setVisibility(View.GONE);
    }

    private void saveQrCode() {
        showLoadingDialog("正在添加中...");
        String articleUrl = mSubscriptionName + "!@and#!" + mQrCode;
        mPresenter.saveQrCode(mLiveId, articleUrl, "articleUrl");
    }

    @Override
    public void onSaveQrCodeSuccess() {
        // The screen closes only after the presenter reports success; a failure goes through
        // showError and keeps it open.
        ToastUtil.shortShow("保存成功");
        hideLoadingDialog();
        finish();
    }
}
