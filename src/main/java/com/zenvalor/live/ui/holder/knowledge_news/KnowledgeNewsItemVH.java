/*
 * Binds one news course row. It picks the play icon and title colour from the play status, then
 * shows the topic name, shows or hides the divider, and writes a line with the browse count and
 * formatted duration. Taps anywhere on the row go to the adapter's listener, and the share icon is
 * handed out through getShareView so the caller can attach its own handler.
 */
package com.zenvalor.live.ui.holder.knowledge_news;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.news.NewsCourseBean;
import com.zenvalor.live.ui.adapter.KnowledgeNewsAdapter;
import com.zenvalor.live.util.TimeUtil;

/**
 * 知识早报Item
 */

public class KnowledgeNewsItemVH extends RecyclerView.ViewHolder {

    /**
     * This field shadows ViewHolder's own itemView but holds the same view passed to the
     * constructor.
     */
    private View itemView;
    /**
     * Taken from the row view once, and used in setData to resolve colour resources.
     */
    private Context context;
    private ImageView iv_play;
    private TextView tv_title;
    private TextView tv_learn_times;
    private ImageView iv_share;
    private View line;

    public KnowledgeNewsItemVH(View itemView) {
        super(itemView);
        context = itemView.getContext();
        this.itemView = itemView;
        iv_play = (ImageView) itemView.findViewById(R.id.iv_play);
        tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        tv_learn_times = (TextView) itemView.findViewById(R.id.tv_learn_times);
        iv_share = (ImageView) itemView.findViewById(R.id.iv_share);
        line = itemView.findViewById(R.id.line);
    }

    public void setData(NewsCourseBean newsCourseBean, final int position, final KnowledgeNewsAdapter.NewsItemClickListener nicl) {
        // 1: playing, 0: stopped, 2: not started
        if (newsCourseBean.getPlayStatus() == 1) {
            iv_play.setImageResource(R.mipmap.icon_news_item_stop);
            tv_title.setTextColor(context.getResources().getColor(R.color.color_f73657));
        } else if (newsCourseBean.getPlayStatus() == 0) {
            iv_play.setImageResource(R.mipmap.icon_news_item_play);
            tv_title.setTextColor(context.getResources().getColor(R.color.color_333333));
        } else if (newsCourseBean.getPlayStatus() == 2) {
            iv_play.setImageResource(R.mipmap.icon_news_item_play);
            tv_title.setTextColor(context.getResources().getColor(R.color.color_f73657));
        }
        //设置标题
        tv_title.setText(newsCourseBean.getTopicName());
        // 是否显示下划线
        line.setVisibility(newsCourseBean.isLastPosition() ? View.INVISIBLE : View.VISIBLE);
        //学习信息
        tv_learn_times.setText(newsCourseBean.getBrowsNum() + "次" + " | " + TimeUtil.formatSecond(newsCourseBean.getDuration()));

        // The listener is replaced on each bind and keeps that bind's position.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nicl.onItemClick(position);
            }
        });
    }

    /**
     * No listener is set on the share icon here, so the caller must attach one.
     */
    public View getShareView() {
        return iv_share;
    }


}
