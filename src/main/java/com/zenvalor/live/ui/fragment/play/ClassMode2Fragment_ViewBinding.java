/*
 * Binds six views in a ClassMode2Fragment's layout to its fields by resource id, and clears them
 * on unbind. Lookups fail with the quoted field name when a view is missing or of the wrong type,
 * and a second unbind throws because the stored fragment is already null.
 */
package com.zenvalor.live.ui.fragment.play;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.TopicDetailChatBottomView;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

public class ClassMode2Fragment_ViewBinding implements Unbinder {
  private ClassMode2Fragment target;

  @UiThread
  public ClassMode2Fragment_ViewBinding(ClassMode2Fragment target, View source) {
    this.target = target;

    // The list and the bottom bar are project widget types, so the layout must declare those
    // classes at these ids.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SuperRecyclerView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.vChatBottomView = Utils.findRequiredViewAsType(source, R.id.vChatBottomView, "field 'vChatBottomView'", TopicDetailChatBottomView.class);
    // The vEnroll field takes the view with id ll_enrol; since the names differ, renaming one does
    // not rename the other.
    target.vEnroll = Utils.findRequiredView(source, R.id.ll_enrol, "field 'vEnroll'");
    target.tv_do_homework = Utils.findRequiredViewAsType(source, R.id.tv_do_homework, "field 'tv_do_homework'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassMode2Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tv_title = null;
    target.checkbox = null;
    target.vChatBottomView = null;
    target.vEnroll = null;
    target.tv_do_homework = null;
  }
}
