/*
 * Supplies activity_empty1, the same layout id EmptyActivity1 uses, and does no setup in
 * onCreateBaseView.
 */
package com.zenvalor.live.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zenvalor.live.R;
import com.zenvalor.live.base.QLActivity;

public class EmptyActivity3 extends QLActivity {
    @Override
    protected void onCreateBaseView(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_empty1;
    }
}
