/*
 * Binds a topic's background image and drives a voice-introduction button through three states
 * kept in mCurrentSoundType: 0 hides the button, 1 shows a static sound icon, and 2 shows a
 * running frame animation. When the topic has audio files, setData configures a
 * TopicIntroduceSoundManager and registers a listener. That listener's callbacks move the state to
 * 2 when playback starts and back to 1 when it finishes. Clicks toggle between the two visible
 * states through switchover. setIsStop must be called before setData, because mIsStop is read only
 * while the sound manager is being configured.
 */
package com.zenvalor.live.ui.holder.topic;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenvalor.live.R;
import com.zenvalor.live.component.audio.minimal.MinimalModeManager;
import com.zenvalor.live.manager.TopicIntroduceSoundManager;
import com.zenvalor.live.model.TopicAudioFileModel;
import com.zenvalor.live.model.topiclist.TopicDetailInitBean;
import com.zenvalor.live.util.Utils;

import java.util.List;

public class TopicIntroduceTopicBgViewHolder extends RecyclerView.ViewHolder {
    private ImageView mTopicBackground;
    private Context mContext;
    private View mBtnVoiceIntro;
    private ImageView mSound;
    private TopicIntroduceSoundManager mTopicIntroduceSoundManager;
    /**
     * -1 matches no status, so the first setSoundStatus call always applies instead of taking the
     * early return.
     */
    private int mCurrentSoundType = -1;
    private boolean mIsStop;

    public TopicIntroduceTopicBgViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();

        mTopicBackground = itemView.findViewById(R.id.topic_background_img);
        mBtnVoiceIntro = itemView.findViewById(R.id.btn_voice_intro);
        mSound = itemView.findViewById(R.id.sound);
    }

    /**
     * The Context argument replaces the one taken from the item view in the constructor. It is the
     * one later passed to Glide and to a newly created sound manager.
     */
    public void setData(Context mContext, TopicDetailInitBean topicDetailBean) {
        this.mContext = mContext;

        String backgroundUrl = topicDetailBean.getLiveTopicView().getBackgroundUrl();
        // The placeholder shows until the image loads; the URL goes through
        // Utils.compressOSSImageUrl before loading.
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.topic_list_default_icon);
        Glide.with(mContext)
                .load(Utils.compressOSSImageUrl(backgroundUrl))
                .apply(options)
                .into(mTopicBackground);
        final List<TopicAudioFileModel> audioFiles = topicDetailBean.getLiveTopicView().getAudioFiles();
        // A null or empty audio list hides the button with status 0. Otherwise the manager is
        // configured first, and then the icon is set to the idle state 1.
        if (audioFiles != null && audioFiles.size() > 0) {
            initSoundManager(topicDetailBean);
            setSoundStatus(1);

            mBtnVoiceIntro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchover();
                }
            });
        } else {
            setSoundStatus(0);
        }
    }

    private void initSoundManager(TopicDetailInitBean topicDetailBean) {
        // Created lazily and then kept, so a rebind reconfigures the same manager with new data
        // and a new listener instead of making another one.
        if (mTopicIntroduceSoundManager == null) {
            mTopicIntroduceSoundManager = new TopicIntroduceSoundManager(mContext);
        }
        mTopicIntroduceSoundManager.setData(topicDetailBean.getLiveTopicView().getId(), topicDetailBean.getLiveTopicView().getAudioFiles());
        // setIsPlay(false) is applied on every bind; switchover sets it to true before its own
        // downloadVoice call.
        mTopicIntroduceSoundManager.setIsPlay(false);
        mTopicIntroduceSoundManager.setDownloadListener(new TopicIntroduceSoundManager.DownloadListener() {

            @Override
            public void onDownloading() {

            }

            @Override
            public void onDownloadFailed() {

            }

            /**
             * 音频下载完成，则开始播放音频
             */
            @Override
            public void onDownloadFinish(boolean isBackground) {
                // A background finish plays at once. Otherwise playback starts only when
                // MinimalModeManager has no current song, so an automatic start does not interrupt
                // that song.
                if (isBackground) {
                    mTopicIntroduceSoundManager.playVoice();
                    setSoundStatus(2);
                } else if (MinimalModeManager.getInstance().getCurrentPlaySong() == null) {
                    mTopicIntroduceSoundManager.playVoice();
                    setSoundStatus(2);
                }
            }

            @Override
            public void onPlayFinish() {
                // Returns the icon to the static idle state; setSoundStatus(1) also stops the
                // frame animation.
                setSoundStatus(1);
            }
        });

        // With mIsStop set, playback is stopped and the icon is left idle, and this bind skips
        // downloadVoice(false) entirely.
        if (mIsStop) {
            mTopicIntroduceSoundManager.stopVoice();
            setSoundStatus(1);
            return;
        }

        mTopicIntroduceSoundManager.downloadVoice(false);
    }

    /**
     * 切换图标点击
     */
    private void switchover() {
        // In state 1, a click requests playback through downloadVoice(true), and the icon changes
        // only when onDownloadFinish fires. In state 2, a click stops playback and sets state 1
        // directly. States 0 and -1 do nothing.
        switch (mCurrentSoundType) {
            case 1:
                mTopicIntroduceSoundManager.setIsPlay(true);
                mTopicIntroduceSoundManager.downloadVoice(true);
                break;
            case 2:
                mTopicIntroduceSoundManager.stopVoice();
                setSoundStatus(1);
                break;

        }
    }

    /**
     * 设置动画图片
     */
    private void setSoundStatus(int status) {
        // Repeated calls with the current status return early, so the drawable is not reset and a
        // running animation is not restarted.
        if (status == mCurrentSoundType) {
            return;
        }

        mCurrentSoundType = status;
        switch (status) {
            case 1:
                mBtnVoiceIntro.setVisibility(View.VISIBLE);
                // A running frame animation is stopped before the static image replaces it.
                Drawable drawable = mSound.getDrawable();
                if (drawable instanceof AnimationDrawable) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                    if (animationDrawable.isRunning()) {
                        animationDrawable.stop();
                    }
                }
                mSound.setImageResource(R.mipmap.icon_feed_sound_3);
                break;
            case 2:
                // Entering the playing state stops any song MinimalModeManager is currently
                // playing.
                if (MinimalModeManager.getInstance().getCurrentPlaySong() != null) {
                    MinimalModeManager.getInstance().stop();
                }
                mBtnVoiceIntro.setVisibility(View.VISIBLE);
                mSound.setImageResource(R.drawable.icon_topic_sound);
                // The cast requires icon_topic_sound to be an AnimationDrawable resource; any
                // other drawable type throws ClassCastException here.
                AnimationDrawable animationDrawable = (AnimationDrawable) mSound.getDrawable();
                animationDrawable.start();
                break;
            case 0:
                mBtnVoiceIntro.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Read only inside initSoundManager, so the value takes effect at the next setData call that
     * has audio files.
     */
    public void setIsStop(boolean isStop) {
        mIsStop = isStop;
    }
}
