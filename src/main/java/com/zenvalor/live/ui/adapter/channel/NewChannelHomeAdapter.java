/*
 * Renders a channel home page as a RecyclerView of mixed rows taken from one of two lists:
 * mAllList while isSpread is true, mSpreadList otherwise. Each NewChannelHomeInfo carries a
 * view-type code and a data object. getItemViewType returns the code, and onCreateViewHolder maps
 * it to a holder class and layout. onBindViewHolder casts the object to the model that type
 * expects and hands it, often with the shared click listener, to the holder. The count, type and
 * data all read whichever list isSpread selects at the moment of each call, so changing the flag
 * needs a refresh before the view is consistent again.
 */
package com.zenvalor.live.ui.adapter.channel;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.channel.ChannelDescModel;
import com.zenvalor.live.model.channel.ChannelProfilyModel;
import com.zenvalor.live.model.channel.ChannelSpellGroupModel;
import com.zenvalor.live.model.channel.NewChannelHomeInfo;
import com.zenvalor.live.model.channel.NewChannelHomeModel;
import com.zenvalor.live.model.topiclist.TopicModel;
import com.zenvalor.live.ui.holder.channel.ChannelAttentionViewHolder;
import com.zenvalor.live.ui.holder.channel.ChannelCreateTopicViewHolder;
import com.zenvalor.live.ui.holder.channel.ChannelDonateViewHolder;
import com.zenvalor.live.ui.holder.channel.ChannelExplainViewHolder;
import com.zenvalor.live.ui.holder.channel.ChannelHomeTitleViewHolder;
import com.zenvalor.live.ui.holder.channel.ChannelIntroductionListViewHolder;
import com.zenvalor.live.ui.holder.channel.ChannelLiveViewHolder;
import com.zenvalor.live.ui.holder.channel.ChannelLogoViewHolder;
import com.zenvalor.live.ui.holder.channel.ChannelPriceViewHolder;
import com.zenvalor.live.ui.holder.channel.ChannelRichTextHolder;
import com.zenvalor.live.ui.holder.channel.ChannelSpellItemViewHolder;
import com.zenvalor.live.ui.holder.channel.ChannelTopicListViewHolder;
import com.zenvalor.live.ui.holder.channel.ChannelVideoViewHolder;
import com.zenvalor.live.ui.listener.INewChannelHomeClickListener;

import java.util.List;

/**
 * 新订阅号主页
 * 可切换是否展开
 */

public class NewChannelHomeAdapter extends RecyclerView.Adapter {

    protected NewChannelHomeModel.ChannelBean.AuthBean auth;

    /**
     * False by default, so mSpreadList is shown first.
     */
    protected boolean isSpread = false;
    //全部内容
    protected List<NewChannelHomeInfo> mAllList;

    private List<NewChannelHomeInfo> mSpreadList;
    protected INewChannelHomeClickListener mListener;


    /**
     * Both lists are kept as given and read on every call, so the caller fills them and then calls
     * refreshView.
     */
    public NewChannelHomeAdapter(List<NewChannelHomeInfo> mAllList, List<NewChannelHomeInfo> mSpreadList,
                                 INewChannelHomeClickListener listener) {
        this.mAllList = mAllList;
        this.mSpreadList = mSpreadList;
        this.mListener = listener;
    }

    /**
     * Only flips the flag. Call refreshView afterwards; otherwise the RecyclerView keeps its old
     * count while positions are read from the other list.
     */
    public void setSpread(boolean spread) {
        this.isSpread = spread;
    }

    public boolean isSpread() {
        return isSpread;
    }

    @Override
    public int getItemCount() {
        // With 12 entries in mAllList and 5 in mSpreadList, for example, the adapter reports 12
        // when isSpread is true and 5 otherwise.
        return isSpread ? mAllList.size() : mSpreadList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isSpread ? mAllList.get(position).getType() : mSpreadList.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // TOPIC_TITLE and INTRODUCTION_TITLE share ChannelHomeTitleViewHolder but use different
        // layouts. RICH_TEXT builds its holder through ChannelRichTextHolder.build, and any code
        // not listed falls through to DefaultViewHolder.
        if (viewType == NewChannelHomeInfo.VIEW_TYPE_LOGO) {
            return new ChannelLogoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_holder_view_logo_channel, parent, false));
        } else if (viewType == NewChannelHomeInfo.VIEW_TYPE_PRICE) {
            return new ChannelPriceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_holder_view_price_channel, parent, false));
        } else if (viewType == NewChannelHomeInfo.VIEW_TYPE_CREATE_TOPIC) {
            return new ChannelCreateTopicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_holder_view_topic_create_channel, parent, false));
        } else if (viewType == NewChannelHomeInfo.VIEW_TYPE_INTRODUCTION_NON) {
            return new ItemEmptyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_introduce_empty, parent, false));
        } else if (viewType == NewChannelHomeInfo.VIEW_TYPE_INTRODUCTION) {
            return new ChannelIntroductionListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_holder_view_list_introduction_channel, parent, false));
        } else if (viewType == NewChannelHomeInfo.VIEW_TYPE_VIDEO) {
            return new ChannelVideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_holder_view_video_channel, parent, false));
        } else if (viewType == NewChannelHomeInfo.VIEW_TYPE_EXPLAIN) {
            return new ChannelExplainViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_holder_view_explain_channel, parent, false));
        } else if (viewType == NewChannelHomeInfo.VIEW_TYPE_TOPIC) {
            return new ChannelTopicListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_topic_home_channel, parent, false));
        } else if (viewType == NewChannelHomeInfo.VIEW_TYPE_ATTENTION) {
            return new ChannelAttentionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_holder_view_attention_channel, parent, false));
        } else if (viewType == NewChannelHomeInfo.VIEW_TYPE_DONATE) {
            return new ChannelDonateViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_holder_view_donate_channel, parent, false));
        } else if (viewType == NewChannelHomeInfo.VIEW_TYPE_TOPIC_TITLE) {
            return new ChannelHomeTitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_holder_view_title_home_channel, parent, false));
        } else if (viewType == NewChannelHomeInfo.VIEW_TYPE_INTRODUCTION_TITLE) {
            return new ChannelHomeTitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_holder_view_title_home_channel1, parent, false));
        } else if (viewType == NewChannelHomeInfo.VIEW_TYPE_LIVE) {
            return new ChannelLiveViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_holder_view_live_home_channel, parent, false));
        } else if (viewType == NewChannelHomeInfo.VIEW_TYPE_TOPIC_EMPTY) {
            return new TopicEmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_holder_view_empty_topic_channel, parent, false));

        } else if (viewType == NewChannelHomeInfo.VIEW_TYPE_SPELL_TITLE) {
            return new SpellTitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_holder_view_title_spell_home_channel, parent, false));
        } else if (viewType == NewChannelHomeInfo.VIEW_TYPE_SPELL_ITEM) {
            return new ChannelSpellItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_holder_view_item_spell_home_channel, parent, false));
        } else if (viewType == NewChannelHomeInfo.VIEW_TYPE_RICH_TEXT) {
            return ChannelRichTextHolder.build(parent);
        }
        // Codes not listed above get a holder that shows only its layout and that onBindViewHolder
        // never fills.
        return new DefaultViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_holder_view_default_homt_channel, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int type = getItemViewType(position);
        // The object's class must match the type code, because each branch below casts it without
        // a check; a mismatch throws ClassCastException.
        Object data = isSpread ? mAllList.get(position).getObject() : mSpreadList.get(position).getObject();

        // These branches test the same type codes onCreateViewHolder used, which is what lines
        // each holder cast up with the holder that was created. The rich-text case is chosen by
        // holder class instead, and TOPIC_EMPTY and default rows are left unbound. The LOGO and
        // CREATE_TOPIC holders also receive isSpread.
        if (type == NewChannelHomeInfo.VIEW_TYPE_SPELL_TITLE) {
            SpellTitleViewHolder spellTitleViewHolder = (SpellTitleViewHolder) holder;
            // For a spell title the data is a ready-made String, written into the price TextView.
            spellTitleViewHolder.setSpellPrice((String) data);

        } else if (type == NewChannelHomeInfo.VIEW_TYPE_LOGO) {
            ((ChannelLogoViewHolder) holder).setListener(mListener);
            ((ChannelLogoViewHolder) holder).setData((NewChannelHomeModel.ChannelBean) data, isSpread);
        } else if (type == NewChannelHomeInfo.VIEW_TYPE_PRICE) {
            ((ChannelPriceViewHolder) holder).setListener(mListener);
            ((ChannelPriceViewHolder) holder).setBData((NewChannelHomeModel.ChannelBean) data);

        } else if (type == NewChannelHomeInfo.VIEW_TYPE_CREATE_TOPIC) {
            ((ChannelCreateTopicViewHolder) holder).setListener(mListener);
            ((ChannelCreateTopicViewHolder) holder).setData(isSpread);

        } else if (type == NewChannelHomeInfo.VIEW_TYPE_INTRODUCTION) {
            ((ChannelIntroductionListViewHolder) holder).setData((ChannelDescModel.Description) data);
        } else if (type == NewChannelHomeInfo.VIEW_TYPE_INTRODUCTION_NON) {
            ((ItemEmptyHolder) holder).setData("暂无课程简介");
        } else if (type == NewChannelHomeInfo.VIEW_TYPE_VIDEO) {
            // Only the first profile's content is passed to the video holder. With a null or empty
            // list, the holder is left as it was.
            List<ChannelProfilyModel> profiles = ((ChannelDescModel.Description) data).getProfiles();
            if (profiles != null && profiles.size() > 0) {
                ((ChannelVideoViewHolder) holder).setData(profiles.get(0).getContent());
            }
        } else if (type == NewChannelHomeInfo.VIEW_TYPE_EXPLAIN) {
            ((ChannelExplainViewHolder) holder).setListener(mListener);
            ((ChannelExplainViewHolder) holder).setData((NewChannelHomeModel.ChannelBean) data);
        } else if (type == NewChannelHomeInfo.VIEW_TYPE_TOPIC_TITLE) {
            ((ChannelHomeTitleViewHolder) holder).setData((String) data, R.mipmap.icon_channel_home_title_left);
        } else if (type == NewChannelHomeInfo.VIEW_TYPE_INTRODUCTION_TITLE) {
            ((ChannelHomeTitleViewHolder) holder).setData((String) data, R.mipmap.icon_channel_home_title_left);
        } else if (type == NewChannelHomeInfo.VIEW_TYPE_TOPIC) {
            ((ChannelTopicListViewHolder) holder).setListener(mListener);
            ((ChannelTopicListViewHolder) holder).setData((TopicModel) data);
        } else if (type == NewChannelHomeInfo.VIEW_TYPE_ATTENTION) {
            ((ChannelAttentionViewHolder) holder).setListener(mListener);
            ((ChannelAttentionViewHolder) holder).setData((NewChannelHomeModel.ChannelBean) data);
        } else if (type == NewChannelHomeInfo.VIEW_TYPE_DONATE) {
            ((ChannelDonateViewHolder) holder).setListener(mListener);
            ((ChannelDonateViewHolder) holder).setData((NewChannelHomeModel.ChannelBean) data);

        } else if (type == NewChannelHomeInfo.VIEW_TYPE_LIVE) {
            // The live holder and most others receive mListener on each bind, so their clicks go
            // to the listener given in the constructor.
            ChannelLiveViewHolder channelLiveViewHolder = (ChannelLiveViewHolder) holder;
            channelLiveViewHolder.setListener(mListener);
            channelLiveViewHolder.setData((NewChannelHomeModel.ChannelBean) data);

        } else if (type == NewChannelHomeInfo.VIEW_TYPE_SPELL_ITEM) {
            // For a spell item the data is a ChannelSpellGroupModel.
            ChannelSpellItemViewHolder spellItemViewHolder = (ChannelSpellItemViewHolder) holder;
            spellItemViewHolder.setListener(mListener);
            spellItemViewHolder.setData((ChannelSpellGroupModel) data);
        } else if (holder instanceof ChannelRichTextHolder) {
            ((ChannelRichTextHolder) holder).setData((String) data);
        }
    }

    /**
     * Rebinds every row. Call it after setSpread or after the lists change.
     */
    public void refreshView() {
        notifyDataSetChanged();
    }

    public void setAuth(NewChannelHomeModel.ChannelBean.AuthBean auth) {
        this.auth = auth;
    }

    /**
     * Finds the first ATTENTION row in the list now shown and rebinds only that row. With the
     * attention row at index 3, only item 3 is redrawn; with none, nothing happens.
     */
    public void refreshAttention() {
        List<NewChannelHomeInfo> list = isSpread ? mAllList : mSpreadList;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getType() == NewChannelHomeInfo.VIEW_TYPE_ATTENTION) {

                notifyItemChanged(i);
                break;
            }
        }
    }


    /**
     * Holder for unknown type codes; it shows only its layout.
     */
    private class DefaultViewHolder extends RecyclerView.ViewHolder {

        public DefaultViewHolder(View itemView) {
            super(itemView);
        }
    }


    //话题
    private class TopicEmptyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holder for the empty-topic row. Its layout is static, so nothing is bound.
         */
        public TopicEmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Title row for spell groups; setSpellPrice writes into the TextView with id price.
     */
    private class SpellTitleViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public SpellTitleViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.price);
        }

        public void setSpellPrice(String content) {
            textView.setText(content);
        }
    }


    /**
     * Used for INTRODUCTION_NON rows, which onBindViewHolder fills with a fixed placeholder
     * string. setData casts the item's root view to TextView, so the root of its layout must be a
     * TextView.
     */
    class ItemEmptyHolder extends RecyclerView.ViewHolder {

        ItemEmptyHolder(View view) {
            super(view);
        }

        public void setData(String content) {
            ((TextView) itemView).setText(content);
        }

    }


    /**
     * Returns the adapter's own list rather than a copy, so changes made through it show after the
     * next refresh.
     */
    public List<NewChannelHomeInfo> getmAllList() {
        return mAllList;
    }
}
