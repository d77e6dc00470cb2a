/*
 * A feed page scoped to one live room, built on FeedFragment. It reads the room id, name and
 * permission from the arguments before the parent sets up, hides the follow control and sets the
 * toolbar title. The adapter is built once, and its follow data is one entry made from the name,
 * logo URL and room id passed in.
 */
package com.zenvalor.live.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvalor.live.model.AttentionModel;
import com.zenvalor.live.ui.adapter.LiveFeedAdapter;
import com.zenvalor.live.ui.fragment.homepage.FeedFragment;

import java.util.ArrayList;
import java.util.List;

public class LiveFeedFragment extends FeedFragment {


    @Override
    public void setupView(Bundle savedInstanceState, View root) {
        // Assigned before super.setupView so the parent already sees the room id, name and
        // permission while it sets up.
        mLiveId = getArguments().getString("liveId");
        mLiveName = getArguments().getString("name");
        mHasPermission = getArguments().getBoolean("hasPermission");
        super.setupView(savedInstanceState, root);
        mViewBinding.follow.setVisibility(View.GONE);
        mViewBinding.collapsingToolbar.setTitle("直播间动态");


    }

    @Override
    protected void loadFollowData() {

    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // Built on the first call only; follow data is seeded then and not changed on later calls.
        if (mAdapter == null) {
            mAdapter = new LiveFeedAdapter(activity, mPresenter);
            String name = getArguments().getString("name");
            String logoUrl = getArguments().getString("logoUrl");
            setFollow(logoUrl, name, mLiveId);
        }
        return mAdapter;
    }

    public void setFollow(String logoUrl, String name, String liveId) {
        List<AttentionModel.Entity> list = new ArrayList<>();
        AttentionModel.Entity entity = new AttentionModel.Entity();
        entity.setLogo(logoUrl);
        entity.setName(name);
        entity.setId(liveId);
        list.add(entity);
        mAdapter.setFollowData(list);
    }


    /**
     * The bundle is expected to carry "liveId", "name", "hasPermission" and "logoUrl", which
     * setupView and getAdapter read.
     */
    public static LiveFeedFragment newInstance(Bundle bundle) {
        LiveFeedFragment fragment = new LiveFeedFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
