/*
 * Builds a playback page in a RecyclerView from two fixed header rows followed by the rows in
 * mData. Position 0 is a cover image and position 1 is a control holder supplied from outside, so
 * every mData lookup uses position - 2. setTopicIntro and setCommentData append their sections to
 * mData and remember what they added, so the next call can remove the old rows first. A toggle row
 * collapses or expands the intro item rows by removing or reinserting mTopicIntroContent and
 * tracks the state in isSpread. Scrolling and opening comment details are delegated to an
 * IScrollToPosition listener.
 */
package com.zenvalor.live.ui.adapter.play;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvalor.live.R;
import com.zenvalor.live.model.LiveAbstractInfo;
import com.zenvalor.live.model.topicintroduce.TopicIntroduceBean;
import com.zenvalor.live.model.topiclist.comment.CommentViewBean;
import com.zenvalor.live.ui.adapter.RecyclerViewHolder;
import com.zenvalor.live.ui.holder.play.MinimalControlViewHolder;
import com.zenvalor.live.ui.holder.play.MinimalImageViewHolder;
import com.zenvalor.live.ui.holder.topic.TopicIntroduceOperateViewHolder;
import com.zenvalor.live.ui.holder.topic.TopicIntroduceProfileViewHolder;
import com.zenvalor.live.ui.holder.topic.TopicIntroduceTextViewHolder;
import com.zenvalor.live.util.DensityUtil;
import com.zenvalor.live.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class MinimalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater inflater;
    private List<MinimalSinglePartDefinition> mData;
    private Context mContext;
    /**
     * Returned as the holder for position 1 rather than being inflated.
     */
    private MinimalControlViewHolder mMinimalControlViewHolder;
    /**
     * The intro rows most recently added to mData, kept so the next setTopicIntro call can remove
     * them.
     */
    private List<MinimalSinglePartDefinition> mTopicIntro;
    private String mUrl;
    private String mTopicName;
    private String mLiveName;
    /**
     * The INTRODUCE_ITEM rows of the current intro. These are what the toggle removes from mData
     * or reinserts into it.
     */
    private List<MinimalSinglePartDefinition> mTopicIntroContent = new ArrayList<>();
    /**
     * True while the intro item rows are present in mData. It starts true.
     */
    private boolean isSpread = true;
    private IScrollToPosition mIScrollToPositionListener;
    private MinimalImageViewHolder mMinimalImageViewHolder;
    /**
     * The comment rows most recently appended. clearComment and the next setCommentData call
     * remove these.
     */
    private List<MinimalSinglePartDefinition> mCommentData;

    public MinimalAdapter(Context context, MinimalControlViewHolder mMinimalControlViewHolder, List<MinimalSinglePartDefinition> mData) {
        this.mContext = context;
        this.mMinimalControlViewHolder = mMinimalControlViewHolder;
        inflater = LayoutInflater.from(mContext);
        this.mData = mData;
    }

    public void setIScrollToPositionListener(IScrollToPosition iScrollToPositionListener) {
        this.mIScrollToPositionListener = iScrollToPositionListener;
    }

    /**
     * 清除数据
     */
    public void clearData() {
        // The caller's list is emptied with no notify call, so the caller must refresh the view.
        // mTopicIntro and mCommentData keep their old references.
        mData.clear();
    }

    /**
     * 清除评论
     */
    public void clearComment() {
        // MinimalSinglePartDefinition does not override equals, so removeAll matches rows by
        // identity and removes only the instances that were added.
        mData.removeAll(mCommentData);
    }

    /**
     * 设置封面
     */
    public void setHeaderContent(String url, String toptitle, String s) {
        // These values are read only when position 0 binds, and the full refresh below makes that
        // happen.
        mUrl = url;
        mTopicName = toptitle;
        mLiveName = s;
        notifyDataSetChanged();
    }

    /**
     * 设置评论数据
     */
    public void setCommentData(List<MinimalSinglePartDefinition> mData) {
        // The previous comment rows are removed first, so repeated calls replace the comments
        // instead of piling them up. The new rows go at the end of mData, and there is no notify
        // call.
        if (mCommentData != null) {
            this.mData.removeAll(mCommentData);
        }
        mCommentData = mData;
        this.mData.addAll(mData);

    }


    public void setTopicIntro(List<MinimalSinglePartDefinition> mTopicIntro) {
        if (this.mTopicIntro != null) {
            // Earlier intro rows are removed before the new ones are added. In collapsed mode
            // their item rows were never in mData, and removeAll simply skips them.
            mData.removeAll(this.mTopicIntro);
        }
        this.mTopicIntro = mTopicIntro;
        mTopicIntroContent.clear();
        // When collapsed, item rows are held back. For example, with intro [INFO1, TEXT, OPEAR,
        // ITEM a, ITEM b], mData receives INFO1, TEXT and OPEAR, and mTopicIntroContent holds a
        // and b.
        if (!isSpread) {
            for (int i = 0; i < mTopicIntro.size(); i++) {
                MinimalSinglePartDefinition data = mTopicIntro.get(i);
                if (data.getViewType() == ViewType.VIEW_TYPE_INTRODUCE_ITEM) {
                    mTopicIntroContent.add(data);
                } else {
                    mData.add(data);
                }
            }
        } else {
            // When expanded, every intro row is shown and the ITEM rows are kept in
            // mTopicIntroContent, so collapsing removes only those.
            for (int i = 0; i < mTopicIntro.size(); i++) {
                MinimalSinglePartDefinition data = mTopicIntro.get(i);
                if (data.getViewType() == ViewType.VIEW_TYPE_INTRODUCE_ITEM) {
                    mTopicIntroContent.add(data);
                }
            }
            mData.addAll(mTopicIntro);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Values 0 and 1 can only come from the two header positions, as getItemViewType shows.
        if (viewType == 0) {
            holder = MinimalImageViewHolder.build(mContext, parent);
        } else if (viewType == 1) {
            // The same externally owned instance is returned each time this type is created.
            holder = mMinimalControlViewHolder;
        } else if (viewType == ViewType.VIEW_TYPE_INTRODUCE_TITLE.ordinal()
                || viewType == ViewType.VIEW_TYPE_COMMENT_TITLE.ordinal()) {
            // The intro title and the comment title share one generic layout. Bind fills
            // item_title0 differently for each.
            holder = new RecyclerViewHolder(mContext, inflater.inflate(R.layout.layout_holder_view_title_introduce_minimal, parent, false));
        } else if (viewType == ViewType.VIEW_TYPE_INTRODUCE_INFO1.ordinal()) {
            holder = new TextViewHolder(inflater.inflate(R.layout.layout_textview, parent, false));
        } else if (viewType == ViewType.VIEW_TYPE_INTRODUCE_TEXT.ordinal()) {

            View view = inflater.inflate(R.layout.layout_holder_view_text_introduce_topic, parent, false);
            View title = view.findViewById(R.id.title_live_abstract);
            title.setVisibility(View.GONE);

            holder = new TopicIntroduceTextViewHolder(view);
        } else if (viewType == ViewType.VIEW_TYPE_INTRODUCE_OPEAR.ordinal()) {

            TopicIntroduceOperateViewHolder topicIntroduceOperateViewHolder = new TopicIntroduceOperateViewHolder(inflater.inflate(R.layout.layout_holder_view_operate_introduce_topic, parent, false));
            holder = topicIntroduceOperateViewHolder;
            // The listener is set once when the holder is created. It reads the adapter's current
            // state when clicked, not state captured at creation.
            topicIntroduceOperateViewHolder.getmSwitchTopicAbstract().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finds the mData index of the INFO1 row, then moves past a TEXT row that
                    // directly follows it. For example, with INFO1 at 3 and TEXT at 4, the index
                    // becomes 4 and the items go back in starting at 5.
                    int poistion = mData.size();
                    for (int i = 0; i < mData.size(); i++) {
                        MinimalSinglePartDefinition data = mData.get(i);
                        if (data.getViewType() == ViewType.VIEW_TYPE_INTRODUCE_INFO1) {
                            poistion = i;
                            break;
                        }
                    }
                    if (mData.get(poistion + 1).getViewType() == ViewType.VIEW_TYPE_INTRODUCE_TEXT) {
                        poistion = poistion + 1;
                    }
                    // Collapsing removes the item instances by identity and asks the listener to
                    // scroll to the INFO1 or TEXT row. The index passed is an mData index, not an
                    // adapter position.
                    if (isSpread) {
                        mData.removeAll(mTopicIntroContent);
                        if (mIScrollToPositionListener != null) {
                            mIScrollToPositionListener.srollTo(poistion);
                        }
                    } else {
                        // Expanding reinserts the same instances directly after the INFO1 or TEXT
                        // row found above.
                        mData.addAll(poistion + 1, mTopicIntroContent);
                    }
                    isSpread = !isSpread;
                    // The close icon shows while expanded and the open icon shows while collapsed.
                    if (isSpread) {
                        topicIntroduceOperateViewHolder.getmSwitchTopicAbstract().setImageResource(R.mipmap.icon_close_topic_abstract);
                    } else {
                        topicIntroduceOperateViewHolder.getmSwitchTopicAbstract().setImageResource(R.mipmap.icon_open_topic_abstract);
                    }
                    // A full refresh is required because rows were added or removed and the TEXT
                    // rows must rebind with the new isSpread.
                    notifyDataSetChanged();
                }
            });
        } else if (viewType == ViewType.VIEW_TYPE_INTRODUCE_ITEM.ordinal()) {
            holder = new TopicIntroduceProfileViewHolder(inflater.inflate(R.layout.item_introduce_live_abstract, parent, false));
        } else if (viewType == ViewType.VIEW_TYPE_EMPTY.ordinal()) {
            holder = new ItemEmptyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_minimal_empty, parent, false));

        } else if (viewType == ViewType.VIEW_TYPE_COMMENT.ordinal()) {
            // Comment rows reuse another adapter's holder. The name colour is set once here, not
            // on each bind.
            holder = new SimplePlayCommentAdapter.ViewHolder(inflater.inflate(R.layout.mini_topic_comment_item, parent, false));
            ((SimplePlayCommentAdapter.ViewHolder) holder).name.setTextColor(mContext.getResources().getColor(R.color.color_999090));
        } else {
            // Every remaining type, including VIEW_TYPE_COMMENT_ALL, gets the "more" holder.
            holder = new MoreCommentHolder(inflater.inflate(R.layout.item_more, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int holderType = getItemViewType(position);
        if (holderType == 0) {
            MinimalImageViewHolder viewHolder = (MinimalImageViewHolder) holder;
            // The cover is bound from the values stored by setHeaderContent.
            viewHolder.setLiveName(mLiveName).setTopicName(mTopicName).setImageUrl(mUrl);
        }else if (holderType == ViewType.VIEW_TYPE_INTRODUCE_ITEM.ordinal()) {
            TopicIntroduceProfileViewHolder viewHolder = (TopicIntroduceProfileViewHolder) holder;
            // Position 2 corresponds to mData[0], so each lookup subtracts the two header rows.
            viewHolder.setData((LiveAbstractInfo) mData.get(position - 2).getData());
            // position - 1 is the mData index of the next row. For example, position 5 binds
            // mData[3] and checks mData[4]. The guard checks that such a row exists.
            if (mData.size() > position - 1) {
                if (mData.get(position - 1).getViewType() != ViewType.VIEW_TYPE_INTRODUCE_ITEM) {
                    viewHolder.setPaddingBottom(DensityUtil.dip2px(mContext, 16f));
                } else {
                    viewHolder.setPaddingBottom(DensityUtil.dip2px(mContext, 0f));

                }

            }
        } else if (holderType == ViewType.VIEW_TYPE_INTRODUCE_TITLE.ordinal()) {
            RecyclerViewHolder viewHolder = (RecyclerViewHolder) holder;
            // The title payload is a String.
            viewHolder.setText(R.id.item_title0, (String) mData.get(position - 2).getData());
        } else if (holderType == ViewType.VIEW_TYPE_INTRODUCE_INFO1.ordinal()) {
            TextViewHolder viewHolder = (TextViewHolder) holder;
            viewHolder.setData(mData.get(position - 2));
        } else if (holderType == ViewType.VIEW_TYPE_INTRODUCE_TEXT.ordinal()) {
            TopicIntroduceTextViewHolder viewHolder = (TopicIntroduceTextViewHolder) holder;
            MinimalSinglePartDefinition data = mData.get(position - 2);
            viewHolder.setData(data);
            viewHolder.setSpread(isSpread);

        } else if (holderType == ViewType.VIEW_TYPE_COMMENT_TITLE.ordinal()) {
            RecyclerViewHolder viewHolder = (RecyclerViewHolder) holder;
            // The comment-title payload is an Integer count.
            Integer data = (Integer) mData.get(position - 2).getData();
            String commentNum = data + "";
            // Counts above 99 are capped. For example, 150 is shown as "99+".
            if (data > 99) {
                commentNum = "99+";
            }
            String title = "听众评论 " + commentNum;
            SpannableStringBuilder builder = new SpannableStringBuilder(title);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_f73657));
            // "听众评论 " is five characters, so the span runs from index 4 (the space) to the end.
            // For a count of 7, the title "听众评论 7" has length 6 and the span covers [4, 6).
            builder.setSpan(redSpan, 4, 5 + commentNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.setText(R.id.item_title0, builder);//强调颜色;
        } else if (holderType == ViewType.VIEW_TYPE_COMMENT.ordinal()) {
            CommentViewBean data = (CommentViewBean) mData.get(position - 2).getData();
            SimplePlayCommentAdapter.ViewHolder viewHolder = (SimplePlayCommentAdapter.ViewHolder) holder;
            String createByHeadImgUrl = data.getCreateByHeadImgUrl();
            viewHolder.name.setText(data.getCreateByName() + "");
            // createTime is parsed as a long and shown as month, day and time.
            String sendTime = TimeUtil.longToString(Long.valueOf(data.getCreateTime()), "MM-dd HH:mm:ss");
            viewHolder.text_time.setText(sendTime);
            viewHolder.text_comment.setText(data.getContent() + "");

            // A null or blank avatar URL clears any image Glide loaded into a recycled holder, so
            // a previous commenter's avatar is not shown.
            if (createByHeadImgUrl != null && !"".equals(createByHeadImgUrl.trim())) {
                Glide.with(mContext).load(createByHeadImgUrl).into(viewHolder.head);
            } else {
                Glide.with(mContext).clear(viewHolder.head);
            }
            // Delete is made INVISIBLE, keeping its space, while the moderation controls are
            // removed with GONE.
            viewHolder.text_delete.setVisibility(View.INVISIBLE);
            viewHolder.tvBanned.setVisibility(View.GONE);
            viewHolder.text_set.setVisibility(View.GONE);
            viewHolder.image_question.setVisibility(View.GONE);
        } else if (holderType == ViewType.VIEW_TYPE_COMMENT_ALL.ordinal()) {
            // The "all comments" row shows its String payload as its text.
            String data = (String) mData.get(position - 2).getData();
            MoreCommentHolder viewHolder = (MoreCommentHolder) holder;
            viewHolder.setData(data);
        } else if (holderType == ViewType.VIEW_TYPE_EMPTY.ordinal()) {
            String data = (String) mData.get(position - 2).getData();
            ItemEmptyHolder viewHolder = (ItemEmptyHolder) holder;
            viewHolder.setData(data);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Header positions return themselves. The values 0 and 1 match the ordinals of the first
        // two ViewType constants, so the create and bind checks for 0 and 1 cover them.
        if (position < 2) {
            return position;
        } else {
            return mData.get(position - 2).getViewType().ordinal();
        }
    }

    @Override
    public int getItemCount() {
        int itemCount = 0;
        itemCount = mData != null ? mData.size() : 0;
        // The two header rows are always counted, so a null or empty list still gives 2.
        itemCount = itemCount + 2;
        return itemCount;
    }

    /**
     * The first two constants take ordinals 0 and 1, which the header rows use. Any new constant
     * must go after them.
     */
    public enum ViewType {
        VIEW_TYPE__TOP1,
        VIEW_TYPE_TOP2,
        VIEW_TYPE_INTRODUCE_TITLE,//简介标题
        VIEW_TYPE_INTRODUCE_INFO1,//介绍、开播日期、收听次数
        VIEW_TYPE_INTRODUCE_TEXT,//介绍文字
        VIEW_TYPE_INTRODUCE_OPEAR,//展开，收缩
        VIEW_TYPE_INTRODUCE_ITEM,//介绍列表
        VIEW_TYPE_COMMENT_TITLE,//评论标题
        VIEW_TYPE_COMMENT,//评论
        VIEW_TYPE_COMMENT_ALL,//全部评论
        VIEW_TYPE_EMPTY,//空数据
    }

    /**
     * Builds the same browse-count and start-time line as in AudioAdapter, falling back to the raw
     * start time if parsing fails.
     */
    class TextViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;
        private MinimalSinglePartDefinition data;

        public TextViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.content);
        }

        public void setData(MinimalSinglePartDefinition data) {
            this.data = data;
            TopicIntroduceBean.LiveTopicViewBean bean = (TopicIntroduceBean.LiveTopicViewBean) data.getData();
            String startTime = bean.getStartTime();
            try {
                String startTime1 = TimeUtil.longToString(Long.parseLong(startTime), "yyyy-MM-dd HH:mm");
                String introContent = bean.getBrowseNum() + "次学习" + " | " + startTime1 + "开播";
                textView.setText(introContent);
            } catch (Exception e) {
                textView.setText(startTime);
            }

        }
    }

    /**
     * 空数据
     */
    class ItemEmptyHolder extends RecyclerView.ViewHolder {


        ItemEmptyHolder(View view) {
            super(view);
        }

        public void setData(String string) {

        }

    }

    /**
     * Pairs a ViewType with a payload. The payload is cast in onBindViewHolder according to the
     * type, and the cast is checked only at run time.
     */
    public static class MinimalSinglePartDefinition<T> {

        private T data;
        private ViewType viewType;

        public MinimalSinglePartDefinition(ViewType viewType, T data) {
            this.viewType = viewType;
            this.data = data;
        }

        public T getData() {
            return data;
        }

        public ViewType getViewType() {
            return viewType;
        }
    }

    /**
     * Lets a group supply its row definitions as a single list.
     */
    public interface MinimalGroupPartDefinition {
        List<MinimalSinglePartDefinition> getMinimalPartDefinitions();
    }

    class MoreCommentHolder extends RecyclerView.ViewHolder {
        MoreCommentHolder(View view) {
            super(view);
            // A tap anywhere on the row opens comment details through the listener. Nothing
            // happens if no listener is set.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIScrollToPositionListener != null) {
                        mIScrollToPositionListener.gotoCommentDetailActivity();
                    }
                }
            });
        }

        public void setData(String string) {
            // The content view is looked up again on every bind rather than being cached.
            TextView textView = (TextView) itemView.findViewById(R.id.content);
            textView.setText(string);
        }
    }

    /**
     * Receives the toggle's scroll request, where srollTo is given an mData index, and the request
     * to open comment details.
     */
    public interface IScrollToPosition {
        void srollTo(int pos);

        void gotoCommentDetailActivity();
    }

}
