/*
 * Binds a VIP member row: a horizontal strip of member avatars plus a purchase count, with a tap
 * on the row forwarded to a listener. setData refills the avatar list that the adapter shares, and
 * it creates that adapter on first use. setListener also passes the listener to the adapter, so it
 * must come after the first setData call.
 */
package com.zenvalor.live.ui.holder.vip;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.VipUserListModel;
import com.zenvalor.live.ui.adapter.channel.ChannelHomeUserHeadAdapter;
import com.zenvalor.live.ui.listener.ILiveVipClickListener;

import java.util.ArrayList;
import java.util.List;

public class VipDetailVipMemberViewHolder extends RecyclerView.ViewHolder {

    private TextView  mJoinInCount;
    private RecyclerView mRecyclerView;
    private ChannelHomeUserHeadAdapter mAdapter;
    private List<String> mHeadList = new ArrayList<>();
    private ILiveVipClickListener mListener;
    private View mRootView;
    private Context mContext;

    public VipDetailVipMemberViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        mRootView = itemView.findViewById(R.id.root_view);
        mJoinInCount = itemView.findViewById(R.id.join_in_count);
        mRecyclerView = itemView.findViewById(R.id.join_in_user_head);

        // A layout manager declared in the layout file is kept. Otherwise a horizontal one with
        // reversed order is installed, which puts the first avatar at the end edge.
        if (mRecyclerView.getLayoutManager() == null) {
            LinearLayoutManager manager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, true);
            mRecyclerView.setLayoutManager(manager);
        }
    }


    public void setData(VipUserListModel vipUserListModel) {

        // The adapter is built once, around mHeadList itself, so later calls only refill that list
        // instead of replacing the adapter.
        if (mAdapter == null) {
            mAdapter = new ChannelHomeUserHeadAdapter(mHeadList);
            mRecyclerView.setAdapter(mAdapter);
        }
        mHeadList.clear();
        for (VipUserListModel.Vip vip : vipUserListModel.getVips()) {
            mHeadList.add(vip.getHeadImgUrl());
        }
        mAdapter.notifyDataSetChanged();

        String vipCount = vipUserListModel.getVipCount();
        // A null or empty count shows as zero rather than as a bare suffix.
        if (!TextUtils.isEmpty(vipCount)) {
            mJoinInCount.setText(vipCount + "人已经购买");
        } else {
            mJoinInCount.setText("0人已经购买");
        }


        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so a listener set after setData still
                // receives the tap.
                if (mListener != null) {
                    mListener.onMemberClick();
                }
            }
        });
    }

    public void setListener(ILiveVipClickListener listener) {
        this.mListener = listener;
        mAdapter.setListener(listener);
    }

}
