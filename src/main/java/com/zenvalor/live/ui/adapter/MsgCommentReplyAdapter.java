/*
 * Lists either the user's comments or the replies they received, with one row layout for the whole
 * adapter chosen by the isComment flag at construction. Comment rows reuse
 * CommentContentViewHolder's binding and add a feed link that opens the feed detail page by ID,
 * plus a content area that hands the row's SelfCommentModel to the IReplay callback. Reply rows
 * bind the discussion and its first reply through data binding. Clicks read the model or feed ID
 * from view tags set in bindData, so they act on the row bound last. clearData and addData only
 * edit the list and leave refreshing to the caller.
 */
package com.zenvalor.live.ui.adapter;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.zenvalor.live.R;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.databinding.ItemMsgReplyBinding;
import com.zenvalor.live.model.live.RelateModel;
import com.zenvalor.live.net.params.SelfCommentModel;
import com.zenvalor.live.presenter.CommentFormatPresenter;
import com.zenvalor.live.ui.activity.FeedDetailActivity;
import com.zenvalor.live.ui.fragment.dynamic.CommentFragment;
import com.zenvalor.live.ui.holder.CommentContentViewHolder;
import com.zenvalor.live.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 回复adapter
 */

public class MsgCommentReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final QLActivity mContext;

    private List<SelfCommentModel> mData = new ArrayList<>();

    /**
     * Fixed at construction, so every row uses the same holder type and getItemViewType stays at
     * its default.
     */
    private boolean isComment = false;

    public MsgCommentReplyAdapter(QLActivity context, boolean isComment) {
        mContext = context;
        this.isComment = isComment;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (isComment) {
            View view = inflater.inflate(R.layout.item_feed_detail_comment, parent, false);
            viewHolder = new CommentViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_msg_reply, parent, false);
            viewHolder = new ReplyViewHolder(view);
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SelfCommentModel commentModel = mData.get(position);
        // The holder type follows isComment from onCreateViewHolder, so this check always picks
        // the matching bindData.
        if (holder instanceof CommentViewHolder) {
            ((CommentViewHolder) holder).bindData(commentModel);
        } else {
            ((ReplyViewHolder) holder).bindData(commentModel);
        }
    }

    public void setiReplay(CommentFragment.IReplay iReplay) {
        this.iReplay = iReplay;
    }

    /**
     * Must be set before a comment's content is tapped, since the click handler calls it directly.
     */
    private CommentFragment.IReplay iReplay;


    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    public void clearData() {
        mData.clear();
    }

    public void addData(List<SelfCommentModel> mData) {
        // Appends rather than replaces; call clearData first for a fresh list.
        this.mData.addAll(mData);
    }

    /**
     * 回复ViewHolder
     */
    private class ReplyViewHolder extends RecyclerView.ViewHolder {

        private ItemMsgReplyBinding binding;

        ReplyViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
            binding.setPresenter(new CommentFormatPresenter());
        }


        private void bindData(SelfCommentModel commentModel) {
            binding.setComment(commentModel.getDiscuss());
            // Only the first reply is shown, so replyList must be non-empty.
            binding.setReply(commentModel.getDiscuss().getReplyList().get(0));
            // Passes the model's own getSysTime value as the current time, not the device clock.
            binding.setCurrentTime(commentModel.getSysTime());

            Glide.with(mContext).load(commentModel.getDiscuss().getReplyList().get(0).getLiveLogo()).into(binding.headImage);
        }
    }


    /**
     * 评论ViewHolder
     */
    private class CommentViewHolder extends CommentContentViewHolder {
        CommentViewHolder(View itemView) {
            super(itemView);
            // The feed link is shown on every comment row; its tag decides at click time whether
            // to open the feed or show the deleted notice.
            mViewBinding.feedView.setVisibility(View.VISIBLE);
            mViewBinding.feedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag(R.id.tag_first);
                    //弹出动态详情页面
                    if (tag != null) {
                        // The tag holds the feed ID as a Long set in bindData; null means the
                        // comment had no feed.
                        FeedDetailActivity.startThis((Activity) itemView.getContext(), (Long) tag);
                    }else {
                        ToastUtil.shortShow("该动态已被删除");
                    }
                }
            });
            mViewBinding.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reading the model from the tag means a recycled holder passes the comment it
                    // currently shows.
                    SelfCommentModel commentModel = (SelfCommentModel) v.getTag(R.id.tag_first);
                    iReplay.onClick(commentModel);
                }
            });
        }


        private void bindData(SelfCommentModel commentModel) {

            // The base holder binds the discussion and time first; the rest fills the feed link
            // and tags.
            bindData(commentModel.getDiscuss(),commentModel.getSysTime());
            String showContent = null;
            //动态为空或者被删除时FeedModel为空，显示'查看动态详情'
            if (commentModel.getFeed() != null) {
                String content = commentModel.getFeed().getContent();
                // 没有文字，则显示话题或者频道
                if (TextUtils.isEmpty(content)) {
                    List<RelateModel> relateModelList = commentModel.getFeed().getRelateList();
                    // Only empty text falls back to relations: the first topic or channel in list
                    // order wins, so a list of another type, then channel A, then topic B shows A.
                    for (RelateModel relateModel : relateModelList) {
                        if ("topic".equals(relateModel.getRelateType())
                                || "channel".equals(relateModel.getRelateType())) {
                            showContent = relateModel.getRelateTitle();
                            break;
                        }
                    }
                } else {
                    showContent = content;
                }
            }
            // Covers no feed, empty text with no matching relation, and a matching relation with
            // an empty title.
            if(TextUtils.isEmpty(showContent)){
                showContent = "查看动态详情";
            }
            mViewBinding.feedView.setText(showContent);
            if(commentModel.getFeed()!=null){
                mViewBinding.feedView.setTag(R.id.tag_first, commentModel.getFeed().getId());
            } else {
                // Cleared explicitly because a recycled holder would otherwise keep the previous
                // feed's ID and open it.
                mViewBinding.feedView.setTag(R.id.tag_first, null);
            }

            mViewBinding.contentView.setTag(R.id.tag_first, commentModel);
        }
    }
}
