/*
 * Builds a LiveManagerActivity_ViewBinding from the target, finder and source it receives, and
 * hands it back as the caller's Unbinder.
 */
package com.zenvalor.live.ui.activity.live;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LiveManagerActivity_ViewBinder implements ViewBinder<LiveManagerActivity> {
  @Override
  public Unbinder bind(Finder finder, LiveManagerActivity target, Object source) {
    return new LiveManagerActivity_ViewBinding<>(target, finder, source);
  }
}
