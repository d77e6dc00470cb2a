/*
 * Butter Knife view binder for HomeFragment; bind creates a HomeFragment_ViewBinding that injects
 * the fragment's views from the source.
 */
package com.zenvalor.live.ui.fragment.homepage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HomeFragment_ViewBinder implements ViewBinder<HomeFragment> {
  @Override public Unbinder bind(Finder finder, HomeFragment target, Object source) {
    return new HomeFragment_ViewBinding<>(target, finder, source);
  }
}
