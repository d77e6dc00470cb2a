/*
 * Wires NewLiveRoomActivity's three @BindView fields to their views and clears them again. Each
 * constructor looks up the title TextView, the SuperRecyclerView and the error view by id through
 * ButterKnife's "required" lookups, which fail for a missing or mistyped view. unbind nulls the
 * same three fields and can run only once.
 */
package com.zenvalor.live.ui.activity.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

public class NewLiveRoomActivity_ViewBinding<T extends NewLiveRoomActivity> implements Unbinder {
  private NewLiveRoomActivity target;

  @UiThread
  public NewLiveRoomActivity_ViewBinding(NewLiveRoomActivity target) {
    // Uses the window's decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewLiveRoomActivity_ViewBinding(NewLiveRoomActivity target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTitleView'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SuperRecyclerView.class);
    target.mErrorView = Utils.findRequiredView(source, R.id.error_view, "field 'mErrorView'");
  }

  /**
   * Performs the same three lookups through a Finder on an arbitrary source object.
   */
  public NewLiveRoomActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mTitleView = finder.findRequiredViewAsType(source, R.id.text_title, "field 'mTitleView'", TextView.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SuperRecyclerView.class);
    target.mErrorView = finder.findRequiredView(source, R.id.error_view, "field 'mErrorView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NewLiveRoomActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mRecyclerView = null;
    target.mErrorView = null;
  }
}
