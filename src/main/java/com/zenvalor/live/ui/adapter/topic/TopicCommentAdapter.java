/*
 * Binds a list of topic comments into RecyclerView rows and sends row taps to two callbacks the
 * caller supplies. Each bind fills in the name, formatted time, text, question marker and avatar.
 * It then decides which action labels show from the role string given to setRole, the end flag
 * from setIsEnd, and whether the current account wrote the comment. Delete and ban taps go to the
 * DeleteCommentCallback with the row's live position, and a tap on the wall label goes to the
 * TopicCommentReplayCallback. The list is held by reference, so the caller changes it and then
 * calls notify methods such as notifyItem.
 */
package com.zenvalor.live.ui.adapter.topic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvalor.live.R;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.topiclist.comment.CommentViewBean;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.TimeUtil;

import java.util.List;

public class TopicCommentAdapter extends RecyclerView.Adapter<TopicCommentAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Held by reference and not copied; the caller owns the list and must notify the adapter after
     * changing it.
     */
    private List<CommentViewBean> mCommentViewBeen;
    private LayoutInflater inflater;
    /**
     * When true, the wall label is hidden for every role.
     */
    private boolean mIsEnd;
    private DeleteCommentCallback mDeleteCommentCallback;
    private TopicCommentReplayCallback mTopicCommentReplayCallback;
    /**
     * Compared against fixed role names on each bind; null until setRole is called, and turned
     * into an empty string by the first bind.
     */
    private String mRole;

    public TopicCommentAdapter(Context context, List<CommentViewBean> datas) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        mCommentViewBeen = datas;
    }

    @Override
    public int getItemCount() {
        return mCommentViewBeen.size();
    }

    @Override
    public TopicCommentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.topic_comment_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final TopicCommentAdapter.ViewHolder holder, final int position) {
        final CommentViewBean commentViewBean = mCommentViewBeen.get(position);
        String url = commentViewBean.getCreateByHeadImgUrl();
        holder.name.setText(commentViewBean.getCreateByName());
        // The time is kept as a numeric string; Long.valueOf throws NumberFormatException when it
        // is null or not a number, so such a value fails the whole bind.
        String createTime = TimeUtil.longToString(Long.valueOf(commentViewBean.getCreateTime()), "MM-dd HH:mm:ss");
        holder.text_time.setText(createTime);
        holder.text_comment.setText(commentViewBean.getContent());
        // Only the exact value "N" hides the question marker; null or any other value shows it,
        // and both branches set visibility so a recycled row never keeps the previous comment's
        // state.
        if (TextUtils.equals(commentViewBean.getIsQuestion(), "N")) {
            holder.image_question.setVisibility(View.GONE);
        } else {
            holder.image_question.setVisibility(View.VISIBLE);
        }
        // A null or blank avatar URL loads nothing; the clear drops the avatar of the comment this
        // row showed before, and a load of it still under way.
        if (url != null && !TextUtils.equals(url.trim(), "")) {
            Glide.with(mContext)
                    .load(url)
                    .into(holder.head);
        } else {
            Glide.with(mContext).clear(holder.head);
        }
        // Made visible first so the branches below start from a known state on a recycled row.
        holder.text_set.setVisibility(View.VISIBLE);
        // && binds tighter than ||, so the label hides when the role is none of compere,
        // topicCreater or guest, or when the topic has ended. For example, a manager never sees
        // it, while a guest on an open topic sees text and color chosen by whether getIsReplay is
        // "Y".
        if (!TextUtils.equals("compere", mRole) && !TextUtils.equals("topicCreater", mRole)
                && !TextUtils.equals("guest", mRole) || mIsEnd) {
            holder.text_set.setVisibility(View.GONE);
        } else if (TextUtils.equals(commentViewBean.getIsReplay(), "Y")) {
            holder.text_set.setText("已上墙");
            holder.text_set.setTextColor(ResourceHelper.getColor(R.color.gray_b));
        } else {
            holder.text_set.setText("上墙");
            holder.text_set.setTextColor(ResourceHelper.getColor(R.color.tool_bar_bg));
        }
        // Normalises an unset role; the checks above already treat null like an unknown role,
        // because TextUtils.equals accepts null.
        if (mRole == null) {
            mRole = "";
        }

        // Delete shows for topicCreater, compere and manager, or for the comment's own author
        // matched by user id; INVISIBLE rather than GONE keeps its layout space for everyone else.
        if (TextUtils.equals("topicCreater", mRole) || TextUtils.equals("compere", mRole)
                || TextUtils.equals("manager", mRole) || TextUtils.equals(commentViewBean.getCreateBy(),
                AccountManager.getInstance().getAccountInfo().getUserId())) {
            holder.text_delete.setVisibility(View.VISIBLE);
        } else {
            holder.text_delete.setVisibility(View.INVISIBLE);
        }
        // Ban shows for the same three roles but never just for being the author, and GONE frees
        // its space.
        if (TextUtils.equals("topicCreater", mRole)
                || TextUtils.equals("compere", mRole)
                || TextUtils.equals("manager", mRole)) {
            holder.tvBanned.setVisibility(View.VISIBLE);
        } else {
            holder.tvBanned.setVisibility(View.GONE);
        }
        // The position passed to the callback is the holder's current adapter position.
        // setDeleteCommentCallback must have been called before any tap.
        holder.text_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                mDeleteCommentCallback.onDeleteComment(commentViewBean, pos);
            }
        });
        // Ban taps also go through DeleteCommentCallback, so that one callback must be set before
        // either the delete or the ban tap.
        holder.tvBanned.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                mDeleteCommentCallback.onBanned(commentViewBean, pos);
            }
        });
        holder.text_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shown label text decides the action: once it reads the text set for
                // getIsReplay "Y", taps do nothing. Otherwise onReplay fires, which needs
                // setTopicCommentReplayCallback to have been called first.
                if (!TextUtils.equals(holder.text_set.getText().toString().trim(), "已上墙")) {
                    mTopicCommentReplayCallback.onReplay(commentViewBean);
                }
            }
        });
    }

    public void setIsEnd(boolean isEnd) {
        this.mIsEnd = isEnd;
    }

    public void setDeleteCommentCallback(DeleteCommentCallback callback) {
        mDeleteCommentCallback = callback;
    }

    public void setTopicCommentReplayCallback(TopicCommentReplayCallback callback) {
        mTopicCommentReplayCallback = callback;
    }

    /**
     * Looks up the child views once per inflated row, so every later bind of that row reuses them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView head;
        TextView text_is;
        TextView name;
        TextView text_time;
        TextView text_delete;
        TextView text_set;
        TextView text_comment;
        TextView tvBanned;
        ImageView image_question;

        public ViewHolder(View itemView) {
            super(itemView);
            head = (ImageView) itemView.findViewById(R.id.head);
            name = (TextView) itemView.findViewById(R.id.name);
            text_time = (TextView) itemView.findViewById(R.id.text_time);
            text_delete = (TextView) itemView.findViewById(R.id.text_delete);
            text_set = (TextView) itemView.findViewById(R.id.text_set);
            text_comment = (TextView) itemView.findViewById(R.id.text_comment);
            image_question = (ImageView) itemView.findViewById(R.id.image_question);
            text_is = (TextView) itemView.findViewById(R.id.text_is);
            tvBanned = (TextView) itemView.findViewById(R.id.tvBanned);
        }
    }

    /**
     * Takes effect only on the next bind; rows already on screen keep their labels until they are
     * rebound.
     */
    public void setRole(String role) {
        mRole = role;
    }

    /**
     * Refreshes only the first row whose bean id equals the given bean's id; TextUtils.equals
     * makes two null ids match, and when nothing matches, nothing changes.
     */
    public void notifyItem(CommentViewBean commentViewBean) {
        for (int i = 0; i < mCommentViewBeen.size(); i++) {
            if (!TextUtils.equals(commentViewBean.getId(), mCommentViewBeen.get(i).getId())) {
                continue;
            }
            notifyItemChanged(i);
            break;
        }
    }

    public interface TopicCommentReplayCallback {
        void onReplay(CommentViewBean bean);
    }

    public interface DeleteCommentCallback {
        void onDeleteComment(CommentViewBean bean, int position);

        void onBanned(CommentViewBean commentViewBean, int position);
    }
}
