/*
 * Creates a PublicQrCodeActivity_ViewBinding for the target from the given finder and source, and
 * returns it to the caller as the Unbinder.
 */
package com.zenvalor.live.ui.activity.live;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PublicQrCodeActivity_ViewBinder implements ViewBinder<PublicQrCodeActivity> {
  @Override
  public Unbinder bind(Finder finder, PublicQrCodeActivity target, Object source) {
    return new PublicQrCodeActivity_ViewBinding<>(target, finder, source);
  }
}
