/*
 * Shows gift records of two kinds, topics and channels, as rows with a logo, type badge, title,
 * live name and paid amount. setData first picks the badge text, badge background and fallback
 * logo from the record's type. It then fills the remaining views and installs a click listener
 * that hands the whole record to the Listener passed to the constructor.
 */
package com.zenvalor.live.ui.adapter.buy;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvalor.live.R;
import com.zenvalor.live.component.RoundImageView;
import com.zenvalor.live.model.buy.GiftBuyRecordModel;
import com.zenvalor.live.util.Utils;

import java.util.List;

public class BuyGiftAdapter extends RecyclerView.Adapter{

    private List<GiftBuyRecordModel.Record> mGiftRecordList;
    /**
     * Receives the full Record on click. It is only reached from rows of type "topic" or
     * "channel", because setData returns before installing the handler for any other type.
     */
    private Listener mListener;

    public BuyGiftAdapter(List<GiftBuyRecordModel.Record> recordList,Listener listener){
        mGiftRecordList = recordList;
        mListener       = listener;
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if the constructor was given a null list.
        return mGiftRecordList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift_buy,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        GiftBuyRecordModel.Record record = mGiftRecordList.get(position);
        itemViewHolder.setData(record);
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder{

        private RoundImageView mLogo;
        private TextView mIcon;
        private TextView mName;
        private TextView mLiveName;
        private TextView mPrice;

        public ItemViewHolder(View itemView) {
            super(itemView);

            mLogo    = (RoundImageView) itemView.findViewById(R.id.logo);
            mIcon    = (TextView) itemView.findViewById(R.id.icon);
            mName    = (TextView) itemView.findViewById(R.id.name);
            mLiveName= (TextView) itemView.findViewById(R.id.live_name);
            mPrice   = (TextView) itemView.findViewById(R.id.price);
        }

        public void setData(final GiftBuyRecordModel.Record record){
            int defaultLogoRes = R.mipmap.bg_channel_logo_default;
            String type = record.getType();
            if("topic".equals(type)){
                defaultLogoRes = R.mipmap.topic_list_default_icon;
                mIcon.setText("话题");
                mIcon.setBackgroundResource(R.drawable.bg_gift_topic_icon);
            }else if("channel".equals(type)){
                defaultLogoRes = R.mipmap.bg_channel_logo_default;
                mIcon.setText("系列课");
                mIcon.setBackgroundResource(R.drawable.bg_gift_channel_icon);
            }else{
                return;
            }

            String picUrl = record.getPicUrl();
            // A null or empty URL shows the type-specific default logo chosen above instead of a
            // remote image.
            if(!TextUtils.isEmpty(picUrl)){
                Glide.with(mLogo.getContext()).load(Utils.compressQualityOSSImageUrl(picUrl)).into(mLogo);
            }else{
                mLogo.setImageResource(defaultLogoRes);
            }

            String title = record.getTitle();
            if(title == null){
                title = "";
            }
            mName.setText(title);

            String liveName = record.getLiveName();
            if(liveName == null){
                liveName = "";
            }
            mLiveName.setText(liveName);

            // Null money becomes "0" so Double.valueOf can parse it; the value is then passed with
            // 100 and 2 to Utils.div. Non-numeric text still throws NumberFormatException.
            String payedMoney = record.getMoney();
            if(payedMoney == null){
                payedMoney = "0";
            }
            mPrice.setText("实付：¥"+Utils.div(Double.valueOf(payedMoney),100,2));


            // Reset on each bind so the closure captures this row's record rather than the one
            // from an earlier bind of a recycled holder.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onClickItem(record);
                }
            });
        }
    }

    public interface Listener{
        void onClickItem(GiftBuyRecordModel.Record record);
    }
}
