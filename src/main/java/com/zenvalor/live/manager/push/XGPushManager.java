/*
 * Keeps one lazily created instance that registers the logged-in user's id as the account with
 * Tencent's XG push service. When no user is logged in, registerXGPush does nothing.
 */
package com.zenvalor.live.manager.push;

import com.tencent.android.tpush.XGIOperateCallback;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.util.LogUtil;

public class XGPushManager {
    
    private static XGPushManager mCloudPushManager;

    private XGPushManager() {}

    public static XGPushManager getInstance() {
       if (mCloudPushManager == null) {
            mCloudPushManager = new XGPushManager();
       }
        return mCloudPushManager;
    }

    public void registerXGPush() {
        if (AccountManager.getInstance().isLogin()) {
            String userId = AccountManager.getInstance().getAccountInfo().getUserId();
            // The fully qualified name reaches the SDK's static registerPush, since this class
            // shares its simple name. Both callbacks only log, so a failed registration is not
            // retried here.
            com.tencent.android.tpush.XGPushManager.registerPush(MyApplication.getInstance().context, userId, new XGIOperateCallback() {
                @Override
                public void onSuccess(Object data, int flag) {
                    LogUtil.d("Push_XGPushManager:registerSuccess");

                }
                @Override
                public void onFail(Object data, int errCode, String msg) {
                    LogUtil.d("Push_XGPushManager:registerFail: code" + errCode + ",message:" + msg);
                }
            });


        }
    }

}
