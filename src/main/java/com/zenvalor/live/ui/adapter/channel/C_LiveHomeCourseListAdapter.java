/*
 * Binds one topic per row of a course list, with the work done in the nested
 * ChannelTopicListViewHolder; the outer adapter's overrides return no holder and no items. The
 * holder looks up its child views once in its constructor, then on each setData call fills them
 * from one TopicModel: cover image, media badge, live state, learner count, price tag, manage
 * button and global play icon. The click handlers read mListener when clicked, so setListener may
 * come before or after setData. The play icon shows MinimalModeManager's state at the moment of
 * binding and changes only when setData runs again.
 */
package com.zenvalor.live.ui.adapter.channel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvalor.live.R;
import com.zenvalor.live.config.LiveTypes;
import com.zenvalor.live.component.RoundImageView;
import com.zenvalor.live.component.audio.minimal.MinimalModeManager;
import com.zenvalor.live.model.topiclist.TopicModel;
import com.zenvalor.live.ui.listener.INewChannelHomeClickListener;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.RoleUtils;
import com.zenvalor.live.util.TimeUtil;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.util.ViewControlUtil;

public class C_LiveHomeCourseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    /**
     * Row holder for one topic; it keeps no model field, and each setData call replaces every
     * label, visibility and click handler it sets.
     */
    public class ChannelTopicListViewHolder extends RecyclerView.ViewHolder {
        private View mItemView;
        private INewChannelHomeClickListener mListener;
        private RoundImageView mTopicLogo;
        private TextView mTopicName;
        private TextView mStateBeginning;
        private TextView mStatePlan;
        private TextView mStateEnded;
        private TextView mPeopleCount;
        private TextView mCharge;
        private TextView mFreeCharge;
        private ImageView ivTopicSign;
        /**
         * Drawable that the layout gives ivTopicSign, captured before any bind changes it, so
         * audio rows can restore it on a recycled holder that last showed the video tag.
         */
        private Drawable mAudioSign;
        private Context mContext;
        private View iv_item_control;
        private ImageView ivGlobalPlay;


        /**
         * Each view is looked up once per holder; the casts need the layout ids to name views of
         * these types.
         */
        public ChannelTopicListViewHolder(View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            mItemView = itemView;
            mTopicLogo = (RoundImageView) itemView.findViewById(R.id.topic_logo);
            mTopicName = (TextView) itemView.findViewById(R.id.topic_name);
            mStateBeginning = (TextView) itemView.findViewById(R.id.topic_state_beginning);
            mStatePlan = (TextView) itemView.findViewById(R.id.topic_state_plan);
            mStateEnded = (TextView) itemView.findViewById(R.id.topic_state_ended);
            mPeopleCount = (TextView) itemView.findViewById(R.id.people_count);
            iv_item_control = itemView.findViewById(R.id.iv_item_control);
            mCharge = (TextView) itemView.findViewById(R.id.charge);
            mFreeCharge = (TextView) itemView.findViewById(R.id.free_of_charge);
            ivTopicSign = (ImageView) itemView.findViewById(R.id.ivTopicSign);
            mAudioSign = ivTopicSign.getDrawable();
            ivGlobalPlay = (ImageView) itemView.findViewById(R.id.ivGlobalPlay);
        }

        /**
         * A null listener leaves all three click handlers doing nothing.
         */
        public void setListener(INewChannelHomeClickListener listener) {
            mListener = listener;
        }

        /**
         * startTime must be a decimal millisecond string, since Long.parseLong throws
         * NumberFormatException otherwise, and getRoleEntity must not return null.
         */
        public void setData(final TopicModel topicModel) {
            String topicId = topicModel.getId();
            String logoUrl = topicModel.getBackgroundUrl();

            // A null or empty background URL loads the default topic icon instead.
            if (!TextUtils.isEmpty(logoUrl)) {
                Glide.with(mContext).load(logoUrl).into(mTopicLogo);
            } else {
                Glide.with(mContext).load(R.mipmap.topic_list_default_icon).into(mTopicLogo);
            }
            final String topiName = topicModel.getTopic();

            /**
             * 设置是不是音频
             */
            String style = topicModel.getStyle();
            // Audio and audio-graphic styles share the captured audio drawable, video and
            // video-graphic share the video tag, and any other style hides the badge; every branch
            // sets visibility because recycled holders keep the last row's state.
            if ("audio".equals(style)) {
                ViewControlUtil.setViewVisStatus(ivTopicSign, View.VISIBLE);
                ivTopicSign.setImageDrawable(mAudioSign);
            } else if ("video".equals(style)) {
                ViewControlUtil.setViewVisStatus(ivTopicSign, View.VISIBLE);
                ivTopicSign.setImageResource(R.mipmap.icon_list_tag_video);
            } else if (LiveTypes.isAudioGraphicType(style)) {
                ViewControlUtil.setViewVisStatus(ivTopicSign, View.VISIBLE);
                ivTopicSign.setImageDrawable(mAudioSign);
            } else if (LiveTypes.isVideoGraphicType(style)) {
                ViewControlUtil.setViewVisStatus(ivTopicSign, View.VISIBLE);
                ivTopicSign.setImageResource(R.mipmap.icon_list_tag_video);
            } else {
                ViewControlUtil.setViewVisStatus(ivTopicSign, View.GONE);
            }

            mTopicName.setText(topiName);

            final String startTime = topicModel.getStartTime();
            String topicStatus = topicModel.getStatus();
            long topicStartTime = Long.parseLong(topicModel.getStartTime());
            long nowTime = System.currentTimeMillis();


            // A topic counts as ended if its status is "ended" or it started at least 2*60*60*1000
            // = 7,200,000 ms ago; a topic that started at T and is bound at T+7,200,000 shows as
            // ended even when its status is still live, and the label shows its start time as
            // MM-dd HH:mm.
            if ("ended".equals(topicStatus) || (nowTime - topicStartTime >= 2 * 60 * 60 * 1000)) {
                mStateBeginning.setVisibility(View.GONE);
                mStatePlan.setVisibility(View.GONE);
                mStateEnded.setVisibility(View.VISIBLE);
                String endedTime = TimeUtil.longToString(Long.valueOf(startTime), "MM-dd HH:mm");
                mStateEnded.setText(endedTime);
            } else if ("plan".equals(topicStatus)) {
                // When TimeUtil.getDayTime gives empty text for the countdown, the plan label
                // shows "0分钟" (zero minutes); otherwise it shows that text followed by "后" (from
                // now).
                long count = TimeUtil.cdTime(startTime);
                mStateBeginning.setVisibility(View.GONE);
                mStatePlan.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(TimeUtil.getDayTime(count))) {
                    mStatePlan.setText("0分钟");
                } else {
                    mStatePlan.setText(TimeUtil.getDayTime(count) + "后");
                }


                mStateEnded.setVisibility(View.GONE);
            } else {
                // Any other status started less than two hours ago, including a null status, shows
                // the in-progress label.
                mStateBeginning.setVisibility(View.VISIBLE);
                mStatePlan.setVisibility(View.GONE);
                mStateEnded.setVisibility(View.GONE);
            }

            String browsNum = topicModel.getBrowseNum();
            // A null or empty browse count shows 0 learners.
            if (!TextUtils.isEmpty(browsNum)) {
                mPeopleCount.setText(browsNum + "次学习");
            } else {
                mPeopleCount.setText("0次学习");
            }

            // The handler is replaced on every bind so that a click reports the topic now bound,
            // not the one a recycled holder showed before.
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onTopicItemClick(topicModel);
                    }
                }
            });

            // Only creator and manager roles get the operate button; other roles, including a null
            // role, hide it.
            String entityRole = topicModel.getRoleEntity().getEntityRole();
            if (RoleUtils.LiveRoleCreater.equals(entityRole) || RoleUtils.LiveRoleManager.equals(entityRole)) {
                iv_item_control.setVisibility(View.VISIBLE);
                iv_item_control.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onTopicOperate(topicModel);
                        }
                    }
                });
            } else {
                iv_item_control.setVisibility(View.GONE);
            }


            // The audition check comes first, so a topic with both audition and single-buy set to
            // "Y" shows the audition label, not a price.
            if ("Y".equals(topicModel.getIsAuditionOpen())) {
                mFreeCharge.setVisibility(View.GONE);
                mCharge.setVisibility(View.VISIBLE);
                mCharge.setText("试听");
                mCharge.setTextColor(ResourceHelper.getColor(R.color.color_f09534));
            } else if ("Y".equals(topicModel.getIsSingleBuy())) {
                setCharge(topicModel);
            } else {
                mFreeCharge.setVisibility(View.GONE);
                mCharge.setVisibility(View.GONE);
            }

            // The stop icon appears only if the manager has a current model whose id equals this
            // topic's id and it is playing; any other case shows the play icon.
            if (MinimalModeManager.getInstance().getCurrentPlayModel() != null
                    && MinimalModeManager.getInstance().getCurrentPlayModel().getId().equals(topicModel.getId())
                    && MinimalModeManager.getInstance().isPlaying()
            ) {
                ivGlobalPlay.setImageResource(R.mipmap.ic_global_stop);
            } else {
                ivGlobalPlay.setImageResource(R.mipmap.ic_global_play);
            }


            // The play button is shown on every row, and its handler passes the bound topic to
            // onPlay.
            ViewControlUtil.setViewVisStatus(ivGlobalPlay, View.VISIBLE);
            ivGlobalPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onPlay(topicModel);
                    }
                }
            });
        }

        /**
         * An empty money string or a value equal to 0 shows the free tag; otherwise the stored
         * amount is passed to Utils.div with 100.00 and scale 2 to give the figure after "¥". A
         * non-numeric string makes Double.valueOf throw NumberFormatException.
         */
        private void setCharge(TopicModel topicModel) {
            String moneyString = topicModel.getMoney();
            if (TextUtils.isEmpty(moneyString)) {
                mFreeCharge.setVisibility(View.VISIBLE);
                mCharge.setVisibility(View.GONE);
            }else{
                double money = Double.valueOf(moneyString);
                if (money == 0) {
                    mFreeCharge.setVisibility(View.VISIBLE);
                    mCharge.setVisibility(View.GONE);
                } else {
                    mFreeCharge.setVisibility(View.GONE);
                    mCharge.setVisibility(View.VISIBLE);
                    mCharge.setTextColor(ResourceHelper.getColor(R.color.color_f83e62));
                    mCharge.setText("¥" + Utils.div(money, 100.00, 2));
                }
            }
        }
    }

}
