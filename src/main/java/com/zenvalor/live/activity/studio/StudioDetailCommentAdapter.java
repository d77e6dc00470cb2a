/*
 * Shows a list of comments, one row per CommentViewBean, each with an avatar, a question mark and
 * the comment text. Every row uses one layout and one holder, and onBindViewHolder resets each
 * view from the bean at that position, so a recycled row shows none of its earlier data.
 */
package com.zenvalor.live.activity.studio;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvalor.live.R;
import com.zenvalor.live.model.topiclist.comment.CommentViewBean;
import com.zenvalor.live.util.StringUtils;

import java.util.List;

public class StudioDetailCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater mLayoutInflater;
    /**
     * Held by reference; the count and binds read the caller's list directly.
     */
    private List<CommentViewBean> mCommentViewBeanList;
    private Context mContext;

    public StudioDetailCommentAdapter(Context context, List<CommentViewBean> commentViewBeanList) {
        mContext = context;
        mCommentViewBeanList = commentViewBeanList;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves every position, so viewType is not used.
        return new StudioDetailCommentViewHolder(mLayoutInflater.inflate(R.layout.old_item_chat_comment_message, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommentViewBean commentViewBean = mCommentViewBeanList.get(position);
        StudioDetailCommentViewHolder viewHolder = (StudioDetailCommentViewHolder) holder;
        //头像
        String headImageUrl = commentViewBean.getCreateByHeadImgUrl();
        if (!StringUtils.isBlank(headImageUrl)) {
            viewHolder.headView.setImageURI(Uri.parse(headImageUrl));
        } else {
            // The cast picks the Uri overload of setImageURI, since a bare null would match both
            // the Uri and String versions; it resets the head view instead of leaving the image of
            // the row the holder showed before.
            viewHolder.headView.setImageURI((Uri) null);
        }

        //是否为提问问题
        String isQuestion = commentViewBean.getIsQuestion();
        // The mark is visible only for exactly Y; blank, null or any other value hides it.
        if (!StringUtils.isBlank(isQuestion)) {
            if ("Y".equals(isQuestion)) {
                viewHolder.questionMark.setVisibility(View.VISIBLE);
            } else {
                viewHolder.questionMark.setVisibility(View.GONE);
            }
        }else {
            viewHolder.questionMark.setVisibility(View.GONE);
        }

        //内容
        String content = commentViewBean.getContent();
        // Text is set when the content is non-blank, otherwise it is cleared.
        if (!StringUtils.isBlank(content)) {
            viewHolder.contentView.setText(content);
        } else {
            viewHolder.contentView.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return mCommentViewBeanList.size();
    }

    public class StudioDetailCommentViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView headView;
        ImageView questionMark;
        TextView contentView;

        /**
         * The three child views are found once here, which bind relies on instead of searching the
         * row each time.
         */
        public StudioDetailCommentViewHolder(View itemView) {
            super(itemView);
            headView = (SimpleDraweeView) itemView.findViewById(R.id.sv_head);
            contentView = (TextView) itemView.findViewById(R.id.text_comment);
            questionMark = (ImageView) itemView.findViewById(R.id.image_question);
        }
    }


}
