/*
 * Runs the screen that binds a phone number to the account. The user types a mobile number and
 * asks for an auth code through BindMobilePresenter. onGetAuthCodeSuccess stores the returned
 * message id, and submit will not proceed until that id is set. Submit then sends the number,
 * code, message id and password to bindPhone. The presenter reports back through the BindPhoneView
 * callbacks: showError, onGetAuthCodeSuccess, onBindPhoneNumberSuccess and onUpdateButton, which
 * drives the get-code button's state and label. onDestroy cancels the presenter's countdown.
 */
package com.zenvalor.live.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.base.BaseActivity;
import com.zenvalor.live.model.login.AuthCodeBean;
import com.zenvalor.live.presenter.BindMobilePresenter;
import com.zenvalor.live.presenter.view.BindPhoneView;
import com.zenvalor.live.util.ToastUtil;

/**
 * 绑定手机界面
 */
public class BinderMobileActivity extends BaseActivity<BindPhoneView, BindMobilePresenter> implements View.OnClickListener, BindPhoneView {

    @BindView(R.id.etMobile)
    EditText mEtMobile;
    @BindView(R.id.etAuthCode)
    EditText mEtAuthCode;
    @BindView(R.id.etPwd)
    EditText mEtPassword;
    @BindView(R.id.btn_get_code)
    Button mBtnGetAuthCode;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;
    @BindView(R.id.text_title)
    TextView mTitle;
    /**
     * Message id from the last successful code request. It stays null until onGetAuthCodeSuccess
     * runs, and submit shows a prompt instead of binding while it is empty.
     */
    private String mMessageId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_binder_mobile;
    }

    @Override
    public void onCreateBaseViewAfter(Bundle savedInstanceState) {
        mTitle.setText("绑定手机号码");
        mBtnGetAuthCode.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        // The mobile watcher gives the get-code button its blue normal background once the trimmed
        // number is exactly 11 characters long.
        mEtMobile.addTextChangedListener(new EditTextWatcher());
        mEtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = mEtPassword.getText().toString().trim();
                // Length is counted after trimming, so " abcdefg " (7 characters) leaves the
                // background unchanged, while "abcdefgh" (8 characters) switches the submit button
                // to the blue normal shape.
                if (!TextUtils.isEmpty(phone) && phone.length() >= 8) {
                    mBtnSubmit.setBackgroundResource(R.drawable.btn_blue_normal_shape);
                }
            }
        });
    }

    @Override
    protected BindMobilePresenter createPresenter() {
        return new BindMobilePresenter();
    }

    @Override
    public void showError(String errMsg) {
        // The loading dialog was shown by either the code request or the bind request, so hiding
        // it here clears the spinner whichever call failed.
        hideLoadingDialog();
        ToastUtil.shortShow(errMsg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_get_code:
                showLoadingDialog("获取验证码");
                // The trimmed number goes to the presenter without any local length check. A
                // failure comes back through showError, which also dismisses this dialog.
                mPresenter.sendAuthCode(mEtMobile.getText().toString().trim());
                break;
            case R.id.btn_submit:
                // Binding needs the message id that pairs the typed code with the request that
                // sent it, so no request is made until a code has been sent successfully.
                if (TextUtils.isEmpty(mMessageId)) {
                    ToastUtil.shortShow("请获取验证码");
                    return;
                }
                String phone = mEtMobile.getText().toString().trim();
                String authCode = mEtAuthCode.getText().toString().trim();
                String pwd = mEtPassword.getText().toString().trim();
                showLoadingDialog("绑定手机号码");
                mPresenter.bindPhone(phone, authCode, mMessageId, pwd);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown before the base class tears down the screen, so the presenter
        // stops driving button updates on a finished activity.
        mPresenter.cancelCountdown();
        super.onDestroy();
    }

    @Override
    public void onGetAuthCodeSuccess(AuthCodeBean authCodeBean) {
        // Disables the button as soon as the code is sent, so the user cannot send a second
        // request. onUpdateButton enables it again later.
        mBtnGetAuthCode.setEnabled(false);
        hideLoadingDialog();
        mMessageId = authCodeBean.getMessageId();
        ToastUtil.shortShow("发送验证码成功");
    }

    @Override
    public void onBindPhoneNumberSuccess() {
        hideLoadingDialog();
        finish();
    }

    @Override
    public void onUpdateButton(boolean isEnable, String text) {
        // updateBtnText goes through runOnUiThread, so off the UI thread the label change is
        // posted and can land after the enabled and background changes below.
        updateBtnText(text);
        mBtnGetAuthCode.setEnabled(isEnable);
        mBtnGetAuthCode.setSelected(isEnable);
        if (isEnable) {
            mBtnGetAuthCode.setBackgroundResource(R.drawable.btn_blue_normal_shape);
        } else {
            mBtnGetAuthCode.setBackgroundResource(R.drawable.btn_blue_default_shape);
        }
    }

    /**
     * Named watcher for the mobile field. Only afterTextChanged does any work; it re-reads the
     * field rather than using the Editable it is given.
     */
    private class EditTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String phone = mEtMobile.getText().toString().trim();
            if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                mBtnGetAuthCode.setBackgroundResource(R.drawable.btn_blue_normal_shape);
            }
        }
    }

    /**
     * runOnUiThread runs the update immediately when called on the UI thread and posts it
     * otherwise.
     */
    private void updateBtnText(final String txt) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBtnGetAuthCode.setText(txt);
            }
        });
    }
}
