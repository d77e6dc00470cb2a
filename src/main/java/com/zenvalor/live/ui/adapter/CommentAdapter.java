/*
 * Shows the first few comments on a topic, each with an avatar, its text and a question marker.
 * onBindViewHolder sets all three views on every bind, so recycled rows never keep the previous
 * comment's state. getItemCount limits the list to at most three rows, whatever the list size.
 */
package com.zenvalor.live.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.topiclist.comment.CommentViewBean;
import com.zenvalor.live.util.ImageUtil;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.CircleImageView;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {
    private Context mContext;
    private List<CommentViewBean> mList;


    public CommentAdapter(Context context, List<CommentViewBean> list) {
        mContext = context;
        // Held by reference and must not be null, since getItemCount and onBindViewHolder read it
        // directly.
        mList = list;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_chat_comment_message, null);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        CommentViewBean bean = mList.get(position);

        String headViewpath = bean.getCreateByHeadImgUrl();
        // With no URL the head image falls back to the default logo.
        if (!TextUtils.isEmpty(headViewpath)) {
            // The URL is passed through Utils.compressOSSImageUrl before loading.
            ImageUtil.displayImage(holder.headView, Utils.compressOSSImageUrl(headViewpath));
        } else {
            ImageUtil.displayImage(holder.headView, null);
        }

        String question = bean.getIsQuestion();
        // Only the exact value "Y" shows the marker; null, empty or any other value hides it.
        if (!TextUtils.isEmpty(question)) {
            if ("Y".equals(question)) {
                holder.questionMark.setVisibility(View.VISIBLE);
            } else {
                holder.questionMark.setVisibility(View.GONE);
            }
        } else {
            holder.questionMark.setVisibility(View.GONE);
        }

        String content = bean.getContent();
        // Null or empty content is set as "" explicitly, so a recycled row does not keep earlier
        // text.
        if (!TextUtils.isEmpty(content)) {
            holder.contentView.setText(content);
        } else {
            holder.contentView.setText("");
        }


    }

    @Override
    public int getItemCount() {
        // Caps the row count at three: a list of 5 comments shows 3 rows, and positions past 2 are
        // never bound.
        return mList.size() <= 3 ? mList.size() : 3;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        //头像
        public CircleImageView headView;
        //评论内容
        public TextView contentView;
        //是否提问
        public ImageView questionMark;

        public ViewHolder(View itemView) {
            super(itemView);
            headView = (CircleImageView) itemView.findViewById(R.id.sv_head);
            contentView = (TextView) itemView.findViewById(R.id.text_comment);
            questionMark = (ImageView) itemView.findViewById(R.id.image_question);
        }
    }
}
