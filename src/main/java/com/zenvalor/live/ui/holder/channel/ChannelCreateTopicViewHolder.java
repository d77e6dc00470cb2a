/*
 * Binds a row with a create-topic button and an expand button, and forwards their taps to
 * onCreateTopic and onSpread on the listener given by setListener. The handlers read the listener
 * when tapped, so it may be set after setData.
 */
package com.zenvalor.live.ui.holder.channel;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.ui.listener.INewChannelHomeClickListener;

public class ChannelCreateTopicViewHolder extends RecyclerView.ViewHolder {
    private TextView mBtnCreateTopic;
    private ImageView mBtnSpread;

    /**
     * Null until setListener is called; taps are ignored while it is null.
     */
    private INewChannelHomeClickListener mListener;

    public ChannelCreateTopicViewHolder(View itemView) {
        super(itemView);
        mBtnCreateTopic = (TextView) itemView.findViewById(R.id.btn_create_topic);
        mBtnSpread = (ImageView) itemView.findViewById(R.id.btn_spread);
    }

    /**
     * When isSpreadTrue is true the expand button is hidden, and when it is false the button is
     * shown. The expand handler is attached in both cases, but only a visible button can receive
     * taps.
     */
    public void setData(boolean isSpreadTrue) {
        mBtnCreateTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onCreateTopic();
                }
            }
        });

        if (isSpreadTrue) {
            mBtnSpread.setVisibility(View.GONE);
        } else {
            mBtnSpread.setVisibility(View.VISIBLE);
        }

        mBtnSpread.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              if (mListener != null) {
                                                  mListener.onSpread();
                                              }
                                          }
                                      }
        );
    }

    public void setListener(INewChannelHomeClickListener listener) {
        mListener = listener;
    }
}
