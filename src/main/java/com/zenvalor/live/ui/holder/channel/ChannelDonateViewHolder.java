/*
 * Binds a row that shows a channel's course count and learning count, with a button whose tap is
 * forwarded to onPresentedClick on the listener given by setListener.
 */
package com.zenvalor.live.ui.holder.channel;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.channel.NewChannelHomeModel;
import com.zenvalor.live.ui.listener.INewChannelHomeClickListener;

public class ChannelDonateViewHolder extends RecyclerView.ViewHolder {
    private TextView mTakePartInNumber;
    private INewChannelHomeClickListener mListener;

    private TextView mBtnPresented;
    private TextView mTopicCount;

    public ChannelDonateViewHolder(View itemView) {
        super(itemView);

        mTopicCount = (TextView) itemView.findViewById(R.id.topic_count);
        mTakePartInNumber = (TextView) itemView.findViewById(R.id.take_part_in_number);
        mBtnPresented = (TextView) itemView.findViewById(R.id.btn_presented);
    }

    public void setListener(INewChannelHomeClickListener listener) {
        mListener = listener;
    }

    public void setData(NewChannelHomeModel.ChannelBean data) {
        // The counts are joined into fixed Chinese labels; for example, topicCount 5 and
        // learningNum 120 give "已开课5节" and "120次学习".
        int topicCount = data.getTopicCount();
        mTopicCount.setText("已开课" + topicCount + "节");
        int number = data.getLearningNum();
        mTakePartInNumber.setText(number + "次学习");

        // The handler checks the listener at tap time, so a listener set after setData still
        // receives the tap; without one the tap is dropped.
        mBtnPresented.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onPresentedClick();
                }
            }
        });
    }
}
