/*
 * Binds a date heading row. The newest edition gets an enlarged label before its publish time, and
 * older editions show the time alone.
 */
package com.zenvalor.live.ui.holder.knowledge_news;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.zenvalor.live.R;

/**
 * 知识早报标题
 */

public class KnowledgeNewsTitleVH extends RecyclerView.ViewHolder {

    private TextView tv_title;

    public KnowledgeNewsTitleVH(View itemView) {
        super(itemView);
        tv_title = (TextView) itemView.findViewById(R.id.tv_title);
    }

    public void setData(boolean isNew, String publicTime) {
        if (isNew) {
            // Html.fromHtml renders the nested big tags as extra-large text for the label only.
            // The publish time after the separator stays at normal size.
            tv_title.setText(Html.fromHtml("<big><big>最新</big></big> |      " + publicTime));
        } else {
            tv_title.setText(publicTime);
        }
    }
}
