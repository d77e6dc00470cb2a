/*
 * Binds MyBuyRecordFragment's tab layout and pager: bind builds a MyBuyRecordFragment_ViewBinding
 * and returns it as the Unbinder.
 */
package com.zenvalor.live.ui.fragment.buy;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyBuyRecordFragment_ViewBinder implements ViewBinder<MyBuyRecordFragment> {
  @Override
  public Unbinder bind(Finder finder, MyBuyRecordFragment target, Object source) {
    return new MyBuyRecordFragment_ViewBinding<>(target, finder, source);
  }
}
