/*
 * Binds a channel row that shows started and planned lesson counts plus a title. For camp channels
 * it also shows the camp badge and a line with the signup deadline and the opening time. setCData
 * must receive a non-null bean, and for camp channels the bean must also carry a non-null camp.
 */
package com.zenvalor.live.ui.holder.channel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.channel.CampTopicBean;
import com.zenvalor.live.model.channel.NewChannelHomeModel;

public class ChannelPriceViewHolder_c extends RecyclerView.ViewHolder {


    private Context mContext;
    private TextView topic_count;
    private TextView tv_listen;
    private TextView title;
    private TextView tv_training;
    private TextView tv_camp;

    public ChannelPriceViewHolder_c(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        topic_count = (TextView) itemView.findViewById(R.id.topic_count);
        tv_listen = (TextView) itemView.findViewById(R.id.tv_listen);
        title = (TextView) itemView.findViewById(R.id.title);
        tv_training = (TextView) itemView.findViewById(R.id.tv_training);
        tv_camp = (TextView) itemView.findViewById(R.id.tv_camp);
    }

    public void setCData(NewChannelHomeModel.ChannelBean mChannelHomeModelBean) {
        // Both counts are printed side by side without comparison. For example, topicCount 5 and
        // planCount 12 give "已开课5节 | 共12节".
        topic_count.setText("已开课" + mChannelHomeModelBean.getTopicCount() + "节 | " + "共" + mChannelHomeModelBean.getPlanCount() + "节");
        if (mChannelHomeModelBean.getIsCamp()) {
            CampTopicBean camp = mChannelHomeModelBean.getCamp();
            // The camp title keeps a run of leading spaces ahead of "【period】name".
            title.setText("           【" + camp.getCampPeriodName() + "】" + mChannelHomeModelBean.getName());
            tv_camp.setVisibility(View.VISIBLE);
            // Html.fromHtml turns the font tag into a color span, so only the signup-deadline part
            // is drawn in that color and the opening time keeps the default color.
            String str = "<font color='#f73657'>报名截止:" + camp.getSignupEndTime() + " </font>" + " | " + "开营:" + camp.getStartTime();
            tv_training.setVisibility(View.VISIBLE);
            tv_training.setText(Html.fromHtml(str));
        } else {
            // The non-camp branch hides both camp views, so a recycled holder does not keep them
            // from an earlier camp bind.
            title.setText(mChannelHomeModelBean.getName());
            tv_training.setVisibility(View.GONE);
            tv_camp.setVisibility(View.GONE);
        }
    }

}
