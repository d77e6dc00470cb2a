/*
 * ButterKnife binder for ConsultActivity. It finds each annotated view by id under a source view
 * and assigns it to the matching field, then clears those fields again in unbind. The target
 * reference serves as the bound state, so each instance can unbind only once.
 */
package com.zenvalor.live.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;

public class ConsultActivity_ViewBinding implements Unbinder {
  private ConsultActivity target;

  @UiThread
  public ConsultActivity_ViewBinding(ConsultActivity target) {
    // The decor view spans the whole window, so every id in the activity's layout can be found,
    // provided the content view is already set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConsultActivity_ViewBinding(ConsultActivity target, View source) {
    this.target = target;

    // findRequiredView throws if the id is absent, using the quoted field description in its
    // message; the View-typed fields need no cast.
    target.btn_back = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back'");
    target.ivConsultCourseImage = Utils.findRequiredViewAsType(source, R.id.ivConsultCourseImage, "field 'ivConsultCourseImage'", ImageView.class);
    target.etConsultContent = Utils.findRequiredViewAsType(source, R.id.etConsultContent, "field 'etConsultContent'", EditText.class);
    target.btnConsultCommit = Utils.findRequiredView(source, R.id.btnConsultCommit, "field 'btnConsultCommit'");
    target.tvConsultHelp = Utils.findRequiredViewAsType(source, R.id.tvConsultHelp, "field 'tvConsultHelp'", TextView.class);
    target.tvConsultCourseName = Utils.findRequiredViewAsType(source, R.id.tvConsultCourseName, "field 'tvConsultCourseName'", TextView.class);
    target.tvConsultLiveName = Utils.findRequiredViewAsType(source, R.id.tvConsultLiveName, "field 'tvConsultLiveName'", TextView.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsultActivity target = this.target;
    // Clearing target first makes a second unbind throw, instead of silently running the field
    // resets again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views once unbound.
    target.btn_back = null;
    target.ivConsultCourseImage = null;
    target.etConsultContent = null;
    target.btnConsultCommit = null;
    target.tvConsultHelp = null;
    target.tvConsultCourseName = null;
    target.tvConsultLiveName = null;
    target.toolbar_title = null;
  }
}
