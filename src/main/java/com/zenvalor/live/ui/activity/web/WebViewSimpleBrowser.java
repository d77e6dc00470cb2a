/*
 * Activity that shows one web address in a ProgressWebView created in code and placed inside the
 * layout's root container. Its top bar's title follows the loaded page. startWebView passes the
 * address as the KEY_URL extra, which initData reads before loading. Back presses and the bar's
 * back button walk the page history first and finish only when none is left, while the bar's
 * cancel button finishes at once. Activity results are forwarded to the web view, and onDestroy
 * tears the web view down.
 */
package com.zenvalor.live.ui.activity.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.base.BaseActivity;
import com.zenvalor.live.presenter.WebViewPresenter;
import com.zenvalor.live.event.IntentState;
import com.zenvalor.live.presenter.view.IWebViewView;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.widget.TopBarView;

public class WebViewSimpleBrowser extends BaseActivity<IWebViewView, WebViewPresenter> implements View.OnClickListener, IWebViewView {

    public static final String KEY_URL = "url";
    private ProgressWebView mWebView;

    @BindView(R.id.parent_view)
    LinearLayout mRootView;

    @BindView(R.id.topBar)
    TopBarView topBarView;

    private String mWebViewTitle;

    private String mUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_simple_browser;
    }

    @Override
    public void onCreateBaseViewAfter(Bundle savedInstanceState) {

        mWebView = new ProgressWebView(this);
        // -1 is MATCH_PARENT for both width and height, so the web view fills the root container.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        mRootView.addView(mWebView, params);
        // Must follow creation of mWebView, since initData registers the callback on it, and must
        // precede tryLoadUrl so that mUrl is already read from the intent.
        initData();
        topBarView.getCancelBtn().setOnClickListener(this);

        mWebView.addProgress();
        mWebView.tryLoadUrl(mUrl);
        topBarView.setOnBackClickListener(this);
    }

    @Override
    protected WebViewPresenter createPresenter() {
        return new WebViewPresenter();
    }

    private void initData() {

        mUrl = getIntent().getStringExtra(KEY_URL);
        mWebView.setWebClientCallBack(new IWebClientCallBack() {
            @Override
            public void onPageFinishedSetTitle(String title) {
                // Skips empty titles and titles containing .htm; for example, a page titled
                // index.html leaves the bar showing its previous title.
                if (!TextUtils.isEmpty(title) && !title.contains(".htm")) {
                    mWebViewTitle = title;
                    // A title containing one fixed form address is replaced by a fixed label
                    // instead of being shown as is.
                    if (mWebViewTitle.indexOf("http://form.mikecrm.com/IObMoT") >= 0) {
                        topBarView.setTitle("找老师");
                    } else {
                        topBarView.setTitle(mWebViewTitle);
                    }

                }
            }

            /** The bar shows the title once the page has finished loading (above). */
            @Override
            public void onReceivedTitle(String title) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Serves both the bar's back button and its cancel button; any other id does nothing.
        switch (view.getId()) {
            case R.id.ivBack:
                back();
                break;
            case R.id.ivCancel:
                finish();
                break;
        }
    }

    /**
     * urlOrKey is passed through unchanged as the KEY_URL extra that initData reads.
     */
    public static void startWebView(Context context, String urlOrKey) {
        Intent intent = new Intent(context, WebViewSimpleBrowser.class);
        intent.putExtra(KEY_URL, urlOrKey);
        context.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key only while history exists; otherwise the default handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        if (mWebView.canGoBack()) {
            // Once the user has stepped back, the bar shows the cancel button so the whole page
            // can be closed in one tap.
            topBarView.isNeedCancel(true);
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void showError(String msg) {
        hideLoadingDialog();
        ToastUtil.shortShow(msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Bundles request code, result code and data into one IntentState for the web view.
        IntentState webChromeClientActivityResultEvent = new IntentState();
        webChromeClientActivityResultEvent.setRequestCode(requestCode);
        webChromeClientActivityResultEvent.setResultCode(resultCode);
        webChromeClientActivityResultEvent.setData(data);
        // mWebView is set to null in onDestroy, hence the check.
        if (mWebView != null) {
            mWebView.activityResult(webChromeClientActivityResultEvent);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {

        ViewGroup view = (ViewGroup) getWindow().getDecorView();
        // Detaches the whole window content, including the web view, before the web view is
        // destroyed.
        view.removeAllViews();

        mWebView.removeAllViews();
        mWebView.clearHistory();
        mWebView.destroy();
        // Cleared so later callers such as onActivityResult see null and skip the web view.
        mWebView = null;
        topBarView.destroy();
        super.onDestroy();
    }
}
