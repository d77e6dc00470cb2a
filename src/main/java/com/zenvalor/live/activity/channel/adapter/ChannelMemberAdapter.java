/*
 * Shows a channel's members, one row each, with avatar, name, join date, a membership line and a
 * status badge. The two setters store flags that every bind reads. The charge type picks between a
 * paid-amount text and a months-of-membership text with a visible badge. The permission flag ("Y"
 * only) shows the membership line on every row; otherwise the line shows only on the row whose
 * user id matches the signed-in account from AccountManager. Call notifyDataSetChanged after
 * changing either flag.
 */
package com.zenvalor.live.activity.channel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvalor.live.R;
import com.zenvalor.live.model.channel.ChannelMemberModel;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.util.StringUtils;

import java.util.List;

public class ChannelMemberAdapter extends RecyclerView.Adapter<ChannelMemberAdapter.ViewHolder> {

    private List<ChannelMemberModel.InnerChannelMemberModel> mList;
    private Context mContext;
    private String mIsHasPermission;
    private String mChargeType;


    public ChannelMemberAdapter(Context context, List<ChannelMemberModel.InnerChannelMemberModel> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * 是否有权限
     * @param role
     */
    public void setHasPermission(String role){
        this.mIsHasPermission = role;
    }
    /**
     * 收费类型
     * @param role
     */
    public void setChargeType(String role){
        this.mChargeType = role;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated with a null root, so no parent layout params are applied to it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_channel_member, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ChannelMemberModel.InnerChannelMemberModel innerChannelMemberModel = mList.get(position);

        holder.ivHeaderImage.setImageURI(innerChannelMemberModel.getHeadImgUrl());
        holder.tvMemberName.setText(innerChannelMemberModel.getName());


        if (!TextUtils.isEmpty(mChargeType)){
            // The "absolutely" type shows the paid amount and hides the badge; any other non-empty
            // type shows the month count and the badge. When the charge type is empty, neither the
            // text nor the badge visibility is set here.
            if (mChargeType.equals("absolutely")){
                holder.tvMemberTime.setText("支付"+innerChannelMemberModel.getAmount()+"元加入");
                holder.tvMemberType.setVisibility(View.GONE);
            }else{
                holder.tvMemberTime.setText(innerChannelMemberModel.getChargeMonths()+"个月会员");
                holder.tvMemberType.setVisibility(View.VISIBLE);
            }
        }

        // The membership line is shown when the viewer has permission or when the row is the
        // viewer's own membership.
        if (hasPermission(mIsHasPermission)||
                AccountManager.getInstance().getAccountInfo().getUserId().equals(innerChannelMemberModel.getUserId())){
            holder.tvMemberTime.setVisibility(View.VISIBLE);

        }else {
            holder.tvMemberTime.setVisibility(View.GONE);
        }
        holder.tvDate.setText(innerChannelMemberModel.getCreateTime());


        // Only "Y" shows the expired text with the badge selected; any other value shows the
        // member text unselected.
        if (innerChannelMemberModel.getIsExpire().equals("Y")) {
            holder.tvMemberType.setText("已过期");
            holder.tvMemberType.setSelected(true);
        }else{
            holder.tvMemberType.setText("会员");
            holder.tvMemberType.setSelected(false);
        }
    }

    /**
     * Returns true only for exactly "Y"; null, blank or any other value gives false.
     */
    private boolean hasPermission(String permi){
        if (StringUtils.isBlank(permi)) return false;
        if (permi.equals("Y")){
            return true;
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView ivHeaderImage;
        public TextView tvMemberName;
        public TextView tvMemberTime;
        public TextView tvDate;
        public TextView tvMemberType;

        public ViewHolder(View itemView) {
            super(itemView);
            ivHeaderImage = (SimpleDraweeView) itemView.findViewById(R.id.ivHeaderImage);
            tvMemberName = (TextView) itemView.findViewById(R.id.tvMemberName);
            tvMemberTime = (TextView) itemView.findViewById(R.id.tvMemberTime);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvMemberType = (TextView) itemView.findViewById(R.id.tvMemberType);
        }
    }
}
