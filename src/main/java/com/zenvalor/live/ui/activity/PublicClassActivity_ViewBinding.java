/*
 * Attaches PublicClassActivity's top bar and list fields to views under a root, and unbind() sets
 * both back to null. The activity reference is held only from construction until the single
 * permitted unbind().
 */
package com.zenvalor.live.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.TopBarView;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

/**
 * Binds the views of PublicClassActivity into its fields (Butter Knife 8.8.1 looks this class up by name);
 * unbind() nulls them again.
 */
public class PublicClassActivity_ViewBinding implements Unbinder {
  private PublicClassActivity target;

  @UiThread
  public PublicClassActivity_ViewBinding(PublicClassActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublicClassActivity_ViewBinding(PublicClassActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the named type; the quoted
    // string names the field in that error message.
    target.top_bar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'top_bar'", TopBarView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SuperRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublicClassActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top_bar = null;
    target.recyclerView = null;
  }
}
