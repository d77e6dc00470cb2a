/*
 * Binds SplashActivity's three view fields to views looked up by id, under a given root or by
 * default the window's decor view. unbind() nulls them again. A required view missing from the
 * layout makes construction fail.
 */
package com.zenvalor.live.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;

        target.ivAD = Utils.findRequiredViewAsType(source, R.id.ivAd, "field 'ivAD'", ImageView.class);
        target.tvSecond = Utils.findRequiredViewAsType(source, R.id.tvSecond, "field 'tvSecond'", TextView.class);
        target.llSecond = Utils.findRequiredView(source, R.id.llSecond, "field 'llSecond'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SplashActivity target = this.target;
        // A second unbind() throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clears the stored target first, so the instance cannot unbind the same activity twice.
        this.target = null;

        target.ivAD = null;
        target.tvSecond = null;
        target.llSecond = null;
    }
}
