/*
 * Assigns ChannelListActivity's list and title fields through a Finder, which abstracts the kind
 * of root being searched; unbind() clears them.
 */
package com.zenvalor.live.ui.activity.channel;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

/**
 * Binds the views of ChannelListActivity. Butter Knife 8.8 calls the (target, View) constructor,
 * ChannelListActivity_ViewBinder the Finder one.
 */
public class ChannelListActivity_ViewBinding<T extends ChannelListActivity> implements Unbinder {
  /**
   * Generic and protected so that a binding for a subclass activity can extend this class and use
   * the same target.
   */
  protected T target;

  public ChannelListActivity_ViewBinding(T target, View source) {
    // Finder.VIEW resolves ids under the given View root.
    this(target, Finder.VIEW, source);
  }

  public ChannelListActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rv_girl_content, "field 'mRecyclerView'", SuperRecyclerView.class);
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.text_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.tvTitle = null;

    // The target is cleared after the fields, so the check above still rejects a second call.
    this.target = null;
  }
}
