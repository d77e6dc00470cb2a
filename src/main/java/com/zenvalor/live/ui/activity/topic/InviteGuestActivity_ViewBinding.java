/*
 * Sets the invite-guest activity's mTitle from the layout at construction and resets it in unbind.
 * The decor-view, given-view and Finder constructors all fill this one field.
 */
package com.zenvalor.live.ui.activity.topic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;

/**
 * Binds the title of the invite-guest screen; unbind clears it.
 */
public class InviteGuestActivity_ViewBinding<T extends InviteGuestActivity> implements Unbinder {
    private InviteGuestActivity target;

    @UiThread
    public InviteGuestActivity_ViewBinding(InviteGuestActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InviteGuestActivity_ViewBinding(InviteGuestActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when R.id.text_title is missing or is not a TextView, and
        // names the field in its message.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTitle'", TextView.class);
    }

    public InviteGuestActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.mTitle = finder.findRequiredViewAsType(source, R.id.text_title, "field 'mTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InviteGuestActivity target = this.target;
        // Because target is cleared before the field, a repeated unbind throws here instead of
        // touching the activity again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
    }
}
