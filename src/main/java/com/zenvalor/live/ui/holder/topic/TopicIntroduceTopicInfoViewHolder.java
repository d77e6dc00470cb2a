/*
 * Fills the topic header with the title, the start time, a status or countdown label, the study
 * count and a strip of share-ranking avatars. An audio or video icon is drawn in front of the
 * title. setData reads all of this from the bean's LiveTopicView and stores the bean in
 * mTopicBean; isShowRanking reads that field, so it must run after the assignment. The avatar
 * adapter is created on the first bind that shows the ranking, and it shares mUserImages, which is
 * refilled in place and refreshed with notifyDataSetChanged. Ranking clicks reach the listener
 * that is current at click time, so setListener may be called before or after setData.
 */
package com.zenvalor.live.ui.holder.topic;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.topiclist.TopicDetailInitBean;
import com.zenvalor.live.ui.adapter.channel.ChannelHomeUserHeadAdapter;
import com.zenvalor.live.ui.listener.INewTopicIntroduceClickListener;
import com.zenvalor.live.util.TimeUtil;
import com.zenvalor.live.widget.CenterImageSpan;

import java.util.ArrayList;
import java.util.List;

public class TopicIntroduceTopicInfoViewHolder extends RecyclerView.ViewHolder {
    private TextView mTopicName;
    private TextView mCountDownTime;
    private TextView mStartTime;
    private TextView mBrowseTimes;
    private View mRanking;
    private RecyclerView mRecyclerView;
    private TopicDetailInitBean mTopicBean;
    private List<String> mUserImages = new ArrayList<>();
    private ChannelHomeUserHeadAdapter mAdapter;
    private INewTopicIntroduceClickListener mListener;
    private TextView mNoRanking;


    public TopicIntroduceTopicInfoViewHolder(View itemView) {
        super(itemView);

        mTopicName = itemView.findViewById(R.id.tv_topic_name);
        mCountDownTime = itemView.findViewById(R.id.count_down_time);
        mStartTime = itemView.findViewById(R.id.start_topic_time);
        mBrowseTimes = itemView.findViewById(R.id.browse_times);
        mRanking = itemView.findViewById(R.id.ll_ranking_people_number);
        mRecyclerView = itemView.findViewById(R.id.ranking_list);
        mNoRanking = itemView.findViewById(R.id.no_ranking);

        // A layout manager defined in the layout XML is kept. Otherwise a horizontal one with
        // reverseLayout true is set, which lays the avatars out starting from the right end.
        if (mRecyclerView.getLayoutManager() == null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, true));
        }
    }

    public void setListener(INewTopicIntroduceClickListener listener) {
        mListener = listener;
    }

    public void setData(TopicDetailInitBean topicDetailBean) {
        mTopicBean = topicDetailBean;
        String topic = mTopicBean.getLiveTopicView().getTopic();
        String style = mTopicBean.getLiveTopicView().getStyle();
        // The star is a placeholder character: the span covers index 0 to 1 and draws the style
        // icon in its place, and the two spaces keep the icon apart from the title. Example: topic
        // "Intro" becomes "★  Intro" and shows as the icon, two spaces, then Intro.
        if ("audio".equals(style)) {
            topic = "★" + "  " + topic;
            SpannableStringBuilder ssb = new SpannableStringBuilder(topic);
            ssb.setSpan(new CenterImageSpan(mTopicName.getContext(), R.mipmap.ic_topic_intro_audio),
                    0,
                    1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTopicName.setText(ssb);
        } else if ("video".equals(style)) {
            topic = "★" + "  " + topic;
            SpannableStringBuilder ssb = new SpannableStringBuilder(topic);
            ssb.setSpan(new CenterImageSpan(mTopicName.getContext(), R.mipmap.ic_topic_intro_video),
                    0,
                    1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTopicName.setText(ssb);
        } else {
            // For other styles, a null or empty title leaves the TextView's current text
            // unchanged.
            if (!TextUtils.isEmpty(topic)) {
                mTopicName.setText(topic);
            }
        }

        String startTimeMilliStr = mTopicBean.getLiveTopicView().getStartTime();
        // The start time is expected in epoch milliseconds. If parsing fails for any reason,
        // including null, the raw string is shown instead.
        try {
            long startTimeMilli = Long.parseLong(startTimeMilliStr);
            String formatStartTime = TimeUtil.longToString(startTimeMilli, "yyyy-MM-dd HH:mm");
            mStartTime.setText(formatStartTime);
        } catch (Exception e) {
            mStartTime.setText(startTimeMilliStr);
        }

        // Computed on every bind but used only by the countdown branch below.
        long countDownTime = TimeUtil.cdTime(startTimeMilliStr);

        String status = mTopicBean.getLiveTopicView().getStatus();
        // "ended" hides the label. "beginning" shows "(正在进行)", or hides the label when
        // TimeUtil.isMore2Hour returns true for the start time. Any other status, null included,
        // shows a countdown.
        if ("ended".equals(status)) {
            mCountDownTime.setVisibility(View.GONE);

        } else if ("beginning".equals(status)) {//正在直播
            //是否超过2小时
            if (TimeUtil.isMore2Hour(startTimeMilliStr)) {
                mCountDownTime.setVisibility(View.GONE);
            } else {
                mCountDownTime.setVisibility(View.VISIBLE);
                mCountDownTime.setText("(正在进行)");
            }

        } else {
            mCountDownTime.setVisibility(View.VISIBLE);
            String dayTime = TimeUtil.getDayTime(countDownTime);
            // When getDayTime returns an empty string the label falls back to "(1分钟后)"; otherwise
            // the text is wrapped as "(" + dayTime + "后)".
            if (!TextUtils.isEmpty(dayTime)) {
                mCountDownTime.setText("(" + dayTime + "后)");
            } else {
                mCountDownTime.setText("(1分钟后)");
            }
        }

        mBrowseTimes.setText(mTopicBean.getLiveTopicView().getBrowseNum() + "次学习");

        if (isShowRanking()) {
            mRanking.setVisibility(View.VISIBLE);
            if (mAdapter == null) {
                mAdapter = new ChannelHomeUserHeadAdapter(mUserImages);
                mRecyclerView.setAdapter(mAdapter);
            }
            List<String> shareList = mTopicBean.getLiveTopicView().getShareList();
            // A null or empty share list shows the no-ranking label and hides the strip.
            // mUserImages is not cleared, so the hidden adapter keeps its old items.
            if (shareList == null ||
                    shareList.size() == 0) {
                mNoRanking.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            } else {
                mNoRanking.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                // The contents of the list the adapter already holds are replaced and then the
                // adapter is notified, so no new adapter is created on each bind.
                mUserImages.clear();
                mUserImages.addAll(shareList);
                mAdapter.notifyDataSetChanged();
            }

            // Each bind installs a new click listener, and the callback runs only when a listener
            // has been set.
            mRanking.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onRankListener();
                    }
                }
            });

        } else {
            mRanking.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when type is "public" or "encrypt" and isShareOpen is exactly "Y". Any
     * other type, null included, hides the ranking. Example: type "encrypt" with isShareOpen "N"
     * gives false.
     */
    private boolean isShowRanking() {
        String type = mTopicBean.getLiveTopicView().getType();
        if ("public".equals(type)) {
            return "Y".equals(mTopicBean.getLiveTopicView().getIsShareOpen());
        } else if ("encrypt".equals(type)) {
            return "Y".equals(mTopicBean.getLiveTopicView().getIsShareOpen());
        }
        return false;
    }
}
