/*
 * Binds the downloading fragment's views: bind builds a DownloadingFragment_ViewBinding for the
 * target and hands it back as the Unbinder.
 */
package com.zenvalor.live.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DownloadingFragment_ViewBinder implements ViewBinder<DownloadingFragment> {
  @Override
  public Unbinder bind(Finder finder, DownloadingFragment target, Object source) {
    return new DownloadingFragment_ViewBinding<>(target, finder, source);
  }
}
