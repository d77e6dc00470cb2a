/*
 * Returns a ValidateCodeLoginFragment_ViewBinding made from the target, the finder and the source,
 * serving as the Unbinder Butter Knife hands back.
 */
package com.zenvalor.live.ui.fragment.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ValidateCodeLoginFragment_ViewBinder implements ViewBinder<ValidateCodeLoginFragment> {
  @Override
  public Unbinder bind(Finder finder, ValidateCodeLoginFragment target, Object source) {
    return new ValidateCodeLoginFragment_ViewBinding<>(target, finder, source);
  }
}
