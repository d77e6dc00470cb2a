/*
 * Shows a single URL from the launch intent in a full-size ProgressWebView, with a top bar for
 * back, close and share. onCreateBaseViewAfter builds the web view, reads the URL and installs the
 * title callback in initData, attaches the progress bar, loads the page, binds a messenger service
 * and hooks the JavaScriptInterface singleton to the view. Page titles from the web clients update
 * the top bar, back navigation walks the web history before closing, and activity results are
 * handed to the web view. onDestroy unbinds and stops the service, destroys the view and then
 * kills the current process.
 */
package com.zenvalor.live.ui.activity.web;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import android.os.Process;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.zenvalor.live.R;
import com.zenvalor.live.base.BaseActivity;
import com.zenvalor.live.event.IntentState;
import com.zenvalor.live.presenter.WebViewPresenter;
import com.zenvalor.live.presenter.view.IWebViewView;
import com.zenvalor.live.service.WebViewMessengerService;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.widget.TopBarView;

public class WebViewBrowser extends BaseActivity<IWebViewView, WebViewPresenter> implements View.OnClickListener, IWebViewView {
    @BindView(R.id.parent_view)
    LinearLayout mRootView;//webView父布局  添加progressWebView
    @BindView(R.id.topBar)
    TopBarView topBarView;//标题栏 可控制分享按钮

    /**
     * Created in code rather than bound from the layout, then added to mRootView at full size; set
     * to null in onDestroy.
     */
    private ProgressWebView mWebView;//使用扩展性添加进度条等功能
    /**
     * Last title from onReceivedTitle; onPageFinishedSetTitle reads it so it does not overwrite a
     * received title, and then clears it.
     */
    private String mTitle;
    private String mUrl;

    private Intent mMessengerIntent;

    private static final String IS_SHOW_BAR = "is_show_bar";//是否显示标题栏

    public static final String KEY_URL = "url";

    /**
     * Returns null until the service connection reports connected, so callers must handle a null
     * messenger right after the screen opens.
     */
    public Messenger getServiceMessenger() {
        return mServiceMessenger;
    }

    private Messenger mServiceMessenger;

    /**
     * Builds the launch intent without the checkUrl step that startWebView applies.
     */
    public static Intent newIntent(Context packageContext, String url) {
        Intent intent = new Intent(packageContext, WebViewBrowser.class);
        intent.putExtra(KEY_URL, url);
        return intent;
    }

    /**
     * Launches the browser only when ParamsFactory.checkUrl returns false for the URL; otherwise
     * nothing is started here.
     */
    public static void startWebView(Context context, String url) {
        if (!ParamsFactory.checkUrl(context, url)) {
            Intent intent = new Intent(context, WebViewBrowser.class);
            intent.putExtra(KEY_URL, url);
            context.startActivity(intent);
        }
    }

    public static void startWebView(Context context, String url, boolean isShowBar) {
        Intent intent = new Intent(context, WebViewBrowser.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(IS_SHOW_BAR, isShowBar);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_simple_browser;
    }

    @Override
    public void onCreateBaseViewAfter(Bundle savedInstanceState) {
        // Order matters: the view must exist before initData sets its callback, mUrl is only read
        // inside initData so tryLoadUrl has to follow it, and addProgress runs before the load so
        // the first progress events have a bar.
        mWebView = new ProgressWebView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRootView.addView(mWebView, params);

        initData();
        topBarView.getCancelBtn().setOnClickListener(this);

        mWebView.addProgress();
        mWebView.tryLoadUrl(mUrl);
        topBarView.setOnBackClickListener(this);
        topBarView.getIvGlobalPlay().setVisibility(View.GONE);

        // Binding completes asynchronously; mServiceMessenger stays null until onServiceConnected
        // runs.
        bindMessengerService();

        JavaScriptInterface.getInstance().binder(mWebView);

        topBarView.isNeedShare(true);
        topBarView.getShareView().setImageResource(R.mipmap.ic_webview_share);
        topBarView.setOnShareClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the URL the view shows at click time, which can differ from mUrl after
                // in-page navigation.
                JavaScriptInterface.getInstance().webViewShareClick(mWebView.getUrl());
            }
        });
    }

    /**
     * 与服务建立连接
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the service binder so messages can be sent to the service; getServiceMessenger
            // hands it out.
            mServiceMessenger = new Messenger(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    private void bindMessengerService() {
        mMessengerIntent = new Intent(this, WebViewMessengerService.class);
        bindService(mMessengerIntent, mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected WebViewPresenter createPresenter() {
        return new WebViewPresenter();
    }

    private void initData() {
        Intent intent = getIntent();
        mUrl = intent.getStringExtra(KEY_URL);
        mWebView.setWebClientCallBack(new IWebClientCallBack() {
            @Override
            public void onPageFinishedSetTitle(String title) {

                // Shows the finished page's title only when no received title is stored, and
                // otherwise clears the stored one. Trace: onReceivedTitle("News") stores it and
                // sets the bar, then onPageFinishedSetTitle("News") finds mTitle non-empty and
                // resets it to empty, leaving the bar unchanged.
                if (TextUtils.isEmpty(title) || !TextUtils.isEmpty(mTitle)) {
                    mTitle = "";
                } else {
                    topBarView.setTitle(title);
                }
            }

            @Override
            public void onReceivedTitle(String title) {
                // Stored even when empty, so an empty received title lets the page-finished title
                // reach the bar.
                mTitle = title;
                if (!TextUtils.isEmpty(title)) {
                    topBarView.setTitle(title);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                back();
                break;
            case R.id.ivCancel:
                finish();
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, so the default handling never runs; back() chooses between
        // web history and closing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * With web history the cancel button is shown, so the user can close in one tap while stepping
     * back through pages; without history the activity finishes.
     */
    private void back() {
        if (mWebView.canGoBack()) {
            topBarView.isNeedCancel(true);
            mWebView.goBack();
        } else {
            finish();
        }
    }

    public class MyHandlerCallBack extends DefaultHandler {
        @Override
        public void handler(String data, CallBackFunction function) {
            super.handler(data, function);
        }
    }

    @Override
    public void showError(String error) {
        hideLoadingDialog();
        ToastUtil.shortShow(error);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are wrapped and sent to the web view before the base class sees them; once
        // onDestroy has cleared the view, forwarding is skipped.
        IntentState state = new IntentState();
        state.setRequestCode(requestCode);
        state.setResultCode(resultCode);
        state.setData(data);
        if (mWebView != null) {
            mWebView.activityResult(state);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The connection is assigned where it is declared, so this branch unbinds and then also
        // stops the service named by the bind intent.
        if (mConnection != null) {
            unbindService(mConnection);
            if (mMessengerIntent != null) {
                stopService(mMessengerIntent);
            }
        }
        if (topBarView != null) {
            topBarView.destroy();
        }
        // Views are detached before the WebView is destroyed; any exception here is swallowed so
        // the remaining teardown still runs.
        try {
            ((ViewGroup) getWindow().getDecorView()).removeAllViews();
            if (mWebView != null) {
                mWebView.removeAllViews();
                mWebView.clearHistory();
                mWebView.destroy();
                mWebView = null;
            }
        } catch (Exception e) {
            //do nothing
        }
        JavaScriptInterface.getInstance().destroy();
        super.onDestroy();
        // Ends the whole current process after the base teardown, so any other state held in this
        // process is lost as well.
        Process.killProcess(Process.myPid());
    }

    @Override
    protected void onResume() {
        super.onResume();
        topBarView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        topBarView.onPause();
        JavaScriptInterface.getInstance().pause();
    }


}
