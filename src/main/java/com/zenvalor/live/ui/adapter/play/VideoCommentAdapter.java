/*
 * Shows a list of comment rows followed by an optional footer, picking each row's layout from the
 * item type stored on its CommentModel: 0 for comments and 1 for the footer. Callers append pages
 * with addComment, append the footer with addNoMore and empty the list with clearCommentData. None
 * of these methods notify the adapter, so callers must refresh it after changing the data. Comment
 * rows bind the model, a per-holder format presenter and the app-wide timestamp, and they show at
 * most the first reply beneath the comment.
 */
package com.zenvalor.live.ui.adapter.play;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.databinding.ItemTopicCommentBinding;
import com.zenvalor.live.model.live.CommentModel;
import com.zenvalor.live.model.live.CommentReplyModel;
import com.zenvalor.live.presenter.CommentFormatPresenter;
import com.zenvalor.live.presenter.FeedPresenter;
import com.zenvalor.live.util.ImageUtil;
import com.zenvalor.live.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class VideoCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity mContext;
    private long discussNum;
    /**
     * These values are compared with CommentModel.getItemType(), and onCreateViewHolder builds
     * holders for only these two.
     */
    private static final int COMMENT = 0;
    private static final int NO_MORE = 1;

    private List<CommentModel> commentModelList = new ArrayList<>();

    public VideoCommentAdapter(Activity activity, FeedPresenter feedPresenter) {
        this.mContext = activity;
    }


    /**
     * Models are appended to the end, and discussNum is replaced by the latest value rather than
     * added to.
     */
    public void addComment(List<CommentModel> models, long discussNum) {
        commentModelList.addAll(models);
        this.discussNum = discussNum;
    }

    public void addNoMore(CommentModel model) {
        // Any model can serve as the footer, since its type is overwritten to NO_MORE. Because it
        // is appended, comments added later with addComment would follow it.
        model.setItemType(NO_MORE);
        commentModelList.add(model);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == COMMENT) {
            View itemView = inflater.inflate(R.layout.item_topic_comment, parent, false);
            viewHolder = new CommentContentViewHolder(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //comment 的点击事件
                }
            });
        } else if (viewType == NO_MORE) {
            // The footer is inflated with the parent's context, not the stored activity.
            viewHolder = new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_textview2, parent, false));
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        if (viewType == COMMENT) {
            CommentContentViewHolder contentViewHolder = (CommentContentViewHolder) holder;
            if (getItemViewType(position) == COMMENT) {
                // The shared MyApplication.sysTime is passed as the current time for the binding,
                // instead of reading the clock per row.
                contentViewHolder.bindData(commentModelList.get(position), MyApplication.sysTime);
            }
        } else if (viewType == NO_MORE) {
            TextViewHolder footerViewHolder = (TextViewHolder) holder;
            // The footer text says there is nothing more to load.
            footerViewHolder.setData("没有更多了");
        }
    }

    class TextViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public TextViewHolder(View footView) {
            super(footView);
            textView = (TextView) footView.findViewById(R.id.content);
        }

        public void setData(String content) {
            textView.setText(content);
            textView.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives 0 rows, so no footer appears until addNoMore is called.
        if (commentModelList != null && commentModelList.size() > 0) {
            return commentModelList.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        CommentModel model = commentModelList.get(position);
        return model.getItemType();
    }

    public void clearCommentData() {
        // Clearing also drops any footer, so addNoMore must be called again if the footer should
        // return.
        commentModelList.clear();
    }

    private class CommentContentViewHolder extends RecyclerView.ViewHolder {
        protected ItemTopicCommentBinding mViewBinding;
        private CommentFormatPresenter presenter;

        public CommentContentViewHolder(View itemView) {
            super(itemView);
            // Each holder creates its own CommentFormatPresenter, which is reused across every
            // bind of that holder.
            presenter = new CommentFormatPresenter();
            mViewBinding = (ItemTopicCommentBinding) DataBindingUtil.bind(itemView);
            mViewBinding.ivHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    
                }
            });

        }

        public void bindData(CommentModel model, long sysTime) {
            mViewBinding.setComment(model);
            mViewBinding.setPresenter(presenter);
            mViewBinding.setCurrentTime(sysTime);
            // The bound model is stored on the item view under tag_first, so code holding only the
            // view can recover the comment.
            itemView.setTag(R.id.tag_first, model);
            // replyList must be non-null. An empty list hides the reply line, because recycled
            // views may still show one from an earlier bind.
            if (model.getReplyList().size() == 0) {
                mViewBinding.tvReply.setVisibility(View.GONE);
            } else {
                mViewBinding.tvReply.setVisibility(View.VISIBLE);
                CommentReplyModel replyModel = model.getReplyList().get(0);
                // For example, user "u" replying "ok" gives "u :  ok". The color and the "u :  "
                // prefix are passed along to Utils.matcherSearchTitle.
                String replyContentStr = replyModel.getUserName() + " :  " + replyModel.getContent();
                mViewBinding.tvReply.setText(Utils.matcherSearchTitle(Color.parseColor("#708DB7"), replyContentStr, replyModel.getUserName() + " :  "));
            }
            ImageUtil.displayImage(mViewBinding.ivHead, model.getUserHeadImg());
        }

    }
}
