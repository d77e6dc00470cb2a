/*
 * Shows an audio item as a background image with a spinning centre image and a QLAudioController
 * on top, driving playback through the MinimalModeManager singleton. A playback callback is
 * registered when the view is built, and only destroy unregisters it. Player events reach
 * mCallback, which updates the controller's icon and seek bar and starts, pauses or stops the
 * spin. play either resumes the current song or loads one first. In live mode, touches only toggle
 * the toolbar and playUi leaves the seek bar alone.
 */
package com.zenvalor.live.widget.media;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenvalor.live.R;
import com.zenvalor.live.component.audio.minimal.IPlayback;
import com.zenvalor.live.component.audio.minimal.MinimalMode;
import com.zenvalor.live.component.audio.minimal.MinimalModeManager;
import com.zenvalor.live.component.audio.minimal.Song;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.widget.PausableAlphaAnimation;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * @Describe: 音频播放和直播公用view
 */

public class QLAudioView extends RelativeLayout {
    private ImageView mBackGround, mCircleView;
    /**
     * Set by setLiving; decides whether touches show the seek controls and whether playUi drives
     * the seek bar.
     */
    private boolean isLiving = false;
    protected QLAudioController mMediaController;

    private VideoViewCell.OnPlayListener mOnOtherPlayListener;
    private VideoViewCell.OnPauseListener onOtherPauseListener;

    private VideoViewCell.OnPauseListener mOnPauseListener;
    private VideoViewCell.OnPlayListener mOnPlayListener;

    /**
     * Start position stored by seekTo and used only when play has to load the song first.
     */
    private int mProgress = 0;
    private PausableAlphaAnimation rotateAnimation;
    /**
     * True while the centre image is spinning; rotateCircleView checks it so repeated calls don't
     * restart the animation.
     */
    private boolean isRotate;
    protected String path;


    public QLAudioView(Context context) {
        super(context);
        initView(context);
    }


    public QLAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public QLAudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public QLAudioView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * init view
     *
     * @param context
     */
    private void initView(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.layout_qlaudio_view, this, true);
        mMediaController = (QLAudioController) findViewById(R.id.controller);
        mBackGround = (ImageView) findViewById(R.id.iv_background);
        mCircleView = (ImageView) findViewById(R.id.iv_centerView);

        // Forwards a pause to any listener set through setOnPauseListener, then pauses the spin so
        // rotateCircleView can resume it later.
        mOnPauseListener = new VideoViewCell.OnPauseListener() {
            @Override
            public void onPause() {
                if (onOtherPauseListener != null) {
                    onOtherPauseListener.onPause();
                }

                if (rotateAnimation != null) {
                    rotateAnimation.pause();
                    isRotate = false;
                }
            }
        };

        // The same callback object is passed to unRegister in destroy.
        MinimalModeManager.getInstance().register(mCallback);
    }

    public void setVoiceUrl(String mPath) {
        path = mPath;
    }

    public void setImageUrl(String backgroundUrl, String centerViewUrl) {
        LogUtil.e("sss bgUrl" + backgroundUrl);
        Glide.with(getContext()).load(centerViewUrl).into(mCircleView);
        // The background is fetched as a Bitmap and set by hand in onResourceReady, while the
        // centre image is loaded straight into its view.
        Glide.with(getContext()).asBitmap().load(backgroundUrl).into(new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                mBackGround.setImageBitmap(resource);
            }
        });
    }



    /**
     * Has three cases. A current song that is paused resumes from the song's own stored progress,
     * and a song already playing is left alone. With no song, the current model's audio is loaded
     * and, on success, played from mProgress. In both playing paths, playUi then starts the spin
     * and the seek bar.
     */
    public void play() {
        //存在且正在播放；存在且缓冲完成；不存在就新建
        if(MinimalModeManager.getInstance().getCurrentPlaySong () != null){
            if(!MinimalModeManager.getInstance().isPlaying()){
                MinimalModeManager.getInstance().playFromProgress(MinimalModeManager.getInstance().getCurrentPlaySong().getProgress());
                playUi(MinimalModeManager.getInstance().getCurrentPlaySong());
            }
        }else {
            MinimalModeManager.getInstance().loadAudio(MinimalModeManager.getInstance().getCurrentPlayModel().getId(), new MinimalMode.LoadMessageCallback() {
                @Override
                public void onSuccess() {
                    MinimalModeManager.getInstance().playFromProgress(mProgress);
                    playUi(MinimalModeManager.getInstance().getCurrentPlaySong());
                }

                @Override
                public void onFailure() {

                }

                @Override
                public void onNotifySongUpdate() {

                }
            });
        }
    }

    private void rotateCircleView() {
        if (!isRotate) {
            if (rotateAnimation == null) {
                // Makes one full turn around the image centre every 8000 ms, repeating endlessly
                // at constant speed.
                rotateAnimation = new PausableAlphaAnimation(0, 360,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(8000);
                rotateAnimation.setRepeatCount(Animation.INFINITE);
                rotateAnimation.setRepeatMode(Animation.RESTART);
                LinearInterpolator lin = new LinearInterpolator();
                rotateAnimation.setInterpolator(lin);
                // Attaching and starting happen only once; later calls resume this same instance.
                mCircleView.setAnimation(rotateAnimation);
                rotateAnimation.startNow();
            } else {
                rotateAnimation.resume();
            }
            isRotate = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each touch event delivered here refreshes the play icon and toggles the controls; the
        // live flag limits them to the toolbar.
        dealPlayIcon();
        mMediaController.dealControlVisible(isLiving);
        return super.onTouchEvent(event);
    }

    public void setLiving(boolean living) {
        isLiving = living;
    }

    public MediaController.MediaPlayerControl getMediaPlayerControl() {
        return null;
    }

    public void seekTo(int progress) {
        // Only stores the value; it takes effect on the next play that has to load the song.
        mProgress = progress;
    }

    public void onStop() {
        if (rotateAnimation != null) {
            // Cancels rather than pauses and clears isRotate. The listener from setOnPauseListener
            // is dropped too, so it has to be set again after a stop.
            rotateAnimation.cancel();
            isRotate = false;
        }
        onOtherPauseListener = null;
        dealPlayIcon();
    }

    public void setmCompletionListener(IMediaPlayer.OnCompletionListener l) {
    }

    public void setOnPauseListener(VideoViewCell.OnPauseListener l) {
        onOtherPauseListener = l;
    }

    public void setOnPlayListener(VideoViewCell.OnPlayListener l) {
        mOnOtherPlayListener = l;
    }

    public void setProgressEnable(boolean enable) {
    }

    public void setToolBar(View view) {
        mMediaController.setSupportActionBar(view);
    }

    public void playUi(Song song) {
        // Called from play and from onPrepare. Live streams skip the seek bar; otherwise the
        // controller starts with the song's duration, jumps to its progress, resumes ticking and
        // refreshes its icon.
        rotateCircleView();
        dealPlayIcon();
        if (!isLiving) {
            mMediaController.startSeek(song.getDuration());
            mMediaController.seekTo(song.getProgress());
            mMediaController.onResumeSeek();
            mMediaController.dealPlayIcon();
        }
    }

    public void dealPlayIcon() {
        mMediaController.dealPlayIcon();
    }


    /**
     * Reacts to player events. Prepare runs playUi and finish runs onStop. Pause and resume flip
     * the icon and the spin, and a completed seek restarts the ticking that the controller's drag
     * handler paused.
     */
    IPlayback.Callback mCallback = new IPlayback.Callback() {
        @Override
        public void onPrepare(Song song) {
            playUi(song);
        }

        @Override
        public void onComplete(Song song) {

        }

        @Override
        public void onError(Song song) {

        }

        @Override
        public void onBufferUpdate(Song song, int percent) {

        }

        @Override
        public void onFinish() {
           onStop();
        }

        @Override
        public void onNonMessage() {

        }

        @Override
        public void onMusicResume() {
            mMediaController.dealPlayIcon();
            rotateCircleView();
        }

        @Override
        public void onMusicPause() {
            mMediaController.dealPlayIcon();
            if (rotateAnimation != null) {
                // Keeps the animation instance so onMusicResume resumes it rather than creating a
                // new one.
                rotateAnimation.pause();
                isRotate = false;
            }
        }

        @Override
        public void onSeekPause() {

        }

        @Override
        public void onSeekResume() {
            rotateCircleView();
        }

        @Override
        public void onNewMessage() {
        }

        @Override
        public void onLoadFinish() {
        }

        @Override
        public void onSeekComplete() {
            mMediaController.onResumeSeek();
        }
    };

    public void destroy() {
        // Call this when the view is discarded: the singleton holds mCallback, and as an anonymous
        // inner class it references this view.
        MinimalModeManager.getInstance().unRegister(mCallback);
    }

    public QLAudioController getmMediaController() {
        return mMediaController;
    }
}
