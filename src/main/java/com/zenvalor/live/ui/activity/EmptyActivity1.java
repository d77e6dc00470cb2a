/*
 * Supplies activity_empty1 as its layout id and does no setup of its own in onCreateBaseView.
 */
package com.zenvalor.live.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zenvalor.live.R;
import com.zenvalor.live.base.QLActivity;

public class EmptyActivity1 extends QLActivity {
    @Override
    protected void onCreateBaseView(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_empty1;
    }
}
