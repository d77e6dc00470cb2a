/*
 * Binds the header row of a news list: it shows two subtitle strings from the title bean, sets the
 * play button's icon and label from the bean's play status, and passes taps on the play area to
 * the adapter's listener. The child views are looked up once in the constructor and reused on
 * every bind.
 */
package com.zenvalor.live.ui.holder.knowledge_news;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.news.NewsListBean;
import com.zenvalor.live.ui.adapter.KnowledgeNewsAdapter;

/**
 * 知识早报头
 */

public class KnowledgeNewsHeadVH extends RecyclerView.ViewHolder {

    private TextView tv_title;
    private TextView tv_time;
    private View ll_play;
    private ImageView iv_play;
    private TextView tv_play;

    public KnowledgeNewsHeadVH(View itemView) {
        super(itemView);
        // The lookups happen once per holder, so each later setData call on a recycled holder only
        // updates the text and icons.
        tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        ll_play = itemView.findViewById(R.id.ll_play);
        iv_play = (ImageView) itemView.findViewById(R.id.iv_play);
        tv_play = (TextView) itemView.findViewById(R.id.tv_play);
    }

    /**
     * The click listener is replaced on every bind and keeps the position passed in, so a tap
     * reports the index from the latest bind.
     */
    public void setData(NewsListBean.NewsTitleBean newsTitleBean, final int position, final KnowledgeNewsAdapter.NewsItemClickListener nicl) {
        tv_title.setText(newsTitleBean.getViceTitle1());
        tv_time.setText(newsTitleBean.getViceTitle2());
        playChange(newsTitleBean.getPlayStatus());
        // Only the play area is clickable here; taps elsewhere on the header are not handled.
        ll_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nicl.onItemClick(position);
            }
        });
    }

    // 1: playing, 0: stopped, 2: not started
    private void playChange(int status) {
        // Status 0 and status 2 both show the play icon with the same label, and status 1 shows
        // the stop icon. Any other value leaves the icon and label unchanged, so a recycled holder
        // keeps whatever they showed before.
        switch (status) {
            case 1:
                iv_play.setImageResource(R.mipmap.icon_news_stop);
                tv_play.setText("暂停播放");
                break;
            case 0:
                iv_play.setImageResource(R.mipmap.icon_news_play);
                tv_play.setText("一键播放");
                break;
            case 2:
                iv_play.setImageResource(R.mipmap.icon_news_play);
                tv_play.setText("一键播放");
                break;
        }
    }

}
