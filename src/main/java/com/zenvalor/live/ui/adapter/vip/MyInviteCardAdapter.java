/*
 * Shows invite-card recipients as RecyclerView rows with name, claim status and avatar, striped in
 * two alternating background colors. getItemViewType supplies the stripe as position % 2,
 * onBindViewHolder turns it into a color, and one layout serves both types. setDatas swaps in a
 * new list and redraws everything.
 */
package com.zenvalor.live.ui.adapter.vip;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.vip.VipInviteCardBean;
import com.zenvalor.live.util.ImageUtil;
import com.zenvalor.live.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MyInviteCardAdapter extends RecyclerView.Adapter<MyInviteCardAdapter.ViewHolder> {
    private Context mContext;

    private List<VipInviteCardBean.CardsBean> mDataList;

    /**
     * View type for even positions; DARK_COLOR_BG_TYPE covers odd ones.
     */
    private static int LIGHT_COLOR_BG_TYPE=0;
    private static int DARK_COLOR_BG_TYPE=1;


    public MyInviteCardAdapter(Context context) {
        mContext = context;
        mDataList = new ArrayList<>();
    }


    /**
     * Keeps the caller's list itself rather than a copy, then redraws all rows.
     */
    public void setDatas(List<VipInviteCardBean.CardsBean> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }


    @Override
    public MyInviteCardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not read here, so both stripe types inflate the same layout; the two types
        // only keep separate recycle pools.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_invite_ticket, parent, false);
        return new MyInviteCardAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyInviteCardAdapter.ViewHolder holder, int position) {
        final VipInviteCardBean.CardsBean cardsBean = mDataList.get(position);

        // Position 0 is type 0 with the light color, position 1 is type 1 with the darker one, and
        // position 2 is light again.
        int itemViewType=getItemViewType(position);
        if (itemViewType==LIGHT_COLOR_BG_TYPE){
            holder.itemView.setBackgroundColor(Color.parseColor("#FFFBF8"));
        }else {
            holder.itemView.setBackgroundColor(Color.parseColor("#F7F2EE"));

        }

        holder.tv_name.setText(cardsBean.getUserName());
        // Only status "Y" shows the claimed label; any other value sets an empty string, so a
        // recycled row drops an old label.
        holder.tv_status.setText(TextUtils.equals("Y", cardsBean.getStatus()) ? "已领取" : "");
        ImageUtil.displayUserHead(holder.invite_friend_iv, cardsBean.getHeadImgUrl());
    }

    @Override
    public int getItemViewType(int position) {
        return position%2;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView invite_friend_iv;
        public TextView tv_name;
        public TextView tv_status;

        public ViewHolder(View itemView) {
            super(itemView);
            invite_friend_iv = (CircleImageView) itemView.findViewById(R.id.invite_friend_iv);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
        }
    }
}
