/*
 * Routes a tapped push message to its target screen using the redirect value from the message's
 * JSON extras. The route depends on whether MainActivity is already running.
 */
package com.zenvalor.live.manager.push;

import android.content.Context;
import android.content.Intent;

import com.zenvalor.live.manager.AppManager;
import com.zenvalor.live.ui.activity.MainActivity;
import com.zenvalor.live.ui.activity.web.ParamsFactory;
import com.zenvalor.live.ui.activity.web.WebViewSimpleBrowser;

import org.json.JSONObject;

/**
 * 推送相关Util
 */

public class CloudPushExternalHelper {
    public static final String KEY_REDIRECT = "redirect";
    public static final String OFFLINE_MSG = "offline_message";
    public static void gotoExternal(Context context, String extra) {
        String redirectID = "";
        // On bad JSON or a missing redirect key, redirectID stays empty and routing continues with
        // that empty value.
        try {
            JSONObject object = new JSONObject(extra);
            redirectID = object.getString(KEY_REDIRECT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When MainActivity is alive, ParamsFactory.checkUrl sees the redirect first. Only when it
        // returns false is the value opened as a URL in WebViewSimpleBrowser.
        if (AppManager.getInstance().getActivity(MainActivity.class) !=
                null) {
            if (!ParamsFactory.checkUrl(context, redirectID)) {
                Intent intent = new Intent(context, WebViewSimpleBrowser.class);
                intent.putExtra("url", redirectID);
                // NEW_TASK is required because context may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else {
            // Otherwise MainActivity is started with the redirect under the same key and the
            // offline_message action.
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra(KEY_REDIRECT, redirectID);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(OFFLINE_MSG);
            context.startActivity(intent);
        }
    }
}
