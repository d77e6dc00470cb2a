/*
 * Screen that creates the WeChat API for the app's id and registers it. When the pay button is
 * tapped, it checks whether WeChat is installed and shows a toast asking the user to install it if
 * not.
 */
package com.zenvalor.live;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenvalor.live.activity.BasicActivity;
import com.zenvalor.live.app.Constants;
import com.zenvalor.live.app.MyApplication;

public class PayDemoActivity extends BasicActivity {
    IWXAPI api;
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.act_pay_demo);

        //从微信 appid
        api = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID,false);
        api.registerApp(Constants.WX_APP_ID);

        Button pay_btn = (Button) findViewById(R.id.pay_btn);
        pay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检查是否已安装微信
                if (api!=null && !api.isWXAppInstalled()){
                    MyApplication.toast("请先安装微信应用");
                }
            }
        });
    }

    @Override
    protected void setupView() {
        super.setupView();

    }

    @Override
    protected void addListener() {
        super.addListener();
    }
}
