package com.zenvalor.live.ui.fragment.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;

/**
 * Binds the @BindView fields of NewChannelHomeInfoFragment (recyclerView); every view is required,
 * so a layout without one of the ids fails at bind time instead of leaving the field null.
 */
public class NewChannelHomeInfoFragment_ViewBinding implements Unbinder {
    private NewChannelHomeInfoFragment target;

    @UiThread
    public NewChannelHomeInfoFragment_ViewBinding(NewChannelHomeInfoFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewChannelHomeInfoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
