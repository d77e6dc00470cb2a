/*
 * Binds the password input and title views of SetTopicPasswordActivity into its package-visible
 * fields by resource id, and clears them in unbind. There are three constructors: one uses the
 * activity's decor view as the search root, one takes an explicit root view, and one looks views
 * up through a ButterKnife Finder.
 */
package com.zenvalor.live.ui.activity.topic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;

public class SetTopicPasswordActivity_ViewBinding<T extends SetTopicPasswordActivity> implements Unbinder {
    private SetTopicPasswordActivity target;

    @UiThread
    public SetTopicPasswordActivity_ViewBinding(SetTopicPasswordActivity target) {
        // The window's decor view is the root of the whole layout, so both ids are searched across
        // the full activity content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SetTopicPasswordActivity_ViewBinding(SetTopicPasswordActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception when the id is absent or the view has
        // another type; the quoted field name appears in that error message.
        target.mEditPassword = Utils.findRequiredViewAsType(source, R.id.edit_gd_pwd, "field 'mEditPassword'", EditText.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTitle'", TextView.class);
    }

    /**
     * Same bindings as the View-based constructor, but the lookup is done by the supplied Finder
     * on an arbitrary source object.
     */
    public SetTopicPasswordActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.mEditPassword = finder.findRequiredViewAsType(source, R.id.edit_gd_pwd, "field 'mEditPassword'", EditText.class);
        target.mTitle = finder.findRequiredViewAsType(source, R.id.text_title, "field 'mTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SetTopicPasswordActivity target = this.target;
        // target is cleared below, so a second unbind call fails here instead of silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the views after unbinding.
        target.mEditPassword = null;
        target.mTitle = null;
    }
}
