/*
 * Renders the compact player bar, with its seek bar, elapsed and total time labels, and
 * play/pause, previous, next, playlist and speed buttons. It passes each tap to an
 * OnControlListener and does not drive playback itself. The host drives the view back: setDuration
 * then start arm the seek bar and a one-second timer, while pause, resume, stop and resetUiByStop
 * move mCurrentStatus, which processPlayClick reads to pick the callback. Elapsed time is not read
 * from the player; each timer tick adds the player's current speed to mCurrentProgress, and
 * setProgress lets the host overwrite it. A drag suspends timer writes to the bar and reports the
 * final position through onSeekTo.
 */
package com.zenvalor.live.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.QLBehaviorTrac;
import com.zenvalor.live.component.audio.minimal.AudioPlayer;
import com.zenvalor.live.component.tourguide.TourGuide;
import com.zenvalor.live.util.TimeUtil;

/**
 * Minimal模式下的播放控制器
 */
public class MinimalControlView extends RelativeLayout implements View.OnClickListener {
    private static final String SHOW_TIP = "MinimalControlViewHolder_show_tip1";
    private SeekBar sbMinimal;
    private TextView tvMinimalLeftTime;
    private TextView tvMinimalRightTime;
    private CircleAnimaImageView ivMinimalPlay;
    private ImageView ivMinimalPrev;
    private ImageView ivMinimalNext;
    private View itemView;
    private OnControlListener mOnControlListener;
    private static final int STATUS_PAUSE = 1; // 暂停
    private static final int STATUS_PLAY = 2; // 播放（继续）
    private static final int STATUS_COMPLETE = 3; // 播放完成
    private static final int STATUS_STOP = 4; // 停止状态，在未播放的情况下
    /**
     * Starts as STATUS_STOP, so a tap on play before any start call goes to onReplay.
     */
    private int mCurrentStatus = STATUS_STOP; // 表示当前的状态
    private MurphyCountDownTimer mCountDownTimer; // 播放时长的计时器，不是音频加载时使用
    private boolean mIsPlaying = false; // 表示是否正在播放中,不包含音频加载等
    /**
     * Kept as a float so fractional speeds such as 0.7 accumulate across ticks; the bar and labels
     * receive it cast to whole units.
     */
    float mCurrentProgress = 0; // 表示当前进度
    int mDuration; // 表示音频时长
    private Drawable mThumbDrawable;
    private BubbleIndicator mBubbleIndicator;
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch; while set, the timer stops
     * writing to the bar so the thumb stays under the finger.
     */
    private boolean mIsTouchSeekbar;
    private TextView tv_class;
    private View tvMinimalList;
    private LinearLayout ll_speed;
    private ImageView iv_speed;
    private TourGuide mTutorialHandler;

    private Activity activity;

    public interface OnControlListener {
        /**
         * 切换回普通模式
         */
        void onSwitchMode();

        /**
         * 播放上一个
         */
        void onPlayPrev();

        /**
         * 播放下一个
         */
        void onPlayNext();

        /**
         * 暂停状态下点击播放被回调
         */
        void onPlay();

        /**
         * 播放完成或停止状态下点击播放被回调
         */
        void onReplay();

        /**
         * 点击暂停按钮被回调
         */
        void onPause();

        /**
         * 拖动进度
         */
        void onSeekTo(int seek);

        /**
         * 列表
         */
        void showPlayList();
    }

    public MinimalControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        itemView = LayoutInflater.from(context).inflate(R.layout.item_minimal_player_control2, this);
        sbMinimal = (SeekBar) itemView.findViewById(R.id.sbMinimal);
        tvMinimalLeftTime = (TextView) itemView.findViewById(R.id.tvMinimalLeftTime);
        tvMinimalRightTime = (TextView) itemView.findViewById(R.id.tvMinimalRightTime);
        ivMinimalPlay = (CircleAnimaImageView) itemView.findViewById(R.id.ivMinimalPlay);
        ivMinimalPrev = (ImageView) itemView.findViewById(R.id.ivMinimalPrev);
        ivMinimalNext = (ImageView) itemView.findViewById(R.id.ivMinimalNext);
        iv_speed = (ImageView) itemView.findViewById(R.id.iv_speed);
        tvMinimalList = itemView.findViewById(R.id.tvMinimalList);
        tv_class = (TextView) itemView.findViewById(R.id.tv_class);
        ll_speed = (LinearLayout) itemView.findViewById(R.id.ll_speed);

        tvMinimalList.setOnClickListener(this);
        ivMinimalPlay.setOnClickListener(this);
        ivMinimalPrev.setOnClickListener(this);
        ivMinimalNext.setOnClickListener(this);
        ll_speed.setOnClickListener(this);

        mBubbleIndicator = new BubbleIndicator(context, attrs, 0, "100");
        // Cached once; its bounds are read on each move so the bubble follows the thumb's current
        // position.
        mThumbDrawable = sbMinimal.getThumb();

        sbMinimal.setPadding(40, 20, 40, 20);
        sbMinimal.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Last position seen during a drag; it is seeded from the bar at touch-down, so a tap
            // without movement seeks to the position already shown.
            private int seek = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Outside a drag, changes made by the timer or setProgress do not overwrite the
                // pending seek value.
                if (mIsTouchSeekbar) {
                    seek = progress;
                }
                if (fromUser) {
                    // 传递thumb用于移动气泡指示器
                    mBubbleIndicator.moveIndicator(mThumbDrawable.getBounds(), progress, mDuration);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // 开始拖动
                mBubbleIndicator.showIndicator(seekBar, mThumbDrawable.getBounds());
                seek = seekBar.getProgress();
                mIsTouchSeekbar = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 停止拖动
                mBubbleIndicator.hideIndicator();
                mIsTouchSeekbar = false;

                if (mOnControlListener != null) {
                    // One seek is reported per drag, at release, rather than on every intermediate
                    // change.
                    mOnControlListener.onSeekTo(seek);
                }
            }
        });
        // Stays disabled until start(); resetUiByStop disables it again, while stop leaves it as
        // it was.
        sbMinimal.setEnabled(false);
        initSpeed();
    }

    public void setClass(int all, int next) {
        // Shows the position before the total, e.g. setClass(10, 3) gives "3/10".
        String str = next + "/" + all;
        tv_class.setText(str);
    }

    private void initSpeed() {
        // Picks the icon by substring of the player's speed text; text matching none of the five
        // values leaves the current icon unchanged.
        String speed = AudioPlayer.getInstance().getSpeedStr();
        if (speed.contains("0.7")) {
            iv_speed.setImageResource(R.mipmap.icon_speed07);
        } else if (speed.contains("1.0")) {
            iv_speed.setImageResource(R.mipmap.icon_speed10);
        } else if (speed.contains("1.2")) {
            iv_speed.setImageResource(R.mipmap.icon_speed12);
        } else if (speed.contains("1.5")) {
            iv_speed.setImageResource(R.mipmap.icon_speed15);
        } else if (speed.contains("2.0")) {
            iv_speed.setImageResource(R.mipmap.icon_speed20);
        }

    }

    public void setOnControlListener(OnControlListener l) {
        this.mOnControlListener = l;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivMinimalPlay:
                processPlayClick();
                break;
            case R.id.tvMinimalList:
                goto_list();
                break;
            case R.id.layoutMinimalMode:
                gotoNormal();
                break;
            case R.id.ivMinimalPrev:
                clickPre();
                break;
            case R.id.ivMinimalNext:
                clickNext();
                break;
            case R.id.ll_speed:
                // changeSpeed runs first so initSpeed reads the new value; the timer also picks up
                // the new speed on its next tick.
                AudioPlayer.getInstance().changeSpeed();
                initSpeed();
                break;
            default:
        }
    }

    //返回到normal
    @QLBehaviorTrac("goto_normal")
    private void gotoNormal() {
        if (mOnControlListener != null) {
            mOnControlListener.onSwitchMode();
        }
    }

    //开启列表
    private void goto_list() {
        if (mOnControlListener != null) {
            mOnControlListener.showPlayList();
        }
    }

    //下一首
    @QLBehaviorTrac("next")
    private void clickNext() {
        if (mOnControlListener != null) {
            mOnControlListener.onPlayNext();
        }
    }

    //上一首
    @QLBehaviorTrac("pre")
    private void clickPre() {
        if (mOnControlListener != null) {
            mOnControlListener.onPlayPrev();
        }
    }

    //点击播放／暂停
    @QLBehaviorTrac("play")
    public void processPlayClick() {
        if (mOnControlListener != null) {
            switch (mCurrentStatus) {
                case STATUS_PAUSE://点击播放
                    mOnControlListener.onPlay();
                    break;
                case STATUS_PLAY://点击暂停
                    mOnControlListener.onPause();
                    break;
                case STATUS_COMPLETE://点击播放
                    mOnControlListener.onReplay();
                    break;
                case STATUS_STOP://点击播放
                    mOnControlListener.onReplay();
                    break;
            }
        }
    }

    /**
     * Must be set before start or resetTimer, which read mDuration for the bar maximum, the total
     * label and the timer.
     */
    public void setDuration(int mDuration) {
        this.mDuration = mDuration;
    }

    /**
     * Because initCountDown reuses an existing timer, calling start again without stop or
     * deleteCountDown keeps the old timer and does not zero mCurrentProgress.
     */
    public void start() {
        sbMinimal.setMax(mDuration);
        setRightText(mDuration);
        initCountDown(mDuration);
        mIsPlaying = true;
        setPlayIcon(mIsPlaying);
        mCurrentStatus = STATUS_PLAY;
        sbMinimal.setEnabled(true);
    }

    private void setPlayIcon(boolean isPlaying) {
        if (isPlaying) {
            ivMinimalPlay.setImageResource(R.mipmap.ic_minimal_pause);
        } else {
            ivMinimalPlay.setImageResource(R.mipmap.ic_minimal_play);
        }
    }


    /**
     * Applies a new mDuration to the bar and total label; the timer is reset only if one exists,
     * so nothing starts counting here.
     */
    public void resetTimer() {
        sbMinimal.setMax(mDuration);
        setRightText(mDuration);
        if (mCountDownTimer != null) {
            mCountDownTimer.reset(mDuration);
        }
    }

    /**
     * Zeroes progress and drops the timer but leaves the bar's own position and enabled state
     * untouched, unlike resetUiByStop.
     */
    public void stop() {
        mIsPlaying = false;
        setPlayIcon(mIsPlaying);
        mCurrentProgress = 0;
        setLeftText((long) mCurrentProgress);
        deleteCountDown();
        mCurrentStatus = STATUS_STOP;
    }


    /**
     * Lets the host correct the estimated position; the timer continues counting from this value
     * on its next tick.
     */
    public void setProgress(int progress) {
        mCurrentProgress = progress;
        sbMinimal.setProgress(progress);
        setLeftText(progress);
    }

    private void initCountDown(final int duration) {
        // A timer is created only when none exists; deleteCountDown nulls it so the next start
        // builds a fresh one.
        if (mCountDownTimer == null) {
            mCountDownTimer = new MurphyCountDownTimer(duration, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The label is set before the increment, so it lags one tick: with mDuration 3
                    // and speed 1 the ticks show 0, 1, 2, and after the third the progress reaches
                    // 3 and the timer is removed.
                    setLeftText((long) mCurrentProgress);
                    if (!mIsTouchSeekbar) {
                        sbMinimal.setProgress((int) mCurrentProgress);
                    }
                    mCurrentProgress += AudioPlayer.getInstance().getCurrentSpeed();
                    // Compares against the current mDuration, so a duration set later with
                    // resetTimer is honoured.
                    if (mCurrentProgress >= mDuration) {
                        // onFinish is empty, so completion only removes the timer; play state and
                        // icon are left for the host to update.
                        onFinish();
                        deleteCountDown();
                    }
                }

                @Override
                public void onFinish() {

                }
            };
            mCountDownTimer.start();
        }
    }


    /**
     * Marks STATUS_COMPLETE so the next play tap calls onReplay, and disables seeking until start
     * runs again.
     */
    public void resetUiByStop() {
        mCurrentProgress = 0;
        setLeftText((long) mCurrentProgress);
        sbMinimal.setProgress((int) mCurrentProgress);
        mCurrentStatus = STATUS_COMPLETE;
        mIsPlaying = false;
        setPlayIcon(mIsPlaying);
        sbMinimal.setEnabled(false);
    }

    private void setLeftText(long progress) {
        String left = TimeUtil.formatSecond(progress);
        tvMinimalLeftTime.setText(left);
    }

    public void setRightText(long duration) {
        String right = TimeUtil.formatSecond(duration);
        tvMinimalRightTime.setText(right);
    }

    public void deleteCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    /**
     * Progress is kept, so resume continues counting from the paused position.
     */
    public void pause() {
        mIsPlaying = false;
        setPlayIcon(mIsPlaying);
        pauseCountDown();
        mCurrentStatus = STATUS_PAUSE;
    }

    public void pauseCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.pause();
        }
    }

    public void resume() {
        mIsPlaying = true;
        setPlayIcon(mIsPlaying);
        resumesCountDown();
        mCurrentStatus = STATUS_PLAY;
    }

    public void resumesCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.resume();
        }
    }

    public void setPrevEnable(boolean isEnable) {
        // Selected state is set alongside enabled, giving the image's drawable a state to style on
        // as well.
        ivMinimalPrev.setSelected(isEnable);
        ivMinimalPrev.setEnabled(isEnable);
    }

    public void setNextEnable(boolean isEnable) {
        ivMinimalNext.setSelected(isEnable);
        ivMinimalNext.setEnabled(isEnable);
    }

    public void startLoading() {
        // Loading is shown only on the play button and is independent of mIsPlaying and
        // mCurrentStatus.
        ivMinimalPlay.startLoading();
    }

    public void stopLoading() {
        ivMinimalPlay.stopLoading();
    }
}
