package com.zenvalor.live.ui.activity.topic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.util.ToastUtil;

/**
 * Plays a video that a speaker shared into a topic: the player address taken from a video site's
 * share code (StringUtils.getVideoSrc) is opened in a WebView. When the site's player asks for
 * full screen, its view is shown in mFullView in landscape until the player leaves full screen or
 * back is pressed.
 */
public class TopicDetailVideoActivity extends QLActivity implements View.OnClickListener {

    private static final String KEY_URL = "video_url";

    @BindView(R.id.wv_video)
    WebView mWebView;
    @BindView(R.id.video_fullView)
    FrameLayout mFullView;
    @BindView(R.id.iv_back)
    ImageView mBackView;

    /**
     * The player's full-screen view while it is shown, else null.
     */
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;

    /**
     * Opens the player page for url. A context that is not an activity starts it in a new task.
     */
    public static void startThisActivity(Context context, String url) {
        Intent intent = new Intent(context, TopicDetailVideoActivity.class);
        intent.putExtra(KEY_URL, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_topic_detail_video;
    }

    @Override
    protected void onCreateBaseView(@Nullable Bundle savedInstanceState) {
        mBackView.setOnClickListener(this);

        String url = getIntent().getStringExtra(KEY_URL);
        if (TextUtils.isEmpty(url)) {
            ToastUtil.shortShow("视频路径为空");
            finish();
            return;
        }

        WebSettings settings = mWebView.getSettings();
        // The sites' players are script driven and keep their state in DOM storage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        // Pages the player opens stay in this WebView instead of going to the browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showFullScreen(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideFullScreen();
            }
        });
        mWebView.loadUrl(url);
    }

    private void showFullScreen(View view, WebChromeClient.CustomViewCallback callback) {
        // A second request while one view is shown is refused, as the WebChromeClient contract
        // asks.
        if (mCustomView != null) {
            callback.onCustomViewHidden();
            return;
        }
        mCustomView = view;
        mCustomViewCallback = callback;
        mFullView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mFullView.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.GONE);
        mBackView.setVisibility(View.GONE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    private void hideFullScreen() {
        if (mCustomView == null) {
            return;
        }
        mFullView.removeView(mCustomView);
        mFullView.setVisibility(View.GONE);
        mCustomView = null;
        mWebView.setVisibility(View.VISIBLE);
        mBackView.setVisibility(View.VISIBLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (mCustomViewCallback != null) {
            mCustomViewCallback.onCustomViewHidden();
            mCustomViewCallback = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * Back first leaves full screen; otherwise it closes the page.
     */
    @Override
    public void onBackPressed() {
        if (mCustomView != null) {
            hideFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    /**
     * Pausing the WebView stops the video's sound while the page is not in front.
     */
    @Override
    protected void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy, which clears the bound views.
        if (mWebView != null) {
            hideFullScreen();
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.stopLoading();
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
