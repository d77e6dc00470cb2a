/*
 * Inflates the audio control bar and keeps its seek bar, time labels and play/pause button in step
 * with the MinimalModeManager singleton. The SeekManager moves the bar in seconds while the
 * manager reports position in milliseconds, so values are converted where they cross. Dragging the
 * bar seeks the player, and the button toggles pause and resume. show and hide toggle the bars
 * plus an optional external toolbar, with an auto-hide posted after sDefaultTimeout. All time text
 * goes through one shared StringBuilder and Formatter.
 */
package com.zenvalor.live.widget.media;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.component.audio.minimal.MinimalModeManager;
import com.zenvalor.live.component.audio.minimal.SeekManager;
import com.zenvalor.live.util.ViewControlUtil;
import com.zenvalor.live.widget.MediaSeekBar;

import java.util.Formatter;
import java.util.Locale;

/**
 * @Describe:音频控制器
 */

public class QLAudioController extends LinearLayout {
    private static final int sDefaultTimeout = 3000;
    private View layout_bottom;
    private View control_bar;
    private MediaSeekBar mProgress;
    private TextView mEndTime, mCurrentTime;
    private ImageView mPauseButton;
    private View tool;//视频工具栏

    private ImageView mFullScreenController;
    SeekManager mSeekManager;
    private View mPauseContainer;

    private boolean mIsShowing = false;//是否显示底部控制条

    public QLAudioController(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public QLAudioController(Context context) {
        this(context, null);
    }

    public QLAudioController(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        // initView must run first, because initEvent uses mProgress and the formatter that
        // initView creates.
        initView(context);
        initEvent();
    }

    /**
     * init Progress Bar
     */
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.audio_controller, this, true);
        mProgress = (MediaSeekBar) rootView.findViewById(R.id.mediacontroller_progress);
        if (mProgress != null) {
            // Seek bar positions are read as seconds: onProgressChanged multiplies them by 1000
            // for display.
            mProgress.setMax(1000);
        }

        mEndTime = (TextView) rootView.findViewById(R.id.time);
        mCurrentTime = (TextView) rootView.findViewById(R.id.time_current);

        mFullScreenController = (ImageView) rootView.findViewById(R.id.full_screen);
        ViewControlUtil.setViewVisStatus(mFullScreenController, GONE);
        layout_bottom = rootView.findViewById(R.id.layout_bottom);
        control_bar = rootView.findViewById(R.id.control_bar);
        mPauseButton = (ImageView) rootView.findViewById(R.id.pause);
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

    }

    private void initEvent() {
        mSeekManager = new SeekManager();
        mSeekManager.setSeekBar(mProgress);

        mProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {//手动进度条
            // Holds the latest progress seen, in seconds; this is what gets sent to the player
            // when the finger lifts.
            int seek = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                seek = progress;
                if (mCurrentTime != null) {
                    // Converts seconds to milliseconds for stringForTime; for example, 75 becomes
                    // 75000 and shows "01:15".
                    String time =  stringForTime(progress * 1000);
                    mCurrentTime.setText(time);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Plays from the chosen second, moves the SeekManager to the same second, then
                // pauses its ticking. QLAudioView's onSeekComplete callback calls onResumeSeek to
                // restart it.
                MinimalModeManager.getInstance().playFromProgress(seek);
                mSeekManager.onSeekTo(seek);
                mSeekManager.onSeekPause();
            }
        });

        mSeekManager.setOnSeekChangeListener(new SeekManager.OnSeekChangeListener() {
            @Override
            public void seek(int seekTime) {
                if (MinimalModeManager.getInstance().getCurrentPlaySong() != null) {
                    if (mEndTime != null) {
                        // The duration is in seconds and is multiplied by 1000, while getProgress
                        // is passed straight through as milliseconds; for example, duration 240
                        // shows "04:00".
                        mEndTime.setText( stringForTime(MinimalModeManager.getInstance

                                ().getCurrentPlaySong().getDuration() * 1000));
                    }

                    if (mCurrentTime != null) {
                        String time =  stringForTime(MinimalModeManager.getInstance().getProgress());
                        mCurrentTime.setText(time);
                    }
                }
            }
        });

        mPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MinimalModeManager.getInstance().isPlaying()) {
                    MinimalModeManager.getInstance().pause();
                    mSeekManager.onSeekPause();
                } else {
                    MinimalModeManager.getInstance().resume();
                    mSeekManager.onSeekResume();
                }
                // Refreshes the icon after toggling so it matches the new isPlaying state.
                dealPlayIcon();
            }
        });

        //音频延迟订阅回调
        if (MinimalModeManager.getInstance().isPlaying()) {
            // When the controller is created mid-playback, the bar starts with the song's duration
            // and jumps to the current position, converted from milliseconds to seconds (95000
            // becomes 95).
            startSeek(MinimalModeManager.getInstance().getCurrentPlaySong().getDuration());
            mSeekManager.onSeekTo(MinimalModeManager.getInstance().getProgress() / 1000);
        }

        // Fills both labels right away instead of waiting for the first seek tick.
        if (MinimalModeManager.getInstance().getCurrentPlaySong() != null) {
            if (mEndTime != null) {
                mEndTime.setText( stringForTime(MinimalModeManager.getInstance().getCurrentPlaySong().getDuration() * 1000));
            }
            if (mCurrentTime != null) {
                String time =  stringForTime(MinimalModeManager.getInstance().getProgress());
                mCurrentTime.setText(time);
            }
        }
    }

    public void startSeek(int duration) {
        mSeekManager.setDuration(duration);
        mSeekManager.onSeekStart();
    }

    public void seekTo(int progress) {
        mSeekManager.onSeekTo(progress);
    }

    public int getProgress() {
        if (null != mSeekManager)//不为空才获取进度，防止NPE
            return mSeekManager.getProgress();
        return 0;
    }

    public void dealPlayIcon() {
        if (MinimalModeManager.getInstance().isPlaying()) {
            mPauseButton.setImageResource(R.mipmap.audio_pause_new);
        } else {
            mPauseButton.setImageResource(R.mipmap.audio_play_new);
        }
    }

    public void dealControlVisible(boolean islive) {
        // Toggles on the mIsShowing flag, not on the actual visibility of the views.
        if (mIsShowing) {
            hide(islive);
        } else {
            show(islive);
        }
    }

    /**
     * Auto-hide task posted by show; hide behaves the same whatever its argument.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            hide(true);
        }
    };

    public void show(boolean isLive) {
        if (!mIsShowing) {
            ViewControlUtil.setViewVisStatus(tool, VISIBLE);
            // In live mode only the toolbar appears; the bottom bar, control bar and pause button
            // stay hidden.
            if (!isLive) {
                ViewControlUtil.setViewVisStatus(layout_bottom, VISIBLE);
                ViewControlUtil.setViewVisStatus(control_bar, VISIBLE);
                ViewControlUtil.setViewVisStatus(mPauseButton, VISIBLE);
            }
            // Removing first leaves at most one pending hide. Calling show while already showing
            // neither re-shows the views nor restarts the timer.
            removeCallbacks(mRunnable);
            postDelayed(mRunnable, sDefaultTimeout);
        }
        mIsShowing = true;
    }

    public void hide(boolean animation) {
        // Does nothing when already hidden, so the auto-hide firing after a manual hide has no
        // effect. The toolbar is hidden along with the bars.
        if (mIsShowing) {
            ViewControlUtil.setViewVisStatus(layout_bottom, GONE);
            ViewControlUtil.setViewVisStatus(control_bar, GONE);
            ViewControlUtil.setViewVisStatus(mPauseButton, GONE);
            ViewControlUtil.setViewVisStatus(tool, GONE);
            mIsShowing = false;
        }
    }

    public void onResumeSeek() {
        mSeekManager.onSeekResume();
    }

    public void setSupportActionBar(View view) {
        tool = view;
        // The toolbar starts hidden and only appears through show.
        ViewControlUtil.setViewVisStatus(tool, GONE);
    }


    /*-------------------of stringForTime-----------------------*/
    StringBuilder mFormatBuilder;
    Formatter mFormatter;

    /**
     * Splits milliseconds into h:mm:ss when there is at least one hour, else mm:ss. For example,
     * 3725000 gives "1:02:05" and 65000 gives "01:05".
     */
    private String  stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        // The Formatter appends to mFormatBuilder, so clearing it keeps earlier results out of the
        // returned string.
        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }
    /*-------------------of stringForTime-----------------------*/

    public int getDuration(){
        // Returns the song duration in seconds, the unit the other callers multiply by 1000 before
        // formatting.
        return MinimalModeManager.getInstance().getCurrentPlaySong().getDuration();
    }
}
