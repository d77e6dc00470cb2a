package com.zenvalor.live.ui.fragment.login;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.aspect.ClickAspect;
import com.zenvalor.live.base.BaseFragment;
import com.zenvalor.live.presenter.PasswordPresenter;
import com.zenvalor.live.presenter.view.PasswordLoginView;
import com.zenvalor.live.util.ToastUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 密码方式登录: page 0 of LoginForPhoneNumberActivity. Adapted from the old
 * activity.login.fragment.PasswordLoginFragment (which its host PhoneNumberLoginActivity had to
 * drive) to the presenter pattern of its sibling ValidateCodeLoginFragment: PasswordPresenter checks
 * the phone, logs in and posts "login_success", on which LoginForPhoneNumberActivity closes.
 */
public class PasswordLoginFragment extends BaseFragment<PasswordLoginView, PasswordPresenter> implements
        View.OnClickListener, PasswordLoginView {

    // AspectJ static join point for onClick, handed to the click advice
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    private String mPhoneNumber;
    private String mPassword;

    @BindView(R.id.et_phone_number)
    EditText mPhoneNumberEdit;
    @BindView(R.id.et_password)
    EditText mPasswordEdit;
    @BindView(R.id.btn_login)
    TextView mLogin;
    @BindView(R.id.iv_delete_mobile)
    View iv_delete_mobile;
    @BindView(R.id.iv_delete_password)
    View iv_delete_password;
    @BindView(R.id.iv_eyes)
    ImageView iv_eyes;

    private static void ajc$preClinit() {
        Factory factory = new Factory("PasswordLoginFragment.java", PasswordLoginFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.zenvalor.live.ui.fragment.login.PasswordLoginFragment",
                "android.view.View", "v", "", "void"), 80);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState, View rootView) {
        mPhoneNumberEdit.addTextChangedListener(mPresenter.createTextWatcher());
        mPasswordEdit.addTextChangedListener(mPresenter.createTextWatcher());
        iv_delete_mobile.setOnClickListener(this);
        iv_delete_password.setOnClickListener(this);
        iv_eyes.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        // Starts hidden; iv_eyes is selected while the password is shown in clear text.
        mPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        iv_eyes.setSelected(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_password_login_layout;
    }

    @Override
    protected PasswordPresenter createPresenter() {
        return new PasswordPresenter();
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        ClickAspect.aspectOf().click(joinPoint, v);
        switch (v.getId()) {
            case R.id.btn_login:
                showLoadingDialog();
                // Both values are the trimmed text cached by onAfterTextChanged; the presenter
                // rejects a phone that is not 11 characters with the hint text.
                mPresenter.login(mPhoneNumber, mPassword);
                break;
            case R.id.iv_delete_mobile:
                mPhoneNumberEdit.setText("");
                break;
            case R.id.iv_delete_password:
                mPasswordEdit.setText("");
                break;
            case R.id.iv_eyes: {
                boolean show = !iv_eyes.isSelected();
                iv_eyes.setSelected(show);
                mPasswordEdit.setTransformationMethod(show ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                // Keeps the cursor at the end after the text is re-laid out.
                mPasswordEdit.setSelection(mPasswordEdit.getText().length());
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void showError(String errMsg) {
        // Every result callback closes the loading dialog that onClick opened.
        hideLoadingDialog();
        ToastUtil.shortShow(errMsg);
    }

    @Override
    public void onLoginSuccess() {
        hideLoadingDialog();
    }

    @Override
    public void setLoginBtnView(boolean isEnable, int drawableId) {
        mLogin.setClickable(isEnable);
        mLogin.setBackgroundResource(drawableId);
    }

    @Override
    public void onAfterTextChanged() {
        mPhoneNumber = mPhoneNumberEdit.getText().toString().trim();
        mPassword = mPasswordEdit.getText().toString().trim();
        iv_delete_mobile.setVisibility(mPhoneNumber.length() == 0 ? View.GONE : View.VISIBLE);
        iv_delete_password.setVisibility(mPassword.length() == 0 ? View.GONE : View.VISIBLE);
        mPresenter.updateLoginButton(mPhoneNumber, mPassword);
    }
}
