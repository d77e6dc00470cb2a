/*
 * Looks up the four views that LiveAbstractActivity marks with @BindView by their ids in a source
 * view and assigns them to its fields, then sets those fields back to null on unbind.
 */
package com.zenvalor.live.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;

public class LiveAbstractActivity_ViewBinding implements Unbinder {
  private LiveAbstractActivity target;

  @UiThread
  public LiveAbstractActivity_ViewBinding(LiveAbstractActivity target) {
    // Uses the activity window's decor view as the source for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveAbstractActivity_ViewBinding(LiveAbstractActivity target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws when the id is absent or the view has another
    // type, naming the field in its message.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTitle'", TextView.class);
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mConfirm'", TextView.class);
    target.mLiveAbstract = Utils.findRequiredViewAsType(source, R.id.live_abstract, "field 'mLiveAbstract'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveAbstractActivity target = this.target;
    // Clearing twice throws, since target is set to null on the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mTitle = null;
    target.mConfirm = null;
    target.mLiveAbstract = null;
  }
}
