/*
 * Renders a flat list of MinimalSinglePartDefinition rows, each pairing a ViewType with a payload,
 * in a RecyclerView. getItemViewType turns a row's ViewType into its enum ordinal.
 * onCreateViewHolder maps that ordinal to a holder, and onBindViewHolder casts both the holder and
 * the row payload to the types that ordinal implies. The row list is the caller's own instance, so
 * anyone who changes it must also call the adapter's notify methods.
 */
package com.zenvalor.live.ui.adapter.play;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.LiveAbstractInfo;
import com.zenvalor.live.model.channel.ChannelDescModel;
import com.zenvalor.live.model.topicintroduce.TopicIntroduceBean;
import com.zenvalor.live.ui.holder.WebViewHolder;
import com.zenvalor.live.ui.holder.channel.ChannelIntroductionListViewHolder;
import com.zenvalor.live.ui.holder.channel.ChannelRichTextHolder;
import com.zenvalor.live.ui.holder.topic.TopicIntroduceProfileViewHolder;
import com.zenvalor.live.ui.holder.topic.TopicIntroduceTextViewHolder;
import com.zenvalor.live.util.DensityUtil;
import com.zenvalor.live.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class AudioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater inflater;
    /**
     * The caller's list is held as is, not copied, and every position-based lookup reads it
     * directly, so adapter position equals list index here.
     */
    private List<MinimalSinglePartDefinition> mData;
    private Context mContext;
    private List<MinimalSinglePartDefinition> mTopicIntro;
    private List<MinimalSinglePartDefinition> mTopicIntroContent = new ArrayList<>();
    /**
     * Passed to every intro-text holder on bind. No method in this class changes it, so those rows
     * are always bound with true.
     */
    private boolean isSpread = true;

    public AudioAdapter(Context context, List<MinimalSinglePartDefinition> mData) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.mData = mData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Each branch compares against ordinal() so that it matches the int produced by
        // getItemViewType.
        if (viewType == ViewType.VIEW_TYPE_INTRODUCE_INFO1.ordinal()) {
            holder = new TextViewHolder(inflater.inflate(R.layout.layout_textview, parent, false));
        } else if (viewType == ViewType.VIEW_TYPE_INTRODUCE_TEXT.ordinal()) {

            View view = inflater.inflate(R.layout.layout_holder_view_text_introduce_topic, parent, false);
            // The shared intro-text layout has its own title, which is hidden so the row shows
            // only the body text.
            View title = view.findViewById(R.id.title_live_abstract);
            title.setVisibility(View.GONE);

            holder = new TopicIntroduceTextViewHolder(view);
        } else if (viewType == ViewType.VIEW_TYPE_EMPTY.ordinal()) {
            holder = new ItemEmptyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_minimal_empty, parent, false));
        } else if (viewType == ViewType.VIEW_TYPE_INTRODUCE_ITEM.ordinal()) {
            holder = new TopicIntroduceProfileViewHolder(inflater.inflate(R.layout.item_introduce_live_abstract, parent, false));
        } else if (viewType == ViewType.VIEW_TYPE_CHANNEL_INTRODUCTION.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_holder_view_list_introduction_channel, parent, false);
            holder = new ChannelIntroductionListViewHolder(view);
        }else if (viewType == ViewType.VIEW_TYPE_RICH_TEXT.ordinal()) {
            // The rich-text and web holders inflate their own layouts from the parent.
            holder = ChannelRichTextHolder.build(parent);
        }else if (viewType == ViewType.VIEW_TYPE_WEB.ordinal()) {
            holder = WebViewHolder.build(parent);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Re-derived from the row list, so the casts below always use the same type that chose the
        // holder in onCreateViewHolder.
        int holderType = getItemViewType(position);
        if (holderType == ViewType.VIEW_TYPE_INTRODUCE_ITEM.ordinal()) {
            TopicIntroduceProfileViewHolder viewHolder = (TopicIntroduceProfileViewHolder) holder;
            // The payload of an intro item row must be a LiveAbstractInfo, or the cast throws
            // ClassCastException.
            viewHolder.setData((LiveAbstractInfo) mData.get(position).getData());
            // the last item of an introduce list gets extra bottom padding
            if (mData.size() > position + 1) {
                // When a following item exists, 16dp is used when the next row
                // is a different type, 0dp when it continues the list.
                if (mData.get(position + 1).getViewType() != ViewType.VIEW_TYPE_INTRODUCE_ITEM) {
                    // For rows [ITEM, ITEM, TEXT], position 0 is followed by an ITEM and gets 0dp,
                    // while position 1 is followed by TEXT and gets 16dp.
                    viewHolder.setPaddingBottom(DensityUtil.dip2px(mContext, 16f));
                } else {
                    viewHolder.setPaddingBottom(DensityUtil.dip2px(mContext, 0f));

                }
            } else {
                viewHolder.setPaddingBottom(DensityUtil.dip2px(mContext, 16f));
            }
        } else if (holderType == ViewType.VIEW_TYPE_INTRODUCE_INFO1.ordinal()) {
            TextViewHolder viewHolder = (TextViewHolder) holder;
            // An INTRODUCE_INFO1 payload must be a TopicIntroduceBean.LiveTopicViewBean, because
            // TextViewHolder.setData casts it to that type.
            MinimalSinglePartDefinition data = mData.get(position);
            viewHolder.setData(data);
        } else if (holderType == ViewType.VIEW_TYPE_INTRODUCE_TEXT.ordinal()) {
            TopicIntroduceTextViewHolder viewHolder = (TopicIntroduceTextViewHolder) holder;
            MinimalSinglePartDefinition data = mData.get(position);
            viewHolder.setData(data);
            // The flag is set after the data so the holder's expanded state is applied to the text
            // just bound.
            viewHolder.setSpread(isSpread);

        } else if (holderType == ViewType.VIEW_TYPE_EMPTY.ordinal()) {
            // Empty rows carry a String payload.
            String data = (String) mData.get(position).getData();
            ItemEmptyHolder viewHolder = (ItemEmptyHolder) holder;
            viewHolder.setData(data, R.mipmap.empty_pic_no_course);
        } else if (holderType == ViewType.VIEW_TYPE_CHANNEL_INTRODUCTION.ordinal()) {
            ChannelIntroductionListViewHolder viewHolder = (ChannelIntroductionListViewHolder) holder;
            // A channel introduction payload must be a ChannelDescModel.Description, and it is
            // bound through setData2.
            viewHolder.setData2((ChannelDescModel.Description) mData.get(position).getData());
        }else if (holderType == ViewType.VIEW_TYPE_RICH_TEXT.ordinal()) {
            ChannelRichTextHolder holder1 = (ChannelRichTextHolder) holder;
            holder1.setData((String)mData.get(position).getData());

        }else if (holderType == ViewType.VIEW_TYPE_WEB.ordinal()) {
            WebViewHolder holder1 = (WebViewHolder) holder;
            // A web row's String payload is handed to the holder as a URL.
            holder1.setUrl((String)mData.get(position).getData());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // If a row's ViewType is null, this throws NullPointerException, because the int comes
        // straight from the enum ordinal.
        return mData.get(position).getViewType().ordinal();
    }

    @Override
    public int getItemCount() {
        int itemCount = 0;
        // A null list is shown as zero rows instead of failing.
        itemCount = mData != null ? mData.size() : 0;

        return itemCount;
    }

    /**
     * Each row's view-type int is the ordinal of its constant here, so create and bind stay in
     * step even if constants are added or reordered.
     */
    public enum ViewType {
        VIEW_TYPE__TOP1,
        VIEW_TYPE_TOP2,
        VIEW_TYPE_INTRODUCE_INFO1,//介绍、开播日期、收听次数
        VIEW_TYPE_INTRODUCE_TEXT,//介绍文字
        VIEW_TYPE_INTRODUCE_ITEM,//介绍列表
        VIEW_TYPE_EMPTY,//空数据
        VIEW_TYPE_CHANNEL_INTRODUCTION,//频道介绍
        VIEW_TYPE_RICH_TEXT,
        VIEW_TYPE_WEB
    }

    /**
     * Shows the info row: a browse count and a formatted start time, or the raw start time if that
     * cannot be formatted.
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
                // startTime is parsed as a long before formatting. For example, a value such as
                // "abc" throws NumberFormatException, which the catch below handles.
                String startTimeText = TimeUtil.longToString(Long.parseLong(startTime), "yyyy-MM-dd HH:mm");
                // Produces text of the form "N次学习 | yyyy-MM-dd HH:mm开播".
                String introContent = bean.getBrowseNum() + "次学习" + " | " + startTimeText + "开播";
                textView.setText(introContent);
            } catch (Exception e) {
                // Any failure while parsing or formatting falls back to the unformatted startTime
                // string.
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

        public void setData(String string, int res) {
        }
    }

    /**
     * A row definition: its ViewType picks the holder, and its payload is cast to the type that
     * ViewType expects during bind. Because the class is used as a raw type, those casts are
     * checked only at run time.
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

}
