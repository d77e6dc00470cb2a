/*
 * Binds a PasswordLoginFragment by constructing its PasswordLoginFragment_ViewBinding from finder
 * and source, returned as the Unbinder for that fragment.
 */
package com.zenvalor.live.ui.fragment.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PasswordLoginFragment_ViewBinder implements ViewBinder<PasswordLoginFragment> {
  @Override
  public Unbinder bind(Finder finder, PasswordLoginFragment target, Object source) {
    return new PasswordLoginFragment_ViewBinding<>(target, finder, source);
  }
}
