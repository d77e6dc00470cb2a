package com.zenvalor.live.base;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zenvalor.live.manager.AppManager;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.subscriptions.CompositeSubscription;

/**
 * Root activity of the app's screens. onCreate runs initStatusBar, then onInit, which creates the
 * subscription holder, sets the content view (onBindView), binds ButterKnife views and calls
 * onCreateBaseView. The activity is kept on the AppManager stack while it exists.
 */
public abstract class QLActivity extends AppCompatActivity {

    protected Context mContext;
    /** Subscriptions made for this screen; all are unsubscribed in onDestroy. */
    protected CompositeSubscription mCompositeSubscription;

    /** Shows the loading dialog; handed to showWaitingTransformer as its subscribe action. */
    public Action0 doOnSubscribe = new Action0() {
        @Override
        public void call() {
            showLoadingDialog(null);
        }
    };

    /** Hides the loading dialog; handed to showWaitingTransformer as its terminate action. */
    public Action0 doOnTerminate = new Action0() {
        @Override
        public void call() {
            hideLoadingDialog();
        }
    };

    private ProgressDialog mLoadingDialog;
    private Unbinder mUnbinder;
    private BroadcastReceiver mNetReceiver;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        AppManager.getInstance().addActivity(this);
        initStatusBar();
        onInit(savedInstanceState);
        registerNetReceiver();
    }

    /**
     * Creates the subscription holder, the content view and the view bindings, then hands over to
     * onCreateBaseView.
     */
    protected void onInit(Bundle savedInstanceState) {
        mCompositeSubscription = new CompositeSubscription();
        onBindView();
        mUnbinder = ButterKnife.bind(this);
        onCreateBaseView(savedInstanceState);
    }

    /**
     * Sets getLayoutId() as content view; a layout id of 0 leaves the content to the subclass.
     */
    protected void onBindView() {
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
    }

    /**
     * Main set-up hook of a screen, called once the content view is bound.
     */
    protected void onCreateBaseView(@Nullable Bundle savedInstanceState) {

    }

    /**
     * Status bar set-up, before the content view exists. The theme's status bar is kept unless a
     * screen overrides this.
     */
    protected void initStatusBar() {

    }

    /**
     * Colours the status bar; darkIcons asks for dark status bar icons (API 23 and later) for a
     * light colour.
     */
    protected void setStatusBarColor(int color, boolean darkIcons) {
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        if (Build.VERSION.SDK_INT >= 23) {
            View decorView = window.getDecorView();
            int flags = decorView.getSystemUiVisibility();
            if (darkIcons) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }

    /**
     * Called with the active network (null when there is none) whenever connectivity changes, and
     * once after onCreate.
     */
    public void netStateReceive(NetworkInfo netInfo) {

    }

    private void registerNetReceiver() {
        mNetReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                netStateReceive(cm == null ? null : cm.getActiveNetworkInfo());
            }
        };
        registerReceiver(mNetReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Registers this screen with the greenrobot EventBus; it is unregistered in onDestroy.
     */
    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void addSubscribe(Subscription subscription) {
        if (subscription == null) {
            return;
        }
        if (mCompositeSubscription == null || mCompositeSubscription.isUnsubscribed()) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    /**
     * Same as NewBasePresenter.showWaitingTransformer, for screens that build their own requests.
     */
    public <T> Observable.Transformer<T, T> showWaitingTransformer(Action0 onSubscribe, Action0 onTerminate) {
        return NewBasePresenter.showWaitingTransformer(onSubscribe, onTerminate);
    }

    /**
     * Shows the modal loading dialog; a null or empty message shows the spinner alone.
     */
    public void showLoadingDialog(String msg) {
        if (isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        mLoadingDialog.setMessage(TextUtils.isEmpty(msg) ? null : msg);
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        hideLoadingDialog();
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
        if (mNetReceiver != null) {
            unregisterReceiver(mNetReceiver);
            mNetReceiver = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
