/*
 * Feeds a RecyclerView with rows of currently playing topics and, when an upcoming-topic list is
 * set, one extra row placed at mAdvancePosition that holds a grid of up to four upcoming topics.
 * init must run before that extra row is first created, because onCreateViewHolder wraps the
 * single view that init inflates. getItemViewType, getItemCount and onBindViewHolder all use the
 * same non-empty check on mAdvancePlayList to decide whether the extra row exists, and playing
 * positions after it are shifted back by one to index mList. The grid is driven by an inner
 * ArrayAdapter that reads the outer adapter's list and page counter. Clicks on every row go
 * through one listener that reads the model stored under tag_first.
 */
package com.zenvalor.live.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenvalor.live.R;
import com.zenvalor.live.component.QLBanner;
import com.zenvalor.live.component.QLPrice;
import com.zenvalor.live.component.RoundImageView;
import com.zenvalor.live.model.homepage.AdvancePlayTopicBrifModel;
import com.zenvalor.live.model.homepage.PlayingTopicBrifModel;
import com.zenvalor.live.util.DensityUtil;
import com.zenvalor.live.util.ImageUtil;
import com.zenvalor.live.util.QLUtil;
import com.zenvalor.live.util.TimeUtil;
import com.zenvalor.live.widget.CircleImageView;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class GussLoveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements QLBanner.ILoadDataOver {

    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    private final List<PlayingTopicBrifModel> mList;
    private List<AdvancePlayTopicBrifModel> mAdvancePlayList;
    /**
     * View type ids returned by getItemViewType and checked in onCreateViewHolder.
     */
    private static final int PLAYING_TYPE = 102;
    private static final int ADVANCE_TYPE = 103;
    /**
     * Row index used for the advance block once mList has at least this many items; see
     * updateAdvancePosition.
     */
    private static final int ADVANCE = 11;
    /**
     * Static, so every instance of this adapter shares it. updateAdvancePosition writes it and
     * getItemViewType and onBindViewHolder read it, so it has to be updated after mList changes
     * and before rows are rebound.
     */
    public static int mAdvancePosition = 1;
    /**
     * Page size of the grid: getCount caps at it, getView steps through the list by it,
     * changeAdvance needs more items than this to page, and init pre-inflates this many cell
     * views.
     */
    private static final int ADVANCE_ITEM_COUNT = 4;
    /**
     * Number of times the grid has been paged; multiplied by ADVANCE_ITEM_COUNT it gives the
     * starting offset into mAdvancePlayList.
     */
    private int mChangeIndex = 0;
    /**
     * The one advance row view, created in init and wrapped by every ADVANCE_TYPE holder.
     */
    private View adView;
    /**
     * Cell views inflated up front in init; getView takes them from the front of this list before
     * it falls back to inflating.
     */
    private List<View> adViewList = new ArrayList<>();
    /**
     * One grid adapter shared by the advance row; it holds no items of its own and reads
     * mAdvancePlayList directly.
     */
    private final AdvanceAdapter mAdvanceAdapter;

    public GussLoveAdapter(List<PlayingTopicBrifModel> list, Context context) {
        this.mList = list;
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        mAdvanceAdapter = new AdvanceAdapter(mContext);

    }

    /**
     * Must be called before the RecyclerView creates its first advance row, since
     * onCreateViewHolder uses adView without checking it. The cells are inflated against the grid
     * for layout parameters but are not attached to it.
     */
    public void init(RecyclerView recyclerView) {
        adView = mLayoutInflater.inflate(R.layout.layout_homepage_advance, recyclerView, false);
        for (int i = 0; i < ADVANCE_ITEM_COUNT; i++) {
            adViewList.add(mLayoutInflater.inflate(R.layout.item_advance_play, (ViewGroup) adView.findViewById(R.id.gridview), false));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == ADVANCE_TYPE) {
            // The same adView is returned for every ADVANCE_TYPE request, so the advance row is
            // one shared view rather than a fresh inflation.
            adView.setOnClickListener(mClickListener);
            viewHolder = new AdvanceHolder(adView);
        } else {
            View view = mLayoutInflater.inflate(R.layout.item_homepage_playing, parent, false);
            view.setOnClickListener(mClickListener);
            viewHolder = new PlayingHolder(view);
        }
        return viewHolder;
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both row kinds store their model under tag_first at bind time; a view tagged with
            // anything else passes a null topic id.
            Object tag = v.getTag(R.id.tag_first);
            String topicId = null;
            if (tag instanceof AdvancePlayTopicBrifModel) {
                topicId = ((AdvancePlayTopicBrifModel) tag).getId();
            } else if (tag instanceof PlayingTopicBrifModel) {
                topicId = ((PlayingTopicBrifModel) tag).getId();
            }
            QLUtil.homepageClickItem(mContext, "topic", topicId, null);
        }
    };

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AdvanceHolder) {
            // With no upcoming topics there is no advance row; one still bound before the list
            // is refreshed is collapsed to GONE.
            if (mAdvancePlayList != null && mAdvancePlayList.size() != 0) {
                // requestLayout lets a row that was collapsed to GONE earlier be measured again
                // now that it has content.
                holder.itemView.setVisibility(View.VISIBLE);
                holder.itemView.requestLayout();
            } else {
                holder.itemView.setVisibility(View.GONE);
            }
        } else if (holder instanceof BannerHolder) {
            ((BannerHolder) holder).banner.invalidate();
        } else {
            // Example: with mAdvancePosition 11 and a non-empty advance list, position 10 reads
            // mList[10], position 11 is the advance row, and position 12 reads mList[11]. Without
            // the advance row no shift is applied.
            int listPosition = position;
            if (position > mAdvancePosition && mAdvancePlayList != null && mAdvancePlayList.size() != 0) {
                listPosition = listPosition - 1;
            }
            final PlayingTopicBrifModel brifModel = mList.get(listPosition);
            PlayingHolder playHolder = (PlayingHolder) holder;
            playHolder.qlPrice.setTypePrice(brifModel.getType(), brifModel.getMoney(), brifModel.getDiscount());
            ImageUtil.displayImage(playHolder.headImg, brifModel.getLiveLogo());
            ImageUtil.displayImage(playHolder.iv_image, brifModel.getBackgroundUrl());
            playHolder.itemView.setOnClickListener(mClickListener);
            playHolder.itemView.setTag(R.id.tag_first, brifModel);
            playHolder.orgTitleTv.setText(brifModel.getLiveName());
            playHolder.tv_persion_sum.setText(brifModel.getBrowseNum() + "人次");
            playHolder.tv_topic_title.setText(brifModel.getTopic());

            // The intro falls back from remark to guest introduction to speaker. If all three are
            // empty the view is hidden, so a recycled row shows no stale text.
            String remark = brifModel.getRemark();
            if (TextUtils.isEmpty(remark)) {
                remark = brifModel.getGuestIntr();
            }

            if (TextUtils.isEmpty(remark)) {
                remark = brifModel.getSpeaker();
            }
            if (TextUtils.isEmpty(remark)) {
                playHolder.tv_intro.setVisibility(View.GONE);
            } else {
                playHolder.tv_intro.setVisibility(View.VISIBLE);
                playHolder.tv_intro.setText(remark);
            }

            // Only the first icon is shown. The view is hidden when the icon list is null or
            // empty, so a recycled row does not keep another topic's badge.
            if (brifModel.getIconList() != null && brifModel.getIconList().size() > 0) {
                RequestOptions mRequestOptions = new RequestOptions().placeholder(R.mipmap.v);
                Glide.with(mContext).load(brifModel.getIconList().get(0).getPicUrl()).apply(mRequestOptions).into(playHolder.iv_v);
                playHolder.iv_v.setVisibility(View.VISIBLE);
            } else {
                playHolder.iv_v.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The advance row exists only when the advance list has items.
        boolean hasAdvance = mAdvancePlayList != null && mAdvancePlayList.size() != 0;
        // Example: with mAdvancePosition 5 and items in the advance list, position 5 is
        // ADVANCE_TYPE and every other position is PLAYING_TYPE.
        return hasAdvance && position == mAdvancePosition ? ADVANCE_TYPE : PLAYING_TYPE;
    }

    @Override
    public int getItemCount() {
        // Example: 12 playing topics plus a non-empty advance list give 13 rows; a null mList with
        // advance items gives 1.
        int count = 0;
        if (mList == null) {
            count = 0;
        } else {
            count = mList.size();
        }
        if (mAdvancePlayList != null && mAdvancePlayList.size() >= 1) {
            count += 1;
        }
        return count;
    }

    /**
     * Keeps the caller's list reference and refreshes only the grid. The outer row count and view
     * types change only when this RecyclerView adapter is itself notified, for example through
     * loadDataOver.
     */
    public void setAdvancePlayList(List<AdvancePlayTopicBrifModel> advancePlayList) {
        this.mAdvancePlayList = advancePlayList;
        mAdvanceAdapter.notifyDataSetChanged();
    }

    public List<AdvancePlayTopicBrifModel> getmAdvancePlayList() {
        return mAdvancePlayList;
    }

    /**
     * The block sits at position ADVANCE (11) once the list has at least 11 items. For shorter
     * lists it comes right after the last playing row (this list has no header row), so 5 items
     * give position 5, and an empty or null list gives 0.
     */
    public void updateAdvancePosition() {
        if (mList == null) {
            mAdvancePosition = 0;
        } else if (mList.size() < ADVANCE) {
            mAdvancePosition = mList.size();
        } else {
            mAdvancePosition = ADVANCE;
        }
    }

    @Override
    public void loadDataOver() {
        // QLBanner.ILoadDataOver callback; rebinds every row, which also picks up an advance list
        // set since the last refresh.
        notifyDataSetChanged();
    }

    public void changeAdvance() {
        // Returns without paging when the whole list fits on one page of four, since the next page
        // would show the same items.
        if (mAdvancePlayList == null || mAdvancePlayList.size() == 0 || mAdvancePlayList.size() <= ADVANCE_ITEM_COUNT) {
            return;
        }
        // Example: with 6 upcoming topics and mChangeIndex 1, cells 0 to 3 show items 4, 5, 0 and
        // 1, because getView wraps the offset by the list size.
        mChangeIndex += 1;
        mAdvanceAdapter.notifyDataSetChanged();
    }

    /**
     * Looks up the row's child views once, so rebinding only sets their content.
     */
    private class PlayingHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private CircleImageView headImg;
        private TextView orgTitleTv;
        private RoundImageView iv_v;
        private RoundImageView iv_image;
        private TextView tv_persion_sum;
        private TextView tv_topic_title;
        private TextView tv_intro;
        private QLPrice qlPrice;

        public PlayingHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            headImg = (CircleImageView) itemView.findViewById(R.id.img_head);
            iv_image = (RoundImageView) itemView.findViewById(R.id.iv_image);
            orgTitleTv = (TextView) itemView.findViewById(R.id.tv_org_title);
            tv_topic_title = (TextView) itemView.findViewById(R.id.tv_topic_title);
            tv_intro = (TextView) itemView.findViewById(R.id.tv_intro);
            iv_v = (RoundImageView) itemView.findViewById(R.id.iv_v);
            tv_persion_sum = (TextView) itemView.findViewById(R.id.tv_persion_sum);

            qlPrice = (QLPrice) itemView.findViewById(R.id.layout_price);
            qlPrice.setViewType(1);
        }
    }

    private class BannerHolder extends RecyclerView.ViewHolder {
        Banner banner;

        public BannerHolder(Banner itemView) {
            super(itemView);
            banner = itemView;
        }

    }

    /**
     * Wraps the shared advance view: its change control pages the grid, and its GridView is bound
     * to the single mAdvanceAdapter.
     */
    private class AdvanceHolder extends RecyclerView.ViewHolder {
        View itemView;
        GridView gridview;
        View changeView;

        public AdvanceHolder(View view) {
            super(view);
            itemView = view;
            changeView = itemView.findViewById(R.id.change);
            changeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeAdvance();
                }
            });
            gridview = (GridView) itemView.findViewById(R.id.gridview);
            gridview.setAdapter(mAdvanceAdapter);
        }
    }

    /**
     * No items are added to the ArrayAdapter; getCount and getView are overridden to read
     * mAdvancePlayList and mChangeIndex instead.
     */
    private class AdvanceAdapter extends ArrayAdapter<AdvancePlayTopicBrifModel> {

        public AdvanceAdapter(@NonNull Context context) {
            super(context, 0);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Pages through the advance list ADVANCE_ITEM_COUNT items at a time
            int index = (mChangeIndex * ADVANCE_ITEM_COUNT + position) % mAdvancePlayList.size();
            final AdvancePlayTopicBrifModel model = mAdvancePlayList.get(index);
            // A new cell first takes a pre-inflated view from adViewList and inflates only when
            // those are used up. The holder is attached once and reused when the cell is recycled.
            if (convertView == null) {
                if (adViewList.size() > 0) {
                    convertView = adViewList.remove(0);
                } else {
                    convertView = mLayoutInflater.inflate(R.layout.item_advance_play, parent, false);
                }
                AdvanceItemHolder holder = new AdvanceItemHolder();
                holder.head = (com.zenvalor.live.component.RoundImageView) convertView.findViewById(R.id.head);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.dayTime = (TextView) convertView.findViewById(R.id.day_time);
                holder.layout_price = (QLPrice) convertView.findViewById(R.id.layout_price);
                holder.layout_price.setViewType(1);
                holder.price_bg = convertView.findViewById(R.id.price_bg);
                // 4 dp converted to pixels, used as padding around the price badge.
                int padding = DensityUtil.dip2px(getContext(), 4);

                holder.layout_price.setPadding(padding, padding, padding, padding);
                convertView.setTag(holder);
            }
            AdvanceItemHolder holder = (AdvanceItemHolder) convertView.getTag();
            // With no background URL, any pending Glide load is cleared before the placeholder is
            // set, so an earlier request for a recycled cell cannot replace the placeholder.
            if (!TextUtils.isEmpty(model.getBackgroundUrl())) {
                RequestOptions mRequestOptions = new RequestOptions().placeholder(R.mipmap.icon_occupied);
                Glide.with(mContext).load(model.getBackgroundUrl()).apply(mRequestOptions).into(holder.head);
            } else {
                Glide.with(mContext).clear(holder.head);
                holder.head.setImageResource(R.mipmap.icon_occupied);
            }
            convertView.setOnClickListener(mClickListener);
            // Stored under tag_first, a separate key from the holder tag, so the shared click
            // listener can read the model.
            convertView.setTag(R.id.tag_first, model);
            // setTypePrice returns whether a price is shown, and the price background follows that
            // result.
            if (holder.layout_price.setTypePrice(model.getType(), model.getMoney(), model.getDiscount())) {
                holder.price_bg.setVisibility(View.VISIBLE);
            } else {
                holder.price_bg.setVisibility(View.GONE);
            }

            holder.title.setText(model.getTopic());

            // Milliseconds left until the start time are passed to TimeUtil; when it returns an
            // empty string, a fixed label is shown instead.
            String dayTime = TimeUtil.getDayTime(Long.valueOf(model.getStartTimeStamp()) - System.currentTimeMillis());
            if (!TextUtils.isEmpty(dayTime)) {
                holder.dayTime.setText(dayTime);
            } else {
                holder.dayTime.setText("即将开始");
            }

            return convertView;
        }

        @Override
        public int getCount() {
            // At most one page of four cells, and zero when no list is set, which keeps getView
            // from being called on a null list.
            return Math.min(mAdvancePlayList == null ? 0 : mAdvancePlayList.size(), ADVANCE_ITEM_COUNT);
        }
    }

    private class AdvanceItemHolder {
        RoundImageView head;
        TextView title;
        TextView dayTime;
        QLPrice layout_price;
        View price_bg;
    }

}
