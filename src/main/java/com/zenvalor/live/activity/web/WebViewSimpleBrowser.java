/*
 * Builds a JavaScript-enabled WebView in onCreateContent, then loads the page named by the
 * "key_params" WebViewBrowserParams in getData, so getData relies on mWebView being set first.
 * When a page finishes, its title, if it has one, replaces the bar's title.
 */
package com.zenvalor.live.activity.web;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenvalor.live.R;
import com.zenvalor.live.activity.BasicActivity;
import com.zenvalor.live.widget.TopBar;

/**
 * The old screens' browser: opens the page of the WebViewBrowserParams given as "key_params" and
 * shows the page's title in the bar.
 */
public class WebViewSimpleBrowser extends BasicActivity {
    protected WebView mWebView;
    private TopBar mTopBar;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_old_web_browser);
        mTopBar = new TopBar(this, "");
        mWebView = (WebView) findViewById(R.id.old_web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // A page with a null or empty title keeps whatever title the bar already shows.
                if (view.getTitle() != null && !view.getTitle().isEmpty()) {
                    setTitleText(view.getTitle());
                }
            }
        });
    }

    protected void setTitleText(String title) {
        // Builds a new TopBar with the title and keeps it in mTopBar, replacing the earlier
        // reference.
        mTopBar = new TopBar(this, title);
    }

    @Override
    protected void getData() {
        WebViewBrowserParams params = (WebViewBrowserParams) getIntent().getSerializableExtra("key_params");
        // Missing params or a null url loads nothing, so the view stays blank.
        if (params != null && params.url != null) {
            mWebView.loadUrl(params.url);
        }
    }
}
