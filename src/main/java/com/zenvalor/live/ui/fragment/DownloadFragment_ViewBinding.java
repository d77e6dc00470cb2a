/*
 * Binds the view fields of a DownloadFragment to the views with matching ids in its inflated
 * layout, and releases them again. Either constructor assigns all twelve fields: one looks the
 * views up under a root View, and the other goes through a Finder against any source object. A
 * required lookup that finds no view fails, with the quoted field description used to name it.
 * unbind can run once; it drops the target and sets every bound field back to null.
 */
package com.zenvalor.live.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

public class DownloadFragment_ViewBinding<T extends DownloadFragment> implements Unbinder {
    /**
     * The bound fragment, kept until unbind; null means the bindings have already been cleared.
     */
    private DownloadFragment target;

    @UiThread
    public DownloadFragment_ViewBinding(DownloadFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecyclerView'", SuperRecyclerView.class);
        target.mNormalStatusLayout = Utils.findRequiredView(source, R.id.normal_status_layout, "field 'mNormalStatusLayout'");
        target.mTvCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'mTvCount'", TextView.class);
        target.mBtnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'mBtnDelete'", TextView.class);
        target.mCheckStatusLayout = Utils.findRequiredView(source, R.id.check_status_layout, "field 'mCheckStatusLayout'");
        target.mTvCheck = Utils.findRequiredViewAsType(source, R.id.btn_check, "field 'mTvCheck'", TextView.class);
        target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'mTvCancel'", TextView.class);
        target.mTvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
        target.mTvDownloadAll = Utils.findRequiredViewAsType(source, R.id.downloadAll, "field 'mTvDownloadAll'", TextView.class);
        target.layout_operate = Utils.findRequiredView(source, R.id.layout_operate, "field 'layout_operate'");
        target.mSuccessView = Utils.findRequiredView(source, R.id.success_view, "field 'mSuccessView'");
        target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    }

    /**
     * Same bindings as the View constructor, but each lookup goes through the supplied Finder
     * against an arbitrary source object.
     */
    public DownloadFragment_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecyclerView'", SuperRecyclerView.class);
        target.mNormalStatusLayout = finder.findRequiredView(source, R.id.normal_status_layout, "field 'mNormalStatusLayout'");
        target.mTvCount = finder.findRequiredViewAsType(source, R.id.count, "field 'mTvCount'", TextView.class);
        target.mBtnDelete = finder.findRequiredViewAsType(source, R.id.btn_delete, "field 'mBtnDelete'", TextView.class);
        target.mCheckStatusLayout = finder.findRequiredView(source, R.id.check_status_layout, "field 'mCheckStatusLayout'");
        target.mTvCheck = finder.findRequiredViewAsType(source, R.id.btn_check, "field 'mTvCheck'", TextView.class);
        target.mTvCancel = finder.findRequiredViewAsType(source, R.id.btn_cancel, "field 'mTvCancel'", TextView.class);
        target.mTvDelete = finder.findRequiredViewAsType(source, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
        target.mTvDownloadAll = finder.findRequiredViewAsType(source, R.id.downloadAll, "field 'mTvDownloadAll'", TextView.class);
        target.layout_operate = finder.findRequiredView(source, R.id.layout_operate, "field 'layout_operate'");
        target.mSuccessView = finder.findRequiredView(source, R.id.success_view, "field 'mSuccessView'");
        target.mEmptyView = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    }

    @CallSuper
    @Override
    public void unbind() {
        DownloadFragment target = this.target;
        // A second call to unbind fails instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped before the fields are cleared, so later calls see the
        // bindings as cleared.
        this.target = null;

        // Each field is nulled so the fragment holds no references to the old view hierarchy after
        // unbinding.
        target.mRecyclerView = null;
        target.mNormalStatusLayout = null;
        target.mTvCount = null;
        target.mBtnDelete = null;
        target.mCheckStatusLayout = null;
        target.mTvCheck = null;
        target.mTvCancel = null;
        target.mTvDelete = null;
        target.mTvDownloadAll = null;
        target.layout_operate = null;
        target.mSuccessView = null;
        target.mEmptyView = null;
    }
}
