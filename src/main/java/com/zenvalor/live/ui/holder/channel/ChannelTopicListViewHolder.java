/*
 * Binds one topic row in a channel's topic list from a TopicModel. The constructor looks up each
 * child view once. setData then rewrites every one of them for the given topic: cover, media tag,
 * live state, view count, manager control, price labels and play icon. It also installs click
 * handlers that hand the same topic to the listener. The listener is read only at click time, so
 * setListener may come before or after setData. The play icon reflects the global
 * MinimalModeManager state at bind time and changes only when the row is bound again.
 */
package com.zenvalor.live.ui.holder.channel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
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

public class ChannelTopicListViewHolder extends RecyclerView.ViewHolder {

    private Context mContext;

    private View mItemView;

    private RoundImageView mTopicLogo;

    private TextView mTopicName;

    private TextView mStateBeginning;

    private TextView mStatePlan;

    private TextView mStateEnded;

    private TextView mPeopleCount;

    private View iv_item_control;

    private TextView mCharge;

    private TextView mFreeCharge;
    private ImageView ivTopicSign;
    private Drawable mAudioSign;
    private ImageView ivGlobalPlay;

    /**
     * Receives item, operate and play clicks; while null, taps on the row do nothing.
     */
    private INewChannelHomeClickListener mListener;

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
        // Captured before any setData call, so this is the layout's own sign drawable; audio rows
        // restore it after a video bind on this reused holder replaced the image via
        // setImageResource.
        mAudioSign = ivTopicSign.getDrawable();
        ivGlobalPlay = (ImageView) itemView.findViewById(R.id.ivGlobalPlay);
    }

    public void setData(final TopicModel topicModel) {
        final String id = topicModel.getId();

        // Both branches load into the logo, so a recycled row never keeps the previous topic's
        // cover; a null or empty URL falls back to the bundled default icon.
        String logo = topicModel.getBackgroundUrl();
        if(!TextUtils.isEmpty(logo)) {
            Glide.with(mContext).load(logo).into(mTopicLogo);
        }else {
            Glide.with(mContext).load(R.mipmap.topic_list_default_icon).into(mTopicLogo);
        }
        String topic = topicModel.getTopic();
        String style = topicModel.getStyle();
        // Plain and graphic audio styles share the saved audio sign, and plain and graphic video
        // styles share the video tag. Any other style, null included, hides the sign. Every branch
        // sets visibility because holders are reused.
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

        mTopicName.setText(topic);

        String startTime = topicModel.getStartTime();
        String status = topicModel.getStatus();

        // The start time is a millisecond epoch string; a null or non-numeric value makes
        // parseLong throw before anything below is bound.
        long liveStartTime = Long.parseLong(topicModel.getStartTime());
        long now = System.currentTimeMillis();
        // Two hours is 7,200,000 ms, and anything started at least that long ago counts as ended
        // whatever its status. For example, a topic starting at 10:00 and bound at 12:00 shows the
        // ended label with its start date even if it is still marked plan.
        if ("ended".equals(status) || now - liveStartTime >= 2 * 60 * 60 * 1000) {
            mStateBeginning.setVisibility(View.GONE);
            mStatePlan.setVisibility(View.GONE);
            mStateEnded.setVisibility(View.VISIBLE);
            mStateEnded.setText(TimeUtil.longToString(Long.valueOf(startTime), "MM-dd HH:mm"));
        } else {
            // Within the two-hour window, a plan topic shows a countdown from TimeUtil.getDayTime
            // with a suffix, or a fixed fallback text when that is empty; any other status shows
            // the beginning label.
            if ("plan".equals(status)) {
                long cdTime = TimeUtil.cdTime(startTime);

                mStateBeginning.setVisibility(View.GONE);
                mStatePlan.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(TimeUtil.getDayTime(cdTime))) {
                    mStatePlan.setText("0分钟");
                } else {
                    mStatePlan.setText(TimeUtil.getDayTime(cdTime) + "后");
                }
                mStateEnded.setVisibility(View.GONE);
            } else {
                mStateBeginning.setVisibility(View.VISIBLE);
                mStatePlan.setVisibility(View.GONE);
                mStateEnded.setVisibility(View.GONE);
            }
        }

        String number = topicModel.getBrowseNum();
        // A null or empty browse count is shown as zero with the same suffix.
        if(!TextUtils.isEmpty(number)) {
            mPeopleCount.setText(number + "次学习");
        }else {
            mPeopleCount.setText("0" + "次学习");
        }

        // The handler captures this bind's topic, and rebinding replaces it, so a recycled row
        // never reports a topic it showed earlier.
        mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null) {
                    mListener.onTopicItemClick(topicModel);
                }
            }
        });

        // Only creator and manager roles see the operate control; a null role entity throws here.
        String role = topicModel.getRoleEntity().getEntityRole();
        if(RoleUtils.LiveRoleCreater.equals(role) || RoleUtils.LiveRoleManager.equals(role)) {
            iv_item_control.setVisibility(View.VISIBLE);
            iv_item_control.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null) {
                        mListener.onTopicOperate(topicModel);
                    }
                }
            });
        }else {
            iv_item_control.setVisibility(View.GONE);
        }


        //专栏加是否试听判断
        String isAudition = topicModel.getIsAuditionOpen();
        // An open audition takes precedence over price: the charge view shows a fixed label and
        // the free label is hidden. Otherwise only single-buy topics get a price through
        // setCharge, and all others hide both price labels.
        if ("Y".equals(isAudition)) {
            mFreeCharge.setVisibility(View.GONE);
            mCharge.setVisibility(View.VISIBLE);
            mCharge.setText("试听");
            mCharge.setTextColor(ResourceHelper.getColor(R.color.color_f09534));
        } else {
            if ("Y".equals(topicModel.getIsSingleBuy())) {
                setCharge(topicModel);
            } else {
                mFreeCharge.setVisibility(View.GONE);
                mCharge.setVisibility(View.GONE);
            }
        }

        // Shows the stop icon only when the global player has a current model with this topic's id
        // and is playing; in every other case, including no current model, it shows the play icon.
        if (MinimalModeManager.getInstance().getCurrentPlayModel() != null
                && MinimalModeManager.getInstance().getCurrentPlayModel().getId().equals(topicModel.getId())
                && MinimalModeManager.getInstance().isPlaying()) {
            ivGlobalPlay.setImageResource(R.mipmap.ic_global_stop);
        } else {
            ivGlobalPlay.setImageResource(R.mipmap.ic_global_play);
        }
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
     * A null or empty money string, or a value equal to zero, shows the free label. Any other
     * amount is passed to Utils.div with 100.0 and scale 2, and the result is shown after the ¥
     * sign, so "1990" displays Utils.div(1990.0, 100.0, 2). A non-numeric string makes
     * Double.valueOf throw.
     */
    private void setCharge(TopicModel topicModel) {
        String money = topicModel.getMoney();
        if (TextUtils.isEmpty(money)) {
            mFreeCharge.setVisibility(View.VISIBLE);
            mCharge.setVisibility(View.GONE);
        } else {
            double cost = Double.valueOf(money);

            if (cost == 0) {
                mFreeCharge.setVisibility(View.VISIBLE);
                mCharge.setVisibility(View.GONE);
            } else {
                mFreeCharge.setVisibility(View.GONE);
                mCharge.setVisibility(View.VISIBLE);
                mCharge.setTextColor(ResourceHelper.getColor(R.color.color_f83e62));
                mCharge.setText("¥" + Utils.div(cost, 100.0, 2));
            }
        }
    }

    /**
     * The handlers read this field at click time, so a later call takes effect without rebinding.
     */
    public void setListener(INewChannelHomeClickListener listener) {
        mListener = listener;
    }
}
