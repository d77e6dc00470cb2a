/*
 * Binds one topic row of a list: the cover image, the name, a status label, a view count and a
 * price tag. Row clicks are forwarded with the topic id to INewTopicIntroduceClickListener. Among
 * the three status views, "ended" shows the start date and "plan" shows a countdown. Any other
 * status shows the beginning label unless TimeUtil.isMore2Hour returns true. setData stores the
 * bean in mTopicModel before setCharge reads the price from it. The listener is read only when a
 * click happens, so it may be set at any time.
 */
package com.zenvalor.live.ui.holder.topic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.component.RoundImageView;
import com.zenvalor.live.model.topicintroduce.TopicMoreBean;
import com.zenvalor.live.ui.listener.INewTopicIntroduceClickListener;
import com.zenvalor.live.util.ImageUtil;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.TimeUtil;
import com.zenvalor.live.util.Utils;

public class TopicIntroduceTopicItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * 封面图
     */
    private RoundImageView mTopicLogo;
    /**
     * 专题名称
     */
    private TextView mTopicName;
    /**
     * 进行中状态
     */
    private TextView mStateBeginning;
    /**
     * 播放时刻
     */
    private TextView mStatePlan;
    /**
     * 已结束状态
     */
    private TextView mStateEnded;
    /**
     * 人数
     */
    private TextView mPeopleCount;

    private View iv_item_control;

    private TextView mCharge;
    private TextView mFreeCharge;

    private Context mContext;

    private INewTopicIntroduceClickListener mListener;
    private View mItemView;
    private TopicMoreBean.Topic mTopicModel;

    public TopicIntroduceTopicItemViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        this.mItemView = itemView;
        mTopicLogo = itemView.findViewById(R.id.topic_logo);
        mTopicName = itemView.findViewById(R.id.topic_name);
        mStateBeginning = itemView.findViewById(R.id.topic_state_beginning);
        mStatePlan = itemView.findViewById(R.id.topic_state_plan);
        mStateEnded = itemView.findViewById(R.id.topic_state_ended);
        mPeopleCount = itemView.findViewById(R.id.people_count);
        // The control icon is hidden once at construction and is not shown again by this class.
        iv_item_control = itemView.findViewById(R.id.iv_item_control);
        iv_item_control.setVisibility(View.GONE);
        mCharge = itemView.findViewById(R.id.charge);
        mFreeCharge = itemView.findViewById(R.id.free_of_charge);
    }

    public void setData(TopicMoreBean.Topic topics) {
        mTopicModel = topics;
        final String topicId = topics.getId();
        String backgroundUrl = topics.getBackgroundUrl();

        // Without a background URL the default icon is set explicitly, so a recycled row does not
        // keep the previous topic's cover.
        if (!TextUtils.isEmpty(backgroundUrl)) {
            ImageUtil.displayImage(mTopicLogo, backgroundUrl);
        } else {
            mTopicLogo.setImageResource(R.mipmap.topic_list_default_icon);
        }

        String topic = topics.getTopic();
        String style = topics.getStyle();

        // Every style shows the title text unchanged. Only the fallback branch skips a null or
        // empty title, which leaves the previous text in place.
        if ("audio".equals(style)) {
            mTopicName.setText(topic);
        } else if ("video".equals(style)) {
            mTopicName.setText(topic);
        } else {
            if (!TextUtils.isEmpty(topic)) {
                mTopicName.setText(topic);
            }
        }

        String startTimeMilli = topics.getStartTime();
        String status = topics.getStatus();
        // startTime must be numeric epoch milliseconds here. Long.valueOf throws
        // NumberFormatException for null or other text, and this method does not catch it.
        if ("ended".equals(status)) {
            mStateBeginning.setVisibility(View.GONE);
            mStatePlan.setVisibility(View.GONE);
            mStateEnded.setVisibility(View.VISIBLE);
            mStateEnded.setText(TimeUtil.longToString(Long.valueOf(startTimeMilli), "MM-dd HH:mm"));
        } else if ("plan".equals(status)) {
            long countDownTime = TimeUtil.cdTime(startTimeMilli);
            mStateBeginning.setVisibility(View.GONE);
            mStatePlan.setVisibility(View.VISIBLE);
            // An empty countdown text from getDayTime shows "0分钟". getDayTime is evaluated twice
            // with the same countDownTime.
            if (TextUtils.isEmpty(TimeUtil.getDayTime(countDownTime))) {
                mStatePlan.setText("0分钟");
            } else {
                mStatePlan.setText(TimeUtil.getDayTime(countDownTime));
            }
            mStateEnded.setVisibility(View.GONE);
        } else {
            // Any status other than "ended" or "plan", null included, lands here. The beginning
            // label shows unless TimeUtil.isMore2Hour returns true, in which case all three status
            // views end up hidden.
            if (TimeUtil.isMore2Hour(topics.getStartTime())) {
                mStateBeginning.setVisibility(View.GONE);
            } else {
                mStateBeginning.setVisibility(View.VISIBLE);
            }
            mStatePlan.setVisibility(View.GONE);
            mStateEnded.setVisibility(View.GONE);
        }

        String browseNum = topics.getBrowseNum();
        // A null or empty count shows "0人次"; any other text is shown as given with the suffix.
        if (!TextUtils.isEmpty(browseNum)) {
            mPeopleCount.setText(browseNum + "人次");
        } else {
            mPeopleCount.setText("0人次");
        }

        // topicId is captured at bind time, so a click reports the id of the topic from the latest
        // bind; each rebind installs a new listener.
        mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onTopicItemClick(topicId);
                }
            }
        });

        // Only type "charge" shows a price tag; every other type hides both tags.
        if ("charge".equals(topics.getType())) { //收费
            setCharge();
        } else {  //免费
            mFreeCharge.setVisibility(View.GONE);
            mCharge.setVisibility(View.GONE);
        }
    }

    private void setCharge() {
        String money = mTopicModel.getMoney();
        // An empty or null price is treated as free.
        if (TextUtils.isEmpty(money)) {
            mFreeCharge.setVisibility(View.VISIBLE);
            mCharge.setVisibility(View.GONE);
            return;
        }
        // money must parse as a number, because Double.valueOf throws NumberFormatException
        // otherwise. A parsed value of exactly 0 shows the free label; any other value shows the
        // price.
        double chargeInt = Double.valueOf(money);
        if (chargeInt == 0) {  //免费
            mFreeCharge.setVisibility(View.VISIBLE);
            mCharge.setVisibility(View.GONE);
        } else {
            mFreeCharge.setVisibility(View.GONE);
            mCharge.setVisibility(View.VISIBLE);
            mCharge.setBackgroundResource(R.drawable.bg_live_home_topic_money);
            mCharge.setTextColor(ResourceHelper.getColor(R.color.color_5a6064));
            // The amount is passed to Utils.div with 100 and scale 2, and the result is prefixed
            // with ¥.
            mCharge.setText("¥" + Utils.div(chargeInt, 100, 2));
        }
    }

    public void setListener(INewTopicIntroduceClickListener mListener) {
        this.mListener = mListener;
    }
}
