/*
 * Butter Knife binding for KnowledgeNewsActivity. The constructor copies the list, the top bar and
 * the failure view from the source view into the activity's fields, and unbind nulls them so the
 * activity no longer holds those views.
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

public class KnowledgeNewsActivity_ViewBinding implements Unbinder {
  private KnowledgeNewsActivity target;

  @UiThread
  public KnowledgeNewsActivity_ViewBinding(KnowledgeNewsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KnowledgeNewsActivity_ViewBinding(KnowledgeNewsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and names
    // the field in its message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SuperRecyclerView.class);
    target.mTopBarView = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mTopBarView'", TopBarView.class);
    target.fail_ui = Utils.findRequiredView(source, R.id.fail_ui, "field 'fail_ui'");
  }

  @Override
  @CallSuper
  public void unbind() {
    KnowledgeNewsActivity target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mTopBarView = null;
    target.fail_ui = null;
  }
}
