/*
 * Wraps an ijkplayer-backed VideoViewCell in an inflated layout with a media controller, a loading
 * animation, a Wi-Fi warning panel and a seek overlay. initView wires the controller to the cell,
 * loads the native player libraries and installs the touch, completion and info listeners. play
 * either starts the cell or, off Wi-Fi, shows the warning until the user confirms. Horizontal
 * drags pass from the touch listener through PlayerGestureListener into onProgressSlide, which
 * stores a target in newPosition, and endGesture seeks there when the finger lifts. onStop either
 * releases the player or sends it to the background.
 */
package com.zenvalor.live.widget.media;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.zenvalor.live.R;
import com.zenvalor.live.util.LayoutQuery;
import com.zenvalor.live.util.NetWorkUtil;
import com.zenvalor.live.util.QLUtil;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class QLVideoView extends RelativeLayout {
    private static final int MESSAGE_SHOW_PROGRESS = 1;
    private static final int MESSAGE_SEEK_NEW_POSITION = 3;
    private static final int MESSAGE_HIDE_CENTER_BOX = 4;
    private static final int MESSAGE_RESTART_PLAY = 5;

    private View wifi_warn_ll;
    protected VideoViewCell mQLVideoCell;
    protected LottieAnimationView progressbar;
    protected QLMediaController mMediaController;
    RelativeLayout.LayoutParams layoutParams;
    private Context mContext;
    private LayoutQuery query;
    private float screenWidthPixels;
    private OnFullScreenChangedListener onFullScreenChangedListener;
    private ImageView icon_arrow;
    /**
     * Pending seek target in milliseconds from a drag; -1 means no seek is pending, and endGesture
     * resets it to -1 after use.
     */
    private long newPosition = -1;
    /**
     * Kept here as well as in the controller because PlayerGestureListener reads it to decide
     * whether horizontal drags may seek.
     */
    private boolean progressEnable = true;
    /**
     * Caller-supplied listener; the internal mCompletionListener forwards to it, so it can be set
     * or replaced after initView has run.
     */
    private IMediaPlayer.OnCompletionListener completionListener;

    public QLVideoView(@NonNull Context context) {
        super(context);
        mContext = context;
        initView(context);
    }

    public QLVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
    }

    public QLVideoView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public QLVideoView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        initView(context);
    }

    public void updatePausePlay() {
        if (mMediaController != null) {
            mMediaController.updatePausePlay();
        }
    }

    public void setPath(String path) {
        mQLVideoCell.setVideoPath(path);
    }

    public void setSpeed(float speed) {
        mQLVideoCell.setSpeed(speed);
    }


    /**
     * Off Wi-Fi, the video is hidden and nothing starts until the warning's play button is tapped.
     * On Wi-Fi, playback starts at once, with the loading animation shown until the info listener
     * reports that rendering has started.
     */
    public void play() {
        if (!NetWorkUtil.isWifiConnected()) {
            mQLVideoCell.setVisibility(GONE);
            wifi_warn_ll.setVisibility(VISIBLE);
            // Each call replaces the click listener, so only the latest play request is wired to
            // the button.
            wifi_warn_ll.findViewById(R.id.tv_wifi_play).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    wifi_warn_ll.setVisibility(GONE);
                    mQLVideoCell.setVisibility(VISIBLE);
                    progressbar.setVisibility(VISIBLE);
                    mQLVideoCell.start();
                    updatePausePlay();
                }
            });
        } else {
            wifi_warn_ll.setVisibility(GONE);
            progressbar.setVisibility(VISIBLE);
            mQLVideoCell.start();
            updatePausePlay();
        }
    }


    public void setmCompletionListener(IMediaPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    /**
     * Only forwards the flag to the controller; this view's own layout params are not changed
     * here.
     */
    public void setMediaContainerLayoutParams(boolean isFullScreen) {
        mMediaController.setFullScreen(isFullScreen);
    }

    private boolean setInitWifi() {
        return false;
    }

    /**
     * Runs from every constructor, so the child views, controller and listeners exist before any
     * public method is called.
     */
    private void initView(Context mContext) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_qlvideo_view, this, true);
        wifi_warn_ll = findViewById(R.id.wifi_warn_ll);
        mQLVideoCell = (VideoViewCell) findViewById(R.id.qlvideoview);
        progressbar = (LottieAnimationView) findViewById(R.id.progressbar);// 视频加载提示

        mMediaController = (QLMediaController) findViewById(R.id.controller);
        mMediaController.showFullScreenIcon(true);
        // init player
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        mQLVideoCell.setMediaController(mMediaController);
        icon_arrow = (ImageView) findViewById(R.id.icon_arrow);
        mMediaController.setLLMediaControllerVisibilityChangedListener(new QLMediaController.LLMediaControllerStatusChangedListener() {
            @Override
            public void onVisibilityChanged(boolean isVisible) {

            }

            @Override
            public void onPlayStateChanged(int playerState) {

            }

            @Override
            public void onFullScreenControllerStateChanged(boolean fullScreen) {
                // The controller's full-screen flag is updated only when an outside listener is
                // registered; otherwise the event is dropped.
                if (onFullScreenChangedListener != null) {
                    onFullScreenChangedListener.onFullScreenChanged(fullScreen);
                    setMediaContainerLayoutParams(fullScreen);
                }
            }
        });
        // Helper bound to this view, used to find the fast-forward overlay views by id and toggle
        // them.
        query = new LayoutQuery(getContext(), this);
        // Captured once at init, so it does not follow later rotations.
        screenWidthPixels = mContext.getResources().getDisplayMetrics().widthPixels;
        final GestureDetector gestureDetector = new GestureDetector(mContext, new PlayerGestureListener());
        setClickable(true);
        /**
         * 触摸事件处理
         */
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = true;
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    // Values 0 and 1 are ACTION_DOWN and ACTION_UP: auto-hiding of the controller
                    // is paused while a finger is down and resumed on lift.
                    case 0:
                        mMediaController.setMoveHideController(false);
                        break;
                    case 1:
                        mMediaController.setMoveHideController(true);
                        break;
                    default:
                        break;
                }
                // endGesture runs only when the detector leaves the ACTION_UP event unconsumed. A
                // tap is consumed by onSingleTapUp, so a tap only toggles the controller and never
                // seeks.
                if (!gestureDetector.onTouchEvent(event)) {
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            endGesture();
                            break;
                    }
                    result = false;
                }
                return result;
            }
        });


        /**
         * 监听播放完成
         */
        mQLVideoCell.setmCompletionListener(mCompletionListener);

        mQLVideoCell.setmOnInfoListenerListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                // The loading animation stays visible until the first video frame is rendered.
                // Returning false leaves the event unhandled.
                if (what == IjkMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    progressbar.setVisibility(GONE);
                }
                return false;
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the Lottie animation so it does not keep running after the view leaves the window.
        progressbar.cancelAnimation();
    }

    /**
     * Applies any pending drag seek, clears the sentinel, resumes playback through the controller,
     * shows the controller and hides the seek overlay.
     */
    private void endGesture() {
        if (newPosition >= 0) {
            mQLVideoCell.seekTo((int) newPosition);
        }
        newPosition = -1;
        mMediaController.play();
        mMediaController.show();
        query.id(R.id.app_video_fastForward_box).gone();
    }

    /**
     * 离开页面时调用
     */
    public void onStop() {
        // Without background play, the player is stopped and released. With it, the cell only
        // enters background mode and keeps its player.
        if (!mQLVideoCell.isBackgroundPlayEnabled()) {
            mQLVideoCell.stopPlayback();
            mQLVideoCell.release(true);
            mQLVideoCell.stopBackgroundPlay();
        } else {
            mQLVideoCell.enterBackground();
        }
        IjkMediaPlayer.native_profileEnd();
    }


    /**
     * Delegates to the controller's initial-seek handling instead of seeking the cell directly.
     */
    public void seekTo(long position) {
        mMediaController.initSeekTo(position);
    }

    public void setProgressEnable(boolean enable) {
        mMediaController.setProgressEnable(enable);
        progressEnable = enable;
    }

    public void setOnPauseListener(VideoViewCell.OnPauseListener onPauseListener) {
        mQLVideoCell.setOnPauseListener(onPauseListener);
    }

    public QLMediaController getMediaController() {
        return mMediaController;
    }

    public void setToolBar(View toolBar) {
        mMediaController.setSupportActionBar(toolBar);
    }

    public void setOnPlayListener(VideoViewCell.OnPlayListener onPlayListener) {
        mQLVideoCell.setOnPlayListener(onPlayListener);
    }

    public void pause() {
        mQLVideoCell.pause();
    }

    public MediaController.MediaPlayerControl getMediaPlayerControl() {
        return mQLVideoCell;
    }

    public void setOnFullScreenChangedListener(OnFullScreenChangedListener onFullScreenChangedListener) {
        this.onFullScreenChangedListener = onFullScreenChangedListener;
    }

    public boolean isFullScreen() {
        return mMediaController.isFullScreen();
    }

    /**
     * Also hides the seek overlay, so a drag that was interrupted by the end of playback leaves no
     * overlay on screen.
     */
    private IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {

            if (completionListener != null) {
                completionListener.onCompletion(mp);
            }
            query.id(R.id.app_video_fastForward_box).gone();
        }
    };

    /**
     * percent is the drag as a fraction of view width. The step is capped at 100 s or the
     * remaining time, whichever is smaller. Example: position 30000, duration 200000 gives a cap
     * of 100000; percent 0.25 gives delta 25000, newPosition 55000 and the label "+25".
     */
    private void onProgressSlide(float percent) {
        int position = getMediaController().getPosition();
        long duration = getMediaController().getDuration();
        // The cap is based on the time left ahead of the position, so it scales backward drags
        // too.
        long deltaMax = Math.min(100 * 1000, duration - position);
        long delta = (long) (deltaMax * percent);
        newPosition = delta + position;
        if (newPosition > duration) {
            newPosition = duration;
        } else if (newPosition <= 0) {
            newPosition = 0;
            delta = -position;
        }
        // The cast applies to delta before dividing, and integer division truncates toward zero.
        // Drags under one second therefore leave the overlay text unchanged.
        int showDelta = (int) delta / 1000;
        if (showDelta != 0) {
            query.id(R.id.app_video_fastForward_box).visible();
            String text = showDelta > 0 ? ("+" + showDelta) : "" + showDelta;
            if (showDelta > 0) {
                icon_arrow.setImageResource(R.mipmap.speed);
            } else {
                icon_arrow.setImageResource(R.mipmap.reverse);
            }
            query.id(R.id.app_video_fastForward_target).text(QLUtil.generateTime(newPosition) + "/");
            query.id(R.id.app_video_fastForward_all).text(QLUtil.generateTime(duration));
        }
        if (!mMediaController.isShowing()) {
            // show(0) keeps the controller visible with no timeout while the drag goes on.
            mMediaController.show(0);
        }
    }

    public interface OnFullScreenChangedListener {
        void onFullScreenChanged(boolean isFullScreen);
    }

    /**
     * Decides a drag's direction once, on the first scroll after each down event, and keeps that
     * choice for the rest of the gesture.
     */
    public class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {
        private boolean isLandscape;
        private boolean isDownTouch;
        private boolean isVolume;


        @Override
        public boolean onDown(MotionEvent e) {
            this.isDownTouch = true;
            return super.onDown(e);
        }


        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            float oldX = e1.getX();
            // deltaX is the horizontal drag from the start point, so -deltaX / width is the
            // fraction of the view's width, positive when dragging right.
            float deltaY = e1.getY() - e2.getY();
            float deltaX = oldX - e2.getX();
            if (isDownTouch) {
                // distanceX and distanceY are the movement since the previous scroll event. An
                // exact tie counts as horizontal.
                isLandscape = Math.abs(distanceX) >= Math.abs(distanceY);
                isVolume = oldX > screenWidthPixels * 0.5f;
                isDownTouch = false;
            }

            // Only horizontal drags seek, and only while progress seeking is enabled. Vertical
            // drags fall through with no effect here.
            if (isLandscape && progressEnable) {
                onProgressSlide(-deltaX / QLVideoView.this.getWidth());
                query.id(R.id.app_video_fastForward_box).visible();
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Returning true consumes the tap, so the touch listener skips endGesture for it.
            if (mMediaController.isShowing()) {
                mMediaController.hide();
            } else {
                mMediaController.show();
            }
            return true;
        }

    }

}
