/*
 * Butter Knife view binder for LiveFragment; bind builds a LiveFragment_ViewBinding that injects
 * the fragment's views from the source.
 */
package com.zenvalor.live.ui.fragment.live;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LiveFragment_ViewBinder implements ViewBinder<LiveFragment> {
  @Override public Unbinder bind(Finder finder, LiveFragment target, Object source) {
    return new LiveFragment_ViewBinding<>(target, finder, source);
  }
}
