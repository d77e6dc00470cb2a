/*
 * Binds the views of the ChannelAbstractActivity layout into that activity's fields, and clears
 * them again. A constructor looks up each view by id under a source view, which is the window's
 * decor view by default, and assigns it to the matching field. unbind sets the same eight fields
 * to null and can run only once per binding instance.
 */
package com.zenvalor.live.ui.activity.channel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;

public class ChannelAbstractActivity_ViewBinding implements Unbinder {
  private ChannelAbstractActivity target;

  @UiThread
  public ChannelAbstractActivity_ViewBinding(ChannelAbstractActivity target) {
    // The one-argument form searches the whole window, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChannelAbstractActivity_ViewBinding(ChannelAbstractActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source, and the typed lookups also throw if the
    // view has another class; the quoted field name is used in that error message.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTitle'", TextView.class);
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mConfirm'", TextView.class);
    target.mLiveAbstract = Utils.findRequiredViewAsType(source, R.id.live_abstract, "field 'mLiveAbstract'", EditText.class);
    target.mSuccessView = Utils.findRequiredView(source, R.id.success_view, "field 'mSuccessView'");
    target.mErrorView = Utils.findRequiredView(source, R.id.error_view, "field 'mErrorView'");
    target.mBtnUploadImage = Utils.findRequiredView(source, R.id.upload_image, "field 'mBtnUploadImage'");
    target.mUploadHint = Utils.findRequiredViewAsType(source, R.id.upload_hint, "field 'mUploadHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelAbstractActivity target = this.target;
    // A second call fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding stops holding the
    // activity even though the target fields are reset afterwards.
    this.target = null;

    target.mListView = null;
    target.mTitle = null;
    target.mConfirm = null;
    target.mLiveAbstract = null;
    target.mSuccessView = null;
    target.mErrorView = null;
    target.mBtnUploadImage = null;
    target.mUploadHint = null;
  }
}
