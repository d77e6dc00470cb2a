/*
 * Shows a topic introduction page as one RecyclerView of mixed rows. Each row is a
 * NewTopicIntroduceInfoModel: its getType picks the holder and layout in onCreateViewHolder, and
 * its getObject is cast in onBindViewHolder to the payload that holder takes, such as a
 * TopicDetailInitBean, a String, a LiveAbstractInfo or an Integer. Two row lists are kept, and the
 * mIsSpread flag decides which one supplies the count, the types and the payloads, so all three
 * always read the same list. Row clicks go to one shared INewTopicIntroduceClickListener, and the
 * stop flag reaches only the voice row, when it is bound.
 */
package com.zenvalor.live.ui.adapter.topic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.GuessYouLikeModel;
import com.zenvalor.live.model.LiveAbstractInfo;
import com.zenvalor.live.model.NewTopicIntroduceInfoModel;
import com.zenvalor.live.model.topicintroduce.TopicMoreBean;
import com.zenvalor.live.model.topiclist.TopicDetailInitBean;
import com.zenvalor.live.model.vip.VipMemberBean;
import com.zenvalor.live.ui.activity.vip.VipCenterActivity;
import com.zenvalor.live.ui.holder.GuessYouLikeItemViewHolder;
import com.zenvalor.live.ui.holder.channel.ChannelRichTextHolder;
import com.zenvalor.live.ui.holder.topic.CTopicIntroduceLiveInfoViewHolder;
import com.zenvalor.live.ui.holder.topic.CTopicIntroduceSpeakerViewHolder;
import com.zenvalor.live.ui.holder.topic.CTopicIntroduceTextViewHolder;
import com.zenvalor.live.ui.holder.topic.CTopicIntroduceTopicBgViewHolder;
import com.zenvalor.live.ui.holder.topic.CTopicIntroduceTopicInfoViewHolder;
import com.zenvalor.live.ui.holder.topic.CTopicIntroduceVoiceViewHolder;
import com.zenvalor.live.ui.holder.topic.TopicIntroduceChannelInfoViewHolder;
import com.zenvalor.live.ui.holder.topic.TopicIntroduceGeneralizeViewHolder;
import com.zenvalor.live.ui.holder.topic.TopicIntroduceMoreTopicTitleViewHolder;
import com.zenvalor.live.ui.holder.topic.TopicIntroduceOperateViewHolder;
import com.zenvalor.live.ui.holder.topic.TopicIntroducePriceViewHolder;
import com.zenvalor.live.ui.holder.topic.TopicIntroduceProfileViewHolder;
import com.zenvalor.live.ui.holder.topic.TopicIntroduceSignUpViewHolder;
import com.zenvalor.live.ui.holder.topic.TopicIntroduceTopicItemViewHolder;
import com.zenvalor.live.ui.listener.INewTopicIntroduceClickListener;
import com.zenvalor.live.util.QLUtil;
import com.zenvalor.live.util.Utils;

import java.util.List;

import static com.zenvalor.live.model.NewTopicIntroduceInfoModel.VIEW_TYPE_CHANNEL_INFO;
import static com.zenvalor.live.model.NewTopicIntroduceInfoModel.VIEW_TYPE_GENERALIZE;
import static com.zenvalor.live.model.NewTopicIntroduceInfoModel.VIEW_TYPE_GUESS_YOU_LIKE;
import static com.zenvalor.live.model.NewTopicIntroduceInfoModel.VIEW_TYPE_LIVE_INFO;
import static com.zenvalor.live.model.NewTopicIntroduceInfoModel.VIEW_TYPE_MORE_ITEM;
import static com.zenvalor.live.model.NewTopicIntroduceInfoModel.VIEW_TYPE_MORE_TITLE;
import static com.zenvalor.live.model.NewTopicIntroduceInfoModel.VIEW_TYPE_RICH_TEXT;
import static com.zenvalor.live.model.NewTopicIntroduceInfoModel.VIEW_TYPE_TEXT;
import static com.zenvalor.live.model.NewTopicIntroduceInfoModel.VIEW_TYPE_TOPIC_BG;
import static com.zenvalor.live.model.NewTopicIntroduceInfoModel.VIEW_TYPE_TOPIC_INFO;
import static com.zenvalor.live.model.NewTopicIntroduceInfoModel.VIEW_TYPE_TOPIC_INTRODUCE_ITEM;
import static com.zenvalor.live.model.NewTopicIntroduceInfoModel.VIEW_TYPE_TOPIC_INTRODUCE_OPERATE;
import static com.zenvalor.live.model.NewTopicIntroduceInfoModel.VIEW_TYPE_TOPIC_INTRODUCE_TEXT;
import static com.zenvalor.live.model.NewTopicIntroduceInfoModel.VIEW_TYPE_TOPIC_INTRODUCE_TITLE;
import static com.zenvalor.live.model.NewTopicIntroduceInfoModel.VIEW_TYPE_TOPIC_PRICE;
import static com.zenvalor.live.model.NewTopicIntroduceInfoModel.VIEW_TYPE_TOPIC_SIGN_UP;
import static com.zenvalor.live.model.NewTopicIntroduceInfoModel.VIEW_TYPE_TOPIC_SPEAKER;
import static com.zenvalor.live.model.NewTopicIntroduceInfoModel.VIEW_TYPE_VIP;
import static com.zenvalor.live.model.NewTopicIntroduceInfoModel.VIEW_TYPE_VOICE;

/**
 * Raw Adapter type, so both callbacks take the base RecyclerView.ViewHolder and each case casts it
 * to the holder class that onCreateViewHolder made for that view type.
 */
public class ConsumerTopicIntroduceAdapter extends RecyclerView.Adapter {

    private Context                           mContext;
    private INewTopicIntroduceClickListener   mListener;
    /**
     * Full row list, used while mIsSpread is true; it is stored by reference, so changes the
     * caller makes to it appear once it calls a notify method.
     */
    private List<NewTopicIntroduceInfoModel>  mAllList;
    /**
     * Shorter row list, shown while mIsSpread is false; it is also stored by reference.
     */
    private List<NewTopicIntroduceInfoModel>  mUnSpreadList;
    /**
     * Starts true, so the adapter first shows mAllList.
     */
    private boolean                           mIsSpread = true;

    /**
     * Handed to each voice row when it is bound, so changing it through stop only reaches rows
     * bound afterwards.
     */
    private boolean                           mIsStop   = false;

    public ConsumerTopicIntroduceAdapter(Context context, List<NewTopicIntroduceInfoModel> allList, List<NewTopicIntroduceInfoModel> unSpreadList, INewTopicIntroduceClickListener listener) {
        mContext = context;
        mAllList = allList;
        mUnSpreadList = unSpreadList;
        mListener = listener;
    }

    /**
     * Only flips the flag. Count, types and payloads all switch lists with it, so the caller must
     * notify the adapter right after, or RecyclerView keeps positions from the old list. The
     * operate row also reads this flag when bound, so it needs a rebind to show the new state.
     */
    public void setSpread(boolean isShowAll) {
        mIsSpread = isShowAll;
    }

    /**
     * Stores the flag without notifying; voice rows already on screen keep the value they got when
     * they were bound.
     */
    public void stop(boolean isStop) {
        this.mIsStop = isStop;
    }

    /**
     * With a full list of 8 rows and a short list of 3, this returns 8 while spread and 3 after
     * setSpread(false).
     */
    @Override
    public int getItemCount() {
        return mIsSpread ? mAllList.size() : mUnSpreadList.size();
    }

    /**
     * The type comes straight from the model at this position in the active list, so the position
     * must be below getItemCount taken from that same list.
     */
    @Override
    public int getItemViewType(int position) {
        return mIsSpread ? mAllList.get(position).getType() : mUnSpreadList.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Each known type inflates its own layout with attachToRoot false, because RecyclerView
        // attaches item views itself.
        switch (viewType) {
            case VIEW_TYPE_TOPIC_INFO:
                viewHolder = new CTopicIntroduceTopicInfoViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_holder_view_info_topic_introduce_topic_c, parent, false));
                break;
            // Title rows reuse DefaultViewHolder, which only sets text on R.id.content, but they
            // get a layout of their own.
            case VIEW_TYPE_TOPIC_INTRODUCE_TITLE:
                viewHolder = new DefaultViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_holder_view_title_introduce_topic_c, parent, false));
                break;
            case VIEW_TYPE_TOPIC_SPEAKER:
                viewHolder = new CTopicIntroduceSpeakerViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_holder_view_speaker_introduce_topic_c, parent, false));
                break;
            case VIEW_TYPE_TOPIC_INTRODUCE_TEXT:
                viewHolder = new CTopicIntroduceTextViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_holder_view_text_introduce_topic_c, parent, false));
                break;
            case VIEW_TYPE_TOPIC_INTRODUCE_ITEM:
                viewHolder = new TopicIntroduceProfileViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_introduce_live_abstract, parent, false));
                break;
            case VIEW_TYPE_TOPIC_INTRODUCE_OPERATE:
                viewHolder = new TopicIntroduceOperateViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_holder_view_operate_introduce_topic, parent, false));
                break;
            case VIEW_TYPE_TOPIC_PRICE:
                viewHolder = new TopicIntroducePriceViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_topic_introduce_price, parent, false));
                break;
            case VIEW_TYPE_TOPIC_SIGN_UP:
                viewHolder = new TopicIntroduceSignUpViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_holder_view_sign_up_introduce_topic, parent, false));
                break;
            case VIEW_TYPE_CHANNEL_INFO:
                viewHolder = new TopicIntroduceChannelInfoViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_holder_view_info_channel_introduce_topic, parent, false));
                break;
            case VIEW_TYPE_LIVE_INFO:
                viewHolder = new CTopicIntroduceLiveInfoViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_topic_introduce_creator_c, parent, false));
                break;
            case VIEW_TYPE_GENERALIZE:
                viewHolder = new TopicIntroduceGeneralizeViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_topic_introduce_generalize, parent, false));
                break;
            case VIEW_TYPE_MORE_TITLE:
                viewHolder = new TopicIntroduceMoreTopicTitleViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_holder_view_title_topic_more_introduce_topic, parent, false));
                break;
            case VIEW_TYPE_MORE_ITEM:
                viewHolder = new TopicIntroduceTopicItemViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_topic_home_channel, parent, false));
                break;
            case VIEW_TYPE_TOPIC_BG:
                viewHolder = new CTopicIntroduceTopicBgViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_topic_introduce_head_c, parent, false));
                break;
            case VIEW_TYPE_TEXT:
                viewHolder = new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_textview2, parent, false));
                break;
            case VIEW_TYPE_VOICE:
                viewHolder = new CTopicIntroduceVoiceViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_holder_view_introduce_topic_voice_c, parent, false));
                break;
            // The rich text holder builds its own view from the parent instead of being inflated
            // here.
            case VIEW_TYPE_RICH_TEXT:
                viewHolder = ChannelRichTextHolder.build(parent);
                break;
            case VIEW_TYPE_VIP:
                viewHolder = new VipViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_vip_item, parent, false));
                break;
            case VIEW_TYPE_GUESS_YOU_LIKE:
                viewHolder = new GuessYouLikeItemViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_guess_you_like_child, parent, false));
                break;
            // Any unlisted type falls back to a DefaultViewHolder with a default layout;
            // onBindViewHolder binds nothing for such types, so the row shows that layout as
            // inflated.
            default:
                viewHolder = new DefaultViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_holder_view_default_homt_channel, parent, false));
                break;
        }
        return viewHolder;
    }

    /**
     * Reads the type and the payload from the active list, then casts both the holder and the
     * payload for that type; a payload whose class differs from what its type expects throws
     * ClassCastException here.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        // Taken from the same list as the type above, so a row's holder and its payload stay
        // paired whichever way the spread flag is set.
        Object itemData = mIsSpread ? mAllList.get(position).getObject() : mUnSpreadList.get(position).getObject();
        switch (itemViewType) {
            // Rows with actions receive the shared listener on every bind, together with their
            // payload.
            case VIEW_TYPE_TOPIC_INFO:
                CTopicIntroduceTopicInfoViewHolder holderView = (CTopicIntroduceTopicInfoViewHolder)holder;
                holderView.setListener(mListener);
                holderView.setData((TopicDetailInitBean)itemData);
                break;
            case VIEW_TYPE_TOPIC_INTRODUCE_TITLE:
                ((DefaultViewHolder)holder).setData((String)itemData);
                break;
            case VIEW_TYPE_TOPIC_SPEAKER:
                ((CTopicIntroduceSpeakerViewHolder)holder).setData((TopicDetailInitBean)itemData);
                break;
            case VIEW_TYPE_TOPIC_INTRODUCE_TEXT:
                ((CTopicIntroduceTextViewHolder)holder).setData((TopicDetailInitBean)itemData);
                break;
            case VIEW_TYPE_TOPIC_INTRODUCE_ITEM:
                ((TopicIntroduceProfileViewHolder)holder).setData((LiveAbstractInfo)itemData);
                break;
            // The operate row has no payload; it only gets the listener and the current spread
            // state.
            case VIEW_TYPE_TOPIC_INTRODUCE_OPERATE:
                TopicIntroduceOperateViewHolder operateViewHolder = (TopicIntroduceOperateViewHolder)holder;
                operateViewHolder.setListener(mListener);
                operateViewHolder.setSpread(mIsSpread);
                break;
            case VIEW_TYPE_TOPIC_PRICE:
                TopicIntroducePriceViewHolder mPriceViewHolder = (TopicIntroducePriceViewHolder)holder;
                mPriceViewHolder.setListener(mListener);
                mPriceViewHolder.setData((TopicDetailInitBean)itemData);
                break;
            case VIEW_TYPE_TOPIC_SIGN_UP:
                TopicIntroduceSignUpViewHolder signUpViewHolder = (TopicIntroduceSignUpViewHolder)holder;
                signUpViewHolder.setListener(mListener);
                signUpViewHolder.setData((TopicDetailInitBean)itemData);
                break;
            case VIEW_TYPE_CHANNEL_INFO:
                TopicIntroduceChannelInfoViewHolder channelHolder = (TopicIntroduceChannelInfoViewHolder)holder;
                channelHolder.setListener(mListener);
                channelHolder.setData((TopicDetailInitBean)itemData);
                break;
            case VIEW_TYPE_LIVE_INFO:
                CTopicIntroduceLiveInfoViewHolder liveInfoViewHolder = (CTopicIntroduceLiveInfoViewHolder)holder;
                liveInfoViewHolder.setListener(mListener);
                liveInfoViewHolder.setData((TopicDetailInitBean)itemData);
                break;
            case VIEW_TYPE_GENERALIZE:
                TopicIntroduceGeneralizeViewHolder generalizeViewHolder = (TopicIntroduceGeneralizeViewHolder)holder;
                generalizeViewHolder.setListener(mListener);
                generalizeViewHolder.setData((TopicDetailInitBean)itemData);
                break;
            case VIEW_TYPE_MORE_TITLE:
                TopicIntroduceMoreTopicTitleViewHolder topicTitleViewHolder = (TopicIntroduceMoreTopicTitleViewHolder)holder;
                topicTitleViewHolder.setListener(mListener);
                topicTitleViewHolder.setData((String)itemData);
                break;
            case VIEW_TYPE_MORE_ITEM:
                TopicIntroduceTopicItemViewHolder topicItemViewHolder = (TopicIntroduceTopicItemViewHolder)holder;
                topicItemViewHolder.setListener(mListener);
                topicItemViewHolder.setData((TopicMoreBean.Topic)itemData);
                break;
            // The background row also needs the adapter's context and is always passed false as
            // its third argument.
            case VIEW_TYPE_TOPIC_BG:
                CTopicIntroduceTopicBgViewHolder topicBgViewHolder = (CTopicIntroduceTopicBgViewHolder)holder;
                topicBgViewHolder.setListener(mListener);
                topicBgViewHolder.setData(mContext, (TopicDetailInitBean)itemData, false);
                break;
            // The payload must be an Integer, and a null payload fails on unboxing. Values 1 and 2
            // each set a fixed message; any other value sets nothing, so the view keeps whatever
            // text it already shows.
            case VIEW_TYPE_TEXT:
                TextViewHolder textViewHolder = (TextViewHolder)holder;
                int data = (int)itemData;
                switch (data) {
                    case 1: //当前tab为空
                        textViewHolder.setData("暂无课程介绍");
                        break;
                    case 2: //当前已经是底部了
                        textViewHolder.setData("没有更多了");
                        break;
                }
                break;
            // The stop flag is set before setData, so the holder already has it when it binds the
            // topic.
            case VIEW_TYPE_VOICE:
                CTopicIntroduceVoiceViewHolder voiceViewHolder = (CTopicIntroduceVoiceViewHolder)holder;
                voiceViewHolder.setIsStop(mIsStop);
                voiceViewHolder.setData((TopicDetailInitBean)itemData);
                break;
            case VIEW_TYPE_RICH_TEXT:
                ((ChannelRichTextHolder)holder).setData((String)itemData);
                break;
            case VIEW_TYPE_VIP:
                ((VipViewHolder)holder).setData((TopicDetailInitBean)itemData);
                break;
            case VIEW_TYPE_GUESS_YOU_LIKE:
                ((GuessYouLikeItemViewHolder) holder).setData((GuessYouLikeModel.CoursePo)itemData);
                break;
            // Types that fell back to DefaultViewHolder get no data.
            default:

                break;
        }
    }

    /**
     * Shows one of the fixed messages from the VIEW_TYPE_TEXT case, centred in the R.id.content
     * view.
     */
    class TextViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public TextViewHolder(View itemView) {
            super(itemView);
            textView = (TextView)itemView.findViewById(R.id.content);
        }

        public void setData(String content) {
            textView.setText(content);
            textView.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Plain text row, used for title rows and for unknown types; only title rows have text set.
     */
    class DefaultViewHolder extends RecyclerView.ViewHolder {

        private TextView content;

        public DefaultViewHolder(View itemView) {
            super(itemView);
            content = (TextView)itemView.findViewById(R.id.content);
        }

        public void setData(String data) {
            content.setText(data);
        }
    }

    /**
     * Banner row that offers membership and shows what this topic costs for members.
     */
    class VipViewHolder extends RecyclerView.ViewHolder {

        private TextView    discount_money_tv;
        private TextView    vip_tip_tv;
        private TextView    tv_open;
        private TextView    tv_rmb;

        public VipViewHolder(View itemView) {
            super(itemView);
            discount_money_tv = (TextView)itemView.findViewById(R.id.discount_money_tv);
            vip_tip_tv = (TextView)itemView.findViewById(R.id.vip_tip_tv);
            tv_open = (TextView)itemView.findViewById(R.id.tv_open);
            tv_rmb = (TextView)itemView.findViewById(R.id.tv_rmb);
        }

        /**
         * Two cases: when membership makes the topic free or its price is zero, the tip changes
         * and the price and currency fields are cleared; otherwise the member price is shown after
         * the currency sign.
         */
        public void setData(final TopicDetailInitBean data) {
            // The bean, its live topic view and the member are used with no null check, so all
            // three must be present.
            VipMemberBean member = data.getLiveTopicView().getMember();
            if (member.isVipFree() || data.getLiveTopicView().getDoubleMoney() == 0) {//vip免费或话题免费显示此数据
                vip_tip_tv.setText("开通会员，免费领取好课");
                discount_money_tv.setText("");
                tv_rmb.setText("");
            } else {
                vip_tip_tv.setText("开通会员，该课低至");
                tv_rmb.setText("¥");
                // Price times the member percent is divided by 100 through Utils.div, with 2 as
                // its last argument; for a price of 50 and a percent of 80 the call gets 4000 and
                // 100. The double is then printed by string concatenation.
                double vipDiscount = Utils.div(data.getLiveTopicView().getDoubleMoney() * member.getPercent(), 100d, 2);
                discount_money_tv.setText(vipDiscount + "");
            }
            // A new listener is set on each bind, so a click uses this row's current bean and not
            // that of a topic bound earlier into the same holder.
            tv_open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records an analytics event, then opens the membership screen with the topic
                    // id and the "channel" source string.
                    QLUtil.collect2BigData("NewIntroduceActivity", "introduction_topic_vipbanner", 0);
                    VipCenterActivity.startThisActivity(v.getContext(), data.getLiveTopicView().getId(), "channel");
                }
            });
        }
    }

}
