/*
 * Binds one comment row through data binding and, when the comment has replies, fills a reply line
 * from the first reply. One CommentFormatPresenter formats times both for the layout and for the
 * reply, with currentTime as the reference point.
 */
package com.zenvalor.live.ui.holder;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.zenvalor.live.R;
import com.zenvalor.live.databinding.FeedDetailCommentBinding;
import com.zenvalor.live.model.live.CommentModel;
import com.zenvalor.live.model.live.CommentReplyModel;
import com.zenvalor.live.presenter.CommentFormatPresenter;
import com.zenvalor.live.util.ImageUtil;

public class CommentContentViewHolder extends RecyclerView.ViewHolder {

    private CommentFormatPresenter presenter = new CommentFormatPresenter();
    protected FeedDetailCommentBinding mViewBinding;

    public CommentContentViewHolder(View itemView) {
        super(itemView);
        mViewBinding = DataBindingUtil.bind(itemView);
        // Setting a listener also makes headView clickable, so taps on it are handled there rather
        // than by the row.
        mViewBinding.headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only recorded by ClickAspect
            }
        });
    }

    public void bindData(CommentModel comment, long currentTime) {

        mViewBinding.setComment(comment);
        mViewBinding.setTimeFormatter(presenter);
        mViewBinding.setCurrentTime(currentTime);
        // Stores the comment on the row under tag_first, so code holding only the view can recover
        // the model.
        itemView.setTag(R.id.tag_first, comment);
        // Only the first reply is shown; with a null or empty reply list the reply views are not
        // written.
        if (comment.getReplyList() != null && comment.getReplyList().size() > 0) {
            CommentReplyModel reply = comment.getReplyList().get(0);
            String formName = reply.getLiveName();
            // Names longer than 9 characters are cut to 9 plus "...": "abcdefghijk" becomes
            // "abcdefghi...", 12 characters in all.
            if (formName.length() > 9)
                formName = formName.substring(0, 9) + "...";
            String sourceStr = formName + "@" + comment.getUserName();
            SpannableStringBuilder spannable = new SpannableStringBuilder(sourceStr);
            // Only the reply name, shortened or not and with its ellipsis, is colored. "@" and the
            // comment's user name keep the default color.
            spannable.setSpan(new ForegroundColorSpan(itemView.getContext().getResources().getColor(R.color.color_f46b86)),
                    0, formName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mViewBinding.title2View.setText(spannable);
            mViewBinding.replyView.setText(reply.getContent());
            mViewBinding.timeView2.setText(presenter.formatTime(currentTime, reply.getCreateTimeStamp()));
        }
        ImageUtil.displayImage(mViewBinding.headView, comment.getUserHeadImg());
    }
}
