/*
 * Connects the views of a ChannelIntroActivity layout to the activity's fields and disconnects
 * them again through Butter Knife's Unbinder contract. The constructor finds each id under the
 * source view and stores the typed view in the matching field. unbind clears the stored target and
 * sets each of those fields to null, so it can run only once per binding.
 */
package com.zenvalor.live.ui.activity.channel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;

public class ChannelIntroActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind. A null value afterwards marks the bindings as cleared.
   */
  private ChannelIntroActivity target;

  @UiThread
  public ChannelIntroActivity_ViewBinding(ChannelIntroActivity target) {
    // With no explicit source view, every lookup searches the activity window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChannelIntroActivity_ViewBinding(ChannelIntroActivity target, View source) {
    this.target = target;

    // Each required lookup throws an error naming the field when the id is absent or the view has
    // another type, so a mismatched layout fails here and no field is left null.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tvSubmit, "field 'tvSubmit'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ivAddText = Utils.findRequiredViewAsType(source, R.id.ivAddText, "field 'ivAddText'", ImageView.class);
    target.ivAddPic = Utils.findRequiredViewAsType(source, R.id.ivAddPic, "field 'ivAddPic'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelIntroActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvSubmit = null;
    target.recyclerView = null;
    target.ivAddText = null;
    target.ivAddPic = null;
  }
}
