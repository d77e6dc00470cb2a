/*
 * Activity base that delivers Handler messages to subclasses through handleUiMessage. UiHandler
 * holds the activity only through a weak reference, and onDestroy clears queued work before the
 * rest of teardown runs.
 */
package com.zenvalor.live.base;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class BaseHandlerActivity<V extends IBaseView, T extends BasePresenter<V>> extends BaseActivity {
    private  static class UiHandler extends  Handler {
        private final WeakReference<BaseHandlerActivity> mActivityReference;
        public UiHandler(BaseHandlerActivity activity ) {
            mActivityReference = new WeakReference<>(activity);
        }
        public WeakReference<BaseHandlerActivity> getActivityReference() {
            return mActivityReference;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the activity has already been collected, the message is dropped.
            BaseHandlerActivity activity = mActivityReference.get();
            if (activity != null) {
                activity.handleUiMessage(msg);
            }
        }

    }

    protected abstract void handleUiMessage(Message msg);
    protected Handler mUiHandler = new UiHandler(this);

    @Override
    protected void onDestroy() {
        // Passing null removes every queued message and callback for this handler.
        mUiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
