/*
 * Receives the Weibo share SDK's result for this app. The share API held by MyApplication parses
 * the launching intent, or a later one, and calls back onResponse. That method shows a toast for
 * the error code and then closes the activity.
 */
package com.zenvalor.live.weiboapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.util.ToastUtil;

/**
 * 处理微博分享回调的activity
 */
public class WeiboEntryActivity extends Activity implements IWeiboHandler.Response {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A zero-sized empty view keeps the activity invisible while it only relays the share
        // result.
        setContentView(new View(this), new ViewGroup.LayoutParams(0, 0));
        MyApplication.getmWeiboShareAPI().handleWeiboResponse(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles a result delivered to an already running instance. The new intent is parsed,
        // since getIntent() would still return the first one.
        MyApplication.getmWeiboShareAPI().handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse response) {
        switch (response.errCode) {
            //调出分享，并成功的回调  REQ:0
            case 0:
                ToastUtil.shortShow("分享成功");
                break;
            //取消发送 REQ:1
            case 1:
                ToastUtil.shortShow("取消分享");
                break;
            //发送失败  REQ:2
            case 2:
                ToastUtil.shortShow("分享失败");
                break;
            default:
                break;
        }
        // Runs for every code, so an unknown code closes the activity without a toast.
        finish();
    }

}
