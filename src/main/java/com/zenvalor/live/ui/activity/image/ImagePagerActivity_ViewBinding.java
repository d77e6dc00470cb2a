/*
 * Connects ImagePagerActivity to its layout: a constructor looks up the pager and the indicator
 * text view by id and stores them in the activity's fields, and unbind() clears them so the
 * activity no longer points at its views. Each binding object serves one bind and one unbind.
 */
package com.zenvalor.live.ui.activity.image;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;

/**
 * Binds ImagePagerActivity's pager and page indicator; unbind() nulls them again.
 */
public class ImagePagerActivity_ViewBinding<T extends ImagePagerActivity> implements Unbinder {
    private ImagePagerActivity target;

    @UiThread
    public ImagePagerActivity_ViewBinding(ImagePagerActivity target) {
        // Looks views up from the window's decor view, so the layout must already be set on the
        // activity or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ImagePagerActivity_ViewBinding(ImagePagerActivity target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.image_pager, "field 'mViewPager'", ViewPager.class);
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.tv_image_indicator, "field 'mIndicator'", TextView.class);
    }

    public ImagePagerActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.mViewPager = finder.findRequiredViewAsType(source, R.id.image_pager, "field 'mViewPager'", ViewPager.class);
        target.mIndicator = finder.findRequiredViewAsType(source, R.id.tv_image_indicator, "field 'mIndicator'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ImagePagerActivity target = this.target;
        // target is cleared just below, so a second unbind() throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mIndicator = null;
    }
}
