/*
 * Binds the password-login fragment's views into its fields and clears them again. A constructor
 * looks up each view by id in the layout and writes it into the fragment, and unbind sets those
 * same fields back to null so the fragment holds no views after teardown. The target reference
 * also marks the binding as live, so unbind can succeed only once per binding.
 */
package com.zenvalor.live.ui.fragment.login;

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

public class PasswordLoginFragment_ViewBinding<T extends PasswordLoginFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null here to detect a second call.
     */
    private PasswordLoginFragment target;

    @UiThread
    public PasswordLoginFragment_ViewBinding(PasswordLoginFragment target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing from the layout or
        // the view is not of the given class, so binding stops at the first failing view.
        target.mPhoneNumberEdit = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'mPhoneNumberEdit'", EditText.class);
        target.mPasswordEdit = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mPasswordEdit'", EditText.class);
        target.mLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'mLogin'", TextView.class);
        // The two clear buttons are bound as plain View, so any view type in the layout is
        // accepted for them.
        target.iv_delete_mobile = Utils.findRequiredView(source, R.id.iv_delete_mobile, "field 'iv_delete_mobile'");
        target.iv_delete_password = Utils.findRequiredView(source, R.id.iv_delete_password, "field 'iv_delete_password'");

        target.iv_eyes = Utils.findRequiredViewAsType(source, R.id.iv_eyes, "field 'iv_eyes'", ImageView.class);

    }

    /**
     * Same ids and fields as the View constructor, but resolved through a Finder over any source
     * object instead of a View.
     */
    public PasswordLoginFragment_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.mPhoneNumberEdit = finder.findRequiredViewAsType(source, R.id.et_phone_number, "field 'mPhoneNumberEdit'", EditText.class);
        target.mPasswordEdit = finder.findRequiredViewAsType(source, R.id.et_password, "field 'mPasswordEdit'", EditText.class);
        target.mLogin = finder.findRequiredViewAsType(source, R.id.btn_login, "field 'mLogin'", TextView.class);
        target.iv_delete_mobile = finder.findRequiredView(source, R.id.iv_delete_mobile, "field 'iv_delete_mobile'");
        target.iv_delete_password = finder.findRequiredView(source, R.id.iv_delete_password, "field 'iv_delete_password'");

        target.iv_eyes = finder.findRequiredViewAsType(source, R.id.iv_eyes, "field 'iv_eyes'", ImageView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        PasswordLoginFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so a repeat call fails at the null check above.
        this.target = null;

        target.mPhoneNumberEdit = null;
        target.mPasswordEdit = null;
        target.mLogin = null;
        target.iv_delete_mobile = null;
        target.iv_delete_password = null;
        target.iv_eyes = null;
    }
}
