/*
 * Binds a clickable title row in a topic introduction list, where a status flag decides whether
 * the row acts as a link. The listener may be set before or after setData, because the click reads
 * the field only when it happens.
 */
package com.zenvalor.live.ui.holder.topic;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.zenvalor.live.R;
import com.zenvalor.live.ui.listener.INewTopicIntroduceClickListener;

@SuppressWarnings("all")
public class TopicIntroduceMoreTopicTitleViewHolder extends RecyclerView.ViewHolder {

    private View mItemView;
    private ImageView mIconArrow;

    private INewTopicIntroduceClickListener mListener;

    public TopicIntroduceMoreTopicTitleViewHolder(View itemView) {
        super(itemView);
        mItemView = itemView.findViewById(R.id.root_view);
        mIconArrow = (ImageView) itemView.findViewById(R.id.icon_arrow);
    }

    public void setListener(INewTopicIntroduceClickListener listener) {
        this.mListener = listener;
    }

    public void setData(String status) {
        // Only the exact string "Y" enables the row; null or any other value takes the else
        // branch.
        if ("Y".equals(status)) {
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onStartLiveHome();
                    }
                }
            });
            mIconArrow.setVisibility(View.VISIBLE);
        } else {
            // Clearing the listener matters because holders are recycled: a row bound earlier with
            // "Y" would otherwise stay clickable.
            mItemView.setOnClickListener(null);
            mIconArrow.setVisibility(View.GONE);
        }
    }
}
