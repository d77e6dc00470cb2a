/*
 * Tells the binding lookup how to bind InviteGuestActivity: it returns an
 * InviteGuestActivity_ViewBinding built from the target, finder and source, which serves as the
 * Unbinder.
 */
package com.zenvalor.live.ui.activity.topic;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class InviteGuestActivity_ViewBinder
    implements ViewBinder<InviteGuestActivity> {
  @Override
  public Unbinder bind(Finder finder, InviteGuestActivity target, Object source) {
    return new InviteGuestActivity_ViewBinding<>(target, finder, source);
  }
}
