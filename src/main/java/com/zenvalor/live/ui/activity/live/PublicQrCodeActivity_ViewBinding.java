/*
 * Binds six views of the QR code screen, a link input, the form and QR containers, the QR image,
 * and the name and title texts, into fields of a PublicQrCodeActivity by resource id, and
 * implements Butterknife's Unbinder to clear them again. Each lookup goes through
 * findRequiredViewAsType, which fails when a view is absent or of another type. The constructors
 * must run before the activity touches those fields, and unbind() may run only once.
 */
package com.zenvalor.live.ui.activity.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;

public class PublicQrCodeActivity_ViewBinding<T extends PublicQrCodeActivity> implements Unbinder {
    /**
     * Kept only so unbind() can reach the activity; null means the bindings were already cleared.
     */
    private PublicQrCodeActivity target;

    @UiThread
    public PublicQrCodeActivity_ViewBinding(PublicQrCodeActivity target) {
        // Uses the window's decor view as the root, so every id is searched across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PublicQrCodeActivity_ViewBinding(PublicQrCodeActivity target, View source) {
        this.target = target;

        target.mEdLink = Utils.findRequiredViewAsType(source, R.id.ed_link, "field 'mEdLink'", EditText.class);
        target.mFormView = Utils.findRequiredViewAsType(source, R.id.ll_form, "field 'mFormView'", LinearLayout.class);
        target.mQrCodeView = Utils.findRequiredViewAsType(source, R.id.ll_qrcode, "field 'mQrCodeView'", LinearLayout.class);
        target.mQrCodeImage = Utils.findRequiredViewAsType(source, R.id.image_qrcode, "field 'mQrCodeImage'", ImageView.class);
        target.mQrName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'mQrName'", TextView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTitle'", TextView.class);
    }

    /**
     * Performs the same six lookups, but resolves each id through a Finder against an arbitrary
     * source object instead of a View.
     */
    public PublicQrCodeActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.mEdLink = finder.findRequiredViewAsType(source, R.id.ed_link, "field 'mEdLink'", EditText.class);
        target.mFormView = finder.findRequiredViewAsType(source, R.id.ll_form, "field 'mFormView'", LinearLayout.class);
        target.mQrCodeView = finder.findRequiredViewAsType(source, R.id.ll_qrcode, "field 'mQrCodeView'", LinearLayout.class);
        target.mQrCodeImage = finder.findRequiredViewAsType(source, R.id.image_qrcode, "field 'mQrCodeImage'", ImageView.class);
        target.mQrName = finder.findRequiredViewAsType(source, R.id.text_name, "field 'mQrName'", TextView.class);
        target.mTitle = finder.findRequiredViewAsType(source, R.id.text_title, "field 'mTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PublicQrCodeActivity target = this.target;
        // A second unbind() fails here, because the first call already set target to null on the
        // next line.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the activity drop its references to the views once they are
        // unbound.
        target.mEdLink = null;
        target.mFormView = null;
        target.mQrCodeView = null;
        target.mQrCodeImage = null;
        target.mQrName = null;
        target.mTitle = null;
    }
}
