/*
 * Shows the expand/collapse toggle icon for a topic abstract and reports taps through the
 * listener. The holder keeps no state of its own: the caller passes the current state to
 * setSpread, receives the requested new state in onSpread, and must call setSpread again for the
 * icon to change.
 */
package com.zenvalor.live.ui.holder.topic;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.zenvalor.live.R;
import com.zenvalor.live.ui.listener.INewTopicIntroduceClickListener;

@SuppressWarnings("all")
public class TopicIntroduceOperateViewHolder extends RecyclerView.ViewHolder {

    private INewTopicIntroduceClickListener mListener;

    private ImageView mSwitchTopicAbstract;

    public TopicIntroduceOperateViewHolder(View itemView) {
        super(itemView);
        mSwitchTopicAbstract = (ImageView) itemView.findViewById(R.id.switch_topic_abstract);
    }

    public void setListener(INewTopicIntroduceClickListener listener) {
        this.mListener = listener;
    }

    public void setSpread(boolean spread){
        if(spread){
            mSwitchTopicAbstract.setImageResource(R.mipmap.icon_close_topic_abstract);
        } else {
            mSwitchTopicAbstract.setImageResource(R.mipmap.icon_open_topic_abstract);
        }
        // The click handler captures this call's spread value, so a tap sends its inverse (bound
        // with true, a tap sends false); the listener is replaced on every call.
        mSwitchTopicAbstract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSpread(!spread);
                }
            }
        });
    }

    public ImageView getmSwitchTopicAbstract() {
        return mSwitchTopicAbstract;
    }


}
