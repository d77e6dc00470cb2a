/*
 * Assigns ManageLabelActivity's toolbar, list view and title view by id from a root view, and
 * unbind() nulls them once. The one-argument constructor uses the window's decor view as the root.
 */
package com.zenvalor.live.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;

public class ManageLabelActivity_ViewBinding implements Unbinder {
  private ManageLabelActivity target;

  @UiThread
  public ManageLabelActivity_ViewBinding(ManageLabelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManageLabelActivity_ViewBinding(ManageLabelActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws, and the error names the field.
    target.toolsbar = Utils.findRequiredViewAsType(source, R.id.toolsbar, "field 'toolsbar'", Toolbar.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManageLabelActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolsbar = null;
    target.listView = null;
    target.toolbar_title = null;
  }
}
