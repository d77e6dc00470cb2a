/*
 * Wires a VideoFragment to five views in its inflated layout with ButterKnife. The constructor
 * looks each one up by resource id under the given root, checks its class and stores it in the
 * fragment's field. unbind nulls the same fields and the fragment reference, so it works once per
 * binding.
 */
package com.zenvalor.live.ui.fragment.play;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.media.QLMediaView;

public class VideoFragment_ViewBinding implements Unbinder {
    private VideoFragment target;

    @UiThread
    public VideoFragment_ViewBinding(VideoFragment target, View source) {
        this.target = target;

        // A missing id or a view of another class makes findRequiredViewAsType throw, naming the
        // field, before the fragment can use it.
        target.mediaView = Utils.findRequiredViewAsType(source, R.id.mediaView, "field 'mediaView'", QLMediaView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
        target.ivShare = Utils.findRequiredViewAsType(source, R.id.ivShare, "field 'ivShare'", ImageView.class);
        target.topView = Utils.findRequiredViewAsType(source, R.id.topView, "field 'topView'", RelativeLayout.class);
        target.tvSpeed = Utils.findRequiredViewAsType(source, R.id.tvSpeed, "field 'tvSpeed'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoFragment target = this.target;
        // The reference is cleared before the fields, so a repeated unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mediaView = null;
        target.mViewPager = null;
        target.ivShare = null;
        target.topView = null;
        target.tvSpeed = null;

    }
}
