// Stands in for com.sina.weibo.sdk.api.share.WeiboShareSDK of the Sina Weibo Android SDK, which no
// Maven registry serves. The stand-in share API hands a share to the installed Weibo app as a
// plain text share (text and link) instead of the SDK's own protocol, and reports the outcome
// through an Intent extra that handleWeiboResponse reads.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WeiboShareSDK {

    /** Package of the Weibo app. */
    private static final String WEIBO_PACKAGE = "com.sina.weibo";
    /** Intent extra with the errCode of a share outcome. */
    public static final String EXTRA_RESP_ERRCODE = "_weibo_resp_errcode";

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new ShareApi(context.getApplicationContext());
    }

    private static final class ShareApi implements IWeiboShareAPI {

        private final Context context;

        ShareApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp() {
            return true;
        }

        @Override
        public boolean isWeiboAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean sendRequest(Activity activity, BaseRequest request) {
            if (!(request instanceof SendMultiMessageToWeiboRequest) || !isWeiboAppInstalled()) {
                return false;
            }
            WeiboMultiMessage message = ((SendMultiMessageToWeiboRequest) request).multiMessage;
            StringBuilder text = new StringBuilder();
            if (message != null && message.textObject != null && !TextUtils.isEmpty(message.textObject.text)) {
                text.append(message.textObject.text);
            }
            if (message != null && message.mediaObject != null) {
                if (text.length() == 0 && !TextUtils.isEmpty(message.mediaObject.title)) {
                    text.append(message.mediaObject.title);
                }
                if (!TextUtils.isEmpty(message.mediaObject.actionUrl)) {
                    text.append(text.length() > 0 ? " " : "").append(message.mediaObject.actionUrl);
                }
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.setPackage(WEIBO_PACKAGE);
            intent.putExtra(Intent.EXTRA_TEXT, text.toString());
            try {
                activity.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            if (intent == null || handler == null || !intent.hasExtra(EXTRA_RESP_ERRCODE)) {
                return false;
            }
            BaseResponse response = new BaseResponse();
            response.errCode = intent.getIntExtra(EXTRA_RESP_ERRCODE, 2);
            handler.onResponse(response);
            return true;
        }
    }
}
