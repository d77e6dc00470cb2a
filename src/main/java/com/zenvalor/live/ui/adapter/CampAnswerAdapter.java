/*
 * Lists homework answers in a RecyclerView, each row showing the author, optional text, a tappable
 * like counter, an image grid and an optional voice clip. onBindViewHolder fills a row from the
 * bean at its position and hides any section whose data is missing, while the view holder drives
 * playback through the AudioPlayer taken from getInstance. The playing flag on each AudioBean in
 * mDatas is the shared state: taps flip it, the player's prepared and complete callbacks reset it,
 * and itemUpdate re-binds the affected rows so the animation and seconds counter follow the flag.
 * destroyAudio releases the player when the list is no longer needed.
 */
package com.zenvalor.live.ui.adapter;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvalor.live.R;
import com.zenvalor.live.databinding.ItemCampAnswerBinding;
import com.zenvalor.live.component.audio.IJKPlayerManager;
import com.zenvalor.live.component.audio.minimal.AudioPlayer;
import com.zenvalor.live.model.CampAnswerBean;
import com.zenvalor.live.model.PlayGlobalEvent;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;
import com.zenvalor.live.ui.holder.RecyclerBindingVH;
import com.zenvalor.live.util.DateUtil;
import com.zenvalor.live.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * function : 打卡作业列表adapter
 */
public class CampAnswerAdapter extends RecyclerView.Adapter<RecyclerBindingVH> {
    /**
     * Held by reference as passed in; the adapter writes playing flags into the audio beans of
     * this list.
     */
    private List<CampAnswerBean> mDatas;//数据
    private ICampAnswerOnClickListener mCampAnswerOnClickListener;//监听器--点赞
    private AudioPlayer mPlayer;//语音播放工具类初始化
    /**
     * Row index of the clip last started from a tap; cancelPrePlay compares it with the newly
     * tapped row.
     */
    private int mPlayingPosition;//正在播放语音的item

    public CampAnswerAdapter(List<CampAnswerBean> qaBeans) {
        mDatas = qaBeans;
        mPlayer = AudioPlayer.getInstance();//语音播放工具类初始化
    }

    public void setCampAnswerOnClickListener(ICampAnswerOnClickListener campAnswerOnClickListener) {
        mCampAnswerOnClickListener = campAnswerOnClickListener;
    }

    @Override
    public RecyclerBindingVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row view itself.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_camp_answer, parent, false);
        RecyclerBindingVH vh = new CampAnswerViewHolder(binding.getRoot());
        vh.setBinding(binding);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerBindingVH vh, int position) {
        ViewDataBinding binding = vh.getBinding();
        CampAnswerBean data = getData(position);
        binding.setVariable(getVariableId(), data);
        CampAnswerViewHolder answerViewHolder = (CampAnswerViewHolder) vh;
        ItemCampAnswerBinding campAnswerBinding = ((ItemCampAnswerBinding) binding);
//        设置布局
        onBindViewData(campAnswerBinding, data);
        // Rows are recycled, so every section gets its visibility set on each bind, either shown
        // by its setter or hidden in the else branch; without this a section hidden for one bean
        // would stay hidden for the next.
        campAnswerBinding.contentText.setVisibility(View.VISIBLE);
        if (data.getContent() != null) {
//            设置文本内容
            answerViewHolder.setContent(data.getContent());
        } else {
            campAnswerBinding.contentText.setVisibility(View.GONE);
        }
        if (data.getAudio() != null) {
//            设置语音内容
            answerViewHolder.setAudioView(campAnswerBinding, data.getAudio(), position);
        } else {
            campAnswerBinding.voiceLayout.setVisibility(View.GONE);
        }
        // A null list and an empty list both hide the image grid.
        if (data.getImageList() != null && data.getImageList().size() > 0) {
//            设置图片内容
            answerViewHolder.setImageView(data.getImageList());
        } else {
            campAnswerBinding.recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置资料显示
     *
     * @param campAnswerBinding
     * @param data
     */
    private void onBindViewData(final ItemCampAnswerBinding campAnswerBinding, final CampAnswerBean data) {
        ImageUtil.loadRoundImageUrl(campAnswerBinding.headImage, data.getUserHeadImg(), 100);//学员头像
        campAnswerBinding.nameText.setText(data.getUserName());//学员名称
        campAnswerBinding.classText.setText(data.getCampPeriodName());//学期名称
        campAnswerBinding.homeworkText.setText(data.getHomeworkTitle());//作业主题
        //设置时间
        campAnswerBinding.dateText.setText(DateUtil.stampToDate(data.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
        campAnswerBinding.upvoteText.setText(String.valueOf(data.getUpvoteCount()));//点赞的数量

        // Liked state is the string Y; any other value, null included, shows the default icon and
        // grey text, and TextUtils.equals accepts null without throwing.
        if (TextUtils.equals(data.getLiked(), "Y")) {
            campAnswerBinding.upvoteText.setTextColor(campAnswerBinding.getRoot().getContext().getResources().getColor(R.color.color_f73657));
            campAnswerBinding.upvoteText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.good_active, 0, 0, 0);
        } else {
            campAnswerBinding.upvoteText.setTextColor(campAnswerBinding.getRoot().getContext().getResources().getColor(R.color.color_666666));
            campAnswerBinding.upvoteText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.good_default, 0, 0, 0);
        }

        //设置是否点赞
        campAnswerBinding.upvoteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional and without one the tap does nothing; this adapter does
                // not change the count or liked state itself.
                if (mCampAnswerOnClickListener != null)
                    mCampAnswerOnClickListener.upvoteOnClick(view, data);
            }
        });

        //跳转到作业详情
        campAnswerBinding.homeworkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = WebViewBrowser.newIntent(campAnswerBinding.getRoot().getContext(), data.getHomeworkInfoUrl());
                // NEW_TASK lets startActivity succeed even when the row's context is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                campAnswerBinding.getRoot().getContext().startActivity(intent);
            }
        });

    }

    private int getVariableId() {
        return 1;
    }

    public CampAnswerBean getData(int position) {
        // Positions at or past the end return null instead of throwing.
        return position < getItemCount() ? mDatas.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    /**
     * Function: 刷新单个item
     *
     * @param position 刷新的item下标
     */
    public void itemUpdate(final int position) {
        // Posting defers notifyItemChanged to a later message on the calling thread's looper, so
        // calls made during binding or from a player callback do not notify in the middle of the
        // current pass. The payload string is not read here, so the full onBindViewHolder runs for
        // the row.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // 通过Handler延后刷新指定item
                notifyItemChanged(position, "CampAnswerAdapter");
            }
        });
    }


    /**
     * 销毁音频工具类
     */
    public void destroyAudio() {
        // Stops playback for the whole list, not only one row.
        if (mPlayer != null) {
            mPlayer.destroy();
        }
    }

    /**
     * function:点赞回调接口
     */
    public interface ICampAnswerOnClickListener {
        /**
         * function:点赞
         *
         * @param view
         */
        void upvoteOnClick(View view, CampAnswerBean data);
    }

    /**
     * function:item视图
     */
    public class CampAnswerViewHolder extends RecyclerBindingVH {
        /**
         * Same list instance as the one given to mCampImageAdapter, so setImageView refills it in
         * place instead of replacing it.
         */
        List<CampAnswerBean.ImageBean> mImage = new ArrayList<>();//图片数据
        CampImageAdapter mCampImageAdapter;//图片适配器
        /**
         * One handler per holder, so removeCallbacksAndMessages(null) drops only this holder's
         * pending counter ticks.
         */
        Handler mHandler; //音乐播放
        /**
         * Seconds shown while playing; reset to 0 each time a playing row is bound.
         */
        int mRecLen;//语音已播放的秒数

        public CampAnswerViewHolder(View view) {
            super(view);
            //图片初始化
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            mHandler = new Handler();
            mCampImageAdapter = new CampImageAdapter(mImage);
            recyclerView.setAdapter(mCampImageAdapter);
            // Images are laid out three per row.
            recyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), 3));
        }

        /**
         * function：设置语音布局
         *
         * @param campAnswerBinding
         * @param audio             语音对象
         * @param position          语音的位置
         */
        public void setAudioView(final ItemCampAnswerBinding campAnswerBinding, final CampAnswerBean.AudioBean audio, final int position) {
            // The sound icon's background has to be an AnimationDrawable or this cast throws.
            final AnimationDrawable anim = (AnimationDrawable) campAnswerBinding.soundImage.getBackground();
            // Shows the total length with a trailing double quote as the seconds mark, so 15
            // seconds reads 15".
            campAnswerBinding.timeText.setText(audio.getSecond() + "\"");
            campAnswerBinding.voiceLayout.setVisibility(View.VISIBLE);
            // The click handler reads the row position back from this tag.
            campAnswerBinding.voiceContainer.setTag(position);

            final Runnable mRunnable = new Runnable() {
                @Override
                public void run() {
                    // Example for a 3-second clip: the first post runs at once and shows 1, then
                    // ticks show 2 and 3 one second apart; after 3 the test 3 < 3 fails and no
                    // further tick is posted.
                    mRecLen++;
                    campAnswerBinding.timeText.setText(mRecLen + "\"");
                    if (mRecLen < audio.getSecond()) {
                        mHandler.postDelayed(this, 1000);
                    }
                }
            };

            // The row's look follows the flag on every bind: a playing row restarts the animation
            // and counts from 0, and clearing the handler first keeps an earlier bind's ticker
            // from running alongside.
            if (audio.isPlaying()) {
                anim.start();
                mRecLen = 0;
                mHandler.removeCallbacksAndMessages(null);
                mHandler.post(mRunnable);
            } else {
                // Not playing: the background is reloaded and pending counter ticks are dropped.
                campAnswerBinding.soundImage.setBackgroundResource(R.drawable.anim_topic_red_sound);
                anim.stop();
                mHandler.removeCallbacksAndMessages(null);
            }

            campAnswerBinding.voiceContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Every tap posts a PlayGlobalEvent with status 2 to the default EventBus,
                    // whether it then starts or stops a clip.
                    PlayGlobalEvent playGlobalEvent = new PlayGlobalEvent();
                    playGlobalEvent.setStatus(2);
                    EventBus.getDefault().post(playGlobalEvent);

                    // The bean is looked up again in mDatas by the captured position rather than
                    // using the audio captured at bind time.
                    CampAnswerBean.AudioBean audio = mDatas.get(position).getAudio();

                    int tag = (int) v.getTag();
                    if (audio.isPlaying()) {
                        // Stopping tears down the player and resets this row's icon and counter at
                        // once.
                        mPlayer.destroy();
                        campAnswerBinding.soundImage.setBackgroundResource(R.drawable.anim_topic_red_sound);
                        anim.stop();
                        mHandler.removeCallbacksAndMessages(null);
                    } else {
                        // Clears the flag of the clip started earlier before recording this row as
                        // the one playing.
                        cancelPrePlay(tag);//停止其他播放
                        mPlayingPosition = tag;
                        mPlayer.play(audio.getAudioUrl());
                    }
                    // The flag is flipped after the branch: stopping leaves it false, starting
                    // sets it true now, and onPrepared later refreshes the row so its animation
                    // and counter begin.
                    audio.setPlaying(!audio.isPlaying());
                }
            });

            // The callbacks are replaced on every bind, so the last bound holder handles them;
            // they only walk mDatas, so which holder that is makes no difference to the result.
            mPlayer.setOnCompleteCallBack(new IJKPlayerManager.OnCompleteCallBack() {
                @Override
                public void onPlayComplete(IMediaPlayer iMediaPlayer) {
                    // On completion every flagged row is set back to not playing and rebound.
                    refreshPlayStatus(false);
                }
            });
            mPlayer.setOnPreparedCallBack(new IJKPlayerManager.onPreparedCallBack() {
                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {
                    refreshPlayStatus(true);
                }
            });
        }

        /**
         * function:停止播放语音
         *
         * @param position 播放语音的位置
         */
        public void cancelPrePlay(final int position) {
            // For each bean flagged playing, when the tapped row differs from mPlayingPosition,
            // that bean's flag is cleared and mPlayingPosition's row is rebound. Example: row 2
            // playing, tap row 5, and row 2 goes back to idle; tapping row 2 again takes the stop
            // branch of the click handler instead.
            for (int i = 0; i < mDatas.size(); i++) {
                CampAnswerBean.AudioBean audio = mDatas.get(i).getAudio();
                if (audio != null && audio.isPlaying()) {
                    if (mPlayingPosition != position) {
                        audio.setPlaying(false);
                        itemUpdate(mPlayingPosition);
                    }
                }
            }
        }

        /**
         * function:刷新语音播放状态
         *
         * @param b 是否播放状态
         */
        public void refreshPlayStatus(boolean b) {
            // With true, after prepare, flagged rows stay playing and are rebound so the animation
            // starts; with false, on completion, they are cleared.
            for (int i = 0; i < mDatas.size(); i++) {
                CampAnswerBean.AudioBean audio = mDatas.get(i).getAudio();
                if (audio != null && audio.isPlaying()) {
                    audio.setPlaying(b);
                    itemUpdate(i);
                }
            }
        }

        /**
         * function:设置图片对应布局
         *
         * @param imageList 图片集合
         */
        public void setImageView(List<CampAnswerBean.ImageBean> imageList) {
            ((ItemCampAnswerBinding) binding).recyclerView.setVisibility(View.VISIBLE);
            // Clearing and refilling the shared list, then notifying, swaps in this bean's images
            // for whatever a recycled holder showed before.
            if (!mImage.isEmpty()) {
                mImage.clear();
            }
            mImage.addAll(imageList);
            mCampImageAdapter.notifyDataSetChanged();
        }

        /**
         * function:设置文本对应布局
         *
         * @param content 文本
         */
        public void setContent(String content) {
            ((ItemCampAnswerBinding) binding).contentText.setVisibility(View.VISIBLE);
            ((ItemCampAnswerBinding) binding).contentText.setText(content);
        }

        public int getDataPosition() {
            return getLayoutPosition();
        }
    }
}
