/*
 * Phone-and-password login screen. Two text watchers re-read and trim both fields on every edit,
 * store them in mPhoneNumber and mPassword, and switch the login button's clickable state and
 * background. A tap on the button then checks those stored values rather than the fields and shows
 * a hint toast when a rule fails. Otherwise it puts the host activity into its loading state and
 * hands the credentials to the shared AccountManager for password login.
 */
package com.zenvalor.live.activity.login.fragment;

import android.os.Bundle;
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
import com.zenvalor.live.activity.login.LoginType;
import com.zenvalor.live.activity.login.PhoneNumberLoginActivity;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.StringUtils;

public class PasswordLoginFragment extends Fragment {

    private EditText mPhoneNumberEdit;
    private EditText mPasswordEdit;
    private TextView mLogin;

    /**
     * Filled only by checkoutData on text changes, so the click handler sees the trimmed text as
     * of the last edit.
     */
    private String mPhoneNumber;
    private String mPassword;
    private View mRootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is kept across view recreation, so the layout is inflated once and reused
        // afterwards.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_password_login_layout, null);
        }
        mPhoneNumberEdit = (EditText) mRootView.findViewById(R.id.et_phone_number);
        mPasswordEdit = (EditText) mRootView.findViewById(R.id.et_password);
        mLogin = (TextView) mRootView.findViewById(R.id.btn_login);
        addListener();
        return mRootView;
    }

    private void addListener() {
        mPhoneNumberEdit.addTextChangedListener(new EditTextWatcher());
        mPasswordEdit.addTextChangedListener(new EditTextWatcher());
        mLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone must be exactly 11 characters after trimming: a 10-character or a
                // 12-character entry fails here.
                if (StringUtils.isBlank(mPhoneNumber) || mPhoneNumber.length() != 11) {
                    Toast.makeText(getContext(), ResourceHelper.getString(R.string.login_checkout_phone_number_hint), Toast.LENGTH_SHORT).show();
                } else if (StringUtils.isBlank(mPassword) || mPassword.length() < 8) {
                    Toast.makeText(getContext(), ResourceHelper.getString(R.string.login_checkout_password_hint), Toast.LENGTH_SHORT).show();
                } else {
                    // The cast requires the host to be PhoneNumberLoginActivity; any other host
                    // throws ClassCastException here.
                    PhoneNumberLoginActivity activity = (PhoneNumberLoginActivity) getActivity();
                    activity.loading(getResources().getString(R.string.account_login_ing));
                    // The last two arguments are the validate code and message id, which the
                    // code-login screen fills and password login leaves null.
                    AccountManager.getInstance().login(LoginType.phone_password, mPhoneNumber, mPassword, null, null);
                }
            }
        });
    }


    /**
     * Trims both fields into the shared fields and reports whether both are non-blank. It only
     * drives the button state; the length rules are left to the click handler.
     */
    private boolean checkoutData() {
        mPhoneNumber = mPhoneNumberEdit.getText().toString().trim();
        mPassword = mPasswordEdit.getText().toString().trim();
        if (StringUtils.isBlank(mPhoneNumber) || StringUtils.isBlank(mPassword)) {
            return false;
        }
        return true;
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
