/*
 * Receives a push-click intent, turns its data string into a parameter and hands it to
 * XGPushExternalHelper. The activity then finishes at once, whether or not that step threw.
 */
package com.zenvalor.live.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.zenvalor.live.aop.annotation.BehaviorTrace;
import com.zenvalor.live.manager.push.XGPushExternalHelper;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.StringUtils;

public class PushHelperActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            pushClickImp();
        }catch (Exception e){
            e.printStackTrace();
        }
        finish();
    }

    @BehaviorTrace("hw_click_text")
    private void pushClickImp() {
        String dataString = getIntent().getDataString();
        LogUtil.e("push_in------", dataString);
        String s = StringUtils.utf8Decoder(dataString);
        LogUtil.e("push_de------", s);
        // With a '?', the text from the '?' onward is kept and its first 9 characters are dropped;
        // without one, the whole decoded string is passed on.
        String param = s.contains("?") ? s.substring(s.indexOf("?")).substring(9) : s;
        XGPushExternalHelper.gotoExternal(this, param);
    }
}
