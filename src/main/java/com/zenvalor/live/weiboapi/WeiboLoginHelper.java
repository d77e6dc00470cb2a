package com.zenvalor.live.weiboapi;

import android.os.Bundle;
import android.widget.Toast;

import c.k;

import com.sina.weibo.sdk.a.b_2;
import com.sina.weibo.sdk.a.c_2;
import com.zenvalor.live.R;
import com.zenvalor.live.app.Constants;
import com.zenvalor.live.base.NewBasePresenter;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.IWeiboApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.WeiboAuthParams;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.ui.NetWeiboBindWXModel;
import com.zenvalor.live.ui.activity.WeiBoBindWXActivity;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.RxUtil;
import com.zenvalor.live.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Starts Weibo login, keeps the auth callback and handler for the caller, and after a valid token
 * saves it and requests the Weibo and WeChat bind info from the server.
 */
public class WeiboLoginHelper {
    private WeiboAuthCallback authListener = new WeiboAuthCallback();
    private com.sina.weibo.sdk.a.a_2 ssoHandler;

    public WeiboAuthCallback getAuthListener() {
        return authListener;
    }

    public com.sina.weibo.sdk.a.a_2 getSsoHandler() {
        return ssoHandler;
    }

    private final QLActivity activity;
    private IWeiboApis weiboApi;
    public WeiboLoginHelper(QLActivity activity) {
        ssoHandler = new com.sina.weibo.sdk.a.a_2(activity, Constants.WEIBO_APP_KEY,"http://", "email,direct_messages_read,direct_messages_write," +
                "friendships_groups_read,friendships_groups_write,statuses_to_me_read,");
        this.activity = activity;
    }

    /**
     * Created on first use, then reused for later authorizations.
     */
    private IWeiboApis getWeiboApi() {
        if (weiboApi == null) {
            weiboApi = BaseRetrofitClient.getInstance().create(IWeiboApis.class);
        }
        return weiboApi;
    }

    public class WeiboAuthCallback implements c_2 {
        private WeiboAuthCallback() {
        }

        @Override
        public void a(Bundle bundle) {
            // 从 Bundle 中解析 Token
            b_2 mAccessToken = b_2.a(bundle);
            // A null token, or one for which a() is false, falls through with no message, no
            // saving and no request.
            if (mAccessToken != null && mAccessToken.a()) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                // Date reads the value from e() as milliseconds since the epoch.
                Date date = new Date(mAccessToken.e());
                String expiration = format.format(date);
                // Token 不写入日志
                LogUtil.e("微博授权成功:"+ String.format(activity.getString(R.string.weibosdk_demo_token_to_string_format_1), "******", expiration));

                // 保存 Token 到 SharedPreferences
                WeiboTokenStore.saveToken(activity, mAccessToken);
                WeiboAuthParams weiboAuthParams = new WeiboAuthParams(mAccessToken.c(), mAccessToken.b());
                BaseParams<WeiboAuthParams> baseParams = new BaseParams<>(weiboAuthParams);

                k subscribe = getWeiboApi().weiboAuth(baseParams)
                        .a(RxUtil.<NetWeiboBindWXModel>handleResult())
                        .a(NewBasePresenter.<NetWeiboBindWXModel>showWaitingTransformer(activity.doOnSubscribe, activity.doOnTerminate))
                        .b(new ResultSubscriber<NetWeiboBindWXModel>() {
                            @Override
                            public void onSuccess(NetWeiboBindWXModel netWeiboBindWXModel) {
                                startBindActivity(netWeiboBindWXModel);
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                super.onFailure(e);
                                ToastUtil.shortShow(e.getMessage());
                            }

                            public void startBindActivity(NetWeiboBindWXModel netWeiboBindWXModel) {
                                // The bind screen gets both the Weibo and the WeChat info from the
                                // same response.
                                WeiBoBindWXActivity.startThis(activity, netWeiboBindWXModel.getWeiboInfo(), netWeiboBindWXModel.getWechatInfo());
                            }
                        });

                // The subscription is handed to the activity; this helper keeps no reference to
                // it.
                activity.addSubscribe(subscribe);
            }
        }

        @Override
        public void a(com.sina.weibo.sdk.c.c_2 e) {
            Toast.makeText(activity,
                    e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        @Override
        public void a() {
            Toast.makeText(activity,R.string.weibosdk_demo_toast_auth_canceled, Toast.LENGTH_SHORT).show();
        }

    }
}
