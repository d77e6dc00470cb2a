/*
 * Deprecated host screen that shows MinimalFragment for one topic. Its starter does not open this
 * activity; it forwards to NewTopicDetailActivity with the same id. When the activity is created
 * some other way, it reads TOPIC_ID from the intent and places MinimalFragment in the container
 * view.
 */
package com.zenvalor.live.ui.activity.play;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zenvalor.live.R;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.ui.activity.topic.NewTopicDetailActivity;
import com.zenvalor.live.ui.fragment.play.MinimalFragment;

@Deprecated
public class MinimalActivity extends QLActivity {

    /**
     * Intent extra key for the topic id that onCreateBaseView reads.
     */
    public static final String TOPIC_ID = "topic_id";

    public static void startThisActivity(Context context,String topic_id) {
        NewTopicDetailActivity.startThisActivity(context,topic_id);
    }

    @Override
    protected void onCreateBaseView(@Nullable Bundle savedInstanceState) {
        String topic_id = getIntent().getStringExtra(TOPIC_ID);
        MinimalFragment.startThisFragment(getSupportFragmentManager(),R.id.container,topic_id);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_minimal;
    }
}
