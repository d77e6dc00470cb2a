package com.zenvalor.live.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

/**
 * Binds the @BindView fields of ASFragment (recyclerView); every view is required, so a layout
 * without one of the ids fails at bind time instead of leaving the field null.
 */
public class ASFragment_ViewBinding implements Unbinder {
    private ASFragment target;

    @UiThread
    public ASFragment_ViewBinding(ASFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SuperRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ASFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
