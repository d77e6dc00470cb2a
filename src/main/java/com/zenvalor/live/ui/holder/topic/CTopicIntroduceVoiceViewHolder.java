/*
 * Shows and drives a voice introduction button for a topic. The button has three states: hidden
 * (0), stopped (1) and playing (2), with -1 meaning no state has been set yet. setData sums the
 * clip lengths, then prepares a sound manager that is created once per holder and reused on later
 * binds. The manager's download and play callbacks move the button between states. Taps go through
 * switchover, which picks its action from the current state. setIsStop must be called before
 * setData to decide whether that bind stops the voice or starts a silent download.
 */
package com.zenvalor.live.ui.holder.topic;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.component.audio.minimal.MinimalModeManager;
import com.zenvalor.live.manager.TopicIntroduceSoundManager;
import com.zenvalor.live.model.TopicAudioFileModel;
import com.zenvalor.live.model.topiclist.TopicDetailInitBean;

import java.util.List;

/**
 * 功能描述 C端 话题介绍 话题语音介绍
 */
public class CTopicIntroduceVoiceViewHolder extends RecyclerView.ViewHolder {

    private Context mContext;

    // 介绍语音UI
    private View mBtnVoiceIntro;
    private ImageView mSound;
    private TopicIntroduceSoundManager mTopicIntroduceSoundManager;
    /**
     * This field holds the state the button currently shows. setSoundStatus compares against it
     * and skips work when the state is unchanged.
     */
    private int mCurrentSoundType = -1;
    /**
     * When true, each bind stops the voice and shows the stopped state instead of starting a
     * download.
     */
    private boolean mIsStop;
    private TextView tv_time;

    public CTopicIntroduceVoiceViewHolder(View itemView) {
        super(itemView);
        tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        mContext = itemView.getContext();
        mBtnVoiceIntro = itemView.findViewById(R.id.btn_voice_intro);
        mSound = (ImageView) itemView.findViewById(R.id.sound);
    }

    /**
     * 话题语音介绍
     */
    public void setData(TopicDetailInitBean bean) {
        List<TopicAudioFileModel> audioFiles = bean.getLiveTopicView().getAudioFiles();
        if (audioFiles != null && audioFiles.size() > 0) {
            int time = 0;
            for (TopicAudioFileModel audioFile : audioFiles) {
                time += audioFile.getTime();
            }
            // The lengths are summed with no unit change, so clips of 3 and 5 show "8s". A total
            // of zero leaves the label empty.
            tv_time.setText(time == 0 ? "" : time + "s");
            // 初始化下载管理者
            initSoundManager(bean);

            // The stopped state is set on the first bind or when the button was hidden, so a rebind
            // while playing keeps the playing state.
            if (mCurrentSoundType == -1 || mCurrentSoundType == 0) {
                setSoundStatus(1);
            }

            mBtnVoiceIntro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchover();
                }
            });
        } else {
            // When there are no audio files, the button is hidden. The sound manager is left
            // untouched.
            setSoundStatus(0);
        }
    }

    /**
     * 初始化下载管理者
     */
    private void initSoundManager(TopicDetailInitBean bean) {
        // 初始化话题介绍声音管理者
        if (mTopicIntroduceSoundManager == null) {
            mTopicIntroduceSoundManager = new TopicIntroduceSoundManager(mContext);
        }

        // 音频管理者赋值
        mTopicIntroduceSoundManager.setData(bean.getLiveTopicView().getId(), bean.getLiveTopicView().getAudioFiles());
        // Play is reset to false on every bind, so the background download started below finishes
        // without playing.
        mTopicIntroduceSoundManager.setIsPlay(false);
        mTopicIntroduceSoundManager.setDownloadListener(new TopicIntroduceSoundManager.DownloadListener() {
            @Override
            public void onDownloading() {

            }

            @Override
            public void onDownloadFinish(boolean isProgress) {
                // Playback only starts when the finish callback reports true. The manager sets
                // that flag, and a tap in switchover sets it on before asking for a download.
                if (isProgress) {
                    mTopicIntroduceSoundManager.playVoice();
                    setSoundStatus(2);
                }
            }

            @Override
            public void onDownloadFailed() {

            }

            @Override
            public void onPlayFinish() {
                // When a clip finishes, the button goes back to the stopped icon, and the next tap
                // downloads and plays again.
                setSoundStatus(1);
            }
        });

        if (mIsStop) {
            mTopicIntroduceSoundManager.stopVoice();
            setSoundStatus(1);
        } else {
            mTopicIntroduceSoundManager.downloadVoice(false);
        }

    }

    /**
     * A tap in the hidden or unset state does nothing. Stopped starts a download that plays when
     * done, and playing stops the voice.
     */
    private void switchover() {
        switch (mCurrentSoundType) {
            case 1:
                mTopicIntroduceSoundManager.setIsPlay(true);
                mTopicIntroduceSoundManager.downloadVoice(true);
                break;
            case 2:
                mTopicIntroduceSoundManager.stopVoice();
                setSoundStatus(1);
                break;
            default:
                break;
        }
    }

    /**
     * 设置播放状态：0 隐藏，1 停止，2 播放中
     */
    private void setSoundStatus(int newType) {
        // The early return keeps a repeated state from restarting the animation or stopping other
        // audio again.
        if (newType == mCurrentSoundType) {
            return;
        }
        mCurrentSoundType = newType;
        switch (newType) {
            case 0:
                mBtnVoiceIntro.setVisibility(View.GONE);
                break;
            case 1:
                mBtnVoiceIntro.setVisibility(View.VISIBLE);
                // A running frame animation is stopped before the static icon replaces it.
                Drawable pauseDrawable = mSound.getDrawable();
                if (pauseDrawable instanceof AnimationDrawable) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) pauseDrawable;
                    if (animationDrawable.isRunning()) {
                        animationDrawable.stop();
                    }
                }
                mSound.setImageResource(R.mipmap.icon_topic_red_sound_3);
                break;
            case 2:
                // Entering the playing state stops the minimal-mode player if it has a current
                // song, so only one source plays at a time.
                if (MinimalModeManager.getInstance().getCurrentPlaySong() != null) {
                    MinimalModeManager.getInstance().stop();
                }
                mBtnVoiceIntro.setVisibility(View.VISIBLE);
                mSound.setImageResource(R.drawable.anim_topic_red_sound);
                // This cast relies on anim_topic_red_sound being a frame-animation drawable.
                AnimationDrawable playDrawable = (AnimationDrawable) mSound.getDrawable();
                playDrawable.start();
                break;
            default:
                break;
        }
    }

    public void setIsStop(boolean isChannelTopicAdapter) {
        this.mIsStop = isChannelTopicAdapter;
    }
}
