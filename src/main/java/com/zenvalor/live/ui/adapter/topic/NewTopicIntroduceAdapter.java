/*
 * Renders a topic introduction page in a RecyclerView from a list of NewTopicIntroduceInfoModel
 * rows, each carrying an int type and a payload object. Two lists are held, a full one and a
 * shorter collapsed one, and the mIsSpread flag picks which one getItemCount, getItemViewType and
 * onBindViewHolder all index into, so the three stay consistent only while that flag is unchanged
 * between notifications. onCreateViewHolder maps each type to a holder class and layout.
 * onBindViewHolder casts the row's payload to the bean that holder expects and hands over data,
 * the shared click listener and flags such as the spread and stop state.
 */
package com.zenvalor.live.ui.adapter.topic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvalor.live.R;
import com.zenvalor.live.model.LiveAbstractInfo;
import com.zenvalor.live.model.NewTopicIntroduceInfoModel;
import com.zenvalor.live.model.topicintroduce.TopicMoreBean;
import com.zenvalor.live.model.topiclist.TopicDetailInitBean;
import com.zenvalor.live.ui.holder.channel.ChannelRichTextHolder;
import com.zenvalor.live.ui.holder.topic.TopicIntroduceChannelInfoViewHolder;
import com.zenvalor.live.ui.holder.topic.TopicIntroduceGeneralizeViewHolder;
import com.zenvalor.live.ui.holder.topic.TopicIntroduceLiveInfoViewHolder;
import com.zenvalor.live.ui.holder.topic.TopicIntroduceMoreTopicTitleViewHolder;
import com.zenvalor.live.ui.holder.topic.TopicIntroduceOperateViewHolder;
import com.zenvalor.live.ui.holder.topic.TopicIntroducePriceViewHolder;
import com.zenvalor.live.ui.holder.topic.TopicIntroduceProfileViewHolder;
import com.zenvalor.live.ui.holder.topic.TopicIntroduceSignUpViewHolder;
import com.zenvalor.live.ui.holder.topic.TopicIntroduceSpeakerViewHolder;
import com.zenvalor.live.ui.holder.topic.TopicIntroduceTextViewHolder;
import com.zenvalor.live.ui.holder.topic.TopicIntroduceTopicBgViewHolder;
import com.zenvalor.live.ui.holder.topic.TopicIntroduceTopicInfoViewHolder;
import com.zenvalor.live.ui.holder.topic.TopicIntroduceTopicItemViewHolder;
import com.zenvalor.live.ui.listener.INewTopicIntroduceClickListener;

import java.util.List;

import static com.zenvalor.live.model.NewTopicIntroduceInfoModel.VIEW_TYPE_CHANNEL_INFO;
import static com.zenvalor.live.model.NewTopicIntroduceInfoModel.VIEW_TYPE_GENERALIZE;
import static com.zenvalor.live.model.NewTopicIntroduceInfoModel.VIEW_TYPE_LIVE_INFO;
import static com.zenvalor.live.model.NewTopicIntroduceInfoModel.VIEW_TYPE_MORE_ITEM;
import static com.zenvalor.live.model.NewTopicIntroduceInfoModel.VIEW_TYPE_MORE_TITLE;
import static com.zenvalor.live.model.NewTopicIntroduceInfoModel.VIEW_TYPE_RICH_TEXT;
import static com.zenvalor.live.model.NewTopicIntroduceInfoModel.VIEW_TYPE_TOPIC_BG;
import static com.zenvalor.live.model.NewTopicIntroduceInfoModel.VIEW_TYPE_TOPIC_INFO;
import static com.zenvalor.live.model.NewTopicIntroduceInfoModel.VIEW_TYPE_TOPIC_INTRODUCE_ITEM;
import static com.zenvalor.live.model.NewTopicIntroduceInfoModel.VIEW_TYPE_TOPIC_INTRODUCE_OPERATE;
import static com.zenvalor.live.model.NewTopicIntroduceInfoModel.VIEW_TYPE_TOPIC_INTRODUCE_TEXT;
import static com.zenvalor.live.model.NewTopicIntroduceInfoModel.VIEW_TYPE_TOPIC_INTRODUCE_TITLE;
import static com.zenvalor.live.model.NewTopicIntroduceInfoModel.VIEW_TYPE_TOPIC_PRICE;
import static com.zenvalor.live.model.NewTopicIntroduceInfoModel.VIEW_TYPE_TOPIC_SIGN_UP;
import static com.zenvalor.live.model.NewTopicIntroduceInfoModel.VIEW_TYPE_TOPIC_SPEAKER;

/**
 * Extends the raw RecyclerView.Adapter, so holders come in as the base ViewHolder type and
 * onBindViewHolder must cast them to the class onCreateViewHolder built for the same type.
 */
public class NewTopicIntroduceAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Full row list, used while mIsSpread is true; held by reference, so the caller's later edits
     * show up after a notify.
     */
    private List<NewTopicIntroduceInfoModel> mAllList;
    /**
     * Collapsed row list, used while mIsSpread is false, which is the initial state.
     */
    private List<NewTopicIntroduceInfoModel> mUnSpreadList;
    private INewTopicIntroduceClickListener mListener;
    /**
     * Chooses which list backs every position; because count, type and payload all read through
     * it, positions from one list must never be resolved against the other.
     */
    private boolean mIsSpread = false;
    /**
     * Only forwarded to the background holder on bind, so it reaches the screen only when that row
     * is rebound.
     */
    private boolean mIsStop = false;

    /**
     * Stores the two lists and the listener without copying; the listener is shared by every
     * holder that takes one.
     */
    public NewTopicIntroduceAdapter(Context context, List<NewTopicIntroduceInfoModel> allList, List<NewTopicIntroduceInfoModel> unSpreadList, INewTopicIntroduceClickListener listener) {
        mContext = context;
        mAllList = allList;
        mUnSpreadList = unSpreadList;
        mListener = listener;
    }

    /**
     * Only stores the flag: nothing is redrawn until the caller notifies the adapter, and until
     * then the RecyclerView may still hold positions counted from the other list.
     */
    public void setSpread(boolean isSpread) {
        mIsSpread = isSpread;
    }

    /**
     * Like setSpread, this only records the flag; the background row shows the new value after it
     * is bound again.
     */
    public void stop(boolean isStop) {
        mIsStop = isStop;
    }

    @Override
    public int getItemCount() {
        // Example: with mIsSpread false and a collapsed list of 4 rows against a full list of 9,
        // the adapter reports 4 rows.
        return mIsSpread ? mAllList.size() : mUnSpreadList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row's own getType value is the view type, so it must equal one of the VIEW_TYPE
        // constants for a dedicated holder to be built.
        return mIsSpread ? mAllList.get(position).getType() : mUnSpreadList.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        // view types are the values returned by NewTopicIntroduceInfoModel.getType()
        switch (viewType) {
            // Each case inflates with parent and attachToRoot false, so the row takes the
            // RecyclerView's layout params but the RecyclerView itself attaches it.
            case VIEW_TYPE_TOPIC_BG:
                viewHolder = new TopicIntroduceTopicBgViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_topic_introduce_head, parent, false));
                break;
            case VIEW_TYPE_TOPIC_INFO:
                viewHolder = new TopicIntroduceTopicInfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_holder_view_info_topic_introduce_topic, parent, false));
                break;
            case VIEW_TYPE_TOPIC_SPEAKER:
                viewHolder = new TopicIntroduceSpeakerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_holder_view_speaker_introduce_topic, parent, false));
                break;
            case VIEW_TYPE_TOPIC_INTRODUCE_TEXT:
                viewHolder = new TopicIntroduceTextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_holder_view_text_introduce_topic, parent, false));
                break;
            case VIEW_TYPE_TOPIC_INTRODUCE_OPERATE:
                viewHolder = new TopicIntroduceOperateViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_holder_view_operate_introduce_topic, parent, false));
                break;
            case VIEW_TYPE_TOPIC_SIGN_UP:
                viewHolder = new TopicIntroduceSignUpViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_holder_view_sign_up_introduce_topic, parent, false));
                break;
            case VIEW_TYPE_CHANNEL_INFO:
                viewHolder = new TopicIntroduceChannelInfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_holder_view_info_channel_introduce_topic, parent, false));
                break;
            case VIEW_TYPE_TOPIC_INTRODUCE_TITLE:
                // The introduce title row is a static layout in a plain holder; onBindViewHolder
                // has no case for this type, so nothing is bound to it.
                viewHolder = new DefaultViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_holder_view_title_introduce_topic, parent, false));
                break;
            case VIEW_TYPE_MORE_TITLE:
                viewHolder = new TopicIntroduceMoreTopicTitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_holder_view_title_topic_more_introduce_topic, parent, false));
                break;
            case VIEW_TYPE_MORE_ITEM:
                viewHolder = new TopicIntroduceTopicItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_topic_home_channel, parent, false));
                break;
            case VIEW_TYPE_GENERALIZE:
                viewHolder = new TopicIntroduceGeneralizeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_topic_introduce_generalize, parent, false));
                break;
            case VIEW_TYPE_TOPIC_PRICE:
                viewHolder = new TopicIntroducePriceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_topic_introduce_price, parent, false));
                break;
            case VIEW_TYPE_LIVE_INFO:
                viewHolder = new TopicIntroduceLiveInfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_topic_introduce_creator, parent, false));
                break;
            case VIEW_TYPE_TOPIC_INTRODUCE_ITEM:
                viewHolder = new TopicIntroduceProfileViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_introduce_live_abstract, parent, false));
                break;
            case VIEW_TYPE_RICH_TEXT:
                // The rich text holder builds its own view from the parent through a static
                // factory instead of an inflated layout here.
                viewHolder = ChannelRichTextHolder.build(parent);
                break;
            default:
                // Any type not listed gets a placeholder layout in the plain holder; binding skips
                // it because the bind switch has no matching case.
                viewHolder = new DefaultViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_holder_view_default_homt_channel, parent, false));
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reads the type through the same flag as the payload below, so type and data come from
        // the same row.
        int type = getItemViewType(position);
        // The payload's class depends on the type: a TopicDetailInitBean for most rows, a String
        // for the more title and rich text rows, a TopicMoreBean.Topic for more items and a
        // LiveAbstractInfo for profile rows; any other class makes the cast in the matching case
        // throw ClassCastException.
        Object data = mIsSpread ? mAllList.get(position).getObject() : mUnSpreadList.get(position).getObject();

        switch (type) {
            case VIEW_TYPE_TOPIC_BG:
                TopicIntroduceTopicBgViewHolder topicIntroduceTopicBgViewHolder = (TopicIntroduceTopicBgViewHolder) holder;
                TopicDetailInitBean bean3 = (TopicDetailInitBean) data;
                // The stop flag is pushed on every bind before setData, so a recycled background
                // holder always gets the adapter's current value.
                topicIntroduceTopicBgViewHolder.setIsStop(mIsStop);
                topicIntroduceTopicBgViewHolder.setData(mContext, bean3);
                break;
            case VIEW_TYPE_TOPIC_INFO:
                TopicIntroduceTopicInfoViewHolder topicIntroduceTopicInfoViewHolder = (TopicIntroduceTopicInfoViewHolder) holder;
                TopicDetailInitBean detailInitBean = (TopicDetailInitBean) data;
                // The listener is set on each bind rather than at creation, so a reused holder
                // always points at this adapter's listener.
                topicIntroduceTopicInfoViewHolder.setListener(mListener);
                topicIntroduceTopicInfoViewHolder.setData(detailInitBean);
                break;
            case VIEW_TYPE_TOPIC_SPEAKER:
                TopicIntroduceSpeakerViewHolder topicIntroduceSpeakerViewHolder = (TopicIntroduceSpeakerViewHolder) holder;
                TopicDetailInitBean bean2 = (TopicDetailInitBean) data;
                topicIntroduceSpeakerViewHolder.setData(bean2);
                break;
            case VIEW_TYPE_TOPIC_INTRODUCE_TEXT:
                TopicIntroduceTextViewHolder topicIntroduceTextViewHolder = (TopicIntroduceTextViewHolder) holder;
                TopicDetailInitBean bean1 = (TopicDetailInitBean) data;
                // The text holder is told whether the page is expanded, since the same bean is
                // shown in both the collapsed and the full list.
                topicIntroduceTextViewHolder.setSpread(mIsSpread);
                topicIntroduceTextViewHolder.setData(bean1);
                break;
            case VIEW_TYPE_TOPIC_INTRODUCE_OPERATE:
                // The operate row carries no payload; it gets only the listener and the current
                // spread flag.
                TopicIntroduceOperateViewHolder topicIntroduceOperateViewHolder = (TopicIntroduceOperateViewHolder) holder;
                topicIntroduceOperateViewHolder.setListener(mListener);
                topicIntroduceOperateViewHolder.setSpread(mIsSpread);
                break;
            case VIEW_TYPE_TOPIC_SIGN_UP:
                TopicIntroduceSignUpViewHolder topicIntroduceSignUpViewHolder = (TopicIntroduceSignUpViewHolder) holder;
                TopicDetailInitBean bean6 = (TopicDetailInitBean) data;
                topicIntroduceSignUpViewHolder.setListener(mListener);
                topicIntroduceSignUpViewHolder.setData(bean6);
                break;
            case VIEW_TYPE_CHANNEL_INFO:
                TopicIntroduceChannelInfoViewHolder topicIntroduceChannelInfoViewHolder = (TopicIntroduceChannelInfoViewHolder) holder;
                TopicDetailInitBean bean5 = (TopicDetailInitBean) data;
                topicIntroduceChannelInfoViewHolder.setListener(mListener);
                topicIntroduceChannelInfoViewHolder.setData(bean5);
                break;
            case VIEW_TYPE_MORE_TITLE:
                TopicIntroduceMoreTopicTitleViewHolder topicIntroduceMoreTopicTitleViewHolder = (TopicIntroduceMoreTopicTitleViewHolder) holder;
                // The more topics title row's payload is the title String itself.
                String title = (String) data;
                topicIntroduceMoreTopicTitleViewHolder.setListener(mListener);
                topicIntroduceMoreTopicTitleViewHolder.setData(title);
                break;
            case VIEW_TYPE_MORE_ITEM:
                TopicIntroduceTopicItemViewHolder topicIntroduceTopicItemViewHolder = (TopicIntroduceTopicItemViewHolder) holder;
                // Each more topic row binds one TopicMoreBean.Topic and reports clicks through the
                // shared listener.
                TopicMoreBean.Topic topic = (TopicMoreBean.Topic) data;
                topicIntroduceTopicItemViewHolder.setListener(mListener);
                topicIntroduceTopicItemViewHolder.setData(topic);
                break;
            case VIEW_TYPE_GENERALIZE:
                TopicIntroduceGeneralizeViewHolder viewHolder = (TopicIntroduceGeneralizeViewHolder) holder;
                TopicDetailInitBean detailInitBean1 = (TopicDetailInitBean) data;
                viewHolder.setListener(mListener);
                viewHolder.setData(detailInitBean1);
                break;
            case VIEW_TYPE_TOPIC_PRICE:
                TopicIntroducePriceViewHolder topicIntroducePriceViewHolder = (TopicIntroducePriceViewHolder) holder;
                TopicDetailInitBean detailInitBean2 = (TopicDetailInitBean) data;
                topicIntroducePriceViewHolder.setListener(mListener);
                topicIntroducePriceViewHolder.setData(detailInitBean2);
                break;
            case VIEW_TYPE_LIVE_INFO:
                TopicIntroduceLiveInfoViewHolder topicIntroduceLiveInfoViewHolder = (TopicIntroduceLiveInfoViewHolder) holder;
                TopicDetailInitBean detailInitBean3 = (TopicDetailInitBean) data;
                topicIntroduceLiveInfoViewHolder.setListener(mListener);
                topicIntroduceLiveInfoViewHolder.setData(detailInitBean3);
                break;
            case VIEW_TYPE_TOPIC_INTRODUCE_ITEM:
                TopicIntroduceProfileViewHolder topicIntroduceProfileViewHolder = (TopicIntroduceProfileViewHolder) holder;
                // Profile rows bind a LiveAbstractInfo and receive no listener.
                LiveAbstractInfo liveAbstractInfo = (LiveAbstractInfo) data;
                topicIntroduceProfileViewHolder.setData(liveAbstractInfo);
                break;
            case VIEW_TYPE_RICH_TEXT:
                ChannelRichTextHolder channelRichTextHolder = (ChannelRichTextHolder) holder;
                // Rich text rows carry the markup as a plain String payload.
                String richText = (String) data;
                channelRichTextHolder.setData(richText);
                break;
        }
    }

    /**
     * Empty holder with no view lookups, used for the title row and for unknown types.
     */
    class DefaultViewHolder extends RecyclerView.ViewHolder {

        public DefaultViewHolder(View itemView) {
            super(itemView);
        }
    }
}
