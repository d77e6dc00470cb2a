/*
 * Lists purchase records grouped under month headings and opens the purchased item when a record
 * is tapped. Items come as wrapper models whose stored type marks either a month title or a normal
 * record. Records with the book purchase type are the exception and use a separate listen layout.
 * Record rows show the price, name, formatted time, a type icon and a rounded image. The record is
 * stored as a view tag at bind time, so the click listener attached at creation can route to a web
 * page or an activity by purchase type.
 */
package com.zenvalor.live.ui.adapter.mine;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.config.UrlBuilder;
import com.zenvalor.live.model.record.ConsumptionRecordModel;
import com.zenvalor.live.model.record.RecordGenericityModel;
import com.zenvalor.live.presenter.ConsumptionRecordPresenter;
import com.zenvalor.live.ui.activity.channel.NewChannelHomeActivity;
import com.zenvalor.live.ui.activity.live.LiveHomeActivity;
import com.zenvalor.live.ui.activity.topic.NewTopicDetailActivity;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;
import com.zenvalor.live.util.DateUtil;
import com.zenvalor.live.util.ImageUtil;

import java.math.BigDecimal;
import java.util.List;

/**
 * 消费记录
 */
public class ConsumptionRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type values; NORMAL and TITLE_TIME come from the wrapper's stored type, while
     * LISTENBOOK is chosen in getItemViewType from the record's purchase type.
     */
    private static final int NORMAL = 1;
    private static final int TITLE_TIME = 3;
    private static final int LISTENBOOK = 2;
    private List<RecordGenericityModel> mList;
    private Context mContext;

    public ConsumptionRecordAdapter(List<RecordGenericityModel> list,Context context) {
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the two record layouts get the click listener; any type other than NORMAL or
        // LISTENBOOK gets the month layout, though onBindViewHolder fills it only for TITLE_TIME.
        RecyclerView.ViewHolder viewHolder;
        if (viewType == NORMAL) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_consumption_record, parent, false);
            itemView.setOnClickListener(mOnClickListener);
            viewHolder = new RecordViewHolder(itemView);
        } else if (viewType == LISTENBOOK) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_consumption_record_listen, parent, false);
            itemView.setOnClickListener(mOnClickListener);
            viewHolder = new RecordViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_consumption_month, parent, false);
            viewHolder = new MonthViewHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case NORMAL:
            case LISTENBOOK:
                dealRecordItem(holder, position);
                break;
            case TITLE_TIME:
                dealMonthItem(holder, position);
                break;
            default:
                break;
        }
    }

    private void dealMonthItem(RecyclerView.ViewHolder holder, int position) {
        MonthViewHolder monthViewHolder = (MonthViewHolder) holder;
        // Month rows carry a String as their data; any other payload would fail this cast.
        String month = (String) mList.get(position).getData();
        monthViewHolder.tvRecordMonth.setText(month);
    }

    private void dealRecordItem(RecyclerView.ViewHolder holder, int position) {
        RecordViewHolder recordViewHolder = (RecordViewHolder) holder;
        ConsumptionRecordModel recordModel = (ConsumptionRecordModel) mList.get(position).getData();
        // The tag must be set on every bind, since a recycled view would otherwise open the record
        // from an earlier position.
        holder.itemView.setTag(R.id.tag_first,recordModel);
        int amount = recordModel.getAmount();
        // The amount is divided by 100 and rounded half-up to two places, then printed as a
        // double, so 1250 shows "¥12.5" and 5 shows "¥0.05"; zero or negative amounts show "¥0".
        if (amount > 0) {
            double money = new BigDecimal(amount).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP).doubleValue();
            recordViewHolder.tvRecordMoney.setText("¥" + money);
        } else  {
            recordViewHolder.tvRecordMoney.setText("¥0");
        }

        recordViewHolder.tvRecordTopicName.setText(recordModel.getName());
        String timeString = DateUtil.stampToDate(recordModel.getCreateTime(), "yyyy年MM月dd日 HH:mm");
        String purchaseType = recordModel.getPurchaseType();
        String spanTime = timeString + "";
        // Gift purchases add the gift count in brackets after the time, e.g. a count of 3 ends in
        // "(3份)"; each purchase type sets its own icon.
        if (ConsumptionRecordPresenter.TYPE_GIFT_CHANNEL.equals(purchaseType)
                || ConsumptionRecordPresenter.TYPE_GIFT_TOPIC.equals(purchaseType)) {
            spanTime = spanTime + "(" + recordModel.getGiftCount()+ "份)";
            recordViewHolder.ivRecordSign.setImageResource(R.mipmap.iv_record_gift);
        } else if (ConsumptionRecordPresenter.TYPE_VIP.equals(purchaseType)) {
            recordViewHolder.ivRecordSign.setImageResource(R.mipmap.iv_record_vip);
        } else if (ConsumptionRecordPresenter.TYPE_CHANNEL.equals(purchaseType)) {
            recordViewHolder.ivRecordSign.setImageResource(R.mipmap.iv_record_channel);
        } else {
            // Clearing the icon for other types keeps a recycled row from showing the icon of the
            // record bound to it before.
            recordViewHolder.ivRecordSign.setImageBitmap(null);
        }
        recordViewHolder.tvConsumptionTime.setText(spanTime);
        com.zenvalor.live.util.ImageUtil.loadRoundImageUrl(recordViewHolder.ivRecordTopicHeader,
                recordModel.getIconUrl(),2);
    }

    /**
     * Shared by every record row; it reads the record from the tag and passes its jump id to the
     * target. The two gift types open web pages, VIP opens the live home, channel opens the
     * channel page, and topic and book both open the topic detail. Any other purchase type does
     * nothing.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Object tag = view.getTag(R.id.tag_first);
            if (tag instanceof ConsumptionRecordModel){
                ConsumptionRecordModel recordModel = (ConsumptionRecordModel)tag;
                String jumpId = recordModel.getJumpId();
                String purchaseType = recordModel.getPurchaseType();
                if (ConsumptionRecordPresenter.TYPE_GIFT_CHANNEL.equals(purchaseType)){
                    WebViewBrowser.startWebView(mContext, UrlBuilder.getGiftPageUrl(jumpId));
                }else if (ConsumptionRecordPresenter.TYPE_GIFT_TOPIC.equals(purchaseType)){
                    WebViewBrowser.startWebView(mContext, UrlBuilder.getGiftDetailUrl(jumpId));
                }else if (ConsumptionRecordPresenter.TYPE_VIP.equals(purchaseType)){
                    LiveHomeActivity.start(mContext,jumpId);
                }else if (ConsumptionRecordPresenter.TYPE_CHANNEL.equals(purchaseType)){
                    Intent intent = NewChannelHomeActivity.newIntent(mContext,jumpId);
                    mContext.startActivity(intent);
                }else if (ConsumptionRecordPresenter.TYPE_TOPIC.equals(purchaseType)){
                    NewTopicDetailActivity.startThisActivity(mContext,jumpId);
                }else if (ConsumptionRecordPresenter.TYPE_BOOK.equals(purchaseType)){
                    NewTopicDetailActivity.startThisActivity(mContext,jumpId);
                }
            }
        }
    };

    @Override
    public int getItemViewType(int position) {
        // A record whose purchase type equals TYPE_BOOK is shown as LISTENBOOK whatever its stored
        // type; every other item uses the wrapper's stored type.
        if (mList.get(position).getData() != null
                && mList.get(position).getData() instanceof ConsumptionRecordModel
                && TextUtils.equals(((ConsumptionRecordModel)mList.get(position).getData()).getPurchaseType(), ConsumptionRecordPresenter.TYPE_BOOK)){
            return LISTENBOOK;
        }else {
            return mList.get(position).getType();
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class RecordViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivRecordTopicHeader;
        public ImageView ivRecordSign;
        public TextView tvRecordMoney;
        public TextView tvRecordTopicName;
        public TextView tvConsumptionTime;

        public RecordViewHolder(View itemView) {
            super(itemView);
            ivRecordTopicHeader = (ImageView) itemView.findViewById(R.id.ivRecordTopicHeader);
            ivRecordSign = (ImageView) itemView.findViewById(R.id.ivRecordSign);
            tvRecordMoney = (TextView) itemView.findViewById(R.id.tvRecordMoney);
            tvRecordTopicName = (TextView) itemView.findViewById(R.id.tvRecordTopicName);
            tvConsumptionTime = (TextView) itemView.findViewById(R.id.tvConsumptionTime);
        }
    }

    public class MonthViewHolder extends RecyclerView.ViewHolder {
        public TextView tvRecordMonth;

        public MonthViewHolder(View itemView) {
            super(itemView);
            tvRecordMonth = (TextView) itemView.findViewById(R.id.tvRecordMonth);
        }
    }
}
