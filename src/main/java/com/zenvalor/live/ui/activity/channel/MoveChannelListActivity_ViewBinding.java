/*
 * Binds three views of MoveChannelListActivity to its package-visible fields. The one-argument
 * constructor searches the window's decor view, and the two-argument one searches any given root.
 * unbind clears the fields and its own reference to the activity, so the activity no longer holds
 * the views. A second unbind throws IllegalStateException.
 */
package com.zenvalor.live.ui.activity.channel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

public class MoveChannelListActivity_ViewBinding implements Unbinder {
  private MoveChannelListActivity target;

  @UiThread
  public MoveChannelListActivity_ViewBinding(MoveChannelListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoveChannelListActivity_ViewBinding(MoveChannelListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the field name in the message if the id is missing or the
    // view has another type.
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SuperRecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoveChannelListActivity target = this.target;
    // The target is cleared before the fields, so the binding can only be released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSubmit = null;
    target.recyclerView = null;
    target.tvTitle = null;
  }
}
