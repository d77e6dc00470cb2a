package com.zenvalor.live.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenvalor.live.aop.annotation.BehaviorTrace;
import com.zenvalor.live.aop.internal.log.LogManager;

/**
 *  我的关注
 *
 **/
public class MyFollowActivity extends MyAttentionActivity {

    /**
     * Runs after the parent's view setup, then replaces its title with a centered one and hides
     * the global play control.
     */
    @BehaviorTrace("information_follow")
    @Override
    protected void onCreateViewAfter(Bundle savedInstanceState) {
        super.onCreateViewAfter(savedInstanceState);
        mTopBarView.setTitle("");
        mTopBarView.setTitleCenter("我的关注");
        mTopBarView.isNeedGlobalPlay(false);

        // A flat list: no anchor/user grouping. The flag is read when each page arrives, so it
        // also applies to the first page that super already requested.
        mPresenter.setGroupByRole(false);

        LogManager.getInstance().setPage("MyFollowActivity").setRegion("trace").build(1, this);

    }

    /**
     * Starts this screen with no extras.
     */
    public static void startThis(Context context) {
        Intent intent = new Intent(context, MyFollowActivity.class);
        context.startActivity(intent);
    }
}
