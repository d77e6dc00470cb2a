/*
 * Binds the five views of the ChannelClassifyActivity layout into that activity's fields, and
 * releases them again. A constructor finds each view by id under a source view, which is the
 * window's decor view by default, and unbind sets those fields back to null once per binding
 * instance.
 */
package com.zenvalor.live.ui.activity.channel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

public class ChannelClassifyActivity_ViewBinding implements Unbinder {
  private ChannelClassifyActivity target;

  @UiThread
  public ChannelClassifyActivity_ViewBinding(ChannelClassifyActivity target) {
    // The one-argument form searches the whole window, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChannelClassifyActivity_ViewBinding(ChannelClassifyActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class throws here, and the quoted field name is used in
    // the error message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.classify_list, "field 'mRecyclerView'", SuperRecyclerView.class);
    target.mSuccessView = Utils.findRequiredView(source, R.id.success_view, "field 'mSuccessView'");
    target.mErrorView = Utils.findRequiredView(source, R.id.error_view, "field 'mErrorView'");
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTitle'", TextView.class);
    target.mBtnIssue = Utils.findRequiredViewAsType(source, R.id.btn_issue, "field 'mBtnIssue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelClassifyActivity target = this.target;
    // A repeated unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSuccessView = null;
    target.mErrorView = null;
    target.mTitle = null;
    target.mBtnIssue = null;
  }
}
