/*
 * Phone-and-SMS-code login screen. Tapping the code button checks the phone number and asks
 * BinderMobileRequest for a login code. On a non-null reply it records that a code was requested,
 * keeps the returned message id and starts a 90-second countdown that disables that button until
 * it ends. Text watchers keep the trimmed phone and code in fields and switch the login button's
 * look. A login tap sends phone, code and message id to AccountManager.
 */
package com.zenvalor.live.activity.login.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvalor.live.R;
import com.zenvalor.live.activity.binder.BinderMobileRequest;
import com.zenvalor.live.model.login.AuthCodeBean;
import com.zenvalor.live.activity.login.LoginType;
import com.zenvalor.live.activity.login.PhoneNumberLoginActivity;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.StringUtils;

public class ValidateCodeLoginFragment extends Fragment implements View.OnClickListener {

    /**
     * Created once in initData and set to null in onDestroy; the code callback checks for null
     * before starting it.
     */
    private CountDownTimer mCountDownTimer;

    private EditText mPhoneNumberEdit;
    private EditText mValidateCodeEdit;
    private TextView mGetValidateCode;
    private TextView mLogin;

    private String mPhoneNumber;
    private String mValidateCode;
    private View mRootView;
    /**
     * Set true only after a non-null code reply and never reset in this class. Login is refused
     * until it is true.
     */
    private boolean mIsGetValidateCode = false;
    /**
     * Message id from the latest successful code request, sent alongside the code at login.
     */
    private String mMessageId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_validate_code_login_layout, null);
        }
        mPhoneNumberEdit = (EditText) mRootView.findViewById(R.id.et_phone_number);
        mValidateCodeEdit = (EditText) mRootView.findViewById(R.id.et_validate_code);
        mGetValidateCode = (TextView) mRootView.findViewById(R.id.get_validate_code);
        mLogin = (TextView) mRootView.findViewById(R.id.btn_login);
        initData();
        addListener();
        return mRootView;
    }


    private void initData() {
        // Returns early when the timer exists, so a reused root view keeps the same countdown
        // rather than getting a second one.
        if (mCountDownTimer != null) {
            return;
        }
        // Padding is reapplied on every tick and at the end because setting a background resource
        // may replace the view's padding with the drawable's.
        final int space_10 = getResources().getDimensionPixelSize(R.dimen.space_10);
        final int space_5 = getResources().getDimensionPixelSize(R.dimen.space_05);

        // 90000 ms in total with a tick every 1000 ms.
        mCountDownTimer = new CountDownTimer(90000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division shows whole seconds left, so 89500 ms remaining shows 89.
                mGetValidateCode.setText("重新获取(" + millisUntilFinished / 1000 + ")");
                mGetValidateCode.setBackgroundResource(R.drawable.btn_blue_default_shape);
                mGetValidateCode.setPadding(space_10, space_5, space_10, space_5);
                mGetValidateCode.setClickable(false);

            }

            @Override
            public void onFinish() {
                // When the countdown ends, the button gets its active background and becomes
                // tappable again.
                mGetValidateCode.setText("重新获取");
                mGetValidateCode.setBackgroundResource(R.drawable.btn_blue_normal_shape);
                mGetValidateCode.setPadding(space_10, space_5, space_10, space_5);
                mGetValidateCode.setClickable(true);
            }
        };
    }

    private void addListener() {
        mPhoneNumberEdit.addTextChangedListener(new EditTextWatcher());
        mValidateCodeEdit.addTextChangedListener(new EditTextWatcher());
        mGetValidateCode.setOnClickListener(this);
        mLogin.setOnClickListener(this);
    }


    /**
     * Needs both fields non-blank and a phone of exactly 11 characters; the code's length is not
     * checked.
     */
    private boolean checkoutData() {
        mPhoneNumber = mPhoneNumberEdit.getText().toString().trim();
        mValidateCode = mValidateCodeEdit.getText().toString().trim();
        if (StringUtils.isBlank(mPhoneNumber) || StringUtils.isBlank(mValidateCode) || mPhoneNumber.length() != 11) {
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // Cancelling stops ticks from touching the views after destroy. Nulling the field keeps a
        // code reply that arrives later from restarting it.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // Uses the values saved by the last text change, and a code must have been
                // requested in this fragment before login is sent.
                if (StringUtils.isBlank(mPhoneNumber) || mPhoneNumber.length() != 11) {
                    Toast.makeText(getContext(), ResourceHelper.getString(R.string.login_checkout_phone_number_hint), Toast.LENGTH_SHORT).show();
                } else if (!mIsGetValidateCode) {
                    Toast.makeText(getContext(), "请先获取验证码", Toast.LENGTH_SHORT).show();
                } else {
                    // The cast requires the host to be PhoneNumberLoginActivity.
                    PhoneNumberLoginActivity activity = (PhoneNumberLoginActivity) getActivity();
                    activity.loading(getResources().getString(R.string.account_login_ing));
                    AccountManager.getInstance().login(LoginType.phone_validate_code, mPhoneNumber, null, mValidateCode, mMessageId);
                }
                break;
            case R.id.get_validate_code:
                //请求获取验证码
                if (StringUtils.isBlank(mPhoneNumber) || mPhoneNumber.length() != 11) {
                    Toast.makeText(getContext(), ResourceHelper.getString(R.string.login_checkout_phone_number_hint), Toast.LENGTH_SHORT).show();
                } else {
                    BinderMobileRequest request = new BinderMobileRequest();
                    request.getAuthCode(mPhoneNumber, BinderMobileRequest.getAuthCodeForLogin, new BinderMobileRequest.GetAuthCodeCallback() {
                        @Override
                        public void onSuccess(AuthCodeBean model) {
                            // A null model is ignored: the flag stays unset, the message id is
                            // kept as it was and no countdown starts.
                            if (model != null) {
                                mIsGetValidateCode = true;
                                mMessageId = model.getData().getMessageId();
                                if (mCountDownTimer != null) {
                                    mCountDownTimer.start();
                                }
                            }
                        }

                        @Override
                        public void onFailed(String message) {
                            // Blank failure messages are dropped without any feedback to the user.
                            if (!StringUtils.isBlank(message)) {
                                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
                break;
        }
    }

    private class EditTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (checkoutData()) {
                mLogin.setClickable(true);
                mLogin.setBackgroundResource(R.drawable.btn_blue_normal_shape);
            } else {
                mLogin.setClickable(false);
                mLogin.setBackgroundResource(R.drawable.btn_blue_default_shape);
            }
        }
    }
}
