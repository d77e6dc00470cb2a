/*
 * Fills HotPlayActivity's three bound view fields by id from a root view and clears them on
 * unbind. iv_back is looked up as a plain View, since the activity only sets a click listener on
 * it; the other two are checked for their types.
 */
package com.zenvalor.live.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

public class HotPlayActivity_ViewBinding implements Unbinder {
  private HotPlayActivity target;

  @UiThread
  public HotPlayActivity_ViewBinding(HotPlayActivity target) {
    // Without an explicit root, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HotPlayActivity_ViewBinding(HotPlayActivity target, View source) {
    this.target = target;

    target.text_title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'text_title'", TextView.class);
    target.iv_back = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SuperRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotPlayActivity target = this.target;
    // Bindings can be cleared only once; target is nulled before the fields so a second call
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_title = null;
    target.iv_back = null;
    target.recyclerView = null;
  }
}
