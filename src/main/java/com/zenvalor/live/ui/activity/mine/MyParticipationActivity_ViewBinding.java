/*
 * Binds MyParticipationActivity's header image, topic name, play icon, bottom play bar and list
 * through a Finder, and unbind() nulls those five fields before clearing the target so a second
 * unbind() throws.
 */
package com.zenvalor.live.ui.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.CircleImageView;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

/**
 * Binds the views of MyParticipationActivity. Butter Knife 8.8 calls the (target, View)
 * constructor, MyParticipationActivity_ViewBinder the Finder one.
 */
public class MyParticipationActivity_ViewBinding<T extends MyParticipationActivity> implements Unbinder {
  protected T target;

  public MyParticipationActivity_ViewBinding(T target, View source) {
    // Finder.VIEW searches within source, which must therefore contain every bound id.
    this(target, Finder.VIEW, source);
  }

  public MyParticipationActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Each typed lookup fails at bind time if the id is missing or the view is not of the
    // requested class, so a successful bind leaves no field null.
    target.dvHeader = finder.findRequiredViewAsType(source, R.id.dvHeader, "field 'dvHeader'", CircleImageView.class);
    target.tvTopicName = finder.findRequiredViewAsType(source, R.id.tvTopicName, "field 'tvTopicName'", TextView.class);
    target.ivPlay = finder.findRequiredViewAsType(source, R.id.ivPlay, "field 'ivPlay'", ImageView.class);
    // No cast is needed here, so the bottom bar may be any view type.
    target.rl_play_bottom = finder.findRequiredView(source, R.id.rl_play_bottom, "field 'rl_play_bottom'");
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", SuperRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dvHeader = null;
    target.tvTopicName = null;
    target.ivPlay = null;
    target.rl_play_bottom = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}
