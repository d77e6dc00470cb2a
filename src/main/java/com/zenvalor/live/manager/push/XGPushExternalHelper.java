/*
 * Routes a push tap to its redirect target. gotoExternal pulls the "redirect" field from a JSON
 * payload and hands it to jump, which either opens a web page over a running MainActivity or
 * cold-starts MainActivity with the redirect attached.
 */
package com.zenvalor.live.manager.push;

import android.content.Context;
import android.content.Intent;

import com.zenvalor.live.aop.aspect.TestAspect;
import com.zenvalor.live.manager.AppManager;
import com.zenvalor.live.ui.activity.MainActivity;
import com.zenvalor.live.ui.activity.web.ParamsFactory;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;
import com.zenvalor.live.util.LogUtil;

import org.json.JSONObject;

public class XGPushExternalHelper {

    public static final String KEY_REDIRECT = "redirect";
    public static final String OFFLINE_MSG = "offline_message";

    public static void gotoExternal(Context context, String customContent) {
        LogUtil.e("push_" + customContent);
        // If the payload is not JSON or lacks the key, redirect stays empty and jump still runs
        // with it.
        String redirect = "";
        try {
            JSONObject object = new JSONObject(customContent);
            redirect = object.getString(KEY_REDIRECT);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("push_" + e.getMessage());
        }
        LogUtil.e("push_" + redirect);
        jump(context, redirect);
    }

    public static void jump(Context context, String redirect) {
        AppManager appManager = AppManager.getInstance();
        MainActivity mainTask = appManager.getActivity(MainActivity.class);
        if (mainTask != null) {//Live在前台或在后台，跳转到相应H5业务页
            // When ParamsFactory.checkUrl returns true, no browser is opened here.
            if(!ParamsFactory.checkUrl(context, redirect)){
                Intent intent = WebViewBrowser.newIntent(context, redirect);
                // NEW_TASK is needed because context may come from a receiver rather than an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else { //Live不在前台也不在后台，则打开Live，并调整为主界面，同时跳转到相应H5业务页
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra(KEY_REDIRECT, redirect);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Sets the OFFLINE_MSG action and the redirect extra on the launch intent.
            intent.setAction(OFFLINE_MSG);
            context.startActivity(intent);
        }
        // Set in both branches, even when nothing was started.
        TestAspect.mHistory = "app-push";
    }
}
