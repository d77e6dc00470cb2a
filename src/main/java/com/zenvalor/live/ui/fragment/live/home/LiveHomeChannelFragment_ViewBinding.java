/*
 * Binds LiveHomeChannelFragment's six view fields by resource id and clears them on unbind. One
 * constructor searches a root View through Utils; the other searches any source object through a
 * ButterKnife Finder. Both throw if a required id is missing or the view found has the wrong type.
 */
package com.zenvalor.live.ui.fragment.live.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;

/**
 * Type parameter T only constrains the Finder constructor's target; the stored field uses the base
 * fragment type.
 */
public class LiveHomeChannelFragment_ViewBinding<T extends LiveHomeChannelFragment> implements Unbinder {
    private LiveHomeChannelFragment target;

    @UiThread
    public LiveHomeChannelFragment_ViewBinding(LiveHomeChannelFragment target, View source) {
        this.target = target;

        target.mSuccessView = Utils.findRequiredView(source, R.id.success_view, "field 'mSuccessView'");
        target.mErrorView = Utils.findRequiredView(source, R.id.error_view, "field 'mErrorView'");
        target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
        target.mTab = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTab'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'mTvEmpty'", TextView.class);
    }

    /**
     * Same lookups as the View constructor, but through finder, which decides how source is
     * searched.
     */
    public LiveHomeChannelFragment_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.mSuccessView = finder.findRequiredView(source, R.id.success_view, "field 'mSuccessView'");
        target.mErrorView = finder.findRequiredView(source, R.id.error_view, "field 'mErrorView'");
        target.mEmptyView = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
        target.mTab = finder.findRequiredViewAsType(source, R.id.tabs, "field 'mTab'", TabLayout.class);
        target.mViewPager = finder.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.mTvEmpty = finder.findRequiredViewAsType(source, R.id.tvEmpty, "field 'mTvEmpty'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveHomeChannelFragment target = this.target;
        // unbind works only once: a second call throws because target has already been nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references keeps the fragment from holding views of a torn-down layout;
        // the fields read null until a new binding runs.
        target.mSuccessView = null;
        target.mErrorView = null;
        target.mEmptyView = null;
        target.mTab = null;
        target.mViewPager = null;
        target.mTvEmpty = null;
    }
}
