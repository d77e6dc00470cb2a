/*
 * Fills one compact course row from a CoursePo: cover image, title, learning count with lesson
 * count, and a price area. The price area shows a discounted price beside a struck-through
 * original, a free label, or a single price.
 */
package com.zenvalor.live.ui.holder;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.GuessYouLikeModel;
import com.zenvalor.live.util.ImageUtil;
import com.zenvalor.live.util.Utils;

public class ChildItemSmallViewHolder extends RecyclerView.ViewHolder{

    private ImageView iv_head;
    private TextView tv_title;
    private TextView tv_courses;
    private TextView tv_price;
    private TextView tv_discount;
    /**
     * Business type whose items are labelled as a single lesson instead of by topic count.
     */
    private static final String TOPIC_TYPE = "topic";

    public ChildItemSmallViewHolder(View itemView) {
        super(itemView);
        iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
        tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        tv_courses = (TextView) itemView.findViewById(R.id.tv_courses);
        tv_price = (TextView) itemView.findViewById(R.id.tv_price);
        tv_discount = (TextView) itemView.findViewById(R.id.tv_discount);
    }


    public void setData(final GuessYouLikeModel.CoursePo bean){
        ImageUtil.loadRoundImageUrl(iv_head,bean.getHeadImage(),2);
        tv_title.setText(bean.getBusinessName());
        // With learningNum 12 and a non-topic type with topicNum 5 this reads "12次学习 | 5课"; a
        // topic type reads "12次学习 | 单课".
        tv_courses.setText(bean.getLearningNum() + "次学习" + " | " + (TextUtils.equals(TOPIC_TYPE,bean.getBusinessType()) ? "单课" : (bean.getTopicNum() + "课")));
        // A positive discount wins whatever money is: tv_discount shows the discount in the sale
        // color and tv_price shows money struck through. Both amounts are passed through Utils.div
        // with 100 and 2.
        if(bean.getDiscount() > 0){
            tv_price.setVisibility(View.VISIBLE);
            tv_discount.setText("¥"+ Utils.div(bean.getDiscount(),100,2));
            tv_discount.setTextColor(itemView.getContext().getResources().getColor(R.color.color_f73657));
            tv_price.setText("" + Utils.div(bean.getMoney(),100,2));
            // setFlags replaces the paint flags with strike-through. The flag stays on this view
            // when the holder is reused; the other branch hides tv_price rather than clearing it.
            tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }else {
            tv_price.setVisibility(View.GONE);
            // Without a discount, a money of 0 shows the free label in its own color, and any
            // other amount shows the price in the sale color.
            if(bean.getMoney() == 0){
                tv_discount.setText("免费");
                tv_discount.setTextColor(itemView.getContext().getResources().getColor(R.color.color_31ba3d));
            }else {
                tv_discount.setText("¥"+ Utils.div(bean.getMoney(),100,2));
                tv_discount.setTextColor(itemView.getContext().getResources().getColor(R.color.color_f73657));
            }
        }
    }
}
