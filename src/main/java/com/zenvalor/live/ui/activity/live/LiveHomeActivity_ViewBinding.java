/*
 * Finds fifteen views of a LiveHomeActivity by resource id in the given source and stores each one
 * in a field of the target, then sets every one of those fields back to null when unbind runs. The
 * constructor does all lookups at once, so a missing required id makes Finder throw before the
 * binding object exists. The only state held is the target reference. Unbind clears it after the
 * fields, so the binding can be used once and a second unbind call throws.
 */
package com.zenvalor.live.ui.activity.live;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.TopBarView;

public class LiveHomeActivity_ViewBinding<T extends LiveHomeActivity> implements Unbinder {
  protected T target;

  public LiveHomeActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Plain findRequiredView leaves the field typed as a generic View, while the AsType calls used
    // for the other fields also check the view against the given widget class and cast it.
    target.mSuccessView = finder.findRequiredView(source, R.id.success_view, "field 'mSuccessView'");
    target.mErrorView = finder.findRequiredView(source, R.id.error_view, "field 'mErrorView'");
    target.mLiveBg = finder.findRequiredViewAsType(source, R.id.live_bg, "field 'mLiveBg'", ImageView.class);
    target.mCrateView = finder.findRequiredView(source, R.id.create_view, "field 'mCrateView'");
    target.mLiveLogo = finder.findRequiredViewAsType(source, R.id.live_logo, "field 'mLiveLogo'", ImageView.class);
    target.mLiveName = finder.findRequiredViewAsType(source, R.id.live_name, "field 'mLiveName'", TextView.class);
    target.mLiveAttention = finder.findRequiredViewAsType(source, R.id.live_attention, "field 'mLiveAttention'", TextView.class);
    target.mBtnV = finder.findRequiredViewAsType(source, R.id.btn_v, "field 'mBtnV'", ImageView.class);
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = finder.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
    target.mAttentionArea = finder.findRequiredView(source, R.id.attention_area, "field 'mAttentionArea'");
    target.mAttention = finder.findRequiredViewAsType(source, R.id.attention, "field 'mAttention'", TextView.class);
    target.mTopBarView = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mTopBarView'", TopBarView.class);
    target.mBtnVip = finder.findRequiredView(source, R.id.btn_vip, "field 'mBtnVip'");
    target.mVip = finder.findRequiredViewAsType(source, R.id.vip, "field 'mVip'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a repeated call fails at once rather than
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSuccessView = null;
    target.mErrorView = null;
    target.mLiveBg = null;
    target.mCrateView = null;
    target.mLiveLogo = null;
    target.mLiveName = null;
    target.mLiveAttention = null;
    target.mBtnV = null;
    target.mViewPager = null;
    target.mTabLayout = null;
    target.mAttentionArea = null;
    target.mAttention = null;
    target.mTopBarView = null;
    target.mBtnVip = null;
    target.mVip = null;

    // The reference is cleared only after the fields, and that is what makes the null check above
    // trip on any later unbind.
    this.target = null;
  }
}
