/*
 * Runs Weibo single sign-on and then exchanges the resulting token with the app's server. The
 * constructor builds an SsoHandler for the given activity and exposes it together with one shared
 * WeiboAuthCallback. On success the callback logs the expiry with a masked token, saves the token
 * through WeiboTokenStore, and posts its token and uid through the Weibo API. A successful reply
 * opens WeiBoBindWXActivity with the returned Weibo and WeChat info. The request runs under the
 * activity's waiting hooks and is registered in its subscription set.
 */
package com.zenvalor.live.weiboapi;

import android.os.Bundle;
import android.widget.Toast;

import rx.Subscription;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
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

public class WeiboLoginHelper {
    /**
     * Created together with the helper, so every caller of getAuthListener gets this same
     * instance. Its private constructor means only the helper can create one.
     */
    private WeiboAuthCallback authListener = new WeiboAuthCallback();
    private SsoHandler ssoHandler;

    public WeiboAuthCallback getAuthListener() {
        return authListener;
    }

    public SsoHandler getSsoHandler() {
        return ssoHandler;
    }

    private final QLActivity activity;
    private IWeiboApis weiboApi;
    public WeiboLoginHelper(QLActivity activity) {
        // Built with the app key, a redirect URL and a comma-separated scope string. It keeps a
        // reference to the activity.
        ssoHandler = new SsoHandler(activity, Constants.WEIBO_APP_KEY,"http://", "email,direct_messages_read,direct_messages_write," +
                "friendships_groups_read,friendships_groups_write,statuses_to_me_read,");
        this.activity = activity;
    }

    /**
     * Creates the Retrofit service on first use and reuses it for later authorizations.
     */
    private IWeiboApis getWeiboApi() {
        if (weiboApi == null) {
            weiboApi = BaseRetrofitClient.getInstance().create(IWeiboApis.class);
        }
        return weiboApi;
    }

    /**
     * A non-static inner class, so each callback can reach the outer activity and getWeiboApi.
     */
    public class WeiboAuthCallback implements WeiboAuthListener {
        private WeiboAuthCallback() {
        }

        @Override
        public void onComplete(Bundle bundle) {
            // 从 Bundle 中解析 Token
            Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(bundle);
            // A null token, or one for which isSessionValid() is false, falls through with no message, no
            // saving and no request.
            if (mAccessToken != null && mAccessToken.isSessionValid()) {
                // The formatted expiry is used only in the log line below.
                SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                // Date reads the value from getExpiresTime() as milliseconds since the epoch.
                Date date = new Date(mAccessToken.getExpiresTime());
                String expiration = format.format(date);
                // Token 不写入日志
                LogUtil.e("微博授权成功:"+ String.format(activity.getString(R.string.weibosdk_demo_token_to_string_format_1), "******", expiration));

                // 保存 Token 到 SharedPreferences
                WeiboTokenStore.saveToken(activity, mAccessToken);
                // The request body carries just the access token string and the uid, wrapped in
                // the common BaseParams envelope.
                WeiboAuthParams weiboAuthParams = new WeiboAuthParams(mAccessToken.getToken(), mAccessToken.getUid());
                BaseParams<WeiboAuthParams> baseParams = new BaseParams<>(weiboAuthParams);

                // handleResult unwraps the server response. The waiting transformer receives the
                // activity's doOnSubscribe and doOnTerminate actions to run around the request.
                Subscription subscribe = getWeiboApi().weiboAuth(baseParams)
                        .compose(RxUtil.<NetWeiboBindWXModel>handleResult())
                        .compose(NewBasePresenter.<NetWeiboBindWXModel>showWaitingTransformer(activity.doOnSubscribe, activity.doOnTerminate))
                        .subscribe(new ResultSubscriber<NetWeiboBindWXModel>() {
                            @Override
                            public void onSuccess(NetWeiboBindWXModel netWeiboBindWXModel) {
                                startBindActivity(netWeiboBindWXModel);
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                // The base failure handling runs first, then the error message is
                                // shown as a toast.
                                super.onFailure(e);
                                ToastUtil.shortShow(e.getMessage());
                            }

                            public void startBindActivity(NetWeiboBindWXModel netWeiboBindWXModel) {
                                WeiBoBindWXActivity.startThis(activity, netWeiboBindWXModel.getWeiboInfo(), netWeiboBindWXModel.getWechatInfo());
                            }
                        });

                // Handing the subscription to the activity ties the request's lifetime to the
                // activity's subscription set.
                activity.addSubscribe(subscribe);
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            // The SDK's exception message is shown as is.
            Toast.makeText(activity,
                    e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onCancel() {
            Toast.makeText(activity,R.string.weibosdk_demo_toast_auth_canceled, Toast.LENGTH_SHORT).show();
        }

    }
}
