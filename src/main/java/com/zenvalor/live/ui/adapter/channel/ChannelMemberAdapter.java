/*
 * Lists channel members with avatar, name, join date and a badge, plus either the amount paid or
 * the months of membership, depending on the charge type. setChargeType and setHasPermission store
 * flags that are read on each bind, so they affect only rows bound after them. The paid-amount or
 * months line is visible only when permission is "Y" or when the row belongs to the user currently
 * held by AccountManager.
 */
package com.zenvalor.live.ui.adapter.channel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvalor.live.R;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.channel.ChannelMemberModel;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.CircleImageView;

import java.util.List;

public class ChannelMemberAdapter extends RecyclerView.Adapter<ChannelMemberAdapter.ViewHolder> {

    private Context mContext;
    private List<ChannelMemberModel.InnerChannelMemberModel> mList;
    /**
     * Only the exact string "Y" grants permission; null, empty or any other value denies it.
     */
    private String mIsHasPermission ;

    /**
     * "absolutely" selects the one-time payment display; any other value, including null, selects
     * the monthly membership display.
     */
    private String mChargeType;


    public ChannelMemberAdapter(Context context, List<ChannelMemberModel.InnerChannelMemberModel> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setHasPermission(String IsHasPermission) {
        mIsHasPermission  = IsHasPermission;
    }

    public void setChargeType(String chargeType){
        mChargeType = chargeType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(mContext).inflate(R.layout.item_channel_member_mid,null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        ChannelMemberModel.InnerChannelMemberModel model = mList.get(position);
        Glide.with(mContext).load(Utils.compressOSSImageUrl(model.getHeadImgUrl()))
                .into(holder.ivHeaderImage);
        holder.tvMemberName.setText(model.getName());
        // Payment mode: an amount of "30" shows "付费30元加入", and a null or empty amount shows 0. The
        // badge is made INVISIBLE, so it keeps its space in the layout.
        if ("absolutely".equals(mChargeType)){
            String amount = model.getAmount();
            if (!TextUtils.isEmpty(amount)){
                holder.tvMemberTime.setText("付费" + amount + "元加入");
            }else{
                holder.tvMemberTime.setText("付费0元加入");
            }

            holder.tvMemberType.setVisibility(View.INVISIBLE);
        }else{
            // Membership mode: 3 charge months shows "3个月会员", and the badge is shown.
            holder.tvMemberTime.setText(model.getChargeMonths() + "个月会员");
            holder.tvMemberType.setVisibility(View.VISIBLE);
        }

        // This check runs after the text is set and only controls visibility. Because of
        // short-circuiting, the account lookup happens only when permission is not "Y". It then
        // needs account info with a non-null user id.
        if (hasPermission(mIsHasPermission) || AccountManager.getInstance().getAccountInfo().getUserId().equals(model.getUserId())) {
            holder.tvMemberTime.setVisibility(View.VISIBLE);
        } else {
            holder.tvMemberTime.setVisibility(View.INVISIBLE);

        }



        holder.tvDate.setText(model.getCreateTime());

        // getIsExpire must be non-null. "Y" shows "已过期" with the badge selected; any other value
        // shows "会员" with the badge not selected.
        if (model.getIsExpire().equals("Y")){     //过期
            holder.tvMemberType.setText("已过期");
            holder.tvMemberType.setSelected(true);
        }else{
            holder.tvMemberType.setText("会员");
            holder.tvMemberType.setSelected(false);
        }


    }

    /**
     * The parameter shadows the field of the same name; null or empty returns false, and otherwise
     * the value must equal "Y".
     */
    private boolean hasPermission(String mIsHasPermission) {
        return !TextUtils.isEmpty(mIsHasPermission) && mIsHasPermission.equals("Y");
    }

    @Override
    public int getItemCount() {
        // The list must not be null; unlike the other adapters, there is no null guard here.
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        public CircleImageView ivHeaderImage;
        public TextView tvMemberName;
        public TextView tvMemberTime;
        public TextView tvDate;
        public TextView tvMemberType;

        public ViewHolder(View itemView) {
            super(itemView);
            ivHeaderImage = (CircleImageView) itemView.findViewById(R.id.ivHeaderImage);
            tvMemberName = (TextView) itemView.findViewById(R.id.tvMemberName);
            tvMemberTime = (TextView) itemView.findViewById(R.id.tvMemberTime);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvMemberType = (TextView) itemView.findViewById(R.id.tvMemberType);
        }
    }


}
