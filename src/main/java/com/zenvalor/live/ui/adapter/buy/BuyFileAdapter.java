/*
 * Shows file records as rows with an icon, title, paid amount, file size and the topic the file
 * came from. The adapter only passes each Record to its holder's setData, which fills the views.
 * No click handling or listener is attached. Null text fields become empty strings, and null
 * numeric strings become "0" before parsing.
 */
package com.zenvalor.live.ui.adapter.buy;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvalor.live.R;
import com.zenvalor.live.component.RoundImageView;
import com.zenvalor.live.model.buy.FileBuyRecordModel;
import com.zenvalor.live.util.FileUtils;
import com.zenvalor.live.util.Utils;

import java.util.List;

public class BuyFileAdapter extends RecyclerView.Adapter{

    private List<FileBuyRecordModel.Record> mFileRecordList;

    public BuyFileAdapter(List<FileBuyRecordModel.Record> fileRecordList){
        mFileRecordList = fileRecordList;
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if the constructor was given a null list.
        return mFileRecordList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ItemViewHolder itemViewHolder;
        itemViewHolder = new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_buy, parent, false));

        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        FileBuyRecordModel.Record record = mFileRecordList.get(position);
        itemViewHolder.setData(record);
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder{

        private RoundImageView mIcon;
        private TextView mTitle;
        private TextView mPrice;
        private TextView mFileSize;
        private TextView mFormTopicName;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mIcon  = (RoundImageView) itemView.findViewById(R.id.icon);
            mTitle = (TextView) itemView.findViewById(R.id.title);
            mPrice = (TextView) itemView.findViewById(R.id.price);
            mFileSize = (TextView) itemView.findViewById(R.id.file_size);
            mFormTopicName = (TextView) itemView.findViewById(R.id.form_topic_name);
        }

        public void setData(FileBuyRecordModel.Record record){
            String icon = record.getIcon();
            Glide.with(mIcon.getContext()).load(Utils.compressQualityOSSImageUrl(icon)).into(mIcon);

            String title = record.getTitle();
            if(title == null){
                title = "";
            }
            mTitle.setText(title);

            // Money arrives as a string. Null becomes "0" because Double.valueOf(null) would
            // throw, and the parsed value is passed with 100 and 2 to Utils.div. A non-numeric
            // string still throws NumberFormatException.
            String payedMoney = record.getMoney();
            if(payedMoney == null){
                payedMoney = "0";
            }
            mPrice.setText("实付：¥"+Utils.div(Double.valueOf(payedMoney),100,2));

            // Size is also a string; null becomes "0" so Long.valueOf can parse it, and
            // FileUtils.FormetFileSize turns the number into display text. A non-integer string
            // such as "1.5" throws NumberFormatException.
            String fileSize = record.getSize();
            if(fileSize == null){
                fileSize = "0";
            }
            mFileSize.setText(FileUtils.FormetFileSize(Long.valueOf(fileSize)));

            String topicName = record.getName();
            if(topicName == null){
                topicName = "";
            }
            // The topic name is wrapped in book-title brackets; a null name shows the brackets
            // with nothing inside.
            mFormTopicName.setText("来自《"+topicName+"》");
        }
    }
}
