/*
 * Binds FenChengActivity's nine annotated view fields to views found by id, and nulls them again
 * on unbind. Binding can search the activity's decor view or a given view, or go through a Finder.
 * All three paths assign the same fields and keep the target for unbind.
 */
package com.zenvalor.live.ui.activity.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;

public class FenChengActivity_ViewBinding<T extends FenChengActivity> implements Unbinder {
  private FenChengActivity target;

  @UiThread
  public FenChengActivity_ViewBinding(FenChengActivity target) {
    // Using the decor view as the root means the content view must be set before this constructor
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FenChengActivity_ViewBinding(FenChengActivity target, View source) {
    this.target = target;

    // Each lookup throws when its id is missing from the layout or the view is not of the
    // requested type, and the message names the field. The layout therefore must contain every id
    // listed here.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTitle'", TextView.class);
    target.mTvFen = Utils.findRequiredViewAsType(source, R.id.edit_fen, "field 'mTvFen'", TextView.class);
    target.mListData = Utils.findRequiredViewAsType(source, R.id.list_data, "field 'mListData'", ListView.class);
    target.mSuccessUi = Utils.findRequiredView(source, R.id.success_ui, "field 'mSuccessUi'");
    target.mFailUi = Utils.findRequiredView(source, R.id.fail_ui, "field 'mFailUi'");
    target.mTvRewardPrice = Utils.findRequiredViewAsType(source, R.id.text_reward_price, "field 'mTvRewardPrice'", TextView.class);
    target.mAdmireEditView = Utils.findRequiredViewAsType(source, R.id.tv_admire_edit, "field 'mAdmireEditView'", TextView.class);
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.btn_switch, "field 'mSwitch'", ImageView.class);
    target.mEdAdmire = Utils.findRequiredViewAsType(source, R.id.edit_admire, "field 'mEdAdmire'", EditText.class);
  }

  public FenChengActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Makes the same assignments as the View-based constructor, but each lookup goes through the
    // supplied Finder on the given source object.
    target.mTitle = finder.findRequiredViewAsType(source, R.id.text_title, "field 'mTitle'", TextView.class);
    target.mTvFen = finder.findRequiredViewAsType(source, R.id.edit_fen, "field 'mTvFen'", TextView.class);
    target.mListData = finder.findRequiredViewAsType(source, R.id.list_data, "field 'mListData'", ListView.class);
    target.mSuccessUi = finder.findRequiredView(source, R.id.success_ui, "field 'mSuccessUi'");
    target.mFailUi = finder.findRequiredView(source, R.id.fail_ui, "field 'mFailUi'");
    target.mTvRewardPrice = finder.findRequiredViewAsType(source, R.id.text_reward_price, "field 'mTvRewardPrice'", TextView.class);
    target.mAdmireEditView = finder.findRequiredViewAsType(source, R.id.tv_admire_edit, "field 'mAdmireEditView'", TextView.class);
    target.mSwitch = finder.findRequiredViewAsType(source, R.id.btn_switch, "field 'mSwitch'", ImageView.class);
    target.mEdAdmire = finder.findRequiredViewAsType(source, R.id.edit_admire, "field 'mEdAdmire'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FenChengActivity target = this.target;
    // A second unbind throws rather than running twice, because target is cleared before the
    // fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this runs, the activity sees null in every bound field.
    target.mTitle = null;
    target.mTvFen = null;
    target.mListData = null;
    target.mSuccessUi = null;
    target.mFailUi = null;
    target.mTvRewardPrice = null;
    target.mAdmireEditView = null;
    target.mSwitch = null;
    target.mEdAdmire = null;
  }
}
