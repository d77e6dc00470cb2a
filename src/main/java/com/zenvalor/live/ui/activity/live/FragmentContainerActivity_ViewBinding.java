/*
 * Binds FragmentContainerActivity's back button and title view from its layout and clears both
 * fields again on unbind(), after which a further unbind() throws.
 */
package com.zenvalor.live.ui.activity.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;

public class FragmentContainerActivity_ViewBinding implements Unbinder {
    private FragmentContainerActivity target;

    @UiThread
    public FragmentContainerActivity_ViewBinding(FragmentContainerActivity target) {
        // The decor-view lookup needs the activity's content view to be set already.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FragmentContainerActivity_ViewBinding(FragmentContainerActivity target, View source) {
        this.target = target;

        // Looked up as a plain View with no cast; a layout missing R.id.iv_back fails here at bind
        // time rather than leaving the field null.
        target.iv_back = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'tv_title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentContainerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_back = null;
        target.tv_title = null;
    }
}
