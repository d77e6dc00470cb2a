/*
 * Binds eight views in an AudioFragment's layout to its fields by resource id, and clears them on
 * unbind. It follows the same rules as the NewMyFragment binding: a missing or mistyped required
 * view raises an error naming the field, and unbind throws if run twice.
 */
package com.zenvalor.live.ui.fragment.play;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;

public class AudioFragment_ViewBinding implements Unbinder {
  private AudioFragment target;

  @UiThread
  public AudioFragment_ViewBinding(AudioFragment target, View source) {
    this.target = target;

    target.iv_menu = Utils.findRequiredViewAsType(source, R.id.iv_menu, "field 'iv_menu'", ImageView.class);
    target.tv_menu = Utils.findRequiredViewAsType(source, R.id.tv_menu, "field 'tv_menu'", TextView.class);
    target.tv_download = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'tv_download'", TextView.class);
    target.iv_collect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'iv_collect'", ImageView.class);
    target.iv_download = Utils.findRequiredViewAsType(source, R.id.iv_download, "field 'iv_download'", ImageView.class);
    // The error, loading and content views are bound as plain Views with no type check.
    target.mErrorView = Utils.findRequiredView(source, R.id.error_view, "field 'mErrorView'");
    target.loading_view = Utils.findRequiredView(source, R.id.loading_view, "field 'loading_view'");
    target.ll_content = Utils.findRequiredView(source, R.id.ll_content, "field 'll_content'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_menu = null;
    target.tv_menu = null;
    target.tv_download = null;
    target.iv_collect = null;
    target.iv_download = null;
    target.mErrorView = null;
    target.loading_view = null;
    target.ll_content = null;
  }
}
