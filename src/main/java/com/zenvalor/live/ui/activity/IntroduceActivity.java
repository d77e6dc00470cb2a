/*
 * Static feature-introduction screen that sets its title text and closes itself when the back icon
 * is tapped.
 */
package com.zenvalor.live.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.base.QLActivity;

public class IntroduceActivity extends QLActivity {

    @BindView(R.id.text_title)
    TextView title;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_introduce;
    }

    @Override
    protected void onCreateBaseView(@Nullable Bundle savedInstanceState) {

        title.setText("功能介绍");

        // The back icon is looked up directly rather than bound, so R.id.iv_back must exist in
        // activity_introduce.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
