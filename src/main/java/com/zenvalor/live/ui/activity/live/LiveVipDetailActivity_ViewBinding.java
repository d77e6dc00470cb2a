/*
 * Connects LiveVipDetailActivity's ten view fields to the views in its layout by resource id, and
 * clears them again in unbind. Lookups either start from a root View or go through a ButterKnife
 * Finder. The activity-only constructor uses the window's decor view as that root. The binding
 * keeps the activity in target until unbind, which nulls every bound field and refuses a second
 * call.
 */
package com.zenvalor.live.ui.activity.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;

public class LiveVipDetailActivity_ViewBinding<T extends LiveVipDetailActivity> implements Unbinder {
    /**
     * The activity whose fields are filled. It stays non-null from construction until unbind, and
     * unbind treats null as "already cleared".
     */
    private LiveVipDetailActivity target;

    @UiThread
    public LiveVipDetailActivity_ViewBinding(LiveVipDetailActivity target) {
        // The decor view holds the whole window hierarchy, so lookups only succeed once the
        // activity's layout has been inflated. Otherwise the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LiveVipDetailActivity_ViewBinding(LiveVipDetailActivity target, View source) {
        this.target = target;

        // Every lookup is required. The quoted field text goes into the exception ButterKnife
        // raises when the id is missing or, for the AsType calls, when the view is not of the
        // given class.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTitle'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mSuccessView = Utils.findRequiredView(source, R.id.success_view, "field 'mSuccessView'");
        target.mErrorView = Utils.findRequiredView(source, R.id.error_view, "field 'mErrorView'");
        target.mBtnBuy = Utils.findRequiredViewAsType(source, R.id.btn_buy, "field 'mBtnBuy'", TextView.class);
        target.mBtnCodePassWay = Utils.findRequiredView(source, R.id.btn_promotion_code_pass_way, "field 'mBtnCodePassWay'");
        target.mCOperateArea = Utils.findRequiredView(source, R.id.c_operate_area, "field 'mCOperateArea'");
        target.mBOperateArea = Utils.findRequiredView(source, R.id.b_operate_area, "field 'mBOperateArea'");
        target.view_buy_vip = Utils.findRequiredView(source, R.id.view_buy_vip, "field 'view_buy_vip'");
        target.favorable = Utils.findRequiredViewAsType(source, R.id.favorable, "field 'favorable'", TextView.class);
    }

    /**
     * Makes the same ten bindings, but each lookup goes through the given Finder, so source can be
     * any object that Finder knows how to search.
     */
    public LiveVipDetailActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.mTitle = finder.findRequiredViewAsType(source, R.id.text_title, "field 'mTitle'", TextView.class);
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mSuccessView = finder.findRequiredView(source, R.id.success_view, "field 'mSuccessView'");
        target.mErrorView = finder.findRequiredView(source, R.id.error_view, "field 'mErrorView'");
        target.mBtnBuy = finder.findRequiredViewAsType(source, R.id.btn_buy, "field 'mBtnBuy'", TextView.class);
        target.mBtnCodePassWay = finder.findRequiredView(source, R.id.btn_promotion_code_pass_way, "field 'mBtnCodePassWay'");
        target.mCOperateArea = finder.findRequiredView(source, R.id.c_operate_area, "field 'mCOperateArea'");
        target.mBOperateArea = finder.findRequiredView(source, R.id.b_operate_area, "field 'mBOperateArea'");
        target.view_buy_vip = finder.findRequiredView(source, R.id.view_buy_vip, "field 'view_buy_vip'");
        target.favorable = finder.findRequiredViewAsType(source, R.id.favorable, "field 'favorable'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveVipDetailActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Resetting target before the fields means the guard above trips on every later call.
        this.target = null;

        // After this the activity holds no view references, and any later access to these fields
        // sees null.
        target.mTitle = null;
        target.mRecyclerView = null;
        target.mSuccessView = null;
        target.mErrorView = null;
        target.mBtnBuy = null;
        target.mBtnCodePassWay = null;
        target.mCOperateArea = null;
        target.mBOperateArea = null;
        target.view_buy_vip = null;
        target.favorable = null;
    }
}
