/*
 * Drives the login-by-code screen: edits in both text boxes go to the presenter, the trimmed phone
 * and code are cached, and clicks are routed to requesting a code, logging in or clearing a box.
 * The presenter calls back through CodeLoginView to restyle the get-code and login buttons and to
 * report results, and each result hides the loading dialog that a request opened. The countdown
 * starts once listeners are attached and is cancelled in onDestroy, and every click passes through
 * the click aspect before its case runs.
 */
package com.zenvalor.live.ui.fragment.login;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.aspect.ClickAspect;
import com.zenvalor.live.base.BaseFragment;
import com.zenvalor.live.model.login.AuthCodeBean;
import com.zenvalor.live.net.params.AuthCodeParams;
import com.zenvalor.live.presenter.ValidateCodeLoginPresenter;
import com.zenvalor.live.presenter.view.CodeLoginView;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.ToastUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 验证码方式登录
 *
 */
public class ValidateCodeLoginFragment extends BaseFragment<CodeLoginView, ValidateCodeLoginPresenter> implements
        View.OnClickListener, CodeLoginView {

    // AspectJ static join point for onClick, handed to the click advice
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    /**
     * Trimmed copies of the two boxes, refreshed only by onAfterTextChanged; they stay null until
     * it first runs, and onClick sends these values rather than reading the boxes.
     */
    private String mPhoneNumber;
    private String mValidateCode;
    /**
     * Padding sizes are resolved once, when the class loads, and shared by all instances.
     */
    private static final int space_10 = ResourceHelper.getDimen(R.dimen.space_10);
    private static final int space_5 = ResourceHelper.getDimen(R.dimen.space_05);

    @BindView(R.id.et_phone_number)
    EditText mPhoneNumberEdit;
    @BindView(R.id.et_validate_code)
    EditText mValidateCodeEdit;
    @BindView(R.id.get_validate_code)
    TextView mGetValidateCode;
    @BindView(R.id.btn_login)
    TextView mLogin;
    @BindView(R.id.iv_delete_mobile)
    View iv_delete_mobile;
    @BindView(R.id.iv_delete_code)
    View iv_delete_code;

    private static void ajc$preClinit() {
        Factory factory = new Factory("ValidateCodeLoginFragment.java", ValidateCodeLoginFragment.class);
        // Describes onClick's signature as a static join point, built once in the static
        // initializer so each click only wraps this shared part with the current target and
        // argument.
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.zenvalor.live.ui.fragment.login.ValidateCodeLoginFragment",
                "android.view.View", "v", "", "void"), 80);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState, View rootView) {
        mPhoneNumberEdit.addTextChangedListener(mPresenter.createTextWatcher());
        mValidateCodeEdit.addTextChangedListener(mPresenter.createTextWatcher());
        mGetValidateCode.setOnClickListener(this);
        iv_delete_mobile.setOnClickListener(this);
        iv_delete_code.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        mPresenter.startCountdown();
    }

    @Override
    public void setGetValidateCodeBtnView(String text, int drawableRes, boolean clickable) {
        mGetValidateCode.setText(text);
        mGetValidateCode.setPadding(space_10, space_5, space_10, space_5);
        mGetValidateCode.setClickable(clickable);
    }

    @Override
    public void onDestroy() {
        // The countdown is cancelled before the superclass teardown so it does not keep running
        // for a destroyed fragment.
        mPresenter.cancelCountdown();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_validate_code_login_layout;
    }

    @Override
    protected ValidateCodeLoginPresenter createPresenter() {
        return new ValidateCodeLoginPresenter();
    }

    @Override
    public void onClick(View v) {
        // The join point and advice run ahead of the switch, so whatever the click aspect does
        // happens before every case, including the default.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        ClickAspect.aspectOf().click(joinPoint, v);
        switch (v.getId()) {
            case R.id.get_validate_code:
                // The loading dialog opened here and for login is closed only by showError,
                // onLoginSuccess or onLoginCodeSuccess.
                showLoadingDialog();
                mPresenter.requestValidateCode(mPhoneNumber, AuthCodeParams.GET_AUTH_CODE_FOR_LOGIN);
                break;
            case R.id.iv_delete_mobile:
                mPhoneNumberEdit.setText("");
                break;
            case R.id.btn_login:
                showLoadingDialog();
                mPresenter.loginWithCode(mPhoneNumber, mValidateCode);
                break;
            case R.id.iv_delete_code:
                mValidateCodeEdit.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public void showError(String errMsg) {
        hideLoadingDialog();
        ToastUtil.shortShow(errMsg);

    }


    @Override
    public void onLoginSuccess() {
        hideLoadingDialog();
    }

    @Override
    public void onLoginCodeSuccess(AuthCodeBean msg) {
        hideLoadingDialog();
    }

    @Override
    public void setLoginBtnView(int backgroundRes, boolean clickable) {
        mLogin.setClickable(clickable);
        mLogin.setBackgroundResource(backgroundRes);
    }

    @Override
    public void onAfterTextChanged() {
        // Both boxes are re-read on any change, so an edit in either one leaves the two cached
        // values consistent.
        mPhoneNumber = mPhoneNumberEdit.getText().toString().trim();
        mValidateCode = mValidateCodeEdit.getText().toString().trim();
        iv_delete_mobile.setVisibility(mPhoneNumber.length() == 0 ? View.GONE : View.VISIBLE);
        iv_delete_code.setVisibility(mValidateCode.length() == 0 ? View.GONE : View.VISIBLE);
        // The get-code text switches colour at exactly 11 characters of trimmed phone input: 10 or
        // 12 characters give the second colour, 11 gives the first; this only recolours, while
        // clickability is set in setGetValidateCodeBtnView.
        mGetValidateCode.setTextColor(mPhoneNumber.length()== 11?Color.parseColor("#f73657"):Color.parseColor("#999999"));
        mPresenter.updateLoginButton(mPhoneNumber, mValidateCode);
    }
}
