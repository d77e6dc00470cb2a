/*
 * Binds the view fields of a MasterClassActivity to the views with matching ids under a root view,
 * and releases them again. The one-argument constructor uses the activity window's decor view as
 * the root and passes it to the two-argument constructor, which looks up each id and casts the
 * view to the field's type; Butter Knife's Utils throws when a required view is missing or has
 * another type. unbind clears the held target before nulling the fields, so it can run only once
 * per binding.
 */
package com.zenvalor.live.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.zenvalor.live.R;
import com.zenvalor.live.widget.TopBarView;

public class MasterClassActivity_ViewBinding implements Unbinder {
    private MasterClassActivity target;

    @UiThread
    public MasterClassActivity_ViewBinding(MasterClassActivity target) {
        // The decor view holds the inflated content only after the layout is set, so this must run
        // after setContentView or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MasterClassActivity_ViewBinding(MasterClassActivity target, View source) {
        this.target = target;

        target.mTopBarView = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBarView'", TopBarView.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", SlidingTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        target.ivClassFirst = Utils.findRequiredViewAsType(source, R.id.iv_class_first, "field 'ivClassFirst'", ImageView.class);
        target.ivClassSecond = Utils.findRequiredViewAsType(source, R.id.iv_class_second, "field 'ivClassSecond'", ImageView.class);
        target.ivDeleteFirst = Utils.findRequiredViewAsType(source, R.id.iv_delete_first, "field 'ivDeleteFirst'", ImageView.class);
        target.ivDeleteSecond = Utils.findRequiredViewAsType(source, R.id.iv_delete_second, "field 'ivDeleteSecond'", ImageView.class);
        target.tvSelect = Utils.findRequiredViewAsType(source, R.id.tv_select, "field 'tvSelect'", TextView.class);
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
        target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tvPay'", TextView.class);
        target.lyButtom = Utils.findRequiredViewAsType(source, R.id.ly_buttom, "field 'lyButtom'", LinearLayout.class);
        // fail_ui is bound as a plain View, so no type cast is checked for it.
        target.fail_ui = Utils.findRequiredView(source, R.id.fail_ui, "field 'fail_ui'");
    }

    @Override
    @CallSuper
    public void unbind() {
        MasterClassActivity target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopBarView = null;
        target.mTabLayout = null;
        target.mViewPager = null;
        target.ivClassFirst = null;
        target.ivClassSecond = null;
        target.ivDeleteFirst = null;
        target.ivDeleteSecond = null;
        target.tvSelect = null;
        target.tvTip = null;
        target.tvPay = null;
        target.lyButtom = null;
        target.fail_ui = null;
    }
}
