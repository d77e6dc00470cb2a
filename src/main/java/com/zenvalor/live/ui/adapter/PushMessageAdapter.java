/*
 * Shows push messages in a RecyclerView, each row with an icon, a title, a subtitle and a push
 * date. One click listener is attached to every row when the row is created. onBindViewHolder
 * stores the row's model as the push_tag tag, and the listener reads that tag back to open the
 * message's URL in the in-app web view. Filling in the views is left to the holder's setData.
 */
package com.zenvalor.live.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvalor.live.R;
import com.zenvalor.live.model.PushMessageModel;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;
import com.zenvalor.live.util.DateUtil;
import com.zenvalor.live.util.Utils;

import java.util.List;

public class PushMessageAdapter extends RecyclerView.Adapter<PushMessageAdapter.ViewHolder> {

    /**
     * Held by reference. getItemCount reads its size directly, so the list must not be null.
     */
    private List<PushMessageModel> mList;
    private Context mContext;

    public PushMessageAdapter(Context context, List<PushMessageModel> list) {
        this.mContext = context;
        mList = list;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_push_message, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // A single listener can serve every row because each bind replaces the tag. A recycled row
        // therefore opens the message it is currently showing.
        viewHolder.itemView.setOnClickListener(mOnClickListener);


        return viewHolder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PushMessageModel pushModel = mList.get(position);
        holder.itemView.setTag(R.id.push_tag, pushModel);
        holder.setData(pushModel);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The instanceof check ignores clicks on a view that carries no model in push_tag.
            Object pushTag = v.getTag(R.id.push_tag);
            if(pushTag instanceof PushMessageModel){
                PushMessageModel pushMessageModel = (PushMessageModel) pushTag;
                WebViewBrowser.startWebView(mContext,pushMessageModel.getUrl());
            }
        }
    };



    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivPushHeader;
        public TextView tvPushTime;
        public TextView tvPushName;
        public TextView tvPushContent;

        /**
         * Views are looked up once per holder, so setData only assigns content on each bind.
         */
        public ViewHolder(View view) {
            super(view);
            ivPushHeader = (ImageView) view.findViewById(R.id.ivPushHeader);
            tvPushTime = (TextView) view.findViewById(R.id.tvPushTime);
            tvPushName = (TextView) view.findViewById(R.id.tvPushName);
            tvPushContent = (TextView) view.findViewById(R.id.tvPushContent);
        }

        public void setData(PushMessageModel pushMessageModel) {

            // The icon URL goes through Utils.compressOSSImageUrl before Glide loads it, and the
            // request is tied to the image view's context.
            Glide.with(ivPushHeader.getContext())
                    .load(Utils.compressOSSImageUrl(pushMessageModel.getIconUrl()))
                    .into(ivPushHeader);

            tvPushName.setText(pushMessageModel.getTitle());
            tvPushContent.setText(pushMessageModel.getSubTitle());
            // Only a positive pushTime is shown, formatted as month and day (MM-dd). Otherwise the
            // time text is cleared.
            if (pushMessageModel.getPushTime() > 0) {
                String time = DateUtil.stampToDate(pushMessageModel.getPushTime(),"MM-dd");
                tvPushTime.setText(time);
            } else {
                tvPushTime.setText("");
            }
        }

    }

}
