/*
 * Edits and submits a fixed password for one topic. The live id, topic id and any existing
 * password arrive as intent extras, and the existing password is pre-filled into the input. The
 * submit control trims the text, rejects an empty value and hands the three values to the
 * presenter. The presenter answers through onSetPasswordSuccess or showError, and both of these
 * close the loading dialog that submitPassword opened.
 */
package com.zenvalor.live.ui.activity.topic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.base.BaseActivity;
import com.zenvalor.live.presenter.SetTopicPasswordPresenter;
import com.zenvalor.live.presenter.view.PasswordView;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.util.ToastUtil;

public class SetTopicPasswordActivity extends BaseActivity<PasswordView, SetTopicPasswordPresenter> implements View.OnClickListener, PasswordView {

    /**
     * Keys for the string extras read in onCreateBaseViewAfter; callers must put all three into
     * the intent's extras bundle.
     */
    public static final String KEY_TOPIC_ID = "topic_id";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_LIVE_ID = "live_id";
    @BindView(R.id.edit_gd_pwd)
    EditText mEditPassword;
    @BindView(R.id.text_title)
    TextView mTitle;
    /**
     * Holds the password passed in by the caller until submitPassword replaces it with the trimmed
     * text from the input field.
     */
    private String mPassword;
    private String topicId;
    private String liveId;

    @Override
    protected SetTopicPasswordPresenter createPresenter() {
        return new SetTopicPasswordPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_topic_password;
    }

    @Override
    public void onCreateBaseViewAfter(Bundle savedInstanceState) {
        mTitle.setText("设置固定密码");
        // Bundle.getString returns null for an absent key, so a missing extra reaches initUI or
        // the presenter as null.
        topicId = getIntent().getExtras().getString(KEY_TOPIC_ID);
        mPassword = getIntent().getExtras().getString(KEY_PASSWORD);
        liveId = getIntent().getExtras().getString(KEY_LIVE_ID);
        initUI();
    }

    private void initUI() {
        if (!StringUtils.isBlank(mPassword)) {
            mEditPassword.setText(mPassword);
            // Moves the cursor to the end of the pre-filled text, so for "abc" the selection is 3
            // and further typing appends.
            mEditPassword.setSelection(mPassword.length());
        }
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        // Only tv_password_issue submits; iv_back and btn_cancel close the screen without saving.
        findViewById(R.id.tv_password_issue).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.tv_password_issue:
                submitPassword();
                break;
        }
    }

    private void submitPassword() {
        // The input is trimmed before the empty check, so an all-space entry such as "   " becomes
        // "" and is rejected with a toast.
        mPassword = mEditPassword.getText().toString().trim();
        if (TextUtils.isEmpty(mPassword)) {
            ToastUtil.shortShow("密码不能为空！");
            return;
        }
        // The dialog stays up until the presenter calls onSetPasswordSuccess or showError, and
        // both of those hide it.
        showLoadingDialog("请稍后...");
        mPresenter.setPassword(liveId, topicId, mPassword);
    }

    @Override
    public void onSetPasswordSuccess() {
        hideLoadingDialog();
        ToastUtil.shortShow("设置成功");
        // The screen closes only on success; after an error it stays open so the user can retry.
        finish();
    }

    @Override
    public void showError(String err) {
        hideLoadingDialog();
        // A null or empty error message still hides the dialog, but no toast is shown.
        if (!TextUtils.isEmpty(err)) {
            ToastUtil.shortShow(err);
        }
    }

}
