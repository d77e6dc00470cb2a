package com.zenvalor.live.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.zenvalor.live.R;
import com.zenvalor.live.config.UriConfig;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.widget.TopBar;

/**
 * Older browser of the live room settings (ManagerAct): given "liveId" and "title", it opens that
 * room's page, its income ("直播间收益") or its background ("直播间背景"), as ManagerActivity builds them.
 */
public class WebActivitySimpleBrowser extends BasicActivity {

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_old_web_browser);
        Bundle extras = getIntent().getExtras();
        String title = extras == null ? "" : extras.getString("title", "");
        String liveId = extras == null ? "" : extras.getString("liveId", "");
        new TopBar(this, title);
        String page = "直播间背景".equals(title) ? UriConfig.header_bg_manage : UriConfig.live_reward;
        String token = AccountManager.getInstance().getAccountInfo().getToken();
        WebView webView = (WebView) findViewById(R.id.old_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(page + liveId + ".htm&token=" + token);
    }
}
