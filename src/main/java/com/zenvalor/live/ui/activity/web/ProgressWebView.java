/*
 * Loads pages in a WebView built on the JS bridge view, with an optional progress bar, login
 * parameters and HttpDNS host replacement. Every constructor runs init, which applies the settings
 * and installs a web client and a chrome client. The chrome client's progress callback drives the
 * bar only after addProgress has created it. tryLoadUrl first builds a header map when the host
 * matches a login domain, then swaps a matching host for its resolved IP, then loads. Callers set
 * their page callback through setWebClientCallBack, which forwards it to both clients, and pass
 * activity results through activityResult to the chrome client.
 */
package com.zenvalor.live.ui.activity.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.zenvalor.live.event.IntentState;
import com.zenvalor.live.manager.HttpDnsManager;
import com.zenvalor.live.manager.InitParamManager;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.util.VersionInfoUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProgressWebView extends BridgeWebView {

    /**
     * Null until addProgress is called; the progress callback checks for null, so pages still load
     * when no bar was added.
     */
    private WebViewProgressBar progressBar;
    private MyWebChromeClient mWebChromeClient;
    private MyWebClient mWebClient;

    public ProgressWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressWebView(Context context) {
        super(context);
        init();
    }


    /**
     * Called from every constructor, so both client fields exist before any caller can reach
     * setWebClientCallBack, which uses them without a null check.
     */
    private void init() {
        initSettings();
        initClient();
    }

    @SuppressWarnings("deprecation")
    public void addProgress() {
        // Must run before a page loads for its progress to show; the bar starts hidden and the
        // progress callback makes it visible on the first value below 100.
        progressBar = new WebViewProgressBar(getContext());
        progressBar.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        progressBar.setVisibility(View.GONE);
        addView(progressBar);
    }


    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initSettings() {
        //WebSettings是一个允许我们进行视图设置的类：
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式

        webSettings.setAllowFileAccess(true);
        // 不支持缩放
        webSettings.setSupportZoom(false);
        // 不使用内置缩放控件
        webSettings.setBuiltInZoomControls(false);


        webSettings.setUseWideViewPort(true);//是否使用wide viewport来支持内容，例如在一个<div>中。默认值是false
        webSettings.setLoadWithOverviewMode(true); //自适应屏幕
        // 调整图片至适合webview大小
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        //渲染的优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // With this set, the WebView does not fetch images from the network.
        webSettings.setBlockNetworkImage(true);//不加载网络图片

        webSettings.setAppCacheEnabled(false);//是否使用缓存

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //https与http混合内容采用兼容模式处理（不加载不安全脚本）
            webSettings.setMixedContentMode(
                    WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // The user agent keeps its default value and gains a fixed app token plus the version
        // code, e.g. a version code of 42 ends the string with /42.
        webSettings.setUserAgentString(webSettings
                .getUserAgentString() + " CyraBex/" + VersionInfoUtil.getVersionCode(getContext()));
    }

    private void initClient() {
        mWebClient = new MyWebClient(this);
        setWebViewClient(mWebClient);
        mWebChromeClient = new MyWebChromeClient(getContext());
        mWebChromeClient.setChromeClientCallBack(new MyWebChromeClient.WebChromeClientCallBack() {
            @SuppressWarnings("deprecation")
            @Override
            public void onProgress(WebView view, int newProgress) {
                if (ProgressWebView.this.progressBar != null) {
                    // At 100 the bar is filled and hidden, and any other value shows it if hidden;
                    // either way the value is applied again below, so the bar always ends on the
                    // latest value.
                    if (newProgress == 100) {
                        progressBar.setProgress(100);
                        progressBar.setVisibility(View.GONE);
                    } else {
                        if (!progressBar.isShown()) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }
                    progressBar.setProgress(newProgress);

                }
            }


        });
        setWebChromeClient(mWebChromeClient);
    }


    /**
     * The same callback goes to both clients, so it receives the page-finished title from the web
     * client and the received title from the chrome client.
     */
    public void setWebClientCallBack(IWebClientCallBack webClientCallBack) {
        mWebClient.setWebClientCallBack(webClientCallBack);
        mWebChromeClient.setWebClientCallBack(webClientCallBack);
    }

    /**
     * A null URL loads nothing. The parameter map becomes the extra HTTP headers of
     * WebView.loadUrl, so it stays empty for hosts outside the login domains.
     */
    public void tryLoadUrl(String url) {
        if (url == null) {
            return;
        }
        Map<String, String> paramMap = new HashMap<>();
        String host = Uri.parse(url).getHost();
        // Only the first matching domain fills the map, and null entries are skipped; the fixed
        // host test sits inside this loop, so it is reached only when the list has at least one
        // non-null entry.
        for (String domain : InitParamManager.getLoginDomains(getContext())) {
            if (domain == null) {
                continue;
            }
            //匹配到域名，则将登录参数传递进web页面
            if (hostMatches(host, domain) ||
                    //平台白名单
                    hostMatches(host, "test.example")) {
                paramMap.put("userId", AccountManager.getUserId(getContext()));
                paramMap.put("sid", AccountManager.getSessionId(getContext()));
                paramMap.put("ver", String.valueOf(VersionInfoUtil.getVersionCode(getContext())));
                paramMap.put("os", String.valueOf(Build.VERSION.SDK_INT));
                paramMap.put("platform", "android");
                paramMap.put("caller", "app");
                break;
            }
        }

        // 匹配到的域名若有HttpDNS解析出的IP，则用IP替换域名
        for (String domain : InitParamManager.getHttpDnsDomains(getContext())) {
            if (domain == null) {
                // A null entry becomes empty so the equality test below runs without a null check.
                domain = "";
            }
            if (!domain.equals(host)) {
                continue;
            }
            if (!TextUtils.isEmpty(HttpDnsManager.getInstance().getIpByHost(domain))) {
                url = url.replaceFirst(Pattern.quote(domain), Matcher.quoteReplacement(HttpDnsManager.getInstance().getIpByHost(domain)));
            }
            break;
        }
        super.loadUrl(url, paramMap);
    }

    /**
     * Matches a host equal to the domain or any subdomain of it, ignoring case and one leading dot
     * on the domain: with domain .foo.com, m.Foo.com matches through the .foo.com suffix, while
     * evilfoo.com does not. Null or empty inputs, and a domain that is only a dot, return false.
     */
    private static boolean hostMatches(String host, String domain) {
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(domain)) {
            return false;
        }
        String h = host.toLowerCase(Locale.US);
        String d = domain.toLowerCase(Locale.US);
        if (d.startsWith(".")) {
            d = d.substring(1);
        }
        return !d.isEmpty() && (h.equals(d) || h.endsWith("." + d));
    }

    /**
     * Passes the wrapped activity result on to the chrome client, and does nothing if that client
     * is absent.
     */
    public void activityResult(IntentState state) {
        if (mWebChromeClient != null) {
            mWebChromeClient.activityResult(state);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        reload();
    }
}
