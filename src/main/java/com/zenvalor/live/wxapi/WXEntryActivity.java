/*
 * Receives WeChat SDK callbacks for sign-in, sharing and other responses, passes each result on,
 * then closes. In onCreate and onNewIntent the activity hands its intent to the shared IWXAPI from
 * MyApplication, which calls back onReq or onResp on this same object. onResp picks a handler by
 * response type: sign-in codes go out as TextHolder events on two event buses, share results go
 * out as a broadcast, and other responses are wrapped for EventBus. The activity keeps no state
 * beyond the API reference.
 */
package com.zenvalor.live.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.event.TextHolder;
import com.zenvalor.live.event.WxResponseHolder;
import com.zenvalor.live.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    private String logTag = "WXEntryActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = MyApplication.getWXApi();
        // Passing this as the handler routes the parsed request or response back into onReq or
        // onResp below.
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the newest intent instead of the one that
        // first created the activity.
        setIntent(intent);
        wxApi = MyApplication.getWXApi();
        wxApi.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.d(logTag, "----onReq: " + baseReq);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(logTag, "----onResp: " + resp);
        // 1: 登录授权, 2: 分享, 18: 其他响应事件
        if (1 == resp.getType()) {
            handleAuthResp(resp);
        } else if (2 == resp.getType()) {
            handleShareResp(resp);
        } else if (18 == resp.getType()) {
            postRespEvent(resp);
        }
        // Finishing runs for every type, including unmatched ones, so the screen never stays open
        // after a callback.
        finish();
    }

    private void handleAuthResp(BaseResp resp) {

        // The code is read before errCode is checked, so it is read even for denied or cancelled
        // answers.
        String code = ((SendAuth.Resp) resp).code;

        // errCode only decides the toast: denied, cancelled and successful-but-empty all show the
        // same retry message, and other codes show nothing.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ToastUtil.shortShow("微信登录失败,请重试");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtil.shortShow("微信登录失败,请重试");
                break;
            case BaseResp.ErrCode.ERR_OK:
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.shortShow("微信登录失败,请重试");
                }
                break;

        }

        // The code is posted for every errCode, including denied, cancelled or empty, so
        // subscribers must check it for null or empty text themselves, and take it only when the
        // state is the one their request sent.
        TextHolder textHolder = new TextHolder();
        textHolder.setText(code);
        textHolder.setState(((SendAuth.Resp) resp).state);
        // The same holder goes out twice: by type on the greenrobot bus here, and by tag on the
        // org.simple bus below.
        EventBus.getDefault().post(textHolder);
        // the oldest version's sign-in (AccountRequest) waits for the answer under this tag
        org.simple.eventbus.EventBus.getDefault().post(textHolder, "WXLoginCallback");
    }

    /**
     * 通过跨进程广播把分享结果交给 js 方
     */
    private void handleShareResp(BaseResp response) {

        int errorCode = ((SendMessageToWX.Resp) response).errCode;

        // The action must match the receiver registered elsewhere, and the raw errCode goes under
        // "key", for example 0 for ERR_OK.
        Intent intent = new Intent("js.msg.receiver.interprocess");
        intent.putExtra("key", errorCode);
        sendBroadcast(intent);

    }

    /**
     * post 微信响应的 EventBus 事件
     */
    private void postRespEvent(BaseResp response) {
        // The whole response is wrapped, so subscribers must check its type and cast it to read
        // type-specific fields.
        WxResponseHolder wxResponseHolder = new WxResponseHolder();
        wxResponseHolder.setResponse(response);
        EventBus.getDefault().post(wxResponseHolder);
    }

}
