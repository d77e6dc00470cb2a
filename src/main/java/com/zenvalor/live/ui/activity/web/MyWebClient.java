package com.zenvalor.live.ui.activity.web;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.github.lzyzsd.jsbridge.BridgeUtil;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.Message;
import com.zenvalor.live.manager.HttpDnsManager;
import com.zenvalor.live.manager.InitParamManager;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.util.VersionInfoUtil;
import com.zenvalor.live.widget.InvaCardDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyWebClient extends WebViewClient {

    private BridgeWebView mWebView;
    private IWebClientCallBack mClientCallBack;
    private boolean mIsLoadJs = false;

    public MyWebClient(BridgeWebView webView) {
        this.mWebView = webView;
    }

    /**
     * 处理长按Web图片/URL事件
     */
    private void responseWebLongClick(View v) {
        // Only image and image-link hits open the card dialog with the image URL; any exception is
        // printed and the long press otherwise does nothing here.
        try {
            // 如果是图片，在长按时出现提示框
            if (v instanceof WebView) {
                WebView.HitTestResult result = ((WebView) v).getHitTestResult();
                if (result != null) {
                    int type = result.getType();
                    if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        String imgUrl = result.getExtra();
                        InvaCardDialog dialog = new InvaCardDialog(v.getContext(),imgUrl);
                        dialog.show();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Stays empty if decoding fails, so a malformed URL skips both bridge branches and is
        // handled like a normal page.
        String newUrl="";
        try {
            newUrl= URLDecoder.decode(url,"UTF-8");
        }catch (UnsupportedEncodingException | IllegalArgumentException e){
            e.printStackTrace();
        }

        if (newUrl.startsWith("yy://return/")) {

            mWebView.handlerReturnData(newUrl);
        } else if (newUrl.startsWith("yy://")) {

            mWebView.flushMessageQueue();
        } else {

            // Runs only when ParamsFactory.checkUrl returns false; from here on the undecoded URL
            // is used.
            if(!ParamsFactory.checkUrl(mWebView.getContext(),url)) {
                Map<String, String> params = new HashMap<>();
                //判断是否包含 添加loginparams 常用参数
                for (String logDomain : InitParamManager.getLoginDomains(webView.getContext())) {
                    // The first login domain that matches the host adds the account and device
                    // values, and loadUrl sends them as extra request headers.
                    if (hostMatchesDomain(url, logDomain)) {
                        params.put("userId", AccountManager.getUserId(webView.getContext()));
                        params.put("sid", AccountManager.getSessionId(webView.getContext()));
                        params.put("ver", String.valueOf(VersionInfoUtil.getVersionCode(webView.getContext())));
                        params.put("os", String.valueOf(Build.VERSION.SDK_INT));
                        params.put("platform", "android");
                        params.put("caller", "app");
                        break;
                    }
                }
                // 用HttpDns解析到的IP替换域名
                for (String httpDnsDomain : InitParamManager.getHttpDnsDomains(webView.getContext())) {
                    if (httpDnsDomain.equals(Uri.parse(url).getHost())) {
                        if( !TextUtils.isEmpty(HttpDnsManager.getInstance().getIpByHost(httpDnsDomain)) )
                        {
                            url=url.replaceFirst(Pattern.quote(httpDnsDomain),Matcher.quoteReplacement(HttpDnsManager.getInstance().getIpByHost(httpDnsDomain)));
                        }
                        break;
                    }
                }

                mWebView.loadUrl(url, params);
                return true;
            }
        }
        // Every path returns true, so the WebView never navigates on its own here; the only
        // navigation this method starts is the loadUrl above.
        return true;
    }


    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        if ("WebViewJavascriptBridge.js" != null) {
            // Both bridge scripts are injected on every resource load, not once per page.
            BridgeUtil.webViewLoadLocalJs(view, "WebViewJavascriptBridge.js");
            BridgeUtil.webViewLoadLocalJs(view, "qlBridge.js");
        }
    }


    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        super.onPageStarted(webView, s, bitmap);
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        super.onPageFinished(webView, s);

        // 分发页面加载完成前缓存的启动消息
        if (mWebView.getStartupMessage() != null) {
            for (Message m : mWebView.getStartupMessage()) {
                mWebView.dispatchMessage(m);
            }
            // Cleared after dispatch so the queued messages go out only once.
            mWebView.setStartupMessage(null);
        }
        // Returning false lets the long press continue to the view's default handling after the
        // image check.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                responseWebLongClick(v);
                return false;
            }
        });

        if( mClientCallBack!=null )
             mClientCallBack.onPageFinishedSetTitle(webView.getTitle());

        // 把图片加载放在最后来加载渲染
        webView.getSettings().setBlockNetworkImage(false);
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        super.onScaleChanged(view, oldScale, newScale);
        mWebView.requestFocus();
        mWebView.requestFocusFromTouch();
    }

    public void setWebClientCallBack(IWebClientCallBack callBack) {
        this.mClientCallBack= callBack;
    }

    /**
     * Case-insensitive match of the URL host against a domain or any subdomain of it, after
     * dropping a leading dot: .Example.com matches example.com and m.example.com but not
     * myexample.com. An empty URL, domain or host gives false.
     */
    private static boolean hostMatchesDomain(String url, String domain) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(domain)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        String d = domain.toLowerCase(Locale.US);
        if (d.startsWith(".")) {
            d = d.substring(1);
        }
        return host.equals(d) || host.endsWith("." + d);
    }
}
