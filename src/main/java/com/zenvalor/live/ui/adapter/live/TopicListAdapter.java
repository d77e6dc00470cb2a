/*
 * Shows a list of topics as cards, each with a cover image, a price or trial label, a status line
 * (start time, countdown or live), a view count and optional buttons. The list type passed to the
 * constructor, "live_topic" or "channel_topic", changes how paid topics are labelled and whether
 * the details button appears. A topic's role decides whether the operate button appears. Taps on
 * the card, details and operate buttons go to the AdapterCallBack given at construction. setCharge
 * is shared by both list types to show either the free label or the price.
 */
package com.zenvalor.live.ui.adapter.live;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvalor.live.R;
import com.zenvalor.live.model.topiclist.TopicModel;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.RoleUtils;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.util.TimeUtil;
import com.zenvalor.live.util.Utils;

import java.util.List;

/**
 * 话题列表
 */
public class TopicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<TopicModel> mList;
    private Context mContext;
    private AdapterCallBack mAdapterCallBack;
    /**
     * Compared against "live_topic" and "channel_topic"; other values show no price label for paid
     * topics and hide the details button.
     */
    private String mCurrentType;

    public TopicListAdapter(Context context, List<TopicModel> list, String currentType, AdapterCallBack adapterCallBack) {
        this.mList = list;
        this.mContext = context;
        this.mCurrentType = currentType;
        this.mAdapterCallBack = adapterCallBack;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_live_home_topic_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final TopicModel data = mList.get(position);
        String bgUrl = data.getBackgroundUrl();
        if (!StringUtils.isBlank(bgUrl)) {
            viewHolder.mTopicLogo.setImageURI(Uri.parse(Utils.compressOSSImageUrl(bgUrl)));
        } else {
            Uri uri = Uri.parse("res:///" + R.mipmap.topic_list_default_icon);
            viewHolder.mTopicLogo.setImageURI(uri);
        }


        // Only "charge" topics get the price area, and their labels depend on the list type. Every
        // other type hides all price views.
        if ("charge".equals(data.getType())) { //付费课程 显示标签
            if ("live_topic".equals(mCurrentType)) {
                setCharge(viewHolder, data);
            } else if ("channel_topic".equals(mCurrentType)) {
                //频道
                String isAuditionOpen = data.getIsAuditionOpen();
                // In a channel list, an open trial shows both the free label and a white "试听"
                // badge, whatever the price.
                if ("Y".equals(isAuditionOpen)) {
                    viewHolder.mFreeCharge.setVisibility(View.VISIBLE);
                    viewHolder.mCharge.setVisibility(View.VISIBLE);
                    viewHolder.mCharge.setText("试听");
                    viewHolder.mCharge.setBackgroundResource(R.drawable.bg_live_home_topic_listening_test);
                    viewHolder.mCharge.setTextColor(ResourceHelper.getColor(R.color.white));
                } else {
                    // Without a trial, a channel topic shows its price only when it can be bought
                    // singly; otherwise both labels are hidden.
                    if ("Y".equals(data.getIsSingleBuy())) {
                        setCharge(viewHolder, data);
                    } else {
                        viewHolder.mFreeCharge.setVisibility(View.GONE);
                        viewHolder.mCharge.setVisibility(View.GONE);
                    }

                }
            }
            viewHolder.price_bg.setVisibility(View.VISIBLE);
        } else { //免费课程
            viewHolder.price_bg.setVisibility(View.GONE);
            viewHolder.mFreeCharge.setVisibility(View.GONE);
            viewHolder.mCharge.setVisibility(View.GONE);
        }


        String topicName = data.getTopic();
        if (!StringUtils.isBlank(topicName)) {
            viewHolder.mTopicTitle.setText(topicName);
        } else {
            viewHolder.mTopicTitle.setText("");
        }

        //检测状态
        String startTime = data.getStartTime(); //毫秒
        String status = data.getStatus();
        if ("ended".equals(status)) { //"已结束"
            viewHolder.mAfter.setVisibility(View.VISIBLE);
            // The start time is a millisecond timestamp string, shown as month-day hour:minute for
            // ended topics. Long.valueOf throws if it is not numeric.
            viewHolder.mAfter.setText(TimeUtil.longToString(Long.valueOf(startTime), "MM-dd HH:mm"));

            viewHolder.mBefore.setVisibility(View.GONE);
            viewHolder.mPlay.setVisibility(View.GONE);
        } else if ("plan".equals(status)) {  //"倒计时"
            // For planned topics the remaining time comes from TimeUtil.cdTime and is shown
            // through TimeUtil.getDayTime.
            long cdTime = TimeUtil.cdTime(startTime);
            viewHolder.mBefore.setVisibility(View.VISIBLE);
            viewHolder.mBefore.setText(TimeUtil.getDayTime(cdTime));

            viewHolder.mAfter.setVisibility(View.GONE);
            viewHolder.mPlay.setVisibility(View.GONE);
        } else {  //"直播中"
            viewHolder.mPlay.setVisibility(View.VISIBLE);

            viewHolder.mBefore.setVisibility(View.GONE);
            viewHolder.mAfter.setVisibility(View.GONE);
        }

        String browseNum = data.getBrowseNum();  //浏览人数
        if (!TextUtils.isEmpty(browseNum)) {
            // The count is shown with the suffix "人次", for example "120人次", and an empty value
            // shows "0人次".
            viewHolder.mPeopleNumber.setText(browseNum + "人次");
        } else {
            viewHolder.mPeopleNumber.setText("0人次");
        }

        //直播
        if ("live_topic".equals(mCurrentType)) {
            viewHolder.mBtnDetails.setVisibility(View.VISIBLE);
            viewHolder.mBtnDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAdapterCallBack != null) {
                        mAdapterCallBack.onDetailsClick(data);
                    }
                }
            });
        } else {
            viewHolder.mBtnDetails.setVisibility(View.GONE);
        }

        //创建者和管理员 有权限出现运营管理按钮
        String liveRole = data.getRoleEntity().getEntityRole();
        if (RoleUtils.LiveRoleCreater.equals(liveRole) || RoleUtils.LiveRoleManager.equals(liveRole)) {
            viewHolder.mBtnOperate.setVisibility(View.VISIBLE);
            viewHolder.mBtnOperate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAdapterCallBack != null) {
                        mAdapterCallBack.onOperateClick(data);
                    }
                }
            });
        } else {
            viewHolder.mBtnOperate.setVisibility(View.GONE);
        }

        // Tapping anywhere on the card hands the topic to the callback when one was given.
        viewHolder.mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapterCallBack != null) {
                    mAdapterCallBack.onItemClickListener(data);
                }
            }
        });
    }


    /**
     * Price is in hundredths of a yuan. A price of zero shows only the free label, and any other
     * price shows only the price badge. When the price is empty, neither label is changed.
     */
    private void setCharge(ViewHolder viewHolder, TopicModel data) {
        String price = data.getMoney();  //单位 分
        if (!TextUtils.isEmpty(price)) {
            double money = Double.valueOf(price);
            if (money == 0) {
                viewHolder.mFreeCharge.setVisibility(View.VISIBLE);
                viewHolder.mCharge.setVisibility(View.GONE);
            } else {
                viewHolder.mFreeCharge.setVisibility(View.GONE);
                viewHolder.mCharge.setVisibility(View.VISIBLE);
                viewHolder.mCharge.setBackgroundResource(R.drawable.bg_live_home_topic_money);
                viewHolder.mCharge.setTextColor(ResourceHelper.getColor(R.color.color_5a6064));
                // The price is divided as a double and concatenated directly, so "1990" shows
                // "¥19.9" and "2000" shows "¥20.0".
                viewHolder.mCharge.setText("¥" + money / 100);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, but onBindViewHolder still reads from the list.
        return (null != mList ? mList.size() : 0);
    }

    /**
     * Caches the card's views so each bind only sets values and visibility.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        public View price_bg;
        public View mRootView; //根布局
        public SimpleDraweeView mTopicLogo;  //话题Logo
        public TextView mCharge; //收费
        public TextView mTopicTitle; //话题名称
        public TextView mFreeCharge; //免费
        public TextView mPlay; //播放flag
        public TextView mBefore; //距离开始时间
        public TextView mAfter; //开始时间
        public TextView mPeopleNumber; //人数
        public TextView mBtnOperate; //运营管理
        public TextView mBtnDetails; //话题详情

        public ViewHolder(View itemView) {
            super(itemView);
            mRootView = itemView.findViewById(R.id.root_view);
            mTopicLogo = (SimpleDraweeView) itemView.findViewById(R.id.topic_logo);
            mCharge = (TextView) itemView.findViewById(R.id.charge);
            mFreeCharge = (TextView) itemView.findViewById(R.id.free_of_charge);
            mTopicTitle = (TextView) itemView.findViewById(R.id.topic_title);
            mPlay = (TextView) itemView.findViewById(R.id.play);
            price_bg = itemView.findViewById(R.id.price_bg);
            mBefore = (TextView) itemView.findViewById(R.id.before);
            mAfter = (TextView) itemView.findViewById(R.id.after);
            mPeopleNumber = (TextView) itemView.findViewById(R.id.people_number);
            mBtnOperate = (TextView) itemView.findViewById(R.id.btn_operate);
            mBtnDetails = (TextView) itemView.findViewById(R.id.btn_details);
        }

    }

    /**
     * Implemented by the owner of the list to act on the card, details and operate taps for a
     * given topic.
     */
    public interface AdapterCallBack {
        void onOperateClick(TopicModel data);

        void onDetailsClick(TopicModel data);

        void onItemClickListener(TopicModel data);
    }
}
