/*
 * Channel member list callbacks; showListContent takes isLoadMore to tell an appended page from a
 * first load.
 */
package com.zenvalor.live.presenter.view;

import android.widget.TextView;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.channel.ChannelMemberModel;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

public interface ChannelMemberView extends IBaseView {
    void showListContent(ChannelMemberModel data, boolean isLoadMore);

    SuperRecyclerView getSuperRefreshView();

    /**
     * Builds a TextView holding the given text for the caller to place.
     */
    TextView newTextView(String str);
}
