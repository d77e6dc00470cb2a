/*
 * Binds a channel video row. The constructor finds the image view, and setData gives it a click
 * handler that opens TopicDetailVideoActivity with the given url.
 */
package com.zenvalor.live.ui.holder.channel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zenvalor.live.R;
import com.zenvalor.live.ui.activity.topic.TopicDetailVideoActivity;

public class ChannelVideoViewHolder extends RecyclerView.ViewHolder {

    private Context mContext;

    private ImageView mImage;



    public ChannelVideoViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        mImage = (ImageView) itemView.findViewById(R.id.image);
    }

    public void setData(final String url) {

        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty url makes the tap do nothing. Each setData call replaces the
                // handler, so a recycled row uses its latest url.
                if(!TextUtils.isEmpty(url)) {
                    TopicDetailVideoActivity.startThisActivity(mContext, url);
                }
            }
        });
    }
}
