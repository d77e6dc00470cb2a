/*
 * Finds each view the activity marks with @BindView inside a root view and assigns it to the
 * matching activity field. By default the root is the window's decor view. unbind nulls those
 * fields and the stored target, so it can be called only once per binding.
 */
package com.zenvalor.live.ui.activity.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

public class NewLiveHomeBannerListActivity_ViewBinding implements Unbinder {
    private NewLiveHomeBannerListActivity target;

    @UiThread
    public NewLiveHomeBannerListActivity_ViewBinding(NewLiveHomeBannerListActivity target) {
        // The decor view only holds the layout views once the activity's content has been set, so
        // binding must come after that.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewLiveHomeBannerListActivity_ViewBinding(NewLiveHomeBannerListActivity target, View source) {
        this.target = target;

        // findRequiredView throws if no view with that id exists under source; the text names the
        // field in that error.
        target.iv_back = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'tv_title'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", SuperRecyclerView.class);
        target.tv_add_banner = Utils.findRequiredView(source, R.id.tv_add_banner, "field 'tv_add_banner'");
        target.tv_save_banner = Utils.findRequiredView(source, R.id.tv_save_banner, "field 'tv_save_banner'");
    }

    @Override
    @CallSuper
    public void unbind() {
        NewLiveHomeBannerListActivity target = this.target;
        // A null target means unbind already ran, so a second call fails instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_back = null;
        target.tv_title = null;
        target.mRecyclerView = null;
        target.tv_add_banner = null;
        target.tv_save_banner = null;
    }
}
