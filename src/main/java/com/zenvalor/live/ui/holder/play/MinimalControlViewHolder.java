/*
 * Drives a compact audio control row inside a RecyclerView: a play/pause button, previous, next,
 * playlist and mode-switch buttons, a seek bar, and elapsed and total time labels. Every click and
 * seek is passed to the host's OnControlListener; the holder never plays audio itself. Progress is
 * advanced locally by a countdown timer that adds the player's current speed to mCurrentProgress
 * on each tick, and the host can overwrite it with setProgress. mCurrentStatus is changed only by
 * start, pause, resume, stop and resetUiByStop, and it decides which callback the play button
 * fires. Call setDuration before start or resetTimer, because both read mDuration.
 */
package com.zenvalor.live.ui.holder.play;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.QLBehaviorTrac;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.component.audio.minimal.AudioPlayer;
import com.zenvalor.live.component.tourguide.Overlay;
import com.zenvalor.live.component.tourguide.Pointer;
import com.zenvalor.live.component.tourguide.TourGuide;
import com.zenvalor.live.util.DensityUtil;
import com.zenvalor.live.util.SharedPreferenceUtil;
import com.zenvalor.live.util.TimeUtil;
import com.zenvalor.live.util.ViewControlUtil;
import com.zenvalor.live.widget.CircleAnimaImageView;
import com.zenvalor.live.widget.MurphyCountDownTimer;

/**
 * 离线播放控制类
 */
@Deprecated
public class MinimalControlViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Preference key for the one-time mode tip; showTip writes it as false, so later holders skip
     * the tip.
     */
    private static final String SHOW_TIP = "MinimalControlViewHolder_show_tip1";
    private static final int STATUS_PAUSE = 1;
    private static final int STATUS_PLAY = 2;
    private static final int STATUS_COMPLETE = 3;
    private static final int STATUS_STOP = 4;

    private SeekBar sbMinimal;
    private TextView tvMinimalLeftTime;
    private TextView tvMinimalRightTime;
    private CircleAnimaImageView ivMinimalPlay;
    private ImageView ivMinimalPrev;
    private ImageView ivMinimalNext;
    private View tvMinimalList;
    private View layoutMinimalMode;

    private View txtMinimalMode;

    /**
     * Starts as STOP, so a play click before start() fires onReplay.
     */
    private int mCurrentStatus = STATUS_STOP;
    /**
     * Null whenever no timer exists; only initCountDown creates it and only deleteCountDown clears
     * it.
     */
    private MurphyCountDownTimer mCountDownTimer;

    private OnControlListener mOnControlListener;
    private boolean mIsPlaying = false;
    /**
     * True from onStartTrackingTouch until onStopTrackingTouch. While it is set, the timer stops
     * moving the thumb so a drag is not overridden, and only then are progress changes recorded
     * for the seek.
     */
    private boolean mIsTouchSeekbar;
    /**
     * Non-null only while the tip is on screen; it is cleared by the overlay click or by the
     * delayed runnable in showTip.
     */
    private TourGuide mTutorialHandler;

    /**
     * Each call site checks for a null listener, so an unset listener silently drops clicks.
     */
    public interface OnControlListener {
        void showPlayList();

        void onSwitchMode();

        void onPlay();

        void onPause();

        void onReplay();

        /**
         * Receives the seek bar progress at release, which uses the same scale as mDuration
         * because start() sets it as the bar's max.
         */
        void onSeekTo(int dis);

        void onPlayNext();

        void onPlayPrev();
    }

    /**
     * 离线音频时间
     */
    int mDuration;
    /**
     * 当前播放进度
     */
    float mCurrentProgress = 0;

    /**
     * isAdmin shows the mode text and may show the tip; otherwise the text is removed from layout.
     */
    public MinimalControlViewHolder(View itemView, Activity activity, boolean isAdmin) {
        super(itemView);
        sbMinimal = (SeekBar) itemView.findViewById(R.id.sbMinimal);
        tvMinimalLeftTime = (TextView) itemView.findViewById(R.id.tvMinimalLeftTime);
        tvMinimalRightTime = (TextView) itemView.findViewById(R.id.tvMinimalRightTime);
        ivMinimalPlay = (CircleAnimaImageView) itemView.findViewById(R.id.ivMinimalPlay);
        ivMinimalPrev = (ImageView) itemView.findViewById(R.id.ivMinimalPrev);
        ivMinimalNext = (ImageView) itemView.findViewById(R.id.ivMinimalNext);
        tvMinimalList = itemView.findViewById(R.id.tvMinimalList);
        layoutMinimalMode = itemView.findViewById(R.id.layoutMinimalMode);
        txtMinimalMode = itemView.findViewById(R.id.txtMinimalMode);

        tvMinimalList.setOnClickListener(this);
        ivMinimalPlay.setOnClickListener(this);
        ivMinimalPrev.setOnClickListener(this);
        ivMinimalNext.setOnClickListener(this);
        layoutMinimalMode.setOnClickListener(this);
        if (isAdmin) {
            // showTip returns early unless the view is already visible, so the tip depends on the
            // layout's initial visibility, not on the setVisibility call below.
            showTip(activity,txtMinimalMode);
            txtMinimalMode.setVisibility(View.VISIBLE);
        } else {
            txtMinimalMode.setVisibility(View.GONE);
        }

        // Padding is in raw pixels, not converted from dp.
        sbMinimal.setPadding(40, 20, 40, 20);
        sbMinimal.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Seeded with the current progress when a touch begins, so a tap with no movement
            // seeks to where the thumb already is.
            private int seek = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Timer-driven setProgress calls happen only while not touching, so they never
                // change seek.
                if (mIsTouchSeekbar) {
                    this.seek = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                this.seek = seekBar.getProgress();
                mIsTouchSeekbar = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mIsTouchSeekbar = false;
                if (mOnControlListener != null) {
                    // Fires once per drag, on release, with the last dragged value.
                    mOnControlListener.onSeekTo(this.seek);
                }
            }
        });
        // Disabled until start(); resetUiByStop disables it again.
        sbMinimal.setEnabled(false);
    }

    private void showTip(Activity activity, final View view) {
        if (!SharedPreferenceUtil.getInstance(activity).getBoolean(SHOW_TIP, true)
            || view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Tooltip width of 200dp converted to pixels for this screen's density.
        int toolTipDescriptionWidth = DensityUtil.dip2px(activity, 200);
        // The flag is written before the guide is built, so the tip is shown at most once per
        // stored preference.
        SharedPreferenceUtil.getInstance(activity).setBoolean(SHOW_TIP, false);
        mTutorialHandler = TourGuide.init(activity).with(TourGuide.Technique.Click).setPointer(new Pointer())
                                    .setToolTipShadow(false).setToolTipGravity(Gravity.TOP)
                                    .setToolTipDescription("点击切换回互动模式")
                                    .setToolTipDescriptionBackgroundId(R.drawable.background_07_65_light_black_rect)
                                    .setToolTip3LineColor(activity.getResources().getColor(R.color.color_a6000000))
                                    .setToolTipDescriptionTextColor(activity.getResources().getColor(R.color.white))
                                    .setToolTipsetOverlayWidth(toolTipDescriptionWidth)
                                    .setOverlayBackgroundColor(activity.getResources().getColor(R.color.transparent))
                                    .overlayDisableClick(false).overlayDisableClickThroughHole(false)
                                    .setOverlayStyle(Overlay.Style.Circle)
                                    .setOverlayOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Both dismissal paths null-check and then clear the
                                            // field, so whichever runs second does nothing.
                                            if (mTutorialHandler != null) {
                                                mTutorialHandler.cleanUp();
                                            }
                                            mTutorialHandler = null;
                                        }
                                    }).playOn(view);

        // Dismisses the tip automatically after 5000 ms if the overlay was not tapped.
        MyApplication.runOnUIThread(new Runnable() {
            @Override
            public void run() {

                if (mTutorialHandler != null) {
                    mTutorialHandler.cleanUp();
                }
                mTutorialHandler = null;
            }
        }, 5000);
    }

    public void setOnControlListener(OnControlListener listener) {
        mOnControlListener = listener;
    }

    public static MinimalControlViewHolder build(Activity activity, ViewGroup parent, boolean isHostPlayer) {
        View view = LayoutInflater.from(activity)
                                  .inflate(R.layout.item_minimal_player_control, parent, false);
        // isHostPlayer is inverted, so the mode text and tip appear for non-host players.
        return new MinimalControlViewHolder(view, activity,!isHostPlayer);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id are ignored.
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
        }
    }

    @QLBehaviorTrac(value = "goto_normal")
    private void gotoNormal() {
        if (mOnControlListener != null) {
            mOnControlListener.onSwitchMode();
        }
    }

    private void goto_list() {
        if (mOnControlListener != null) {
            mOnControlListener.showPlayList();
        }
    }

    @QLBehaviorTrac(value = "next")
    private void clickNext() {
        if (mOnControlListener != null) {
            mOnControlListener.onPlayNext();
        }
    }

    @QLBehaviorTrac(value = "pre")
    private void clickPre() {
        if (mOnControlListener != null) {
            mOnControlListener.onPlayPrev();
        }
    }

    @QLBehaviorTrac(value = "play")
    public void processPlayClick() {
        if (mOnControlListener != null) {
            switch (mCurrentStatus) {
                case STATUS_PAUSE:
                    mOnControlListener.onPlay();
                    break;
                case STATUS_PLAY:
                    mOnControlListener.onPause();
                    break;
                case STATUS_COMPLETE:
                    mOnControlListener.onReplay();
                    break;
                case STATUS_STOP:
                    mOnControlListener.onReplay();
                    break;
            }
        }
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    /**
     * Sets the bar's max and the total label from mDuration, creates the timer if none exists,
     * then marks the holder as playing and enables seeking.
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
     * Applies a new mDuration to the bar, the label and an existing timer without creating or
     * starting one.
     */
    public void resetTimer() {
        sbMinimal.setMax(mDuration);
        setRightText(mDuration);
        if (mCountDownTimer != null) {
            mCountDownTimer.reset(mDuration);
        }
    }

    /**
     * Resets progress and the elapsed label to zero and discards the timer. Unlike resetUiByStop,
     * it leaves the bar's position and enabled state untouched and sets STOP instead of COMPLETE;
     * both make the next play click fire onReplay.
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
     * Overwrites mCurrentProgress, so the running timer continues counting from the host's value.
     */
    public void setProgress(int progress) {
        mCurrentProgress = progress;
        sbMinimal.setProgress(progress);
        setLeftText(progress);
    }

    private void initCountDown(final int duration) {
        // An existing timer is kept as it is. Use resetTimer() to apply a new mDuration to it.
        if (mCountDownTimer == null) {
            // Ticks at an interval of 1000; each tick does its own progress bookkeeping rather
            // than using millisUntilFinished.
            mCountDownTimer = new MurphyCountDownTimer(duration, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The label and bar show the value from before this tick's increment. For
                    // example, with progress 10 and a speed of 1.5, this tick shows 10 and the
                    // next shows 11, because the int cast truncates 11.5.
                    setLeftText((long) mCurrentProgress);
                    if (!mIsTouchSeekbar) {
                        sbMinimal.setProgress((int) mCurrentProgress);
                    }
                    mCurrentProgress += AudioPlayer.getInstance().getCurrentSpeed();
                    // With mDuration 60 and speed 2, a tick at 58 raises progress to 60, so the
                    // timer is cancelled and nulled; the status is not changed here.
                    if (mCurrentProgress >= mDuration) {
                        onFinish();
                        deleteCountDown();
                    }
                }

                @Override
                public void onFinish() {
                    //complete
                }
            };
            mCountDownTimer.start();
        }
    }

    /**
     * Used when playback ends: rewinds the display to zero, sets COMPLETE so the play button fires
     * onReplay, and disables seeking until the next start().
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

    /**
     * Formats the elapsed value with TimeUtil.formatSecond.
     */
    private void setLeftText(long currentProgress) {
        String leftTxt = TimeUtil.formatSecond(currentProgress);
        tvMinimalLeftTime.setText(leftTxt);
    }

    public void setRightText(long rightTime) {
        String rightTxt = TimeUtil.formatSecond(rightTime);
        tvMinimalRightTime.setText(rightTxt);
    }

    /**
     * Returns the progress truncated to int before cancelling the timer. For example, 42.7 returns
     * 42, which the caller can keep to restore the position.
     */
    public int destory() {
        int currentPosition = (int) mCurrentProgress;
        deleteCountDown();
        return currentPosition;
    }

    public void deleteCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    /**
     * Pauses the timer instead of discarding it, so resume continues from the same
     * mCurrentProgress.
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

    /**
     * If the timer was discarded by stop, destory or reaching the end, resumesCountDown does
     * nothing and progress stays still until start() creates a new timer.
     */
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

    /**
     * Selected and enabled are set together, so the drawable state and clickability match.
     */
    public void setPrevEnable(boolean isPrevEnable) {
        ivMinimalPrev.setSelected(isPrevEnable);
        ivMinimalPrev.setEnabled(isPrevEnable);
    }

    public void setNextEnable(boolean isNextEnable) {
        ivMinimalNext.setSelected(isNextEnable);
        ivMinimalNext.setEnabled(isNextEnable);
    }

    public void dealMinimalModel(boolean isInited) {
        //如果播放器已经初始化，那么按钮就不能正常使用
        if (isInited) {
            ViewControlUtil.setViewVisStatus(layoutMinimalMode, View.GONE);
        } else {
            ViewControlUtil.setViewVisStatus(layoutMinimalMode, View.VISIBLE);

        }
    }

    /**
     * Loading animation on the play button, started and stopped by the host.
     */
    public void startLoading() {
        ivMinimalPlay.startLoading();
    }

    public void stopLoading() {
        ivMinimalPlay.stopLoading();
    }
}
