/*
 * Butter Knife binding for BinderMobileActivity. The constructor finds the six annotated views by
 * id in a root view and assigns them to the activity's fields. unbind nulls those fields and the
 * stored target, and a second call fails.
 */
package com.zenvalor.live.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;

/**
 * 绑定手机界面
 */
public class BinderMobileActivity_ViewBinding implements Unbinder {
    private BinderMobileActivity target;

    @UiThread
    public BinderMobileActivity_ViewBinding(BinderMobileActivity target) {
        // Uses the window's decor view as the root, so ids are searched across the activity's
        // whole content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BinderMobileActivity_ViewBinding(BinderMobileActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type. The
        // quoted field description is used in that error message.
        target.mEtMobile = Utils.findRequiredViewAsType(source, R.id.etMobile, "field 'mEtMobile'", EditText.class);
        target.mEtAuthCode = Utils.findRequiredViewAsType(source, R.id.etAuthCode, "field 'mEtAuthCode'", EditText.class);
        target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.etPwd, "field 'mEtPassword'", EditText.class);
        target.mBtnGetAuthCode = Utils.findRequiredViewAsType(source, R.id.btn_get_code, "field 'mBtnGetAuthCode'", Button.class);
        target.mBtnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTitle'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BinderMobileActivity target = this.target;
        // The target was nulled by the first unbind, so calling unbind again throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtMobile = null;
        target.mEtAuthCode = null;
        target.mEtPassword = null;
        target.mBtnGetAuthCode = null;
        target.mBtnSubmit = null;
        target.mTitle = null;
    }
}
