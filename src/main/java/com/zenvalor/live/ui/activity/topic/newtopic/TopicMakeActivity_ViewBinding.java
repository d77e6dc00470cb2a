/*
 * Fills the six view fields of TopicMakeActivity by looking up each layout id in a source view,
 * failing when a view is missing or of the wrong type, and clears them again in unbind. The
 * one-argument constructor uses the activity's decor view as the source, while the Finder
 * constructor runs the same lookups through the given Finder.
 */
package com.zenvalor.live.ui.activity.topic.newtopic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.NestRadioGroup;

public class TopicMakeActivity_ViewBinding<T extends TopicMakeActivity> implements Unbinder {
  /**
   * Set while bound; null marks the bindings as already cleared.
   */
  private TopicMakeActivity target;

  @UiThread
  public TopicMakeActivity_ViewBinding(TopicMakeActivity target) {
    // The decor view spans the whole window, so any id in the activity's layout can be found under
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicMakeActivity_ViewBinding(TopicMakeActivity target, View source) {
    this.target = target;

    // Each lookup carries the field name in its message, so a missing or mistyped view points to
    // the field that needed it.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.text_next = Utils.findRequiredViewAsType(source, R.id.text_next, "field 'text_next'", TextView.class);
    target.text_time = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'text_time'", TextView.class);
    target.text_name = Utils.findRequiredViewAsType(source, R.id.etName, "field 'text_name'", EditText.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", NestRadioGroup.class);
  }

  public TopicMakeActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tvTitle = finder.findRequiredViewAsType(source, R.id.text_title, "field 'tvTitle'", TextView.class);
    target.ivBack = finder.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.text_next = finder.findRequiredViewAsType(source, R.id.text_next, "field 'text_next'", TextView.class);
    target.text_time = finder.findRequiredViewAsType(source, R.id.text_time, "field 'text_time'", TextView.class);
    target.text_name = finder.findRequiredViewAsType(source, R.id.etName, "field 'text_name'", EditText.class);
    target.radioGroup = finder.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", NestRadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicMakeActivity target = this.target;
    // A second unbind throws instead of clearing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer holds its views.
    target.tvTitle = null;
    target.ivBack = null;
    target.text_next = null;
    target.text_time = null;
    target.text_name = null;
    target.radioGroup = null;
  }
}
