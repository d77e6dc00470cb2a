/*
 * Binds the pauseAll view of DownloadingFragment on top of the base bindings, looking it up either
 * from a View or through a Finder, and clears it again in unbind.
 */
package com.zenvalor.live.ui.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;

public class DownloadingFragment_ViewBinding<T extends DownloadingFragment> extends DownloadFragment_ViewBinding<T> {
    private DownloadingFragment target;

    @UiThread
    public DownloadingFragment_ViewBinding(DownloadingFragment target, View source) {
        super(target, source);
        this.target = target;

        target.pauseAll = Utils.findRequiredViewAsType(source, R.id.pauseAll, "field 'pauseAll'", TextView.class);
    }

    public DownloadingFragment_ViewBinding(T target, Finder finder, Object source) {
        super(target, finder, source);
        this.target = target;

        target.pauseAll = finder.findRequiredViewAsType(source, R.id.pauseAll, "field 'pauseAll'", TextView.class);
    }

    @Override
    public void unbind() {
        DownloadingFragment target = this.target;
        // The target is set to null before the fields are cleared, so a second unbind throws.
        // pauseAll is cleared before super.unbind releases the base bindings.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pauseAll = null;

        super.unbind();
    }
}
