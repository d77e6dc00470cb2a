/*
 * Binds one topic row for a channel introduction list from a TopicModel, adding a video tag in
 * front of the title, a shared state badge, a lock badge and play highlighting. setData first
 * hides the state badge and the lock, then shows them again as the live state, audition, price and
 * authorization rules require. The lock rule reads the channel auth stored by setAuth, so setAuth
 * must run before setData to affect that bind; with no auth the lock stays hidden. Item and play
 * clicks report an event through QLUtil.collect, then forward the bound topic to the listener.
 */
package com.zenvalor.live.ui.holder.channel;

import android.content.Context;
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
import com.zenvalor.live.model.channel.NewChannelHomeModel;
import com.zenvalor.live.model.topiclist.TopicModel;
import com.zenvalor.live.ui.listener.INewChannelHomeClickListener;
import com.zenvalor.live.util.QLUtil;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.RoleUtils;
import com.zenvalor.live.util.TimeUtil;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.util.ViewControlUtil;

public class ChannelTopicListViewHolder_c extends RecyclerView.ViewHolder {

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
    private ImageView ivGlobalPlay;

    /**
     * Read only when a click happens; while null, clicks still report the collect event but go no
     * further.
     */
    private INewChannelHomeClickListener mListener;
    private View video_tag;
    private View topic_state;
    private View lock;
    /**
     * Channel authorization used by the lock rule; it stays null until setAuth is called, and
     * while null no lock is ever shown.
     */
    private NewChannelHomeModel.ChannelBean.AuthBean auth;

    public ChannelTopicListViewHolder_c(View itemView) {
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
        video_tag = itemView.findViewById(R.id.video_tag);
        topic_state = itemView.findViewById(R.id.topic_state);
        ivGlobalPlay = (ImageView) itemView.findViewById(R.id.ivGlobalPlay);
        lock = itemView.findViewById(R.id.lock);

    }

    public void setData(final TopicModel topicModel) {


        String logo = topicModel.getBackgroundUrl();
        if (!TextUtils.isEmpty(logo)) {
            Glide.with(mContext).load(logo).into(mTopicLogo);
        } else {
            Glide.with(mContext).load(R.mipmap.topic_list_default_icon).into(mTopicLogo);
        }
        String topic = topicModel.getTopic();
        String style = topicModel.getStyle();
        // leading spaces leave room for the video tag in front of the title
        String nbsp="           ";
        // Only the video and video-graphic styles keep the spacing and show the tag. Every other
        // style, null included, clears the spacing and hides the tag, so the title starts flush.
        if ("audio".equals(style)) {
            ViewControlUtil.setViewVisStatus(video_tag, View.GONE);
            nbsp="";
        } else if ("video".equals(style)) {
            ViewControlUtil.setViewVisStatus(video_tag, View.VISIBLE);
            video_tag.setVisibility(View.VISIBLE);
        } else if (LiveTypes.isAudioGraphicType(style)) {
            ViewControlUtil.setViewVisStatus(video_tag, View.GONE);
            video_tag.setVisibility(View.GONE);
            nbsp="";
        } else if (LiveTypes.isVideoGraphicType(style)) {
            ViewControlUtil.setViewVisStatus(video_tag, View.VISIBLE);
            video_tag.setVisibility(View.VISIBLE);
        } else {
            nbsp="";
            ViewControlUtil.setViewVisStatus(video_tag, View.GONE);
        }

        mTopicName.setText(nbsp+topic);

        String startTime = topicModel.getStartTime();
        String status = topicModel.getStatus();

        // A null or non-numeric start time makes parseLong throw before the rest of the row is
        // bound.
        long liveStartTime = Long.parseLong(topicModel.getStartTime());
        long now = System.currentTimeMillis();
        // Hidden first so that a recycled row shows the badge only when a branch below turns it
        // on. A topic that is live and inside the window leaves it hidden, along with both labels.
        topic_state.setVisibility(View.GONE);

        // Two hours past start (7,200,000 ms) or an ended status selects the ended label. For
        // example, a plan topic starting at 10:00 and bound at 12:01 is treated as ended.
        if ("ended".equals(status) || now - liveStartTime >= 2 * 60 * 60 * 1000) {
            topic_state.setVisibility(View.VISIBLE);
            mStatePlan.setVisibility(View.GONE);
            mStateEnded.setVisibility(View.VISIBLE);
        } else {
            // Plan topics show the countdown from getDayTime with a suffix, or a fixed fallback
            // text when getDayTime returns empty.
            if ("plan".equals(status)) {
                long cdTime = TimeUtil.cdTime(startTime);

                mStatePlan.setVisibility(View.VISIBLE);
                String dayTime = TimeUtil.getDayTime(cdTime);
                topic_state.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(dayTime)) {
                    mStatePlan.setText("即将开播");
                } else {
                    mStatePlan.setText(TimeUtil.getDayTime(cdTime) + "后开播");
                }
                topic_state.setVisibility(View.VISIBLE);
                mStateEnded.setVisibility(View.GONE);
            } else {
                mStatePlan.setVisibility(View.GONE);
                mStateEnded.setVisibility(View.GONE);
            }
        }

        String number = topicModel.getBrowseNum();
        if (!TextUtils.isEmpty(number)) {
            mPeopleCount.setText(number + "次学习");
        } else {
            mPeopleCount.setText("0" + "次学习");
        }

        // The topic is captured at this bind and the handler is replaced on rebind, so a recycled
        // row never reports a topic it showed earlier.
        mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QLUtil.collect("NewChannelHomeActivity", "c_introduction_channel_course_list", 0);
                if (mListener != null) {
                    mListener.onTopicItemClick(topicModel);
                }
            }
        });

        // Only creator and manager roles see the operate control; a null role entity throws here.
        String role = topicModel.getRoleEntity().getEntityRole();
        if (RoleUtils.LiveRoleCreater.equals(role) || RoleUtils.LiveRoleManager.equals(role)) {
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

        // Reset for reused holders: only the authorization checks below can show the lock, and
        // they are skipped while auth is null.
        lock.setVisibility(View.GONE);
        //专栏加是否试听判断
        String isAudition = topicModel.getIsAuditionOpen();
        // An open audition overrides both price and lock. The charge view gets a fixed label with
        // its own background and color, and the plan countdown is hidden even for plan topics.
        if ("Y".equals(isAudition)) {
            mFreeCharge.setVisibility(View.GONE);
            mCharge.setVisibility(View.VISIBLE);
            mStatePlan.setVisibility(View.GONE);
            mCharge.setText("试听");
            mCharge.setBackgroundResource(R.drawable.background_view_bg_white_red_rect);
            mCharge.setTextColor(ResourceHelper.getColor(R.color.color_f73657));
        } else {
            if ("Y".equals(topicModel.getIsSingleBuy())) {
                setCharge(topicModel);
            } else {

                mFreeCharge.setVisibility(View.GONE);
                mCharge.setVisibility(View.GONE);
                // A topic that is neither on audition nor single-buy still locks when the user's
                // own flag is not Y and the channel auth flag is not Y. Locking also hides the
                // state badge, so the two never show together.
                if (auth != null) {
                    if (!"Y".equals(topicModel.getUserAuth())) {
                        if (TextUtils.equals(auth.getIsAuth(), "Y")) {
                            lock.setVisibility(View.GONE);
                        } else {
                            lock.setVisibility(View.VISIBLE);
                            topic_state.setVisibility(View.GONE);
                        }
                    } else {
                        //用户已经购买了其中此主题，所以不展示锁；
                        lock.setVisibility(View.GONE);
                    }
                }

            }
        }

        updatePlayState(topicModel);

        ViewControlUtil.setViewVisStatus(ivGlobalPlay, View.VISIBLE);

        ivGlobalPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QLUtil.collect("NewChannelHomeActivity", "c_introduction_channel_list_play", 0);
                if (mListener != null) {
                    mListener.onPlay(topicModel);
                }
            }
        });
    }

    /**
     * Highlights the row when the global MinimalModeManager player's current model has this id and
     * is playing: pause icon and accent title color. Any other case gets the default title color
     * and the play icon. Both branches set both views, so a recycled row never keeps a highlight.
     * The check runs only on bind.
     */
    private void updatePlayState(TopicModel topicModel) {
        if (MinimalModeManager.getInstance().getCurrentPlayModel() != null
                && MinimalModeManager.getInstance().getCurrentPlayModel().getId().equals(topicModel.getId())
                && MinimalModeManager.getInstance().isPlaying()) {
            ivGlobalPlay.setImageResource(R.mipmap.list_icon_pause);
            mTopicName.setTextColor(mTopicName.getContext().getResources().getColor(R.color.color_f73657));
        } else {
            mTopicName.setTextColor(mTopicName.getContext().getResources().getColor(R.color.color_333333));
            ivGlobalPlay.setImageResource(R.mipmap.list_icon_play);
        }
    }

    /**
     * An empty or zero price shows the free label and never locks. A nonzero price, in hundredths,
     * is shown in the charge view, and the lock rule is applied. A non-numeric money string makes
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
                // Applies the same lock rule as topics that are not single-buy, here only for a
                // paid single-buy topic; a user flag of Y or a channel auth of Y keeps the lock
                // hidden.
                if (auth != null) {
                    if (!"Y".equals(topicModel.getUserAuth())) {
                        if (TextUtils.equals(auth.getIsAuth(), "Y")) {
                            lock.setVisibility(View.GONE);
                        } else {
                            lock.setVisibility(View.VISIBLE);
                            topic_state.setVisibility(View.GONE);
                        }
                    } else {
                        lock.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    public void setListener(INewChannelHomeClickListener listener) {
        mListener = listener;
    }

    /**
     * Only the next setData reads this value, so the lock of a row already shown is unchanged
     * until it is bound again.
     */
    public void setAuth(NewChannelHomeModel.ChannelBean.AuthBean auth) {
        this.auth=auth;
    }
}
