/*
 * Shows one full-size recommended course and makes the row open that course on tap. The row holds
 * a cover, title, live name with optional description, lesson count, learning count and price. The
 * price switches between a green free label and a price with an optional struck-through second
 * amount, restoring the layout's own color for paid items.
 */
package com.zenvalor.live.ui.holder;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.GuessYouLikeModel;
import com.zenvalor.live.util.ImageUtil;
import com.zenvalor.live.util.QLUtil;
import com.zenvalor.live.util.Utils;

public class GuessYouLikeItemViewHolder extends RecyclerView.ViewHolder{

    /**
     * The same view as the inherited itemView, assigned in the constructor; the click listener
     * reads its context.
     */
    private View itemView;
    private ImageView iv_head;
    private TextView tv_title;
    private TextView tv_name;
    private TextView tv_courses;
    private TextView tv_price;
    private TextView tv_discount;
    private TextView tv_learn_times;
    /**
     * Text colors taken from the layout, kept so a paid item can undo the free color left by an
     * earlier bind of this holder.
     */
    private ColorStateList priceColors;

    public GuessYouLikeItemViewHolder(View itemView) {
        super(itemView);
        iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
        tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        tv_courses = (TextView) itemView.findViewById(R.id.tv_courses);
        tv_price = (TextView) itemView.findViewById(R.id.tv_price);
        tv_discount = (TextView) itemView.findViewById(R.id.tv_discount);
        tv_learn_times = (TextView) itemView.findViewById(R.id.tv_learn_times);
        priceColors = tv_price.getTextColors();
        this.itemView = itemView;
    }

    public void setData(final GuessYouLikeModel.CoursePo bean){
        ImageUtil.loadRoundImageUrl(iv_head,bean.getHeadImage(),2);
        tv_title.setText(bean.getBusinessName());
        // A null or empty description drops the separator, giving just "Name" instead of "Name :
        // desc".
        tv_name.setText(bean.getLiveName() + (TextUtils.isEmpty(bean.getDescription()) ? "" : (" : " + bean.getDescription())));
        tv_courses.setText((TextUtils.equals("topic",bean.getBusinessType()) ? "单课" : (bean.getTopicNum() + "课")));
        tv_learn_times.setText(bean.getLearningNum() + "次学习");
        // tv_discount is always struck through and holds either the second amount or an empty
        // string.
        tv_discount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Free items show the label and clear tv_discount. Paid items show money in tv_price and
        // show the discount only when it is above 0.
        if(bean.getMoney() == 0){
            tv_price.setTextColor(Color.parseColor("#20cd59"));
            tv_price.setText("免费");
            tv_discount.setText("");
        }else {
            tv_price.setTextColor(priceColors);
            tv_price.setText("¥"+ Utils.div(bean.getMoney(),100,2));
            tv_discount.setText(bean.getDiscount() <= 0 ? "" : ("" + Utils.div(bean.getDiscount(),100,2)));
        }

        // A new listener is set on every bind so that it captures this bean; QLUtil.jumpStyle
        // receives the type, id and app URL.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QLUtil.jumpStyle(itemView.getContext(),bean.getBusinessType(),bean.getBusinessId(),bean.getUrlForApp());
            }
        });
    }
}
