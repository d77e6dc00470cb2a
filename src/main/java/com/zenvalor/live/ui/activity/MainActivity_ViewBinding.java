/*
 * Wires MainActivity's bottom tab group, pager, play area and two images to views found under one
 * root, and clears the same five fields on unbind. Binding happens once per instance: the
 * constructor sets the target and unbind() consumes it, so a later unbind() fails.
 */
package com.zenvalor.live.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.CircleImageView;

/**
 * Binds the views of MainActivity into its fields (Butter Knife 8.8.1 looks this class up by name);
 * unbind() nulls them again.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mTabRadioGroup = Utils.findRequiredViewAsType(source, R.id.bottom_group, "field 'mTabRadioGroup'", RadioGroup.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    // rlPlay is taken as a plain View with no cast, so any kind of view carrying R.id.rl_play is
    // accepted.
    target.rlPlay = Utils.findRequiredView(source, R.id.rl_play, "field 'rlPlay'");
    target.ivTopicImage = Utils.findRequiredViewAsType(source, R.id.ivTopicImage, "field 'ivTopicImage'", CircleImageView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // The target field is nulled before the views are cleared, so a repeated unbind() reaches this
    // check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabRadioGroup = null;
    target.mViewPager = null;
    target.rlPlay = null;
    target.ivTopicImage = null;
    target.ivCover = null;
  }
}
