/*
 * Butter Knife view binder for HasSignUpTopicFragment; bind returns a
 * HasSignUpTopicFragment_ViewBinding that fills the fragment's bound views from the source.
 */
package com.zenvalor.live.ui.fragment.live;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HasSignUpTopicFragment_ViewBinder implements ViewBinder<HasSignUpTopicFragment> {
  @Override public Unbinder bind(Finder finder, HasSignUpTopicFragment target, Object source) {
    return new HasSignUpTopicFragment_ViewBinding<>(target, finder, source);
  }
}
