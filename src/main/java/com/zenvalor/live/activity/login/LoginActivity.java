/*
 * Login entry screen offering weixin login and a way into phone-number login. Tapping the weixin
 * button shows a loading dialog and asks AccountManager to log in. The outcome comes back later as
 * an account_change event, which either closes the dialog and shows an error toast, or closes it,
 * opens the main screen and finishes this one. The phone option only starts
 * PhoneNumberLoginActivity.
 */
package com.zenvalor.live.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.zenvalor.live.R;
import com.zenvalor.live.activity.BasicActivity;
import com.zenvalor.live.activity.MainActivity;
import com.zenvalor.live.manager.account.AccountChangeState;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.util.Utils;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class LoginActivity extends BasicActivity implements View.OnClickListener{

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.activity_login);

        findViewById(R.id.login_for_weixin).setOnClickListener(this);
        findViewById(R.id.login_for_phone_number).setOnClickListener(this);

        // Registered before any login can finish, and unregistered in onDestroy so the bus no
        // longer calls into a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscriber(tag = "account_change")
    public void accountChange(AccountChangeState loginState){
        // Only the two states below are handled; any other state leaves the screen as it is.
        switch (loginState){
            case login_weixin_fail:
                destroyDialog();

                Toast.makeText(LoginActivity.this, R.string.account_login_error,Toast.LENGTH_SHORT).show();
                break;
            case login_success:
                destroyDialog();

                // finish runs after the main screen is started, so pressing back does not return
                // to login.
                Utils.startActivity(LoginActivity.this, MainActivity.class);
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.login_for_weixin:
                /**微信登陆*/
                loading(getResources().getString(R.string.account_login_ing));

                // Weixin login passes null for all four remaining arguments.
                AccountManager.getInstance().login(LoginType.weixin,null,null,null,null);
                break;
            case R.id.login_for_phone_number:
                /** 手机登录 */
                Intent intent = new Intent(this,PhoneNumberLoginActivity.class);
                startActivity(intent);
                break;
        }
    }
}
