/*
 * Lists VIP purchase records, one inflated item_vip_new_buy row each, and reports a tapped row's
 * live id to a Listener. onBindViewHolder hands each record to the private ViewHolder. The holder
 * loads the picture with Glide, writes the title and an expiry line, and sets the row's selected
 * state from whether an expiry time is present. The record list is kept by reference from the
 * constructor, so the caller must notify the adapter after changing it.
 */
package com.zenvalor.live.ui.adapter.buy;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenvalor.live.R;
import com.zenvalor.live.model.buy.VIPBuyRecordModel;
import com.zenvalor.live.util.TimeUtil;
import com.zenvalor.live.util.Utils;

import java.util.List;

public class BuyVIPAdapter extends RecyclerView.Adapter {

    private List<VIPBuyRecordModel.Record> mVipRecordList;
    private Listener mListener;

    public BuyVIPAdapter( List<VIPBuyRecordModel.Record> recordList,Listener mListener){
        mVipRecordList=recordList;
        this.mListener=mListener;
    }

    @Override
    public int getItemCount() {
        return mVipRecordList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_new_buy, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder= (ViewHolder) holder;
        viewHolder.setData( mVipRecordList.get(position));
    }

    /**
     * An inner, non-static class, so setData can reach the adapter's mListener.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivBuyHeader;

        public TextView tvBuyName;

        public TextView tvBuyTime;

        public View rlGroup;

        public ViewHolder(View itemView) {
            super(itemView);

            // Views are looked up once per holder and reused on every bind.
            ivBuyHeader = (ImageView) itemView.findViewById(R.id.ivBuyHeader);
            tvBuyName = (TextView) itemView.findViewById(R.id.tvBuyName);
            tvBuyTime = (TextView) itemView.findViewById(R.id.tvBuyTime);
            rlGroup = itemView.findViewById(R.id.rlGroup);
        }

        public void setData(final VIPBuyRecordModel.Record record){
            String l_icon_url = record.getPicUrl();
            // The placeholder shows while Glide loads the URL, which first passes through
            // Utils.compressQualityOSSImageUrl.
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.icon_occupied);
            Glide.with(ivBuyHeader.getContext()).load(Utils.compressQualityOSSImageUrl(l_icon_url)).apply(options).into(ivBuyHeader);
            if(!TextUtils.isEmpty(record.getTitle())){
                tvBuyName.setText(record.getTitle());
            }
            String expiryTime = record.getExpiryTime();
            // A present expiry time is parsed with Long.valueOf, so it must hold only digits with
            // an optional sign. It is formatted as yyyy-MM-dd after the 有效期至 prefix. A null or
            // empty value shows 已过期 instead.
            if(!TextUtils.isEmpty(expiryTime)){
                String date = TimeUtil.longToString(Long.valueOf(expiryTime), "yyyy-MM-dd");
                tvBuyTime.setText("有效期至" + date);
                // rlGroup is selected only for records that have an expiry time, and the else
                // branch clears it, so recycled rows never keep a stale state.
                rlGroup.setSelected(true);
            }else{
                tvBuyTime.setText("已过期");
                rlGroup.setSelected(false);
            }
            // A new listener per bind captures this record, so a recycled row reports its current
            // live id. mListener is called without a null check, so the constructor must receive a
            // non-null listener.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onClickItem(record.getLiveId());
                }
            });
        }
    }
    public interface Listener {
        void onClickItem(String liveId);
    }
}
