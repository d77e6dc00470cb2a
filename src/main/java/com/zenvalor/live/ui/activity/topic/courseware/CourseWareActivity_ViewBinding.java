/*
 * Looks up the nine views CourseWareActivity uses by resource id and assigns them to its fields,
 * then nulls them again on unbind. The View constructor searches the given view tree, while the
 * Finder constructor searches any source the Finder supports; both fill the same fields. unbind
 * can run only once, because clearing target is what marks the bindings as released.
 */
package com.zenvalor.live.ui.activity.topic.courseware;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;

public class CourseWareActivity_ViewBinding<T extends CourseWareActivity> implements Unbinder {
  /**
   * Non-null exactly while the bindings are live.
   */
  private CourseWareActivity target;

  @UiThread
  public CourseWareActivity_ViewBinding(CourseWareActivity target) {
    // Uses the decor view, so the content view must be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseWareActivity_ViewBinding(CourseWareActivity target, View source) {
    this.target = target;

    // A missing id, or a view of the wrong class for the typed lookups, throws an error that names
    // the quoted field. ivBack, rlBottom and rlBottomView accept any View.
    target.ivBack = Utils.findRequiredView(source, R.id.btn_back, "field 'ivBack'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.btn_issue, "field 'tvRight'", TextView.class);
    target.tvBottom = Utils.findRequiredViewAsType(source, R.id.tvBottom, "field 'tvBottom'", TextView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
    target.rlBottom = Utils.findRequiredView(source, R.id.rlBottom, "field 'rlBottom'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.rlBottomView = Utils.findRequiredView(source, R.id.rlBottomView, "field 'rlBottomView'");
    target.tvDialog = Utils.findRequiredViewAsType(source, R.id.tvDialog, "field 'tvDialog'", TextView.class);
  }

  /**
   * Mirrors the View constructor one for one, so a field added to one must also be added to the
   * other and to unbind.
   */
  public CourseWareActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.ivBack = finder.findRequiredView(source, R.id.btn_back, "field 'ivBack'");
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvTitle'", TextView.class);
    target.tvRight = finder.findRequiredViewAsType(source, R.id.btn_issue, "field 'tvRight'", TextView.class);
    target.tvBottom = finder.findRequiredViewAsType(source, R.id.tvBottom, "field 'tvBottom'", TextView.class);
    target.tvText = finder.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
    target.rlBottom = finder.findRequiredView(source, R.id.rlBottom, "field 'rlBottom'");
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.rlBottomView = finder.findRequiredView(source, R.id.rlBottomView, "field 'rlBottomView'");
    target.tvDialog = finder.findRequiredViewAsType(source, R.id.tvDialog, "field 'tvDialog'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target before the fields means a second unbind throws IllegalStateException rather
    // than passing silently.
    CourseWareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.tvBottom = null;
    target.tvText = null;
    target.rlBottom = null;
    target.recyclerView = null;
    target.rlBottomView = null;
    target.tvDialog = null;
  }
}
