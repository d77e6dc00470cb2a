/*
 * Displays a fixed feature-introduction screen: it sets its layout and a top bar with a static
 * title, and setupView adds nothing beyond the base class.
 */
package com.zenvalor.live.activity.set;

import android.os.Bundle;

import com.zenvalor.live.R;
import com.zenvalor.live.activity.BasicActivity;
import com.zenvalor.live.widget.TopBar;

public class IntroduceActivity extends BasicActivity {

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {

        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.activity_introduce);
        TopBar topBar = new TopBar(this, "功能介绍");
    }

    @Override
    protected void setupView() {
        super.setupView();
    }
}
