package com.zenvalor.live.presenter;

import android.util.Log;

import rx.Subscriber;

/**
 * Subscriber of the unwrapped Retrofit calls: each item goes to onSuccess, every error (an
 * ApiException carrying the server's code and message, or a network error) to onFailure.
 */
public abstract class ResultSubscriber<T> extends Subscriber<T> {

    private static final String TAG = "ResultSubscriber";

    public abstract void onSuccess(T t);

    /**
     * Only logs; callers that show something override it.
     */
    public void onFailure(Throwable e) {
        Log.e(TAG, "request failed: " + e, e);
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    @Override
    public void onCompleted() {
    }
}
