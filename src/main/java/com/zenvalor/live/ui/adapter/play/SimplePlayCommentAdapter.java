/*
 * Binds a list of comment beans to RecyclerView rows showing the author's name, creation time,
 * text, a question marker and an avatar loaded through Glide. Taps on a row's delete, banned and
 * set views are passed to two callbacks, which the host registers through setters before any row
 * can be tapped. The adapter never changes the list itself; after the host edits a bean,
 * notifyItem finds that bean's row by id and refreshes only that row.
 */
package com.zenvalor.live.ui.adapter.play;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenvalor.live.R;
import com.zenvalor.live.model.topiclist.comment.CommentViewBean;
import com.zenvalor.live.util.TimeUtil;

import java.util.List;

/**
 * 功能说明： 留言板adapter
 */
public class SimplePlayCommentAdapter extends RecyclerView.Adapter<SimplePlayCommentAdapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Stored as given rather than copied, so rows reflect the caller's later edits once a notify
     * call is made.
     */
    private List<CommentViewBean> mCommentViewBeen;
    private boolean mIsEnd;
    private DeleteCommentCallback mDeleteCommentCallback;
    private TopicCommentReplayCallback mTopicCommentReplayCallback;
    private String mRole;

    public SimplePlayCommentAdapter(Context context, List<CommentViewBean> mCommentViewBeen) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
        this.mCommentViewBeen = mCommentViewBeen;

    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list directly, so it changes as soon as the caller
        // changes the list.
        return mCommentViewBeen.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.mini_topic_comment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final CommentViewBean commentViewBean = mCommentViewBeen.get(position);
        String headUrl = commentViewBean.getCreateByHeadImgUrl();
        // Appending "" means a null name is shown as the text "null" instead of passing null to
        // setText.
        holder.name.setText(commentViewBean.getCreateByName() + "");
        // The creation time is boxed into a Long and formatted as month-day and time of day, with
        // no year.
        String time = TimeUtil.longToString(Long.valueOf(commentViewBean.getCreateTime()), "MM-dd HH:mm:ss");
        holder.text_time.setText(time);
        holder.text_comment.setText(commentViewBean.getContent() + "");
        // Only the exact value "N" hides the question marker; every other value shows it.
        if (commentViewBean.getIsQuestion().equals("N")) {
            holder.image_question.setVisibility(View.GONE);
        } else {
            holder.image_question.setVisibility(View.VISIBLE);
        }
        // A null, empty or whitespace-only URL clears any pending or finished load, so a recycled
        // row does not keep the previous author's avatar.
        if (null != headUrl && !"".equals(headUrl.trim())) {
            RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.icon_user_occupied);
            Glide.with(mContext)
                .load(headUrl)
                .apply(requestOptions)
                .into(holder.head);
        } else {
            Glide.with(mContext).clear(holder.head);
        }
        // Listeners are rebuilt on every bind so that they capture this row's bean and the
        // position it had at bind time.
        holder.text_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeleteCommentCallback.onDeleteComment(commentViewBean, position);
            }
        });
        holder.tvBanned.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDeleteCommentCallback.onBanned(commentViewBean, position);
            }
        });

        holder.text_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing while the label, after trimming, reads 已上墙; otherwise the
                // bean goes to the reply callback.
                if (!holder.text_set.getText().toString().trim().equals("已上墙")) {
                    mTopicCommentReplayCallback.onReplay(commentViewBean);
                }
            }
        });

    }

    public void setIsEnd(boolean end) {
        this.mIsEnd = end;
    }

    /**
     * Both the delete and banned taps are dispatched through this one callback.
     */
    public void setDeleteCommentCallback(DeleteCommentCallback deleteCommentCallback) {
        mDeleteCommentCallback = deleteCommentCallback;

    }

    public void setTopicCommentReplayCallback(TopicCommentReplayCallback topicCommentReplayCallback) {
        mTopicCommentReplayCallback = topicCommentReplayCallback;
    }


    public void setRole(String role) {
        mRole = role;
    }


    /**
     * Looks up the row's views once per inflated layout so that later binds reuse them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView text_time;
        TextView text_delete;
        TextView text_set;
        TextView text_comment;
        ImageView image_question;
        ImageView head;
        TextView text_is;
        TextView tvBanned;

        public ViewHolder(View itemView) {
            super(itemView);
            head = itemView.findViewById(R.id.head);
            name =  itemView.findViewById(R.id.name);
            text_time =  itemView.findViewById(R.id.text_time);
            text_delete =  itemView.findViewById(R.id.text_delete);
            text_set =  itemView.findViewById(R.id.text_set);
            text_comment =  itemView.findViewById(R.id.text_comment);
            image_question =  itemView.findViewById(R.id.image_question);
            text_is =  itemView.findViewById(R.id.text_is);
            tvBanned = itemView.findViewById(R.id.tvBanned);
        }
    }

    public interface DeleteCommentCallback {
        void onDeleteComment(CommentViewBean commentViewBean, int position);

        void onBanned(CommentViewBean commentViewBean, int position);
    }


    public interface TopicCommentReplayCallback {
        void onReplay(CommentViewBean commentViewBean);
    }

    /**
     * Linear scan that refreshes only the first bean with an equal id, and does nothing if no bean
     * matches.
     */
    public void notifyItem(CommentViewBean commentViewBean) {
        for (int i = 0; i < mCommentViewBeen.size(); i++) {
            if (commentViewBean.getId().equals(mCommentViewBeen.get(i).getId())) {
                notifyItemChanged(i);
                break;
            }
        }

    }
}
