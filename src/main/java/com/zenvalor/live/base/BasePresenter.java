package com.zenvalor.live.base;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

/**
 * MVP presenter: holds its view weakly between attachView and detachView. Detaching also cancels
 * the presenter's requests and its EventBus registration.
 */
public class BasePresenter<V> extends NewBasePresenter {
    protected WeakReference<V> mViewRef;

    public void attachView(V view) {
        mViewRef = new WeakReference<>(view);
    }

    public void detachView() {
        unSubscribe();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mViewRef != null) {
            mViewRef.clear();
        }
    }

    /**
     * Registers this presenter with the greenrobot EventBus until detachView.
     */
    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
