/*
 * A compact audio control bar that inflates a layout with play, previous, next, playlist and speed
 * buttons, a seek bar and two time labels, and passes user actions to an OnControlListener while
 * it tracks playback progress itself. A ticker built in the constructor advances a local progress
 * counter by the player's current speed on each tick and refreshes the seek bar and elapsed-time
 * label. Callers set a positive duration before start(), then drive the bar with setProgress,
 * resetUi and the ticker pause and resume methods. mCurrentStatus decides what a play click does,
 * and a seek is reported only when the finger lifts.
 */
package com.zenvalor.live.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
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
import com.zenvalor.live.component.timer.QLTimerTicker;
import com.zenvalor.live.component.tourguide.TourGuide;
import com.zenvalor.live.util.TimeUtil;

public class MiniAudioProgressView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "MiniAudioProgressView";
    /**
     * Values held in mCurrentStatus; processPlayClick switches on them to choose play, pause or
     * replay.
     */
    public static final int STATUS_PAUSE = 1;
    private static final int STATUS_PLAY = 2;//播放
    private static final int STATUS_COMPLETE = 3;
    private static final int STATUS_STOP = 4;//停止

    private CircleAnimaImageView ivMinimalPlay;//暂停播放
    private ImageView ivMinimalPrev;//上一首
    private ImageView ivMinimalNext;//下一首
    private TextView tvMinimalLeftTime;//当前进度
    private TextView tvMinimalRightTime;//总时长
    private SeekBar sbMinimal;
    private ImageView iv_speed;
    private View itemView;

    /**
     * Starts at STATUS_STOP, so the first play click asks the listener to replay rather than
     * resume.
     */
    private int mCurrentStatus = STATUS_STOP;
    private OnControlListener mOnControlListener;
    private QLTimerTicker mQLTimerTicker;
    /**
     * Used as the seek bar maximum, the total-time label and the ticker's stop threshold; stays 0
     * until setDuration receives a positive value.
     */
    int mDuration;
    /**
     * True while the user drags the thumb; it stops the ticker from moving the bar and lets the
     * seek listener record the dragged value.
     */
    private boolean mIsTouchSeekbar;
    private boolean mIsPlaying = false;
    /**
     * A float so fractional speeds accumulate: at speed 1.5 from 0, successive ticks show 0, 1 and
     * 3 while the counter goes 1.5, 3.0, 4.5.
     */
    private float mCurrentProgress = 0F;
    private View tvMinimalList;
    private TourGuide mTutorialHandler;
    private static final String SHOW_TIP = "MinimalControlViewHolder_show_tip1";
    private BubbleIndicator mBubbleIndicator;
    private Drawable mThumbDrawable;
    private LinearLayout ll_speed;
    private TextView tv_class;

    /**
     * Shows "current/total", the reverse of the argument order; setClass(12, 3) displays "3/12".
     */
    public void setClass(int room_total, int currentRoom) {
        String room_list = currentRoom + "/" + room_total;
        tv_class.setText(room_list);
    }

    /**
     * Picks the icon by substring of the player's speed string; if no listed speed matches, the
     * previous icon stays.
     */
    private void initSpeed() {
        String speedStr = AudioPlayer.getInstance().getSpeedStr();
        if (speedStr.contains("0.7")) {
            iv_speed.setImageResource(R.mipmap.icon_speed07);
        } else if (speedStr.contains("1.0")) {
            iv_speed.setImageResource(R.mipmap.icon_speed10);
        } else if (speedStr.contains("1.2")) {
            iv_speed.setImageResource(R.mipmap.icon_speed12);
        } else if (speedStr.contains("1.5")) {
            iv_speed.setImageResource(R.mipmap.icon_speed15);
        } else if (speedStr.contains("2.0")) {
            iv_speed.setImageResource(R.mipmap.icon_speed20);
        }
    }

    public interface OnControlListener {
        void onPlay();

        void onPause();

        void onReplay();

        void onSeekTo(int progress);

        void onPlayPrev();

        void onPlayNext();

        void onSwitchMode();

        void showPlayList();

        /**
         * Called from setLeftText, so it fires on every tick and on each setProgress and resetUi,
         * not just during drags.
         */
        void onShowBubble(long progress, int duration);
    }

    public MiniAudioProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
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

        mBubbleIndicator = new BubbleIndicator(context, attrs, 0,"100");
        mThumbDrawable = sbMinimal.getThumb();

        sbMinimal.setPadding(40, 20, 40, 20);
        sbMinimal.setProgress(0);
        sbMinimal.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Holds the target of the current drag; it is seeded with the bar's progress when
            // touch begins, so a tap without movement seeks to the current position.
            private int seek = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Recorded only while touching, so progress set by the ticker or setProgress never
                // becomes a seek target.
                if (mIsTouchSeekbar) seek = progress;
                if (fromUser) {
                    // The bubble follows the thumb only for user changes, using the thumb's
                    // current bounds and the duration.
                    mBubbleIndicator.moveIndicator(mThumbDrawable.getBounds(), progress, mDuration);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mBubbleIndicator.showIndicator(seekBar, mThumbDrawable.getBounds());
                seek = seekBar.getProgress();
                mIsTouchSeekbar = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mBubbleIndicator.hideIndicator();
                mIsTouchSeekbar = false;
                if (mOnControlListener != null) {
                    // The seek is sent once, on release. mCurrentProgress is not updated here, so
                    // until setProgress is called the next tick moves the bar back to the old
                    // counter value.
                    mOnControlListener.onSeekTo(seek);
                }
            }
        });
        // The ticker must exist before start() or the pause and resume calls use it. initSpeed
        // syncs the icon with the player's current speed.
        initTimerTick();
        initSpeed();
    }

    public void setOnControlListener(OnControlListener onControlListener) {
        mOnControlListener = onControlListener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layoutMinimalMode:
                gotoNormal();
                break;
            case R.id.ivMinimalPlay:
                processPlayClick();
                break;
            case R.id.ivMinimalPrev:
                clickPre();
                break;
            case R.id.ivMinimalNext:
                clickNext();
                break;
            case R.id.tvMinimalList:
                showPlaylist();
                break;
            case R.id.ll_speed:
                // Speed is changed directly on the AudioPlayer singleton rather than through the
                // listener, then the icon is refreshed.
                AudioPlayer.getInstance().changeSpeed();
                initSpeed();
                break;
        }
    }

    @QLBehaviorTrac("goto_normal")
    private void gotoNormal() {
        if (mOnControlListener != null) {
            mOnControlListener.onSwitchMode();
        }
    }

    private void showPlaylist() {
        if (mOnControlListener != null) {
            mOnControlListener.showPlayList();
        }
    }

    @QLBehaviorTrac("next")
    private void clickNext() {
        if (mOnControlListener != null) {
            mOnControlListener.onPlayNext();
        }
    }

    @QLBehaviorTrac("pre")
    private void clickPre() {
        if (mOnControlListener != null) {
            mOnControlListener.onPlayPrev();
        }
    }

    @QLBehaviorTrac("play")
    public void processPlayClick() {
        if (mOnControlListener != null) {
            // With no listener the click does nothing and the status is unchanged. From pause, the
            // listener plays and the ticker resumes. From play, the ticker pauses before the
            // listener is told. Complete and stop only request a replay, leaving local state to a
            // later start().
            switch (mCurrentStatus) {
                case STATUS_PAUSE:
                    mOnControlListener.onPlay();
                    playClick();
                    break;
                case STATUS_PLAY:
                    pauseClick();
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
        // A zero or negative duration is ignored and the previous value is kept.
        if (duration > 0) {
            mDuration = duration;
            sbMinimal.setMax(mDuration);
            setRightText(mDuration);
        }
    }

    /**
     * Reapplies mDuration and starts the ticker from the existing counter; it does not reset
     * mCurrentProgress, so setProgress or resetUi should run first for a fresh track.
     */
    public void start() {
        Log.d(TAG, "start");
        sbMinimal.setMax(mDuration);
        setRightText(mDuration);
        mIsPlaying = true;
        setPlayIcon(mIsPlaying);
        mCurrentStatus = STATUS_PLAY;

        mQLTimerTicker.start();
    }

    private void setPlayIcon(boolean isPlay) {
        if (isPlay) {
            ivMinimalPlay.setImageResource(R.mipmap.ic_minimal_pause);
        } else {
            ivMinimalPlay.setImageResource(R.mipmap.ic_minimal_play);
        }
    }

    /**
     * Only reapplies the duration to the bar and the total label; the ticker and the counter are
     * untouched.
     */
    public void resetTimer() {
        sbMinimal.setMax(mDuration);
        setRightText(mDuration);
    }

    public void setProgress(int progress) {
        Log.d(TAG, "setProgress:" + progress);
        // Moves the counter as well as the bar, so the next tick continues from this position.
        mCurrentProgress = progress;
        sbMinimal.setProgress(progress);
        setLeftText(progress);
    }

    private void initTimerTick() {
        if (null == mQLTimerTicker) {
            // Built once; repeated calls keep the existing ticker.
            mQLTimerTicker = new QLTimerTicker(1000) {
                @Override
                public void onTick() {
                    // The display happens before the increment, so each tick shows the value
                    // reached at the previous tick.
                    setLeftText((long) mCurrentProgress);
                    if (!mIsTouchSeekbar) {
                        sbMinimal.setProgress((int) mCurrentProgress);
                    }
                    mCurrentProgress += AudioPlayer.getInstance().getCurrentSpeed();
                    // Stops once the counter passes the duration. With duration 10 at speed 1 from
                    // 0, ticks show 0 through 10, and the counter reaches 11 on the eleventh tick,
                    // which cancels.
                    if (mCurrentProgress > mDuration) {
                        cancelTimeTick();
                    }
                }
            };
        }
    }

    /**
     * 复位UI
     */
    public void resetUi() {
        Log.d(TAG, "resetUi");
        // The ticker is not stopped here. STATUS_COMPLETE makes the next play click request a
        // replay.
        mCurrentProgress = 0;
        setLeftText(0);
        sbMinimal.setProgress(0);
        mCurrentStatus = STATUS_COMPLETE;
        mIsPlaying = false;
        setPlayIcon(mIsPlaying);
    }

    /**
     * 设置当前播放进度
     *
     * @param progress [00:00]
     */
    private void setLeftText(long progress) {
        // Besides updating the label, this reports the progress and duration to the listener for
        // its bubble.
        String progressString = TimeUtil.formatSecond(progress);
        tvMinimalLeftTime.setText(progressString);
        if (mOnControlListener != null) {
            mOnControlListener.onShowBubble(progress, mDuration);
        }
    }

    /**
     * 设置總時間
     */
    private void setRightText(long time) {
        String progressString = TimeUtil.formatSecond(time);
        tvMinimalRightTime.setText(progressString);
    }

    public void cancelTimeTick() {
        Log.d(TAG, "cancelTimeTick");
        if (mQLTimerTicker != null) {
            mQLTimerTicker.cancel();
        }
    }

    /**
     * Called before the listener's onPause, so the icon and status change even if the listener's
     * pause fails.
     */
    private void pauseClick() {
        Log.d(TAG, "pauseClick");
        mIsPlaying = false;
        setPlayIcon(mIsPlaying);
        pauseTimeTicker();
        mCurrentStatus = STATUS_PAUSE;
    }

    public void pauseTimeTicker() {
        Log.d(TAG, "pauseTimeTicker");
        if (null != mQLTimerTicker) {
            mQLTimerTicker.pause();
        }
    }

    /**
     * Public so callers can resume the local display without a click; processPlayClick calls it
     * after the listener's onPlay.
     */
    public void playClick() {
        Log.d(TAG, "playClick");
        mIsPlaying = true;
        setPlayIcon(mIsPlaying);
        resumesTimeTicker();
        mCurrentStatus = STATUS_PLAY;
    }

    public void resumesTimeTicker() {
        Log.d(TAG, "resumesTimeTicker");
        if (null != mQLTimerTicker) {
            mQLTimerTicker.resume();
        }
    }

    public void setPrevEnable(boolean enable) {
        // Selected and enabled follow the same flag, so the button's state and its clickability
        // change together.
        ivMinimalPrev.setSelected(enable);
        ivMinimalPrev.setEnabled(enable);
    }

    public void setNextEnable(boolean enable) {
        ivMinimalNext.setSelected(enable);
        ivMinimalNext.setEnabled(enable);
    }

    public int getCurrentStatus() {
        return mCurrentStatus;
    }

    /**
     * Loading animation is delegated to the play button's CircleAnimaImageView.
     */
    public void startLoading() {
        ivMinimalPlay.startLoading();
    }

    public void stopLoading() {
        ivMinimalPlay.stopLoading();
    }
}
