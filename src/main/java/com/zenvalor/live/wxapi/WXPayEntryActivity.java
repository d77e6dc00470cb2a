/*
 * Handles WeChat payment results with an invisible activity: onCreate shows a zero-size view and,
 * like onNewIntent, passes the intent to the shared IWXAPI, which calls back onResp on this
 * object. Only type-5 responses are handled, and each becomes a string event on EventBus, a toast
 * and a log entry. Requests are ignored, and the activity closes after every response.
 */
package com.zenvalor.live.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.umeng.analytics.MobclickAgent;
import com.zenvalor.live.aop.internal.log.LogManager;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //无界面activity
        setContentView(new View(this), new ViewGroup.LayoutParams(0, 0));
        wxApi = MyApplication.getWXApi();
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Unlike onCreate, this reuses the wxApi field set there, so it depends on onCreate having
        // run first.
        wxApi.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }


    /**
     * Subscribers can tell the three outcomes apart only by the exact strings posted below, so
     * each string must match what its listeners expect.
     */
    @Override
    public void onResp(BaseResp resp) {
        // 5: 支付响应
        if (resp.getType() == 5) {
            // default is written first, but case order does not affect matching: any errCode other
            // than cancel or OK, such as ERR_AUTH_DENIED, lands here.
            switch (resp.errCode) {
                default:
                    //支付失败
                    EventBus.getDefault().post("pay_fail");
                    ToastUtil.shortShow("支付失败");
                    // Failure and cancel log the same quit name; only success logs the finish
                    // name.
                    LogManager.getInstance()
                            .setPage("NewTopicDetailFragment")
                            .setName("QL_Android_Quit_Course_From_Play_Detail")
                            .build(1, MyApplication.getInstance().getApplicationContext());
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    //取消支付
                    EventBus.getDefault().post("cancel_pay");
                    ToastUtil.shortShow("支付取消");
                    LogManager.getInstance()
                            .setPage("NewTopicDetailFragment")
                            .setName("QL_Android_Quit_Course_From_Play_Detail")
                            .build(1, MyApplication.getInstance().getApplicationContext());
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    //支付成功
                    EventBus.getDefault().post("command_pay_by_wx");
                    ToastUtil.shortShow("支付成功");
                    LogManager.getInstance()
                            .setPage("NewTopicDetailFragment")
                            .setName("QL_Android_Finish_Course_From_Play_Detail")
                            .build(1, MyApplication.getInstance().getApplicationContext());
                    // The analytics count is recorded only on success, after the event and the log
                    // entry.
                    onPaySuccess();
                    break;
            }
        }
        // Finishing runs for every response type, so any response that is not a payment still
        // closes the screen.
        finish();
    }

    private void onPaySuccess(){
        // Exceptions from the analytics call are printed and then caught, so onResp still goes on
        // to finish().
        try {
            MobclickAgent.onEvent(MyApplication.getInstance().getApplicationContext(), "wechat_pay");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
