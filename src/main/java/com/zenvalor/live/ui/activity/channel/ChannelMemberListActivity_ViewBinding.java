package com.zenvalor.live.ui.activity.channel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

/**
 * Binds the member list's views from its layout and clears them on unbind.
 */
public class ChannelMemberListActivity_ViewBinding implements Unbinder {
  private ChannelMemberListActivity target;

  @UiThread
  public ChannelMemberListActivity_ViewBinding(ChannelMemberListActivity target) {
    // Views are looked up under the window's decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChannelMemberListActivity_ViewBinding(ChannelMemberListActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_girl_content, "field 'mRecyclerView'", SuperRecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'tvTitle'", TextView.class);
    // ivQuestion is bound as a plain View, so no type check is made for it.
    target.ivQuestion = Utils.findRequiredView(source, R.id.ivQuestion, "field 'ivQuestion'");
    target.mTvMemberNum = Utils.findRequiredViewAsType(source, R.id.tvMemberNum, "field 'mTvMemberNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelMemberListActivity target = this.target;
    // unbind may run only once, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.mRecyclerView = null;
    target.tvTitle = null;
    target.ivQuestion = null;
    target.mTvMemberNum = null;
  }
}
