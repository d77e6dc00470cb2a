/*
 * Shows the operations layout under a top bar titled 操作 and routes clicks. A click on rl_voice
 * opens MakeTopicPwdActivity, and any other view id does nothing. setupView adds nothing beyond
 * the base class.
 */
package com.zenvalor.live.activity.human;

import android.os.Bundle;
import android.view.View;

import com.zenvalor.live.R;
import com.zenvalor.live.activity.BasicActivity;
import com.zenvalor.live.activity.make.MakeTopicPwdActivity;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.TopBar;

public class PersonCzActivity extends BasicActivity  implements View.OnClickListener{
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.activity_cz);

        TopBar topBar = new TopBar(this,"操作");

    }

    @Override
    protected void setupView() {
        super.setupView();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_voice:
                Utils.startActivity(this, MakeTopicPwdActivity.class);
                break;
        }
    }
}
