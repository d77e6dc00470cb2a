/*
 * Fills ChannelDetailActivity's view fields from its layout and clears them again. The constructor
 * looks up eight views by resource id and stores each one, cast to its widget type, in a
 * package-visible field of the target. unbind() sets those same fields to null and drops the
 * target reference. unbind() can therefore run only once per binding: a second call finds the
 * target null and throws.
 */
package com.zenvalor.live.ui.activity.channel;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

public class ChannelDetailActivity_ViewBinding<T extends ChannelDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Used when the views live under a plain View, so Finder.VIEW does the id lookups.
   */
  public ChannelDetailActivity_ViewBinding(T target, View source) {
    this(target, Finder.VIEW, source);
  }

  /**
   * Each lookup is required: if an id is missing, or the view is of another type, Butter Knife
   * throws, and the quoted field name shows up in its message.
   */
  public ChannelDetailActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.sv_channel_detail, "field 'mRecyclerView'", SuperRecyclerView.class);
    target.mSetting = finder.findRequiredViewAsType(source, R.id.btn_right, "field 'mSetting'", ImageButton.class);
    target.mShare = finder.findRequiredViewAsType(source, R.id.btn_share, "field 'mShare'", ImageButton.class);
    target.mToolBarTitle = finder.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolBarTitle'", TextView.class);
    target.backView = finder.findRequiredViewAsType(source, R.id.btn_back, "field 'backView'", ImageView.class);
    target.mBuyAreaView = finder.findRequiredViewAsType(source, R.id.ll_buy_area, "field 'mBuyAreaView'", LinearLayout.class);
    target.mPriceInfoView = finder.findRequiredViewAsType(source, R.id.tv_price_info, "field 'mPriceInfoView'", TextView.class);
    target.mAlreadyBuyArea = finder.findRequiredViewAsType(source, R.id.ll_already_buy_area, "field 'mAlreadyBuyArea'", LinearLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Calling unbind twice is an error, not a silent no-op, because target is cleared at the end
    // of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field stops the activity from holding views after the binding is released.
    target.mRecyclerView = null;
    target.mSetting = null;
    target.mShare = null;
    target.mToolBarTitle = null;
    target.backView = null;
    target.mBuyAreaView = null;
    target.mPriceInfoView = null;
    target.mAlreadyBuyArea = null;

    this.target = null;
  }
}
