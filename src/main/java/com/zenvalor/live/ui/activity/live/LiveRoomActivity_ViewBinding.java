/*
 * Binds three LiveRoomActivity views by id, the room list, the title and the create-topic prompt,
 * all found through the given Finder; unbind() nulls them and then the stored target.
 */
package com.zenvalor.live.ui.activity.live;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

/**
 * Binds the views of LiveRoomActivity. Butter Knife 8.8 calls the (target, View) constructor,
 * LiveRoomActivity_ViewBinder the Finder one.
 */
public class LiveRoomActivity_ViewBinding<T extends LiveRoomActivity> implements Unbinder {
  protected T target;

  public LiveRoomActivity_ViewBinding(T target, View source) {
    // Finder.VIEW searches inside the given view, so source must be the root that holds all three
    // ids.
    this(target, Finder.VIEW, source);
  }

  public LiveRoomActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rv_live_room, "field 'mRecyclerView'", SuperRecyclerView.class);
    target.mTitle = finder.findRequiredViewAsType(source, R.id.text_title, "field 'mTitle'", TextView.class);
    target.mAlertCreateTopic = finder.findRequiredViewAsType(source, R.id.alert_create_topic, "field 'mAlertCreateTopic'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is nulled only at the end, so after one complete unbind() a second call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mTitle = null;
    target.mAlertCreateTopic = null;

    this.target = null;
  }
}
