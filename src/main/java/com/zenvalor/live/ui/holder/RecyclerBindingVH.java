/*
 * Carries a data-binding object alongside a RecyclerView row. The binding field starts null, so
 * getBinding returns null until setBinding has stored one.
 */
package com.zenvalor.live.ui.holder;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * ViewHolder for DataBinding
 */
public class RecyclerBindingVH extends RecyclerView.ViewHolder {

    protected ViewDataBinding binding;

    public RecyclerBindingVH(View itemView) {
        super(itemView);
    }

    public ViewDataBinding getBinding() {
        return binding;
    }

    public void setBinding(ViewDataBinding binding) {
        this.binding = binding;
    }
}
