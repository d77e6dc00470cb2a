/*
 * Shows a topic's abstract text, taken either from a MinimalAdapter part or from the topic remark,
 * and switches between a collapsed 3-line and an expanded 200-line limit. mSpread keeps the chosen
 * state, so setData with a TopicDetailInitBean applies the same limit again after a rebind. The
 * MinimalAdapter overload sets the text only and leaves the current line limit as it is.
 */
package com.zenvalor.live.ui.holder.topic;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.topiclist.TopicDetailInitBean;
import com.zenvalor.live.ui.adapter.play.MinimalAdapter;

public class CTopicIntroduceTextViewHolder extends RecyclerView.ViewHolder {
    private TextView mTopicAbstract;
    private boolean mSpread;

    public CTopicIntroduceTextViewHolder(View itemView) {
        super(itemView);
        mTopicAbstract = (TextView) itemView.findViewById(R.id.topic_abstract);
    }

    public void setData(final MinimalAdapter.MinimalSinglePartDefinition data) {
        // The part's data must be a String, or the cast throws a ClassCastException.
        String text = (String) data.getData();
        mTopicAbstract.setText(text);
    }

    public void setData(TopicDetailInitBean topicDetailInitBean) {
        String remark = topicDetailInitBean.getLiveTopicView().getRemark();
        mTopicAbstract.setText(remark);
        // Uses the stored mSpread flag, so a bind does not undo an expansion the user already
        // chose.
        if (mSpread) {
            mTopicAbstract.setMaxLines(200);
        } else {
            mTopicAbstract.setMaxLines(3);
        }
    }

    /**
     * Applies the limit at once, so toggling needs no rebind; a later setData call keeps the same
     * choice.
     */
    public void setSpread(boolean spread) {
        mSpread = spread;
        if (mSpread) {
            mTopicAbstract.setMaxLines(200);
        } else {
            mTopicAbstract.setMaxLines(3);
        }
    }
}
