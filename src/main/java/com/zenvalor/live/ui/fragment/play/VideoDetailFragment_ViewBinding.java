/*
 * Wires a VideoDetailFragment to views in its inflated layout with ButterKnife. The constructor
 * looks up six views by resource id under the given root and writes them into the fragment's
 * fields. unbind later clears those same fields. The fragment reference is the binding's only
 * state, so unbind works once per constructed binding.
 */
package com.zenvalor.live.ui.fragment.play;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

public class VideoDetailFragment_ViewBinding implements Unbinder {
    private VideoDetailFragment target;

    @UiThread
    public VideoDetailFragment_ViewBinding(VideoDetailFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, when the id is absent under source or
        // the view is not of the requested class, so a layout mismatch fails here.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SuperRecyclerView.class);
        target.iv_collect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'iv_collect'", ImageView.class);
        target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
        target.iv_speak = Utils.findRequiredViewAsType(source, R.id.iv_speak, "field 'iv_speak'", ImageView.class);
        target.tv_speak = Utils.findRequiredViewAsType(source, R.id.tv_speak, "field 'tv_speak'", TextView.class);
        // This view is only required to exist and is not cast, so any View type satisfies it.
        target.rl_share_free = Utils.findRequiredView(source, R.id.rl_share_free, "field 'rl_share_free'");
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoDetailFragment target = this.target;
        // this.target is cleared before the fields, so a second unbind call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.iv_collect = null;
        target.tv_count = null;
        target.iv_speak = null;
        target.tv_speak = null;
        target.rl_share_free = null;

    }
}
