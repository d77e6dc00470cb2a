/*
 * Shows topic abstract text from one of three sources, two adapter part definitions and the topic
 * detail bean, and only the bean form applies the expand state. mSpread is stored by setSpread and
 * reapplied by the bean overload, so the two calls may come in either order.
 */
package com.zenvalor.live.ui.holder.topic;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.topiclist.TopicDetailInitBean;
import com.zenvalor.live.ui.adapter.play.AudioAdapter;
import com.zenvalor.live.ui.adapter.play.MinimalAdapter;

@SuppressWarnings("all")
public class TopicIntroduceTextViewHolder extends RecyclerView.ViewHolder {
    private TextView mTopicAbstract;
    private boolean mSpread;

    public TopicIntroduceTextViewHolder(View itemView) {
        super(itemView);
        mTopicAbstract = (TextView) itemView.findViewById(R.id.topic_abstract);
    }

    public void setData(MinimalAdapter.MinimalSinglePartDefinition data) {
        // getData is cast to String; any other type throws ClassCastException.
        String msg = (String) data.getData();
        mTopicAbstract.setText(msg);
    }

    public void setData(AudioAdapter.MinimalSinglePartDefinition data) {
        String msg = (String) data.getData();
        mTopicAbstract.setText(msg);
    }

    public void setData(TopicDetailInitBean liveTopicDetailBean) {
        String remark = liveTopicDetailBean.getLiveTopicView().getRemark();
        mTopicAbstract.setText(remark);
        // Expanded caps the text at 200 lines, collapsed at 3.
        if (mSpread) {
            mTopicAbstract.setMaxLines(200);
        } else {
            mTopicAbstract.setMaxLines(3);
        }
    }

    public void setSpread(boolean isSpread) {
        // The state is applied at once, so text already bound resizes without a new setData call.
        this.mSpread = isSpread;
        if (mSpread) {
            mTopicAbstract.setMaxLines(200);
        } else {
            mTopicAbstract.setMaxLines(3);
        }
    }


}
