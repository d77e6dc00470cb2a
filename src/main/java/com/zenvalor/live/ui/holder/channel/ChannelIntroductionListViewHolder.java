/*
 * Lists a channel description's profile entries in a nested vertical RecyclerView through
 * ChannelIntroductionAdapter, which shares mProfilesList with this holder. Each bind passes the
 * category, name and isC flag to the adapter, rebuilds the shared list and notifies. setData puts
 * a synthetic title row first, while setData2 lists the profiles alone.
 */
package com.zenvalor.live.ui.holder.channel;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvalor.live.R;
import com.zenvalor.live.model.channel.ChannelDescModel;
import com.zenvalor.live.model.channel.ChannelProfilyModel;
import com.zenvalor.live.ui.adapter.channel.ChannelIntroductionAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChannelIntroductionListViewHolder extends RecyclerView.ViewHolder {

    private RecyclerView mRecyclerView;
    private List<ChannelProfilyModel> mProfilesList = new ArrayList<>();
    private ChannelIntroductionAdapter mAdapter;

    public ChannelIntroductionListViewHolder(View itemView) {
        super(itemView);
        mRecyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
        // A layout manager is installed only if the layout did not already supply one, so any
        // manager defined elsewhere is kept.
        if (mRecyclerView.getLayoutManager() == null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        }
    }

    public void setData(ChannelDescModel.Description info) {
        // The adapter is built once around mProfilesList. Later binds mutate that same list
        // instead of replacing the adapter.
        if (mAdapter == null) {
            mAdapter = new ChannelIntroductionAdapter(mProfilesList);
            mRecyclerView.setAdapter(mAdapter);
        }
        // mProfilesList holds one title row plus the profiles, rebuilt on every bind. Null profiles
        // leave the list unchanged.
        if (info.getProfiles() == null) {
            // Returning here also skips setDescCate, so the adapter keeps the category and name
            // from the previous bind as well as the old rows.
            return;
        }
        mProfilesList.clear();
        ChannelProfilyModel titleModel = new ChannelProfilyModel();
        // setDescCate runs before notifyDataSetChanged, so the refreshed rows see the new header
        // values.
        mAdapter.setDescCate(info.getDescCate(), info.getName(), info.isC());
        // The title row is an empty model marked only by type "title". For example, three profiles
        // give a list of four entries with the title at index 0.
        titleModel.setType("title");
        mProfilesList.add(titleModel);
        mProfilesList.addAll(info.getProfiles());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Unlike setData, null profiles here leave the list empty (size 0) and still update the
     * adapter's category and name. No title row is added.
     */
    public void setData2(ChannelDescModel.Description info) {
        if (mAdapter == null) {
            mAdapter = new ChannelIntroductionAdapter(mProfilesList);
            mRecyclerView.setAdapter(mAdapter);
        }
        mProfilesList.clear();
        mAdapter.setDescCate(info.getDescCate(), info.getName(), info.isC());
        if (info.getProfiles() != null) {
            mProfilesList.addAll(info.getProfiles());
        }
        mAdapter.notifyDataSetChanged();
    }
}
