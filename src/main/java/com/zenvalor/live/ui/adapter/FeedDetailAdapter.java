/*
 * Builds the scrolling detail page for one feed: a top row for the feed itself, then an optional
 * comment section and an optional selected-message section, each led by a header row that shows a
 * total. No rows exist until setFeedDetail supplies the feed; addComment and addConsult append to
 * the two lists. getItemViewType and onBindViewHolder both derive each row's kind and list index
 * from the same position arithmetic over those lists. Taps on headers, on the top row's comment
 * button and on comment rows all go to the single IReplay callback. An AudioPlayPresenter is
 * created at most once for a feed with audio, handed to the top row, and stopped on pause or when
 * a new feed is set.
 */
package com.zenvalor.live.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.live.CommentModel;
import com.zenvalor.live.model.live.FeedDetailModel;
import com.zenvalor.live.model.live.FeedModel;
import com.zenvalor.live.model.live.RelateModel;
import com.zenvalor.live.model.topiclist.NewTopicMessageModel;
import com.zenvalor.live.presenter.AudioPlayPresenter;
import com.zenvalor.live.presenter.FeedPresenter;
import com.zenvalor.live.ui.activity.FeedDetailActivity;
import com.zenvalor.live.ui.holder.CommentContentViewHolder;
import com.zenvalor.live.widget.ItemNewFollowView;

import java.util.ArrayList;
import java.util.List;

public class FeedDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final FeedPresenter presenter;

    /**
     * View-type codes from getItemViewType; when no code fits it returns 0, which
     * onCreateViewHolder handles like any other unlisted type.
     */
    private static final int TOP = 1;
    private static final int COMMENT_COUNT = 2;
    private static final int COMMENT = 3;
    private static final int CONSULT = 4;
    private static final int CONSULT_COUNT = 5;
    /**
     * Never reassigned after this initializer, and handed out live by getCommentModelList.
     */
    private List<CommentModel> commentModelList = new ArrayList<>();
    private FeedDetailModel mFeedDetailModel;
    private final Activity mContext;
    /**
     * Receives every reply tap; a null argument means the tap came from a header or the top row's
     * comment button rather than from a specific comment.
     */
    private FeedDetailActivity.IReplay iReplay;
    /**
     * Created at most once, in setFeedDetail, and only for a feed that has an audio attachment; it
     * stays null otherwise, so every use checks it first.
     */
    private AudioPlayPresenter audioDownloadPlayHelper;
    private long discussNum;//评论的数目
    private long consultNum;//留言的数目
    private List<CommentModel> consultList = new ArrayList<>();

    public FeedDetailAdapter(Activity mContext, FeedPresenter presenter) {
        this.mContext = mContext;
        this.presenter = presenter;

    }


    /**
     * Stores the feed that makes the top row appear. On the first call whose feed has a relate
     * item of type audio, it builds the presenter and stops scanning at that item; once a
     * presenter exists, later calls only stop whatever is playing. The feed info must be non-null,
     * because its relate list is read unconditionally.
     */
    public void setFeedDetail(FeedDetailModel feedDetailModel) {
        mFeedDetailModel = feedDetailModel;
        List<RelateModel> relateList = feedDetailModel.getFeedInfo().getRelateList();

        if (audioDownloadPlayHelper == null) {
            if (relateList != null) {
                for (RelateModel relateModel : relateList) {
                    if ("audio".equals(relateModel.getRelateType())) {
                        AudioPlayPresenter.ItemChangeListener<NewTopicMessageModel> itemChangeListener = new AudioPlayPresenter.ItemChangeListener<NewTopicMessageModel>() {
                            @Override
                            public void notifyItemChanged(NewTopicMessageModel model) {
                                // A playback change redraws every row rather than locating the
                                // affected one.
                                notifyDataSetChanged();
                            }

                            @Override
                            public void removeItem(NewTopicMessageModel finishModel) {
                            }
                        };
                        audioDownloadPlayHelper = new AudioPlayPresenter(mContext, "10001000", itemChangeListener);
                        break;
                    }
                }
            }

        } else {
            audioDownloadPlayHelper.stopCurrent();
        }
    }

    /**
     * Appends one page of comments and records the total reported with it; the header shows that
     * total, not the list size. Nothing is notified here, so the caller has to refresh the list.
     */
    public void addComment(List<CommentModel> commentList, long discussNum) {
        commentModelList.addAll(commentList);
        this.discussNum = discussNum;
    }

    /**
     * Same pattern as addComment for the message section; consultNum feeds the second header.
     */
    public void addConsult(List<CommentModel> commentList, long consultNum) {
        consultList.addAll(commentList);
        this.consultNum = consultNum;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View viewItem;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TOP) {
            viewItem = inflater.inflate(R.layout.item_feed_detail_top, parent, false);
            viewHolder = new TopViewHolder(viewItem);
        } else if (viewType == COMMENT_COUNT||viewType == CONSULT_COUNT) {
            viewItem = inflater.inflate(R.layout.item_feed_detail_comment_count, parent, false);
            viewHolder = new CommentCountViewHolder(viewItem);
            // Both header types share one layout and one tap action, a reply with no target
            // comment.
            viewItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (iReplay != null) {
                        iReplay.onClick(null);
                    }
                }
            });

        } else {
            // Every other type, including the fallback 0, uses the comment layout.
            viewItem = inflater.inflate(R.layout.item_feed_detail_comment, parent, false);
            viewHolder = new CommentContentViewHolder(viewItem);
            // The tapped row's CommentModel is read from the view's tag_first tag at click time
            // rather than captured here, so this listener, set once at creation, serves whatever
            // the row shows later.
            viewItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (iReplay != null) {
                        iReplay.onClick((CommentModel) view.getTag(R.id.tag_first));
                    }
                }
            });
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TopViewHolder) {
            TopViewHolder topViewHolder = (TopViewHolder) holder;
            topViewHolder.bindData(mFeedDetailModel);
        } else if (holder instanceof CommentCountViewHolder) {
            CommentCountViewHolder commentCountViewHolder = (CommentCountViewHolder) holder;
            // Both headers share one holder class, so the row's type decides which total is shown.
            if (getItemViewType(position) == COMMENT_COUNT) {
                commentCountViewHolder.bindCommentData(discussNum);
            } else {
                commentCountViewHolder.bindConsultData(consultNum);
            }
        } else {
            final int topCount = commentModelList != null ? commentModelList.size() : 0;//评论的数目
            boolean isTop = mFeedDetailModel != null;
            boolean showIsTopCount = commentModelList != null && commentModelList.size() > 0;
            CommentContentViewHolder commentViewHolder = (CommentContentViewHolder) holder;
            if (getItemViewType(position) == COMMENT) {
                // The comment index skips the top row and the comment header: with a feed loaded,
                // position 2 is comment 0.
                commentViewHolder.bindData(commentModelList.get(position - (isTop ? 1 : 0) - 1), mFeedDetailModel.getSysTime());
            } else {
                // The message index also skips every comment row and, when comments exist, their
                // header. With 3 comments, position 6 gives 6 - 1 - 1 - 3 - 1 = 0; with no
                // comments, position 2 gives 2 - 1 - 0 - 0 - 1 = 0.
                commentViewHolder.bindData(consultList.get(position - (isTop ? 1 : 0) - (showIsTopCount ? 1 : 0) - topCount - 1), mFeedDetailModel.getSysTime());
            }
        }
    }

    /**
     * Empties the message section and zeroes its total, which drops its header and rows from
     * getItemCount.
     */
    public void clearConsultData() {
        consultList.clear();
        consultNum = 0;
    }

    public List<CommentModel> getConsultList() {
        return consultList;
    }

    /**
     * Stops playback when the host pauses; does nothing if no audio presenter was ever created.
     */
    public void onPause() {
        if (audioDownloadPlayHelper != null) {
            audioDownloadPlayHelper.stopCurrent();
        }
    }

    @Override
    public int getItemCount() {
        // Nothing shows until a feed is set. Each non-empty section adds its rows plus one header,
        // so 3 comments and 2 messages give 1 + 3 + 1 + 2 + 1 = 8 rows.
        int size = 0;
        if (mFeedDetailModel != null) {
            size += 1;
            if (commentModelList != null && commentModelList.size() > 0) {
                size += commentModelList.size();
                size++;//评论条数
            }
            if (consultList != null && consultList.size() > 0) {
                size += consultList.size();
                size += 1;//留言条数
            }
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        final int topCount = commentModelList != null ? commentModelList.size() : 0;
        boolean isTop = mFeedDetailModel != null;
        final int consultCount=consultList != null ? consultList.size() : 0;

        boolean showIsTopCount = commentModelList != null && commentModelList.size() > 0;
        // With a feed loaded, (isTop ? 1 : 0) - 1 is 0, so position 0 is the top row.
        if (position == (isTop ? 1 : 0) - 1 && isTop) {
            return TOP;
        } else if (position == (isTop ? 1 : 0) && topCount > 0) {
            return COMMENT_COUNT;
        } else if (position < (isTop ? 1 : 0) + 1 + topCount && topCount > 0) {
            return COMMENT;
        } else if (position == (isTop ? 1 : 0) + topCount + (showIsTopCount ? 1 : 0) && consultCount > 0) {
            return CONSULT_COUNT;
        }else if (consultCount > 0){
            return CONSULT;
        } else {
            return 0;
        }
    }

    /**
     * Empties only the comment list; discussNum keeps its value until addComment sets it again.
     */
    public void clearCommentData() {
        commentModelList.clear();
    }

    public void setiReplay(FeedDetailActivity.IReplay iReplay) {
        this.iReplay = iReplay;
    }


    /**
     * Returns the live list, so changes made through it change the rows directly.
     */
    public List<CommentModel> getCommentModelList() {
        return commentModelList;
    }

    /**
     * Header row whose root view is itself a TextView, cast directly when binding.
     */
    private class CommentCountViewHolder extends RecyclerView.ViewHolder {

        private CommentCountViewHolder(View itemView) {
            super(itemView);
        }

        private void bindCommentData(long count) {
            ((TextView) itemView).setText(count + "条评论");
        }

        private void bindConsultData(long count) {
            ((TextView) itemView).setText(count + "条精选留言");
        }
    }


    /**
     * Top row whose root view is an ItemNewFollowView, wired to the presenter and callbacks once
     * per holder.
     */
    private class TopViewHolder extends RecyclerView.ViewHolder {
        private final ItemNewFollowView itemNewFollowView;
        /**
         * One instance per holder, passed to every setData call, so it is reused across rebinds.
         */
        private final ItemNewFollowView.SpreadModel spreadModel;

        private TopViewHolder(View itemView) {
            super(itemView);
            itemNewFollowView = (ItemNewFollowView) itemView;
            spreadModel = new ItemNewFollowView.SpreadModel();
            itemNewFollowView.setPresenter(presenter);
            itemNewFollowView.setINotify(new AudioPlayPresenter.ItemChangeListener<FeedModel>() {
                @Override
                public void notifyItemChanged(FeedModel model) {

                }

                @Override
                public void removeItem(FeedModel model) {
                    // When the top feed reports that it was removed, the whole detail screen is
                    // closed.
                    mContext.finish();

                }
            });
            // The audio presenter is attached only here, at holder creation; one created by a
            // later setFeedDetail call does not reach a top holder that already exists.
            if (audioDownloadPlayHelper != null) {
                itemNewFollowView.setAudioPlayHandler(audioDownloadPlayHelper);
            }
        }

        private void bindData(FeedDetailModel feedDetailModel) {
            itemNewFollowView.setData(feedDetailModel.getFeedInfo(), feedDetailModel.getSysTime(), spreadModel);
            // The listener is set again on every bind and opens a reply with no target comment.
            itemNewFollowView.findViewById(R.id.btn_comment).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (iReplay != null) {
                        iReplay.onClick(null);
                    }
                }
            });
        }

    }
}
