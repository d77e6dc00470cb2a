/*
 * Screen that binds a phone number to the signed-in account in two steps. Tapping the code button
 * checks the number's format locally and asks the server whether it is free. Only on status 200
 * does it request an SMS code; that request stores the returned MessageBean and starts a 90-second
 * countdown on the main-thread Handler. Tapping submit checks number, code and password again,
 * then sends them with the stored message id; on success it saves the number in AccountManager and
 * closes the screen. One TextWatcher shared by the three fields keeps submit enabled only while
 * all three are non-empty.
 */
package com.zenvalor.live.activity.binder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.activity.BasicActivity;
import com.zenvalor.live.model.login.AuthCodeBean;
import com.zenvalor.live.activity.binder.bean.BinderMobileBean;
import com.zenvalor.live.activity.binder.bean.MessageBean;
import com.zenvalor.live.manager.account.AccountManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class : 绑定手机号码
 */
public class BinderMobileActivity extends BasicActivity implements View.OnClickListener {

    private EditText etMobile;
    private EditText etAuthCode;
    private EditText etPwd;
    private Button btnGetAuthCode;
    private Button btnSubmit;
    private TextView tvTitle;
    private ImageView ivBack;
    BinderMobileRequest binderMobileRequest;
    /**
     * Set only by a successful code request; dealBindMobile returns silently while it is null, so
     * submit does nothing until a code has been sent.
     */
    private MessageBean messageBean;
    /**
     * Seconds left in the resend countdown, where 0 means the code button is usable; totalTime is
     * the value each successful code request restarts it from.
     */
    private int currentTime = 0;
    private int totalTime = 90;

    private Handler handler = new Handler();
    /**
     * Each run decrements and reposts itself one second later. Starting from 90, the label shows
     * 89 down to 1, and the button re-enables on the run that reaches 0. One further run then
     * finds 0 and stops posting.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (currentTime > 0) {
                currentTime--;
                handler.postDelayed(this, 1000);
            } else {
                currentTime = 0;
                handler.removeCallbacks(runnable);
            }
            updateButton(currentTime);
        }
    };

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, BinderMobileActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binder_mobile);

        init();
    }

    @Override
    protected void onDestroy() {
        // Dropping pending callbacks keeps the countdown from touching views after the activity is
        // gone.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    private void init() {
        initView();
        initEvent();

        // The request object holds no fields, so this single instance serves every call made by
        // the screen.
        binderMobileRequest = new BinderMobileRequest();
    }


    private void initEvent() {
        btnGetAuthCode.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        etPwd.addTextChangedListener(textWatcher);
        etAuthCode.addTextChangedListener(textWatcher);
        etMobile.addTextChangedListener(textWatcher);
    }

    private void initView() {
        etMobile = (EditText) findViewById(R.id.etMobile);
        etAuthCode = (EditText) findViewById(R.id.etAuthCode);
        etPwd = (EditText) findViewById(R.id.etPwd);
        btnGetAuthCode = (Button) findViewById(R.id.btnGetAuthCode);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        tvTitle = (TextView) findViewById(R.id.toolbar_title);
        ivBack = (ImageView) findViewById(R.id.btn_back);

        tvTitle.setText("绑定手机号码");
        // Submit starts disabled until the watcher sees all three fields filled; the code button's
        // selected state mirrors its enabled look, as in updateButton.
        btnSubmit.setEnabled(false);
        btnSubmit.setSelected(false);
        btnGetAuthCode.setSelected(true);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnGetAuthCode:
                dealAuthCode();
                break;
            case R.id.btnSubmit:
                dealBindMobile();
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void dealAuthCode() {
        // The number's format is checked before any network call; verifyMobileNum shows its own
        // toast when it rejects the number.
        if (etMobile == null) return;
        String mobileNum = etMobile.getText().toString();

        if (verifyMobileNum(mobileNum)) {
            checkMobileNum(mobileNum);
        }
    }

    /**
     * 验证码绑定手机号码
     */
    private void dealBindMobile() {
        // A null messageBean means no code has been sent successfully yet, and the click is then
        // ignored without any message.
        if (etMobile == null || etAuthCode == null || etPwd == null || messageBean == null){
            return;
        }

        String mobileNum = etMobile.getText().toString();
        String authCode = etAuthCode.getText().toString();
        String pwd = etPwd.getText().toString();

        // The && chain stops at the first failing check, so at most one toast appears per tap.
        if (verifyMobileNum(mobileNum) && verifyAuthCode(authCode) && verifyPwd(pwd)){
            // The dialog opened here is closed by destroyDialog in both callbacks of
            // bindMobileNum.
            loading("绑定中");
            bindMobileNum(mobileNum, authCode, messageBean.getMessageId(), pwd);
        }
    }


    /***
     * **********************
     * 验证手机号码
     * **********************
     */

    private boolean verifyMobileNum(String mobileNum) {
        // Returns true only for non-empty text accepted by isMobileNO, with a distinct toast for
        // each kind of rejection.
        boolean result = false;
        if (TextUtils.isEmpty(mobileNum)) {
            showToast("请输入手机号码");
        } else if (!isMobileNO(mobileNum)) {
            showToast("手机号码格式不正确");
        } else {
            result = true;
        }
        return result;
    }


    /***
     * **********************
     * 验证手机验证码
     * **********************
     */
    private boolean verifyAuthCode(String authCode) {
        boolean result = true;

        if (TextUtils.isEmpty(authCode)) {
            showToast("验证码不能为空");
            result = false;
        }

        return result;
    }

    /***
     * **********************
     * 验证密码
     * **********************
     */
    private boolean verifyPwd(String pwd) {
        boolean result = false;

        if (TextUtils.isEmpty(pwd)) {
            showToast("密码不能为空");
        } else if (pwd.length() < 8) {
            showToast("密码的最小长度为8位");
        } else {

            String regex = "^[A-Za-z0-9\\-]+$";

            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(pwd);
            result = m.matches();
            if (!result) {
                showToast("密码只能包含字母、数字和-");
            }
        }

        return result;
    }

    /**
     * 获取验证码
     */
    private void getAuthCode(String mobileNum){
        //验证码
        binderMobileRequest.getAuthCode(mobileNum, BinderMobileRequest.getAuthCodeForVerify, new BinderMobileRequest.GetAuthCodeCallback() {
            @Override
            public void onSuccess(AuthCodeBean model) {
                // The countdown starts at once (zero delay) and keeps the button disabled, as
                // checkMobileNum left it, until the count reaches 0. The stored bean supplies the
                // message id that submit needs.
                currentTime = totalTime;
                handler.postDelayed(runnable, 0);
                messageBean = model.getData();
                showToast("发送验证码成功");
            }

            @Override
            public void onFailed(String message) {
                showToast(message);
                // checkMobileNum disabled the button before this request, so a failure has to
                // re-enable it or the user could not retry.
                btnGetAuthCode.setEnabled(true);
            }
        });
    }

    /**
     * 验证手机号码是否绑定
     * @param mobileNum
     */
    private void checkMobileNum(final String mobileNum) {
        binderMobileRequest.checkMobileUse(mobileNum, new BinderMobileRequest.GetAuthCodeCallback() {
            @Override
            public void onSuccess(AuthCodeBean model) {
                // Status 200 means the number may be bound. The button is disabled before the code
                // request, so repeated taps cannot send a second code; any other status shows the
                // server's msg and leaves the button usable.
                if (Integer.parseInt(model.getStatusCode()) == 200){
                    btnGetAuthCode.setEnabled(false);
                    getAuthCode(mobileNum);
                }else{
                    showToast(model.getMsg());
                }
            }

            @Override
            public void onFailed(String message) {
                showToast(message);
            }
        });
    }

    /**
     * 绑定手机号码
     */
    private void bindMobileNum(final String mobileNum, String code, String messageId, String pwd){
        binderMobileRequest.bindMobile(mobileNum, code, messageId, pwd,new BinderMobileRequest.BinderMobileCallback() {
            @Override
            public void onSuccess(BinderMobileBean model) {
                destroyDialog();

                showToast(model.getData());
                // The locally stored phone number changes only after the server confirms the
                // binding.
                AccountManager.getInstance().savePhoneNumber(mobileNum);
                finish();
            }

            @Override
            public void onFailed(String message) {
                destroyDialog();
                showToast(message);
            }
        });
    }

    /***
     * **********************
     * 验证手机号码 是否正确
     * **********************
     */
    private boolean isMobileNO(String mobiles) {
        // Matches 11 digits beginning 13x, 15x other than 154, or 18 followed by 0 or 5-9. For
        // example, 13812345678 matches, while 15412345678 and 18112345678 do not.
        String regex = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";

        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(mobiles);

        return m.matches();
    }

    /***
     * **********************
     * 控制Button Enable属性
     * **********************
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // All three fields are read, rather than s, because the same watcher is attached to
            // each of them.
            boolean isAuthCode = etAuthCode.getText().length() > 0;
            boolean isMobile = etMobile.getText().length() > 0;
            boolean isPWD = etPwd.getText().length() > 0;

            if (isAuthCode && isMobile && isPWD) {
                btnSubmit.setEnabled(true);
                btnSubmit.setSelected(true);
            } else {
                btnSubmit.setEnabled(false);
                btnSubmit.setSelected(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void updateButton(int currentTime) {
        // A positive count shows the seconds left and disables the button; zero restores the plain
        // label and enables it.
        if (currentTime > 0) {
            updateBtnText("重新获取(" + currentTime + ")");
            btnGetAuthCode.setEnabled(false);
            btnGetAuthCode.setSelected(false);
        } else {
            updateBtnText("重新获取");
            btnGetAuthCode.setEnabled(true);
            btnGetAuthCode.setSelected(true);
        }
    }

    private void updateBtnText(final String txt) {
        // The Handler was created on the main thread, so countdown runs already happen there, and
        // runOnUiThread then sets the text at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btnGetAuthCode.setText(txt);
            }
        });
    }

}
