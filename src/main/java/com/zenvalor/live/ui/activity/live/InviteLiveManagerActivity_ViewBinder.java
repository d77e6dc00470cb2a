/*
 * Passes the target, finder and source to a new InviteLiveManagerActivity_ViewBinding and returns
 * that binding as the Unbinder the caller keeps.
 */
package com.zenvalor.live.ui.activity.live;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class InviteLiveManagerActivity_ViewBinder implements ViewBinder<InviteLiveManagerActivity> {
  @Override
  public Unbinder bind(Finder finder, InviteLiveManagerActivity target, Object source) {
    return new InviteLiveManagerActivity_ViewBinding<>(target, finder, source);
  }
}
