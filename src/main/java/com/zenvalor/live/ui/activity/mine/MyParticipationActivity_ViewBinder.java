/*
 * Creates the binding object for MyParticipationActivity by passing the target, finder and source
 * to MyParticipationActivity_ViewBinding.
 */
package com.zenvalor.live.ui.activity.mine;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyParticipationActivity_ViewBinder implements ViewBinder<MyParticipationActivity> {
  @Override
  public Unbinder bind(Finder finder, MyParticipationActivity target, Object source) {
    return new MyParticipationActivity_ViewBinding<>(target, finder, source);
  }
}
