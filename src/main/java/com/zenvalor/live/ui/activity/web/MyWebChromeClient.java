package com.zenvalor.live.ui.activity.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zenvalor.live.event.IntentState;

/**
 * Chrome client of ProgressWebView: reports loading progress to its WebChromeClientCallBack,
 * passes page titles to the IWebClientCallBack, and serves the page's file inputs by opening the
 * system picker; the hosting activity hands the picker's result back through activityResult.
 */
public class MyWebChromeClient extends WebChromeClient {

    /** Request code of the file picker opened for a file input of the page. */
    public static final int REQUEST_CODE_FILE_CHOOSER = 0x5EB;

    private final Context mContext;
    private WebChromeClientCallBack mChromeClientCallBack;
    private IWebClientCallBack mWebClientCallBack;
    /** The page's callback waiting for a picked file; null when no picker is open. */
    private ValueCallback<Uri[]> mFilePathCallback;

    public interface WebChromeClientCallBack {
        void onProgress(WebView view, int newProgress);
    }

    public MyWebChromeClient(Context context) {
        this.mContext = context;
    }

    public void setChromeClientCallBack(WebChromeClientCallBack callBack) {
        this.mChromeClientCallBack = callBack;
    }

    public void setWebClientCallBack(IWebClientCallBack webClientCallBack) {
        this.mWebClientCallBack = webClientCallBack;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (mChromeClientCallBack != null) {
            mChromeClientCallBack.onProgress(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (mWebClientCallBack != null) {
            mWebClientCallBack.onReceivedTitle(title);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        if (!(mContext instanceof Activity)) {
            return false;
        }
        // A picker still open from an earlier input gets an empty answer first.
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
        }
        mFilePathCallback = filePathCallback;
        Intent intent = fileChooserParams != null ? fileChooserParams.createIntent() : null;
        if (intent == null) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
        }
        try {
            ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_FILE_CHOOSER);
        } catch (ActivityNotFoundException e) {
            mFilePathCallback = null;
            return false;
        }
        return true;
    }

    /**
     * Hands a picker result to the waiting file input; results of other requests are ignored. A
     * cancelled picker answers the page with null, so the input can be used again.
     */
    public void activityResult(IntentState state) {
        if (state == null || state.getRequestCode() != REQUEST_CODE_FILE_CHOOSER || mFilePathCallback == null) {
            return;
        }
        Uri[] result = FileChooserParams.parseResult(state.getResultCode(), state.getData());
        mFilePathCallback.onReceiveValue(result);
        mFilePathCallback = null;
    }
}
