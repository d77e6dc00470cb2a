/*
 * Binds one audio-book entry to a list row: cover, title, description, a study count with
 * duration, and then either a price or a play button depending on purchase state. setData must run
 * on every bind, because it sets every view it touches again and replaces both click listeners, so
 * a recycled row shows and acts on only the current bean. The play button jumps through QLUtil
 * with the bean's topic style and topic id. A tap anywhere else on the row opens
 * NewIntroduceActivity for the same topic id.
 */
package com.zenvalor.live.ui.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.listenbook.ListenBookBean;
import com.zenvalor.live.ui.activity.topic.introduce.NewIntroduceActivity;
import com.zenvalor.live.util.ImageUtil;
import com.zenvalor.live.util.QLUtil;
import com.zenvalor.live.util.TimeUtil;
import com.zenvalor.live.util.Utils;

public class ListenBookListItemVH extends RecyclerView.ViewHolder {

    private ImageView iv_head, iv_play;
    private TextView tv_title, tv_content, tv_time, tv_price;
    private View itemView;
    private Context context;


    public ListenBookListItemVH(View itemView) {
        super(itemView);
        this.itemView = itemView;
        context = itemView.getContext();
        iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
        tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        tv_price = (TextView) itemView.findViewById(R.id.tv_price);
        iv_play = (ImageView) itemView.findViewById(R.id.iv_play);
    }

    public void setData(final ListenBookBean bookBean) {
        ImageUtil.loadRoundImageUrl(iv_head, bookBean.getHeadImageUrl(), 2);
        tv_title.setText(bookBean.getName());
        tv_content.setText(bookBean.getDescription());
        // Counts under 10000 show as the plain integer, so 9999 gives "9999". From 10000 up, the
        // count goes through Utils.div2 with divisor 10000 and scale argument 1, and the 万 unit is
        // appended.
        String learningNum = bookBean.getLearningNum() < 10000 ? bookBean.getLearningNum() + "" : Utils.div2(bookBean.getLearningNum(), 10000, 1) + "万";
        tv_time.setText(learningNum + "次学习 | 时长" + TimeUtil.formatSecond(bookBean.getDuration()));
        if (TextUtils.equals(bookBean.getIsAuth(), "Y")) {//已购买
            tv_price.setVisibility(View.GONE);
            iv_play.setVisibility(View.VISIBLE);
        } else {//未购买
            tv_price.setVisibility(View.VISIBLE);
            iv_play.setVisibility(View.GONE);
            // A money value of exactly zero shows the free label. Any other value goes through
            // Utils.div with divisor 100 and scale argument 2 before the ¥ sign is prefixed. Both
            // branches set the text colour, so a reused row keeps neither the old colour nor the
            // old text.
            if (bookBean.getMoney() == 0) {
                tv_price.setText("免费");
                tv_price.setTextColor(Color.parseColor("#20CF30"));
            } else {
                tv_price.setTextColor(Color.parseColor("#F73657"));
                tv_price.setText("¥" + Utils.div(bookBean.getMoney(), 100, 2));
            }
        }
        // Both listeners capture bookBean, so they are attached again on each bind; otherwise a
        // recycled row would act on the entry it showed before.
        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QLUtil.jump(context, bookBean.getTopicStyle(), bookBean.getTopicId());
            }
        });

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = NewIntroduceActivity.newIntent(context, bookBean.getTopicId());
                context.startActivity(intent);
            }
        });

        // Both branches set the title colour and the play icon, so a recycled row never keeps the
        // playing look from an earlier bean.
        if (bookBean.isPlaying()) {
            tv_title.setTextColor(context.getResources().getColor(R.color.color_f73657));
            iv_play.setImageResource(R.mipmap.home_icon_playing);
        } else {
            tv_title.setTextColor(context.getResources().getColor(R.color.color_333333));
            iv_play.setImageResource(R.mipmap.home_icon_play);
        }
    }
}
