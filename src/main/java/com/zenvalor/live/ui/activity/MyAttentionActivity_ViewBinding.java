/*
 * Connects MyAttentionActivity's list, top bar and error view to views under one root, and on
 * unbind releases them along with the activity reference. All three are required: a missing id, or
 * a list or top bar of another type, makes the constructor throw, with the quoted field name in
 * the message.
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
 * Binds the views of MyAttentionActivity into its fields (Butter Knife 8.8.1 looks this class up by name);
 * unbind() nulls them again.
 */
public class MyAttentionActivity_ViewBinding implements Unbinder {
  private MyAttentionActivity target;

  @UiThread
  public MyAttentionActivity_ViewBinding(MyAttentionActivity target) {
    // An activity binds against its decor view so that every view set by setContentView is
    // reachable.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyAttentionActivity_ViewBinding(MyAttentionActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.attention_list_view, "field 'mRecyclerView'", SuperRecyclerView.class);
    target.mTopBarView = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mTopBarView'", TopBarView.class);
    // mErrorView is bound without a type check, so the field accepts whatever view carries
    // R.id.error_view.
    target.mErrorView = Utils.findRequiredView(source, R.id.error_view, "field 'mErrorView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAttentionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTopBarView = null;
    target.mErrorView = null;
  }
}
