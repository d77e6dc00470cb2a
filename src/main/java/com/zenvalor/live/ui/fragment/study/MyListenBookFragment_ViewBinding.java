/*
 * Connects MyListenBookFragment's three view fields to views found by id under a given root view,
 * and clears them again in unbind. The constructor must run before the fragment uses those fields.
 * unbind can be called only once: a second call throws because the target has already been
 * dropped.
 */
package com.zenvalor.live.ui.fragment.study;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

public class MyListenBookFragment_ViewBinding implements Unbinder {
  private MyListenBookFragment target;

  @UiThread
  public MyListenBookFragment_ViewBinding(MyListenBookFragment target, View source) {
    this.target = target;

    // Each lookup requires the view to exist, and the quoted text names the field when a view is
    // missing or has the wrong type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SuperRecyclerView.class);
    target.fail_ui = Utils.findRequiredView(source, R.id.fail_ui, "field 'fail_ui'");
    target.btn_error = Utils.findRequiredViewAsType(source, R.id.btn_error, "field 'btn_error'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyListenBookFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first is what lets a repeated unbind be detected.
    this.target = null;

    target.recyclerView = null;
    target.fail_ui = null;
    target.btn_error = null;
  }
}
