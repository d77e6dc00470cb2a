/*
 * Binds the code-login fragment's six views into its fields and releases them. A constructor
 * resolves each id in the layout and assigns the view to the fragment, and unbind sets the same
 * fields back to null. The held target marks the binding as live, so a second unbind throws.
 */
package com.zenvalor.live.ui.fragment.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;

public class ValidateCodeLoginFragment_ViewBinding<T extends ValidateCodeLoginFragment> implements Unbinder {
    /**
     * Cleared at the start of unbind, before the fields are nulled, so a repeat call hits the null
     * check.
     */
    private ValidateCodeLoginFragment target;

    @UiThread
    public ValidateCodeLoginFragment_ViewBinding(ValidateCodeLoginFragment target, View source) {
        this.target = target;

        // Each call throws, naming the field, when the id is absent or the view has another class;
        // fields already assigned before the failure stay set.
        target.mPhoneNumberEdit = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'mPhoneNumberEdit'", EditText.class);
        target.mValidateCodeEdit = Utils.findRequiredViewAsType(source, R.id.et_validate_code, "field 'mValidateCodeEdit'", EditText.class);
        target.mGetValidateCode = Utils.findRequiredViewAsType(source, R.id.get_validate_code, "field 'mGetValidateCode'", TextView.class);
        target.mLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'mLogin'", TextView.class);
        target.iv_delete_mobile = Utils.findRequiredView(source, R.id.iv_delete_mobile, "field 'iv_delete_mobile'");
        target.iv_delete_code = Utils.findRequiredView(source, R.id.iv_delete_code, "field 'iv_delete_code'");

    }

    /**
     * Finder variant: the same ids and fields, looked up through the Finder on any source object
     * instead of a View.
     */
    public ValidateCodeLoginFragment_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.mPhoneNumberEdit = finder.findRequiredViewAsType(source, R.id.et_phone_number, "field 'mPhoneNumberEdit'", EditText.class);
        target.mValidateCodeEdit = finder.findRequiredViewAsType(source, R.id.et_validate_code, "field 'mValidateCodeEdit'", EditText.class);
        target.mGetValidateCode = finder.findRequiredViewAsType(source, R.id.get_validate_code, "field 'mGetValidateCode'", TextView.class);
        target.mLogin = finder.findRequiredViewAsType(source, R.id.btn_login, "field 'mLogin'", TextView.class);
        target.iv_delete_mobile = finder.findRequiredView(source, R.id.iv_delete_mobile, "field 'iv_delete_mobile'");
        target.iv_delete_code = finder.findRequiredView(source, R.id.iv_delete_code, "field 'iv_delete_code'");

    }

    @Override
    @CallSuper
    public void unbind() {
        ValidateCodeLoginFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the six bound fields are reset; the fragment's cached mPhoneNumber and
        // mValidateCode are left as they were.
        target.mPhoneNumberEdit = null;
        target.mValidateCodeEdit = null;
        target.mGetValidateCode = null;
        target.mLogin = null;
        target.iv_delete_mobile = null;
        target.iv_delete_code = null;
    }
}
