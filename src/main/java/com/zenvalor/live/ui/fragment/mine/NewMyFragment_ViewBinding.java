/*
 * Connects a NewMyFragment to the views inside its root layout and releases them again. For each
 * field, the constructor looks up a view by its R.id in source, casting it where a class is given.
 * The quoted field names label the error the binding library raises when a required view is absent
 * or of the wrong type. unbind clears the stored fragment first, so a second call throws. It then
 * sets every bound field back to null, so the fragment no longer holds the layout's views.
 */
package com.zenvalor.live.ui.fragment.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.ObservableScrollView;

public class NewMyFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is what marks the bindings as cleared.
   */
  private NewMyFragment target;

  @UiThread
  public NewMyFragment_ViewBinding(NewMyFragment target, View source) {
    this.target = target;

    target.mHeadImage = Utils.findRequiredViewAsType(source, R.id.head, "field 'mHeadImage'", ImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mUserName'", TextView.class);
    target.mItemDownload = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'mItemDownload'", TextView.class);
    target.rl_download = Utils.findRequiredViewAsType(source, R.id.rl_download, "field 'rl_download'", RelativeLayout.class);
    // These three lookups return a plain View with no type check.
    target.layout_into_create_or_live = Utils.findRequiredView(source, R.id.layout_into_create_or_live, "field 'layout_into_create_or_live'");
    target.layout_backstate_live = Utils.findRequiredView(source, R.id.layout_backstate_live, "field 'layout_backstate_live'");
    target.ly_create_live = Utils.findRequiredView(source, R.id.ly_create_live, "field 'ly_create_live'");
    target.tv_live_into = Utils.findRequiredViewAsType(source, R.id.tv_live_into, "field 'tv_live_into'", TextView.class);
    target.view_line = Utils.findRequiredView(source, R.id.view_line, "field 'view_line'");
    target.ryHead = Utils.findRequiredViewAsType(source, R.id.ry_head, "field 'ryHead'", RelativeLayout.class);
    // Bound as the project's ObservableScrollView, so the layout must use that class at this id.
    target.vScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'vScrollView'", ObservableScrollView.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.vip_center_tv = Utils.findRequiredViewAsType(source, R.id.vip_center_tv, "field 'vip_center_tv'", TextView.class);
    target.vip_tip_tv = Utils.findRequiredViewAsType(source, R.id.vip_tip_tv, "field 'vip_tip_tv'", TextView.class);
    target.vip_go_tv = Utils.findRequiredViewAsType(source, R.id.vip_go_tv, "field 'vip_go_tv'", TextView.class);
  }

  /**
   * Subclasses that override this must call through, or these fields stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    NewMyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeadImage = null;
    target.mUserName = null;
    target.mItemDownload = null;
    target.rl_download = null;
    target.layout_into_create_or_live = null;
    target.layout_backstate_live = null;
    target.ly_create_live = null;
    target.tv_live_into = null;
    target.view_line = null;
    target.ryHead = null;
    target.vScrollView = null;
    target.appbar = null;
    target.vip_center_tv = null;
    target.vip_tip_tv = null;
    target.vip_go_tv = null;
  }
}
