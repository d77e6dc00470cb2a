/*
 * Offers two tappable frames, one to create a topic and one to create a channel, and routes their
 * taps through one shared click handler to an OnOperateClickListener.
 */
package com.zenvalor.live.ui.holder.live;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvalor.live.R;

/**
 * 新建频道、新建话题
 */
public class NewLiveHomeLiveNewOperateHolder extends RecyclerView.ViewHolder {

    /**
     * Read at click time, so it can be set after construction, and with none set taps are ignored.
     */
    private OnOperateClickListener mOperateClickListener;



    private View fl_live_home_new_topic;
    private View fl_live_home_new_channel;

    public void setOperateClickListener(OnOperateClickListener operateClickListener) {
        mOperateClickListener = operateClickListener;
    }



    public static NewLiveHomeLiveNewOperateHolder Builder(Context context, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_new_live_home_new_operate, parent, false);
        return new NewLiveHomeLiveNewOperateHolder(itemView);
    }

    public NewLiveHomeLiveNewOperateHolder(View itemView) {
        super(itemView);
        fl_live_home_new_topic = itemView.findViewById(R.id.fl_live_home_new_topic);
        fl_live_home_new_channel = itemView.findViewById(R.id.fl_live_home_new_channel);

        // mOnClickListener is a field initializer, which Java runs before the constructor body, so
        // it is already non-null here even though it is declared below.
        fl_live_home_new_topic.setOnClickListener(mOnClickListener);
        fl_live_home_new_channel.setOnClickListener(mOnClickListener);
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The handler branches on the tapped view's id, and any other id does nothing.
            switch (v.getId()) {
                case R.id.fl_live_home_new_topic:
                    if (mOperateClickListener != null) {
                        mOperateClickListener.onNewTopic();
                    }

                    break;

                case R.id.fl_live_home_new_channel:
                    if (mOperateClickListener != null) {
                        mOperateClickListener.onNeChannel();
                    }
                    break;

                default:

            }
        }
    };

    public interface OnOperateClickListener {
        void onNewTopic();

        void onNeChannel();
    }
}
