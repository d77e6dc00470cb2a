/*
 * Binds LiveDetailActivity's list and title views and wires its back button to backClick();
 * unbind() undoes both, clearing the fields, the listener and the stored back view.
 */
package com.zenvalor.live.ui.activity.live;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

/**
 * Binds the views of LiveDetailActivity. Butter Knife 8.8 calls the (target, View) constructor,
 * LiveDetailActivity_ViewBinder the Finder one.
 */
public class LiveDetailActivity_ViewBinding<T extends LiveDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind() can detach the click listener from the back view.
   */
  private View view_iv_back;

  public LiveDetailActivity_ViewBinding(T target, View source) {
    this(target, Finder.VIEW, source);
  }

  public LiveDetailActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rv_live_detail, "field 'mRecyclerView'", SuperRecyclerView.class);
    target.mTitleView = finder.findRequiredViewAsType(source, R.id.text_title, "field 'mTitleView'", TextView.class);
    view_iv_back = finder.findRequiredView(source, R.id.iv_back, "method 'backClick'");
    // The listener captures target, so it must be removed in unbind() for the view to stop
    // reaching the activity; the debouncing base class drops taps that arrive in quick succession.
    view_iv_back.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mTitleView = null;
    view_iv_back.setOnClickListener(null);
    view_iv_back = null;

    this.target = null;
  }
}
