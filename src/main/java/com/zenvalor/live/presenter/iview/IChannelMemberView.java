/*
 * Declares a member-list view that receives ChannelMemberModel pages flagged by isLoadMore, builds
 * TextView instances from strings, and exposes its SuperRecyclerView.
 */
package com.zenvalor.live.presenter.iview;

import android.widget.TextView;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.channel.ChannelMemberModel;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

public interface IChannelMemberView extends IBaseView {

    void showListContent(ChannelMemberModel channelMember, boolean isLoadMore);

    TextView newTextView(String text);

    public SuperRecyclerView getSuperRefreshView();

}
