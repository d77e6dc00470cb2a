/*
 * Looks up the toolbar, list and title views that LiveSortActivity marks with @BindView by their
 * ids in a source view and assigns them to its fields, then clears them on unbind.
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

public class LiveSortActivity_ViewBinding implements Unbinder {
  private LiveSortActivity target;

  @UiThread
  public LiveSortActivity_ViewBinding(LiveSortActivity target) {
    // The window's decor view serves as the source for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveSortActivity_ViewBinding(LiveSortActivity target, View source) {
    this.target = target;

    target.toolsbar = Utils.findRequiredViewAsType(source, R.id.toolsbar, "field 'toolsbar'", Toolbar.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveSortActivity target = this.target;
    // A second unbind throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolsbar = null;
    target.listView = null;
    target.toolbar_title = null;
  }
}
