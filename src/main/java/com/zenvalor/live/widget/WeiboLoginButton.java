/*
 * The button registers itself as its own click listener, so outside code adds its click through
 * setExternalOnClickListener; setOnClickListener would replace the authorisation click. Until
 * setWeiboAuthInfo is called, a click only runs the external listener. The hosting activity
 * forwards its onActivityResult here so that the SsoHandler can finish the flow.
 */
package com.zenvalor.live.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.View;

import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * "Log in with Weibo" button: a click (after the external click listener) starts the Weibo
 * authorisation with the SsoHandler; the activity passes its results back through
 * onActivityResult.
 */
public class WeiboLoginButton extends AppCompatButton implements View.OnClickListener {

    private SsoHandler mSsoHandler;
    private WeiboAuthListener mAuthListener;
    private OnClickListener mExternalOnClickListener;

    public WeiboLoginButton(Context context) {
        this(context, null);
    }

    public WeiboLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setWeiboAuthInfo(SsoHandler ssoHandler, WeiboAuthListener authListener) {
        mSsoHandler = ssoHandler;
        mAuthListener = authListener;
    }

    public void setExternalOnClickListener(OnClickListener listener) {
        mExternalOnClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The external listener runs before authorisation starts.
        if (mExternalOnClickListener != null) {
            mExternalOnClickListener.onClick(v);
        }
        if (mSsoHandler != null) {
            mSsoHandler.authorize(mAuthListener);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mSsoHandler != null) {
            // Without a handler, the result is ignored.
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
