/*
 * Hosts one list fragment, chosen by an integer type passed in the launching Intent.
 * startThisActivity packs the live id, type, id, name and role into extras. onCreateBaseView reads
 * them back through AssignParams, picks TopicListFragment or LiveHomeChannelFragment with a
 * matching tag and title, and places it in the content container. The extra keys are shared
 * between the launcher and AssignParams, so both must change together.
 */
package com.zenvalor.live.ui.activity.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.base.BaseFragment;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.ui.fragment.live.home.LiveHomeChannelFragment;
import com.zenvalor.live.ui.fragment.live.home.TopicListFragment;

public class FragmentContainerActivity extends QLActivity {

    /**
     * Extra keys are private, so callers must launch through startThisActivity rather than
     * building the Intent themselves.
     */
    private static final String LIVE_ID = "live_id";
    private static final String TYPE = "type";
    private static final String ID = "id";
    private static final String NAME = "name";
    private static final String LIVE_ROLE = "live_role";

    /**
     * Accepted values for the type extra; any other value leaves the container empty.
     */
    public static final int TYPE_TOPIC = 1;
    public static final int TYPE_CHANNEL = 2;

    private String mLiveId;
    private int mType;
    private String mId;
    private String mName;
    private String mLiveRole;

    @BindView(R.id.iv_back)
    View iv_back;

    @BindView(R.id.text_title)
    TextView tv_title;

    /**
     * Builds the Intent and starts it from the given Context; id and name are read only by the
     * channel fragment, so topic callers may pass anything there.
     */
    public static void startThisActivity(Context c, String liveId, int type, String id, String name,String liveRole) {
        Intent intent = new Intent(c, FragmentContainerActivity.class);
        intent.putExtra(LIVE_ID, liveId);
        intent.putExtra(TYPE, type);
        intent.putExtra(ID, id);
        intent.putExtra(NAME, name);
        intent.putExtra(LIVE_ROLE,liveRole);
        c.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.acvitity_container;
    }

    @Override
    protected void onCreateBaseView(@Nullable Bundle savedInstanceState) {
        // Must run before the switch, which reads mType and the ids this fills in.
        AssignParams();
        BaseFragment targetFragment = null;
        String fTag = "";
        // A missing type extra arrives as -1 and matches no case, so targetFragment stays null,
        // nothing is added and the title keeps its layout text.
        switch (mType) {
            case TYPE_TOPIC: {
                targetFragment = TopicListFragment.newInstance(mLiveId,mLiveRole);
                fTag = "topic_list";
                tv_title.setText("单次课");
            }
            break;
            case TYPE_CHANNEL: {
                targetFragment = LiveHomeChannelFragment.newInstance(mLiveId, mId, mName,mLiveRole);
                fTag = "channel_list";
                tv_title.setText("系列课");
            }
            break;
        }

        if (targetFragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // replace removes any fragment already in the container, and the tag lets the fragment
            // be found later through findFragmentByTag.
            transaction.replace(R.id.mycontentLayout, targetFragment, fTag);
            // commit schedules the transaction rather than running it immediately.
            transaction.commit();
        }


        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void AssignParams() {
        mLiveId = getIntent().getStringExtra(LIVE_ID);
        // Defaults to -1 when absent, which the switch treats as no fragment.
        mType = getIntent().getIntExtra(TYPE, -1);
        mId = getIntent().getStringExtra(ID);
        mName = getIntent().getStringExtra(NAME);
        mLiveRole=getIntent().getStringExtra(LIVE_ROLE);
    }
}
