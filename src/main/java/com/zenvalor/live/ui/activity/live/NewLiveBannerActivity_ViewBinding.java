/*
 * Connects NewLiveBannerActivity's thirteen view fields to its layout by resource id, and clears
 * them in unbind. Views are looked up from a root View, with the window's decor view used when
 * only the activity is given. target holds the activity until unbind nulls each field; a second
 * unbind throws.
 */
package com.zenvalor.live.ui.activity.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;

public class NewLiveBannerActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind. A null value marks the bindings as already cleared.
     */
    private NewLiveBannerActivity target;

    @UiThread
    public NewLiveBannerActivity_ViewBinding(NewLiveBannerActivity target) {
        // Searching the decor view only works once the activity's layout has been inflated;
        // otherwise the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewLiveBannerActivity_ViewBinding(NewLiveBannerActivity target, View source) {
        this.target = target;

        // Each lookup is required. The quoted field text appears in ButterKnife's exception when
        // an id is missing or, for the AsType calls, when the view is not of the requested class.
        target.iv_back = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
        target.text_title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'text_title'", TextView.class);
        target.iv_banner_upload_img = Utils.findRequiredViewAsType(source, R.id.iv_banner_upload_img, "field 'iv_banner_upload_img'", ImageView.class);
        target.et_live_banner_title = Utils.findRequiredViewAsType(source, R.id.et_live_banner_title, "field 'et_live_banner_title'", TextView.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
        target.rb_banner_course_or_channel = Utils.findRequiredViewAsType(source, R.id.rb_banner_course_or_channel, "field 'rb_banner_course_or_channel'", RadioButton.class);
        target.rb_banner_vip = Utils.findRequiredViewAsType(source, R.id.rb_banner_vip, "field 'rb_banner_vip'", RadioButton.class);
        target.rb_banner_external = Utils.findRequiredViewAsType(source, R.id.rb_banner_external, "field 'rb_banner_external'", RadioButton.class);
        target.rb_banner_non = Utils.findRequiredViewAsType(source, R.id.rb_banner_non, "field 'rb_banner_non'", RadioButton.class);
        target.tv_live_banner_save = Utils.findRequiredView(source, R.id.tv_live_banner_save, "field 'tv_live_banner_save'");
        target.tv_banner_select_course_or_channel = Utils.findRequiredViewAsType(source, R.id.tv_banner_select_course_or_channel, "field 'tv_banner_select_course_or_channel'", TextView.class);
        target.et_banner_external = Utils.findRequiredViewAsType(source, R.id.et_banner_external, "field 'et_banner_external'", EditText.class);
        target.tv_banner_vip = Utils.findRequiredViewAsType(source, R.id.tv_banner_vip, "field 'tv_banner_vip'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewLiveBannerActivity target = this.target;
        // Calling unbind twice throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is reset before the fields, so the guard above catches every later call.
        this.target = null;

        // The activity's listeners and submit read these fields, so they must not run after this
        // point.
        target.iv_back = null;
        target.text_title = null;
        target.iv_banner_upload_img = null;
        target.et_live_banner_title = null;
        target.radioGroup = null;
        target.rb_banner_course_or_channel = null;
        target.rb_banner_vip = null;
        target.rb_banner_external = null;
        target.rb_banner_non = null;
        target.tv_live_banner_save = null;
        target.tv_banner_select_course_or_channel = null;
        target.et_banner_external = null;
        target.tv_banner_vip = null;
    }
}
