/*
 * Shows a list of channel records as rows with a logo, title, update count and study count. Each
 * bound row stores its Record as a view tag under R.id.buy_tag. One long-click listener, shared by
 * all rows, reads that tag back, while a new click listener is set on every bind. Both paths
 * report to the Listener given in the constructor: clicks pass the channel id, and long clicks
 * pass the whole record.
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
import com.zenvalor.live.R;
import com.zenvalor.live.model.buy.NewChannelBuyRecordModel;
import com.zenvalor.live.util.Utils;

import java.util.List;

public class BuyChannelAdapter extends RecyclerView.Adapter{

    private List<NewChannelBuyRecordModel.Record> mRecordList;
    private Listener mListener;

    /**
     * A single instance serves every row. It finds its record through the view tag set in
     * onBindViewHolder, so it needs no position lookup.
     */
    View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            Object tag = v.getTag(R.id.buy_tag);
            // The instanceof test also fails for a null tag, so a view whose tag was never set
            // reports nothing.
            if(tag instanceof NewChannelBuyRecordModel.Record){
                mListener.onLongClickItem((NewChannelBuyRecordModel.Record) tag);
            }
            // The long press is reported as consumed.
            return true;
        }
    };

    public BuyChannelAdapter(List<NewChannelBuyRecordModel.Record> recordList,Listener listener){
        mRecordList = recordList;
        mListener   = listener;
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if the constructor was given a null list.
        return mRecordList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder itemViewHolder;
        itemViewHolder = new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_buy, parent, false));
        // Attached once at creation because the handler holds no per-row state; the row's data
        // arrives later through the tag.
        itemViewHolder.itemView.setOnLongClickListener(mOnLongClickListener);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        NewChannelBuyRecordModel.Record record = mRecordList.get(position);
        // Must be set again on every bind because holders are recycled; otherwise a long press
        // would report the record of the row bound before.
        itemViewHolder.itemView.setTag(R.id.buy_tag,record);
        itemViewHolder.setData(record);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder{

        private ImageView mChannelLogo;
        private TextView  mChannelName;
        private TextView  mUpdateCount;
        private TextView tvBuyChannelLearnNum;


        public ItemViewHolder(View itemView) {
            super(itemView);
            mChannelLogo    = (ImageView) itemView.findViewById(R.id.channel_logo);
            mChannelName    = (TextView)  itemView.findViewById(R.id.channel_name);
            mUpdateCount    = (TextView)  itemView.findViewById(R.id.update_count);
            tvBuyChannelLearnNum = (TextView) itemView.findViewById(R.id.tvBuyChannelLearnNum);
        }

        public void setData(final NewChannelBuyRecordModel.Record record){
            String picUrl = record.getPicUrl();
            // A null or empty URL falls back to the bundled default logo instead of a Glide load.
            if (!TextUtils.isEmpty(picUrl)){
                Glide.with(mChannelLogo.getContext()).load(Utils.compressQualityOSSImageUrl(picUrl)).into(mChannelLogo);
            } else {
                mChannelLogo.setImageResource(R.mipmap.bg_channel_logo_default);
            }

            String title = record.getTitle();
            if(title == null){
                title = "";
            }
            mChannelName.setText(title);
            mUpdateCount.setText("已更新"+record.getTopicCount()+"节");

            // Replaced on each bind so the closure captures the current record; only its channel
            // id is passed on.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onClickItem(record.getChannelId());
                }
            });
            tvBuyChannelLearnNum.setText(record.getBrowseNum()+"次学习");
        }
    }

    public interface Listener{
        void onClickItem(String id);

        void onLongClickItem(NewChannelBuyRecordModel.Record record);
    }
}
