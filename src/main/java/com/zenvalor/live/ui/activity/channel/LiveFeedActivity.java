/*
 * Hosts a LiveFeedFragment in R.id.content and hands it the extras that startThis puts on the
 * intent: a logo URL, a name, a live id and a permission flag. On first creation it builds and
 * adds the fragment. After recreation it takes the fragment the manager restored, so the field
 * always points at the one on screen. When a launched screen returns FEED_CHANGE, it refreshes
 * that fragment and returns the same code to its own caller.
 */
package com.zenvalor.live.ui.activity.channel;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.BehaviorTrace;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.ui.activity.live.PublishFeedActivity;
import com.zenvalor.live.ui.fragment.LiveFeedFragment;

public class LiveFeedActivity extends QLActivity {

    private LiveFeedFragment fragment;

    /**
     * The four extra keys written here make up the bundle that onCreateBaseView passes unchanged
     * to LiveFeedFragment.newInstance.
     */
    @BehaviorTrace("homepage_information")
    public static void startThis(QLActivity qlActivity, String logoUrl, String name, String mLiveId,boolean isHasPermission) {
        Intent intent = new Intent(qlActivity, LiveFeedActivity.class);
        intent.putExtra("logoUrl", logoUrl);
        intent.putExtra("name", name);
        intent.putExtra("liveId", mLiveId);
        intent.putExtra("hasPermission", isHasPermission);
        qlActivity.startActivity(intent);
    }

    @Override
    protected void onCreateBaseView(@Nullable Bundle savedInstanceState) {
        // The fragment is added only when there is no saved state, because otherwise a second
        // fragment would stack on top of the restored one.
        if (savedInstanceState == null) {
            fragment =  LiveFeedFragment.newInstance(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.content,fragment).commit();
        } else {
            fragment = (LiveFeedFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_feed;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, not requestCode. fragment must already have been set by
        // onCreateBaseView.
        if (resultCode == PublishFeedActivity.FEED_CHANGE) {
            fragment.onRefresh();
            setResult(PublishFeedActivity.FEED_CHANGE);
        }
    }
}
