package com.zenvalor.live.component;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvalor.live.base.QLActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import rx.Subscription;
import rx.functions.Action0;
import rx.subscriptions.CompositeSubscription;

/**
 * Base fragment of the app: inflates getLayoutId() once into mView (kept while the fragment lives,
 * so a ViewPager page keeps its state), binds ButterKnife views on every onCreateView and calls
 * initEventAndData once, when the hosting activity exists.
 */
public abstract class NewBaseFragment extends Fragment {
    protected View mView;
    /** True once initEventAndData has run for the current mView. */
    protected boolean isInit;
    protected Unbinder mUnBinder;
    /** The hosting screen, or null when the host is not a QLActivity. */
    protected QLActivity activity;

    /** Shows the host's loading dialog; for showWaitingTransformer. */
    public Action0 doOnSubscribe = new Action0() {
        @Override
        public void call() {
            showLoadingDialog(null);
        }
    };

    /** Hides the host's loading dialog; for showWaitingTransformer. */
    public Action0 doOnTerminate = new Action0() {
        @Override
        public void call() {
            hideLoadingDialog();
        }
    };

    /** Subscriptions of this fragment; all are unsubscribed in onDestroy. */
    protected CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    protected abstract int getLayoutId();

    protected abstract void initEventAndData(Bundle savedInstanceState, View view);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof QLActivity) {
            activity = (QLActivity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(getLayoutId(), container, false);
            isInit = false;
        } else if (mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        mUnBinder = ButterKnife.bind(this, mView);
        return mView;
    }

    /**
     * initEventAndData runs here, before a subclass's own onViewCreated code (which may use what
     * setupView made); a fragment placed in a layout gets its view while the activity is still
     * inflating, and onActivityCreated comes only later.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isInit && mView != null) {
            isInit = true;
            initEventAndData(savedInstanceState, mView);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!isInit && mView != null) {
            isInit = true;
            initEventAndData(savedInstanceState, mView);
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
     * The loading dialog of the hosting screen.
     */
    public void showLoadingDialog(String msg) {
        if (activity != null) {
            activity.showLoadingDialog(msg);
        }
    }

    public void showLoadingDialog() {
        showLoadingDialog(null);
    }

    public void hideLoadingDialog() {
        if (activity != null) {
            activity.hideLoadingDialog();
        }
    }

    @Override
    public void onDestroy() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
        if (mUnBinder != null) {
            try {
                mUnBinder.unbind();
            } catch (IllegalStateException ignored) {
                // already cleared
            }
            mUnBinder = null;
        }
        super.onDestroy();
    }
}
