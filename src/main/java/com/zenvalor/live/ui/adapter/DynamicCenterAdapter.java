/*
 * Feeds a RecyclerView of feed entries about live rooms, turning each DynamicModel.News into a row
 * chosen by its type string: a new-topic row, a new-channel row, or an empty placeholder for
 * anything else. getItemViewType picks the type, onCreateViewHolder inflates the matching holder,
 * and onBindViewHolder recomputes the type to fill that holder. In both real rows the room logo
 * opens the room home, the content area opens the entry's URL, and the time since creation is
 * shown. The topic row adds a colored start time and a free or paid label. The channel row instead
 * adds a price view, a subscriber count and a description.
 */
package com.zenvalor.live.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvalor.live.R;
import com.zenvalor.live.component.RoundImageView;
import com.zenvalor.live.model.DynamicModel;
import com.zenvalor.live.ui.activity.live.LiveHomeActivity;
import com.zenvalor.live.ui.activity.web.ParamsFactory;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.TimeUtil;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.ChannelPriceView;

import java.util.List;

/**
 * Describe: 动态首页---Adapter
 */
public class DynamicCenterAdapter extends RecyclerView.Adapter {

    /**
     * May be null, which getItemCount reports as empty; getItemViewType and onBindViewHolder index
     * it directly and are reached only for positions below that count.
     */
    private List<DynamicModel.News> mDynamicList;

    private Context mContext;

    /**
     * Row type for entries whose type is LIVE_TOPIC; VIEW_CHANNEL matches LIVE_CHANNEL, and 0
     * covers every other or null entry.
     */
    public static final int VIEW_TOPIC = 1;

    public static final int VIEW_CHANNEL = 2;


    public DynamicCenterAdapter(Context context, List<DynamicModel.News> dynamicList) {
        this.mDynamicList = dynamicList;
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // A null item, a null type string and any unknown string all map to 0, so such rows get
        // the blank placeholder holder.
        int viewType;
        DynamicModel.News item = mDynamicList.get(position);
        String type = item == null ? null : item.getType();
        if ("LIVE_TOPIC".equals(type)) {
            viewType = VIEW_TOPIC;
        } else if ("LIVE_CHANNEL".equals(type)) {
            viewType = VIEW_CHANNEL;
        } else {
            viewType = 0;
        }

        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (VIEW_TOPIC == viewType) {

            return new TopicViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_dynamic_topic, parent, false));

        } else if (VIEW_CHANNEL == viewType) {

            return new ChannelViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_dynamic_channel, parent, false));

        } else {
            //未知类型返回空白占位视图
            return new DefaultViewHolder(new View(parent.getContext()));
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Null entries are left unbound, matching the placeholder view their type 0 produced.
        final DynamicModel.News news = mDynamicList.get(position);

        if (news == null) {
            return;
        }

        // The type is recomputed from the same item, so the cast below matches the holder class
        // created for this position.
        int itemViewType = getItemViewType(position);

        if (VIEW_CHANNEL == itemViewType) {

            final ChannelViewHolder mChannelViewHolder = (ChannelViewHolder) holder;

            String liveLogo = news.getLiveLogo();

            // Glide replaces whatever a recycled view showed before with this entry's room logo.
            Glide.with(mContext).load(liveLogo).into(mChannelViewHolder.liveLogo);

            //直播的Logo,点击跳到直播间首页
            mChannelViewHolder.liveLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The room id is read at click time from the news captured by this bind;
                    // listeners are reassigned on every bind so a recycled row never opens an
                    // earlier entry's room.
                    String liveId = news.getLiveId();

                    LiveHomeActivity.start(mContext, liveId);
                }
            });

            //课程的Info,点击跳到课程详情页
            mChannelViewHolder.topicView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a non-empty URL is handled; when ParamsFactory.checkUrl returns true
                    // nothing more happens here, otherwise the URL opens in WebViewBrowser.
                    String url = news.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        if (!ParamsFactory.checkUrl(mContext, url)) {
                            WebViewBrowser.startWebView(mContext, url);
                        }
                    }
                }
            });

            mChannelViewHolder.liveName.setText(news.getLiveName());

            // Age of the entry in milliseconds; a createTime equal to or later than the current
            // time gives zero or less.
            long liveTimeMills = System.currentTimeMillis() - news.getCreateTime();

            // If createTime is not before now, liveTime is cleared. An empty getDayTime
            // result is shown as "1分钟".
            if (liveTimeMills > 0) {
                String dayTime = TimeUtil.getDayTime(liveTimeMills);
                if (TextUtils.isEmpty(dayTime)) {
                    dayTime = "1分钟";
                }
                mChannelViewHolder.liveTime.setText(dayTime + "前发布系列课");
            } else {
                mChannelViewHolder.liveTime.setText("");
            }

            // getView() is dereferenced without a check, so every channel entry must carry its
            // nested view object.
            String channelLogo = news.getView().getPicUrl();

            Glide.with(mContext).load(channelLogo).into(mChannelViewHolder.topicLogo);
            mChannelViewHolder.topicName.setText(news.getView().getName());

            //显示价格
            mChannelViewHolder.mPrice.setData(news.getView().getType(), news.getView().getChargeConfigs());

            //参与人的人数
            long takePartInNumber = news.getView().getBrowseNum();
            // The nested view's browse count is what the row shows as the number of subscribers.
            mChannelViewHolder.takePartInNumber.setText(takePartInNumber + "人正在订阅");

            String intro = news.getView().getDescription();
            if (!TextUtils.isEmpty(intro)) {
                // An empty description is set to empty text so a recycled row does not keep an old
                // abstract.
                mChannelViewHolder.channelAbstract.setText(intro);
            } else {
                mChannelViewHolder.channelAbstract.setText("");
            }

            String remark = news.getRemark();
            if (!TextUtils.isEmpty(remark)) {
                // The remark line is hidden entirely when empty instead of being left blank.
                mChannelViewHolder.remark.setVisibility(View.VISIBLE);
                mChannelViewHolder.remark.setText(remark);
            } else {
                mChannelViewHolder.remark.setVisibility(View.GONE);
            }

        } else if (VIEW_TOPIC == itemViewType) {

            final TopicViewHolder mTopicViewHolder = (TopicViewHolder) holder;

            String liveLogo = news.getLiveLogo();

            Glide.with(mContext).load(liveLogo).into(mTopicViewHolder.liveLogo);

            //直播的Logo,点击跳到直播间首页
            mTopicViewHolder.liveLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String liveId = news.getLiveId();

                    LiveHomeActivity.start(mContext, liveId);
                }
            });

            //课程的Info,点击跳到课程详情页
            mTopicViewHolder.topicView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = news.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        if (!ParamsFactory.checkUrl(mContext, url)) {
                            WebViewBrowser.startWebView(mContext, url);
                        }
                    }
                }
            });

            mTopicViewHolder.liveName.setText(news.getLiveName());

            // The same relative-time rule as the channel row, with the new-course suffix instead
            // of the series suffix.
            long liveTimeMills = System.currentTimeMillis() - news.getCreateTime();

            if (liveTimeMills > 0) {
                String dayTime = TimeUtil.getDayTime(liveTimeMills);
                if (TextUtils.isEmpty(dayTime)) {
                    dayTime = "1分钟";
                }
                mTopicViewHolder.liveTime.setText(dayTime + "前发布新课");
            } else {
                mTopicViewHolder.liveTime.setText("");
            }

            String topicLogo = news.getView().getPicUrl();

            Glide.with(mContext).load(topicLogo).into(mTopicViewHolder.topicLogo);

            mTopicViewHolder.topicName.setText(news.getView().getName());


            //开播时间
            String liveTime = TimeUtil.longToString(news.getView().getTime(), "MM月dd日 HH:mm");


            // Made visible on every topic bind, since only the topic layout carries a start time.
            mTopicViewHolder.topicStartTime.setVisibility(View.VISIBLE);

            //前半部分
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ResourceHelper.getColor(R.color.color_909499));
            //时间字体部分
            ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(ResourceHelper.getColor(R.color.color_f73657));
            // 时分部分
            ForegroundColorSpan foregroundColorSpan3 = new ForegroundColorSpan(ResourceHelper.getColor(R.color.color_909499));

            // Builds a three-color line: the prefix in gray, the date part in the accent color and
            // the trailing HH:mm in gray. The prefix is 6 characters and the MM月dd日 HH:mm pattern
            // gives 12, so the total is 18. The spans then cover 0–6, 6–13 (the date and the
            // space) and 13–18. The minus 5 relies on the time string ending in exactly five HH:mm
            // characters.
            SpannableStringBuilder spannable = new SpannableStringBuilder();
            int start = 0;
            spannable.append("开播时间: ");
            spannable.setSpan(foregroundColorSpan, 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start  = spannable.length();
            spannable.append(liveTime);
            spannable.setSpan(foregroundColorSpan2, start, spannable.length()
                    -5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannable.setSpan(foregroundColorSpan3, spannable.length()-5, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            mTopicViewHolder.topicStartTime.setText(spannable);

            // Only the type charge shows the price badge; every other type hides the badge and
            // both labels.
            String type = news.getView().getType();

            //显示免费或者价格
            if ("charge".equals(type)) {

                mTopicViewHolder.chargeBg.setVisibility(View.VISIBLE);

                String priceStr = news.getView().getPrice();

                double price = 0;

                if (!TextUtils.isEmpty(priceStr)) {
                    // Double.valueOf throws NumberFormatException for a non-numeric price string;
                    // an empty or null string leaves price at 0, which shows the free label.
                    price = Double.valueOf(priceStr);
                }

                if (price == 0) {
                    mTopicViewHolder.freeCharge.setVisibility(View.VISIBLE);
                    mTopicViewHolder.charge.setVisibility(View.GONE);
                } else {
                    mTopicViewHolder.freeCharge.setVisibility(View.GONE);
                    mTopicViewHolder.charge.setVisibility(View.VISIBLE);

                    // The parsed price is divided by 100 through Utils.div with 2 as its last
                    // argument, so a stored 990 is displayed from 990/100 rather than as 990.
                    mTopicViewHolder.charge.setText("¥" + Utils.div(price, 100, 2));
                }

            } else {
                mTopicViewHolder.freeCharge.setVisibility(View.GONE);
                mTopicViewHolder.charge.setVisibility(View.GONE);
                mTopicViewHolder.chargeBg.setVisibility(View.GONE);
            }

            String remark = news.getRemark();
            if (!TextUtils.isEmpty(remark)) {
                mTopicViewHolder.remark.setVisibility(View.VISIBLE);
                mTopicViewHolder.remark.setText(remark);
            } else {
                mTopicViewHolder.remark.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public int getItemCount() {

        // A null list counts as empty, so RecyclerView never calls the indexing methods for it.
        if (mDynamicList == null) {

            return 0;

        } else {

            return mDynamicList.size();
        }
    }

    /**
     * Caches the topic row's views; chargeBg, freeCharge and charge are toggled together by the
     * price branch of onBindViewHolder.
     */
    private class TopicViewHolder extends RecyclerView.ViewHolder {

        private RoundImageView liveLogo;
        private TextView liveName;
        private TextView liveTime;
        private RoundImageView topicLogo;
        private TextView topicName;
        private TextView topicStartTime;
        private LinearLayout topicView;
        private TextView freeCharge;
        private TextView charge;
        private ImageView chargeBg;
        private TextView remark;

        public TopicViewHolder(View view) {
            super(view);

            liveLogo = (RoundImageView) view.findViewById(R.id.live_logo);
            liveName = (TextView) view.findViewById(R.id.live_name);
            liveTime = (TextView) view.findViewById(R.id.live_time);
            topicLogo = (RoundImageView) view.findViewById(R.id.topic_logo);
            topicName = (TextView) view.findViewById(R.id.topic_name);
            topicStartTime = (TextView) view.findViewById(R.id.topic_start_time);
            topicView = (LinearLayout) view.findViewById(R.id.topic_view);
            charge = (TextView) view.findViewById(R.id.charge);
            freeCharge = (TextView) view.findViewById(R.id.free_of_charge);
            remark = (TextView) view.findViewById(R.id.remark);
            chargeBg = (ImageView) view.findViewById(R.id.bg_charge);
        }
    }


    /**
     * Caches the channel row's views; price rendering is handed to ChannelPriceView through
     * setData.
     */
    private class ChannelViewHolder extends RecyclerView.ViewHolder {

        private RoundImageView liveLogo;
        private TextView liveName;
        private TextView liveTime;
        private RoundImageView topicLogo;
        private TextView topicName;
        private LinearLayout topicView;
        private TextView channelAbstract;
        private TextView takePartInNumber;
        private TextView remark;
        private ChannelPriceView mPrice;

        public ChannelViewHolder(View view) {
            super(view);
            liveLogo = (RoundImageView) view.findViewById(R.id.live_logo);
            liveName = (TextView) view.findViewById(R.id.live_name);
            liveTime = (TextView) view.findViewById(R.id.live_time);
            topicLogo = (RoundImageView) view.findViewById(R.id.topic_logo);
            topicName = (TextView) view.findViewById(R.id.topic_name);
            topicView = (LinearLayout) view.findViewById(R.id.topic_view);
            channelAbstract = (TextView) view.findViewById(R.id.channel_abstract);
            takePartInNumber = (TextView) view.findViewById(R.id.take_part_in_number);
            remark = (TextView) view.findViewById(R.id.remark);
            mPrice = (ChannelPriceView) view.findViewById(R.id.price);
        }
    }

    /**
     * Wraps the bare View created for unknown types; onBindViewHolder never fills it because
     * neither type branch matches 0.
     */
    private class DefaultViewHolder extends RecyclerView.ViewHolder {

        public DefaultViewHolder(View view) {
            super(view);
        }
    }
}
