/*
 * Displays the usage instructions layout, activity_sm, beneath a top bar titled 使用说明; setupView
 * adds nothing beyond the base class, so the screen has no behaviour of its own.
 */
package com.zenvalor.live.activity.human;

import android.os.Bundle;

import com.zenvalor.live.R;
import com.zenvalor.live.activity.BasicActivity;
import com.zenvalor.live.widget.TopBar;

/**
 *  使用说明
 */
public class PersonSmActivity extends BasicActivity {
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.activity_sm);
        TopBar topBar = new TopBar(this,"使用说明");
    }

    @Override
    protected void setupView() {
        super.setupView();
    }
}
