/*
 * Lists either channel or topic sort entries, chosen by the type string passed to a setter, and
 * lets the user edit each entry's numeric weight in place. getItemViewType checks each entry's id:
 * two sentinel ids mark a hint row and an empty-state row, and every other id is a normal item.
 * Item rows show a logo, a name and a weight. A single MyTextWatcher, attached only to the focused
 * weight field, parses the typed text back into the model at that row's position. The setters only
 * store data, so rows change on screen only after a separate notify call.
 */
package com.zenvalor.live.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvalor.live.R;
import com.zenvalor.live.component.RoundImageView;
import com.zenvalor.live.model.sort.ChannelSortListModel;
import com.zenvalor.live.model.sort.TopicSortListModel;
import com.zenvalor.live.util.Utils;

import java.util.List;

public class ChannelSortAdapter extends RecyclerView.Adapter {

    private static final int TYPE_HINT = 1;
    private static final int TYPE_EMPTY = 2;
    private static final int TYPE_ITEM = 3;
    /**
     * Sentinel ids placed in the data lists: an entry with ID_HINT shows the hint layout, and an
     * entry with ID_EMPTY shows the empty message instead of an item.
     */
    public static final String ID_HINT = "-100";
    public static final String ID_EMPTY = "-200";

    /**
     * "channel_sort" or "topic_sort" selects which list the adapter reads. getItemCount returns 0
     * for any other value or for a null list.
     */
    private String mType;
    private List<ChannelSortListModel> channelList;
    private List<TopicSortListModel> topicList;

    @Override
    public int getItemViewType(int position) {
        String id = null;
        // Any type other than "channel_sort" reads topicList here, while getItemCount counts rows
        // only for the two known types.
        if ("channel_sort".equals(mType)) {
            id = channelList.get(position).getId();
        } else {
            id = topicList.get(position).getId();
        }
        if (ID_HINT.equals(id)) {
            return TYPE_HINT;
        } else if (ID_EMPTY.equals(id)) {
            return TYPE_EMPTY;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * Each setter replaces one list and the type together. The other list is kept, but it is
     * ignored while the type points away from it.
     */
    public void setChannelList(List<ChannelSortListModel> channelList, String type) {
        this.channelList = channelList;
        this.mType = type;
    }

    public void setTopicList(List<TopicSortListModel> topicList, String type) {
        this.topicList = topicList;
        this.mType = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HINT) {
            return new HintViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_channel_sort_hint, parent, false));
        } else if (viewType == TYPE_EMPTY) {
            return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_channel_sort_empty, parent, false));
        } else {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_channel_sort_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view type is recomputed from the entry id, so the cast matches the holder
        // onCreateViewHolder built for this position. Hint rows need no binding.
        int itemViewType = getItemViewType(position);
        if (itemViewType == TYPE_ITEM) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            itemHolder.setData(position);
        } else if (itemViewType == TYPE_EMPTY) {
            EmptyViewHolder emptyHolder = (EmptyViewHolder) holder;
            // The empty message depends on whether channels or topics are listed.
            if ("channel_sort".equals(mType)) {
                emptyHolder.setData("暂无该直播间系列课");
            } else {
                emptyHolder.setData("暂无该系列课课程");
            }
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if ("channel_sort".equals(mType)) {
            if (channelList != null) {
                count = channelList.size();
            }
        } else if ("topic_sort".equals(mType)) {
            if (topicList != null) {
                count = topicList.size();
            }
        }
        return count;
    }

    private class HintViewHolder extends RecyclerView.ViewHolder {

        public HintViewHolder(View itemView) {
            super(itemView);
        }

    }

    private class EmptyViewHolder extends RecyclerView.ViewHolder {

        private TextView text;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.text);
        }

        public void setData(String str) {
            text.setText(str);
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {

        public RoundImageView mLogo;
        public TextView mName;
        public EditText mWeight;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mLogo = (RoundImageView) itemView.findViewById(R.id.logo);
            mName = (TextView) itemView.findViewById(R.id.name);
            mWeight = (EditText) itemView.findViewById(R.id.edit_weight);
        }

        /**
         * Reads the logo, name and weight from whichever list mType selects. The logo and name are
         * set only when non-empty, so an entry without them leaves whatever the holder already
         * shows.
         */
        private void setData(final int position) {
            String logoUrl = null;
            String content = null;
            int weight = 0;
            if ("channel_sort".equals(mType)) {
                ChannelSortListModel model = channelList.get(position);
                logoUrl = model.getHeadImage();
                content = model.getName();
                weight = model.getWeight();
            } else if ("topic_sort".equals(mType)) {
                TopicSortListModel model = topicList.get(position);
                logoUrl = model.getBackgroundUrl();
                content = model.getTopic();
                weight = model.getWeight();
            }
            if (!TextUtils.isEmpty(logoUrl)) {
                Glide.with(mLogo.getContext()).load(Utils.compressOSSImageUrl(logoUrl)).into(mLogo);
            }
            if (!TextUtils.isEmpty(content)) {
                mName.setText(content);
            }
            // The shared watcher is attached only to a focused field, so setting the text of an
            // unfocused field here does not reach the model.
            mWeight.setText(String.valueOf(weight));
            // One watcher is created on first use and shared by all item rows. This works because
            // at most one weight field has focus at a time, and gaining focus points the watcher
            // at that row's position.
            if (myTextWatcher == null) {
                myTextWatcher = new MyTextWatcher();
            }
            mWeight.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        myTextWatcher.setPosition(position);
                        mWeight.addTextChangedListener(myTextWatcher);
                    } else {
                        mWeight.removeTextChangedListener(myTextWatcher);
                    }
                }
            });
        }
    }

    /**
     * The single watcher shared by all item rows; it stays null until the first item row is bound.
     */
    private MyTextWatcher myTextWatcher;
    public class MyTextWatcher implements TextWatcher {

        private int mPosition;

        public void setPosition(int position) {
            mPosition = position;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        /**
         * Writes the weight on every keystroke. Empty text stores 0; other text is parsed with
         * Integer.valueOf, so typing "15" stores 15.
         */
        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if ("channel_sort".equals(mType)) {
                ChannelSortListModel model = channelList.get(mPosition);
                if (!TextUtils.isEmpty(charSequence)) {
                    model.setWeight(Integer.valueOf(charSequence.toString()));
                } else {
                    model.setWeight(0);
                }
            } else if ("topic_sort".equals(mType)){
                TopicSortListModel model = topicList.get(mPosition);
                if (!TextUtils.isEmpty(charSequence)) {
                    model.setWeight(Integer.valueOf(charSequence.toString()));
                } else {
                    model.setWeight(0);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
}
