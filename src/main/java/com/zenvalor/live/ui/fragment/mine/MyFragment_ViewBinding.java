/*
 * Connects MyFragment's view fields to views in its layout by id and clears them again. Both
 * constructors look up the same ten ids, one from a source View and one through a Finder, and fail
 * on any id that is absent. unbind then nulls all ten fields and may be called only once.
 */
package com.zenvalor.live.ui.fragment.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.SettingItemView;

public class MyFragment_ViewBinding<T extends MyFragment> implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private MyFragment target;

  @UiThread
  public MyFragment_ViewBinding(MyFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType also checks the view's class, so a change of type for head, name,
    // live_entrance or item_download fails here rather than at first use.
    target.mHeadImage = Utils.findRequiredViewAsType(source, R.id.head, "field 'mHeadImage'", ImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mUserName'", TextView.class);
    target.mLiveEntrance = Utils.findRequiredViewAsType(source, R.id.live_entrance, "field 'mLiveEntrance'", LinearLayout.class);
    // The remaining six fields are plain View, so for them only presence is required.
    target.mBtnCreateLive = Utils.findRequiredView(source, R.id.btn_create_live, "field 'mBtnCreateLive'");
    target.mBtnManagerLive = Utils.findRequiredView(source, R.id.btn_manager_live, "field 'mBtnManagerLive'");
    target.mItemDownload = Utils.findRequiredViewAsType(source, R.id.item_download, "field 'mItemDownload'", SettingItemView.class);
    target.layout_live_manager = Utils.findRequiredView(source, R.id.layout_live_manager, "field 'layout_live_manager'");
    target.btn_create_live_old = Utils.findRequiredView(source, R.id.btn_create_live_old, "field 'btn_create_live_old'");
    target.v_new_ctr_line = Utils.findRequiredView(source, R.id.v_new_ctr_line, "field 'v_new_ctr_line'");
    target.layout_live_manager_both = Utils.findRequiredView(source, R.id.layout_live_manager_both, "field 'layout_live_manager_both'");
  }

  /**
   * Same ten bindings as above, resolved through a Finder on an arbitrary source object instead of
   * a View.
   */
  public MyFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mHeadImage = finder.findRequiredViewAsType(source, R.id.head, "field 'mHeadImage'", ImageView.class);
    target.mUserName = finder.findRequiredViewAsType(source, R.id.name, "field 'mUserName'", TextView.class);
    target.mLiveEntrance = finder.findRequiredViewAsType(source, R.id.live_entrance, "field 'mLiveEntrance'", LinearLayout.class);
    target.mBtnCreateLive = finder.findRequiredView(source, R.id.btn_create_live, "field 'mBtnCreateLive'");
    target.mBtnManagerLive = finder.findRequiredView(source, R.id.btn_manager_live, "field 'mBtnManagerLive'");
    target.mItemDownload = finder.findRequiredViewAsType(source, R.id.item_download, "field 'mItemDownload'", SettingItemView.class);
    target.layout_live_manager = finder.findRequiredView(source, R.id.layout_live_manager, "field 'layout_live_manager'");
    target.btn_create_live_old = finder.findRequiredView(source, R.id.btn_create_live_old, "field 'btn_create_live_old'");
    target.v_new_ctr_line = finder.findRequiredView(source, R.id.v_new_ctr_line, "field 'v_new_ctr_line'");
    target.layout_live_manager_both = finder.findRequiredView(source, R.id.layout_live_manager_both, "field 'layout_live_manager_both'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Keeps a local copy before clearing this.target so the fields can still be nulled; a second
    // call finds null and throws.
    MyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the fragment's references to the old layout's views once they are
    // unbound.
    target.mHeadImage = null;
    target.mUserName = null;
    target.mLiveEntrance = null;
    target.mBtnCreateLive = null;
    target.mBtnManagerLive = null;
    target.mItemDownload = null;
    target.layout_live_manager = null;
    target.btn_create_live_old = null;
    target.v_new_ctr_line = null;
    target.layout_live_manager_both = null;
  }
}
