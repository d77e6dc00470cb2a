/*
 * Assigns the fragment's error view and list view by id when constructed, and sets both fields
 * back to null on unbind. The two-argument constructor looks the views up inside a View through
 * Finder.VIEW.
 */
package com.zenvalor.live.ui.fragment.channel;

import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

// Generated code from Butter Knife. Do not modify!
public class ChannelHomeDetailsFragment_ViewBinding<T extends ChannelHomeDetailsFragment> implements Unbinder {
  protected T target;

  public ChannelHomeDetailsFragment_ViewBinding(T target, View source) {
    this(target, Finder.VIEW, source);
  }

  public ChannelHomeDetailsFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mErrorView = finder.findRequiredView(source, R.id.error_view, "field 'mErrorView'");
    // The list view is also cast to SuperRecyclerView, matching the field's type.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.channel_abstract_list, "field 'mRecyclerView'", SuperRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding a second time throws, because target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mErrorView = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}
