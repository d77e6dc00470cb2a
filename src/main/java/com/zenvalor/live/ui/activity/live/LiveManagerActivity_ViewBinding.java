/*
 * Connects LiveManagerActivity's annotated view fields to views found by resource id in a
 * hierarchy, and clears them again on unbind. One constructor searches the activity window's decor
 * view, and another searches a source object through a Finder; both fill the same fields. Each
 * lookup fails if the view is missing or has the wrong type, and unbind may run only once.
 */
package com.zenvalor.live.ui.activity.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;
import com.zenvalor.live.component.RoundImageView;
import com.zenvalor.live.widget.SettingItemView;

public class LiveManagerActivity_ViewBinding<T extends LiveManagerActivity> implements Unbinder {
  /**
   * Activity being bound; it is set back to null on unbind, which marks the bindings as cleared.
   */
  private LiveManagerActivity target;

  @UiThread
  public LiveManagerActivity_ViewBinding(LiveManagerActivity target) {
    // Uses the window's decor view as the root, so every view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveManagerActivity_ViewBinding(LiveManagerActivity target, View source) {
    this.target = target;

    // Each required lookup stops with an error naming the field when the id is absent, so the
    // layout must contain every id listed here.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTitle'", TextView.class);
    target.mSuccessUI = Utils.findRequiredView(source, R.id.success_ui, "field 'mSuccessUI'");
    target.mFailUi = Utils.findRequiredView(source, R.id.fail_ui, "field 'mFailUi'");
        target.mHeadView = Utils.findRequiredViewAsType(source, R.id.live_icon, "field 'mHeadView'", RoundImageView.class);
        target.mTVName = Utils.findRequiredViewAsType(source, R.id.live_name, "field 'mTVName'", SettingItemView.class);
        target.mTVDescribe = Utils.findRequiredViewAsType(source, R.id.live_describe, "field 'mTVDescribe'", SettingItemView.class);
        target.mTVLiveUrl = Utils.findRequiredViewAsType(source, R.id.live_url, "field 'mTVLiveUrl'", SettingItemView.class);
        target.text_goods = Utils.findRequiredViewAsType(source, R.id.admire_function, "field 'text_goods'", SettingItemView.class);
        target.mLiveVipSetting = Utils.findRequiredViewAsType(source, R.id.vip_setting, "field 'mLiveVipSetting'", SettingItemView.class);
  }

  /**
   * Same bindings as the view-based constructor, with the lookups done by the given Finder on an
   * arbitrary source object.
   */
  public LiveManagerActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mTitle = finder.findRequiredViewAsType(source, R.id.text_title, "field 'mTitle'", TextView.class);
    target.mSuccessUI = finder.findRequiredView(source, R.id.success_ui, "field 'mSuccessUI'");
    target.mFailUi = finder.findRequiredView(source, R.id.fail_ui, "field 'mFailUi'");
        target.mHeadView = finder.findRequiredViewAsType(source, R.id.live_icon, "field 'mHeadView'", RoundImageView.class);
        target.mTVName = finder.findRequiredViewAsType(source, R.id.live_name, "field 'mTVName'", SettingItemView.class);
        target.mTVDescribe = finder.findRequiredViewAsType(source, R.id.live_describe, "field 'mTVDescribe'", SettingItemView.class);
        target.mTVLiveUrl = finder.findRequiredViewAsType(source, R.id.live_url, "field 'mTVLiveUrl'", SettingItemView.class);
        target.text_goods = finder.findRequiredViewAsType(source, R.id.admire_function, "field 'text_goods'", SettingItemView.class);
        target.mLiveVipSetting = finder.findRequiredViewAsType(source, R.id.vip_setting, "field 'mLiveVipSetting'", SettingItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveManagerActivity target = this.target;
    // A second unbind call throws instead of running silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The link to the activity is dropped before its fields are nulled, so the views no longer
    // stay referenced through this object.
    this.target = null;

    target.mTitle = null;
    target.mSuccessUI = null;
    target.mFailUi = null;
        target.mHeadView = null;
        target.mTVName = null;
        target.mTVDescribe = null;
        target.mTVLiveUrl = null;
        target.text_goods = null;
        target.mLiveVipSetting = null;
  }
}
