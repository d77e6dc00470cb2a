/*
 * Connects the push SDK to the current account. init registers the device with the push service
 * and, on success, binds the logged-in user id. The instance also listens on the default EventBus
 * for a login_success string and binds again at that point, which covers logins that happen after
 * registration. Binding is skipped while no user is logged in, and the results of failed
 * registration and of binding are ignored.
 */
package com.zenvalor.live.manager.push;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.zenvalor.live.manager.account.AccountManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 推送初始化管理类
 */

public class CloudPushManager {

    private static CloudPushManager mCloudPushManager;
    /**
     * Static and assigned only in init. bindAccount dereferences it, so init must run before any
     * login event is handled.
     */
    private static CloudPushService mCloudPushService;

    private CloudPushManager() {
        // Registering here makes the subscriber live as soon as getInstance is first called.
        EventBus.getDefault().register(this);
    }

    public static CloudPushManager getInstance() {

        if (mCloudPushManager == null){
            mCloudPushManager = new CloudPushManager();
        }

        return mCloudPushManager;
    }

    /**
     * 初始化推送sdk
     *
     * @param context
     */
    public void init(Context context) {
        PushServiceFactory.init(context);
        mCloudPushService = PushServiceFactory.getCloudPushService();

        mCloudPushService.register(context, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                // Binding waits for registration to succeed. A failed registration leaves the
                // device unbound until a later login_success event.
                CloudPushManager.this.bindAccount();
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {

            }
        });
    }

    /**
     * 用户登录成功后，要绑定Account
     *
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEvent(String msg) {
        // Every String posted to the default EventBus reaches this method, but only login_success
        // triggers a bind.
        switch (msg) {
            case "login_success":
                bindAccount();
                break;
            default:
                break;
        }
    }

    /**
     * 绑定Account
     */
    private void bindAccount() {
        // Anonymous sessions are not bound. The user id is read from AccountManager at call time.
        if (AccountManager.getInstance().isLogin()) {
            mCloudPushService.bindAccount(AccountManager.getInstance().getAccountInfo().getUserId(), new CommonCallback() {
                @Override
                public void onSuccess(String response) {
                    // 绑定成功
                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {
                    // 绑定失败
                }
            });
        }
    }
}
