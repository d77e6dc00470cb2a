/*
 * Extends the shared feed adapter so that feed items are drawn inside a timeline layout with a
 * day/month header and a connecting line. View type 1 is created and bound entirely by the parent.
 * Every other type gets an ItemContentViewHolder: the parent's onBindViewHolder binds its embedded
 * follow view, and bindData then decorates it. bindData compares each item's creation time with
 * its neighbours in mData so that consecutive items from the same day share one header.
 */
package com.zenvalor.live.ui.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvalor.live.R;
import com.zenvalor.live.databinding.ItemLiveFeedBinding;
import com.zenvalor.live.presenter.FeedPresenter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LiveFeedAdapter extends FeedAdapter {
    public LiveFeedAdapter(Context context, FeedPresenter presenter) {
        super(context, presenter);
        isShowToFollow = false;
        setLiveFeed(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (1 != viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_live_feed, parent, false);
            return new ItemContentViewHolder(view);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemContentViewHolder) {
            ItemContentViewHolder viewHolder = (ItemContentViewHolder) holder;
            // The parent binds the inner ItemViewHolder with the same adapter position, so the
            // follow content and the date header describe the same item.
            super.onBindViewHolder(viewHolder.itemNewFollowViewHolder, position);
            viewHolder.bindData(position);
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    private class ItemContentViewHolder extends RecyclerView.ViewHolder {

        private final ItemViewHolder itemNewFollowViewHolder;
        ItemLiveFeedBinding itemLiveFeedBinding;
        ItemContentViewHolder(View view) {
            super(view);
            itemLiveFeedBinding = (ItemLiveFeedBinding) DataBindingUtil.bind(view);
            // The inner ItemViewHolder wraps the followView from the binding so the parent's
            // binding code can fill the nested layout.
            itemNewFollowViewHolder = new ItemViewHolder(itemLiveFeedBinding.followView);
        }

        void bindData(int position) {
            // Adapter positions are offset by one from mData: position p shows mData[p - 1], so
            // mData[p] is the next item and mData[p - 2] the previous one.
            long createTime = mData.get(position - 1).getCreateTime();
            long nowTime = System.currentTimeMillis();
            String[] createDate = getDateStr(createTime);
            String[] nowDate = getDateStr(nowTime);

            String [] nextDate = null;
            // mData[position] is the next item. The check size >= position + 1 ensures it exists,
            // and for the last item nextDate stays null.
            if (mData.size() >= (position + 1)) {
                long next = mData.get(position).getCreateTime();
                nextDate = getDateStr(next);
            }
            // When the previous item falls on the same month and day, the header is hidden with
            // INVISIBLE rather than GONE, so grouped rows keep the header's width and stay
            // aligned. The first item (position 1) always shows it.
            if(position >= 2){
                long last = mData.get(position-2).getCreateTime();
                String[] lastDate = getDateStr(last);

                if(lastDate[0].equals(createDate[0]) && lastDate[1].equals(createDate[1])){
                    itemLiveFeedBinding.dayText.setVisibility(View.INVISIBLE);
                    itemLiveFeedBinding.monthText.setVisibility(View.INVISIBLE);
                }else {
                    itemLiveFeedBinding.monthText.setVisibility(View.VISIBLE);
                    itemLiveFeedBinding.dayText.setVisibility(View.VISIBLE);
                }
            }else {
                itemLiveFeedBinding.dayText.setVisibility(View.VISIBLE);
                itemLiveFeedBinding.monthText.setVisibility(View.VISIBLE);
            }

            if(nextDate != null){
                // The connector line is removed when the next item is on the same day. It is shown
                // at a day boundary or after the last item.
                if(nextDate[0].equals(createDate[0]) && nextDate[1].equals(createDate[1])){
                    itemLiveFeedBinding.line.setVisibility(View.GONE);
                }else{
                    itemLiveFeedBinding.line.setVisibility(View.VISIBLE);
                }
            }else{
                itemLiveFeedBinding.line.setVisibility(View.VISIBLE);
            }

            // The grouping above ignores the year, but the today label also compares the year, so
            // the same month and day of an earlier year is not shown as today. This runs after the
            // visibility block, so GONE on the month overrides the earlier setting.
            if (createDate[0].equals(nowDate[0]) && createDate[1].equals(nowDate[1])
                    && new SimpleDateFormat("yyyy").format(new Date(createTime))
                    .equals(new SimpleDateFormat("yyyy").format(new Date(nowTime)))) {
                itemLiveFeedBinding.dayText.setText("今天");
                itemLiveFeedBinding.monthText.setVisibility(View.GONE);
            } else {
                // Month and day come back zero-padded from getDateStr, so they are shown as
                // two-digit strings.
                itemLiveFeedBinding.dayText.setText(createDate[1]);
                itemLiveFeedBinding.monthText.setText(createDate[0] + "月");
            }
        }

    }

    /**
     * Formats the time as MM-dd in the default time zone and splits it into a two-element [month,
     * day] array. Comparing both elements tests for the same calendar day, ignoring the year.
     */
    private String[] getDateStr(long createTime) {
        Date date = new Date(createTime);
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
        String dateStr = dateFormat.format(date);
        return dateStr.split("-");
    }
}
