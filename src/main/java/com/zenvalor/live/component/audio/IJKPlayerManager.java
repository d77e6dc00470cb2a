/*
 * Wraps one IjkMediaPlayer at a time and hides its prepare phase. Start, seek and speed requests
 * made before onPrepared are stored in mStartWhenPrepared, mPendingSeek and mSpeed, and are
 * replayed when preparation ends. This object is the player's listener for every event; each
 * handler updates the local state first and then forwards the event to the outside IJKListener
 * and, for preparation and completion, to the matching callback. Position and duration read 0
 * until the source is prepared. setAudioPath must come before playback calls; start and seekTo
 * return without effect while there is no player.
 */
package com.zenvalor.live.component.audio;

import android.content.Context;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

/**
 * Audio playback on ijkplayer: one player per source set with setAudioPath; start() before the
 * source is prepared starts it once prepared. Player events go to the outside IJKListener and to
 * the complete/prepared callbacks.
 */
public class IJKPlayerManager implements IJKListener {

    public interface OnCompleteCallBack {
        void onPlayComplete(IMediaPlayer iMediaPlayer);
    }

    public interface onPreparedCallBack {
        void onPrepared(IMediaPlayer iMediaPlayer);
    }

    /**
     * Null before setAudioPath and after release.
     */
    private IjkMediaPlayer mPlayer;
    /**
     * Set only by onPrepared; it guards every call that the player allows only after preparation.
     */
    private boolean mPrepared;
    private boolean mStartWhenPrepared;
    /**
     * -1 means no pending seek; only the last seek asked for before preparation is kept.
     */
    private long mPendingSeek = -1;
    /**
     * True from a prepared seekTo until onSeekComplete or onError.
     */
    private boolean mSeeking;
    /**
     * Applied to each new player in onPrepared, so a speed set earlier survives changes of source.
     */
    private float mSpeed = 1f;
    private IJKListener mOutSideListener;
    private OnCompleteCallBack mOnCompleteCallBack;
    private onPreparedCallBack mOnPreparedCallBack;

    /**
     * The context is not kept; ijkplayer needs none.
     */
    public IJKPlayerManager(Context context) {
        // ijkplayer's native libraries must be loaded before setAudioPath creates an
        // IjkMediaPlayer.
        IjkMediaPlayer.loadLibrariesOnce(null);
    }

    /**
     * Loads a new source (a local path or a URL); the previous one is released.
     */
    public void setAudioPath(String path) {
        // release(false) keeps mStartWhenPrepared, so a start asked for before this call plays the
        // new source once it is prepared.
        release(false);
        mPlayer = new IjkMediaPlayer();
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);
        // Every event handler is this object, which updates its own state before forwarding.
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnBufferingUpdateListener(this);
        mPlayer.setOnSeekCompleteListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnInfoListener(this);
        mPlayer.setOnTimedTextListener(this);
        try {
            mPlayer.setDataSource(path);
            mPlayer.prepareAsync();
        } catch (IOException | IllegalStateException e) {
            // A failed load is reported through onError like a player error. The player stays
            // unprepared, so later start and seekTo calls are only stored.
            onError(mPlayer, IMediaPlayer.MEDIA_ERROR_IO, 0);
        }
    }

    public void start() {
        if (mPlayer == null) {
            return;
        }
        // Before preparation the request waits in mStartWhenPrepared; onPrepared starts playback
        // and clears the flag.
        if (mPrepared) {
            mPlayer.start();
        } else {
            mStartWhenPrepared = true;
        }
    }

    public void pause() {
        // Also cancels a start that is waiting for preparation.
        mStartWhenPrepared = false;
        if (mPlayer != null && mPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    /**
     * @param msec position in milliseconds
     */
    public void seekTo(long msec) {
        if (mPlayer == null) {
            return;
        }
        // Before preparation only the position is stored, and mSeeking stays false until
        // onPrepared issues the seek.
        if (mPrepared) {
            mSeeking = true;
            mPlayer.seekTo(msec);
        } else {
            mPendingSeek = msec;
        }
    }

    public boolean isSeeking() {
        return mSeeking;
    }

    public boolean isPlaying() {
        return mPlayer != null && mPrepared && mPlayer.isPlaying();
    }

    /**
     * Position in milliseconds.
     */
    public int getCurrentPosition() {
        // The player's position is a long, cast to int here.
        return mPlayer != null && mPrepared ? (int) mPlayer.getCurrentPosition() : 0;
    }

    /**
     * Length in milliseconds, 0 while unknown.
     */
    public int getDuration() {
        return mPlayer != null && mPrepared ? (int) mPlayer.getDuration() : 0;
    }

    /**
     * Sets the playback speed (also for later sources); false when the player refuses it.
     */
    public boolean setSpeed(float speed) {
        // mSpeed changes only when the player accepts the speed; with no player the speed is just
        // stored for the next one.
        try {
            if (mPlayer != null) {
                mPlayer.setSpeed(speed);
            }
            mSpeed = speed;
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void stopPlayback() {
        if (mPlayer != null) {
            mPlayer.stop();
        }
        // release(true) also drops a start that is waiting for preparation, so the next source
        // does not play on its own.
        release(true);
    }

    /**
     * Releases the player; with clearTargetState a pending start is dropped as well.
     */
    public void release(boolean clearTargetState) {
        if (mPlayer != null) {
            mPlayer.reset();
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
        mSeeking = false;
        mPendingSeek = -1;
        // Otherwise the flag is kept, which is what lets setAudioPath carry a start over to the
        // new source.
        if (clearTargetState) {
            mStartWhenPrepared = false;
        }
    }

    public void setOutSideIJKListener(IJKListener listener) {
        mOutSideListener = listener;
    }

    public void setOnCompleteCallBack(OnCompleteCallBack onCompleteCallBack) {
        mOnCompleteCallBack = onCompleteCallBack;
    }

    public void setOnPreparedCallBack(onPreparedCallBack onPreparedCallBack) {
        mOnPreparedCallBack = onPreparedCallBack;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // Set first, because the seekTo below checks it and would otherwise store the seek again
        // instead of issuing it.
        mPrepared = true;
        mPlayer.setSpeed(mSpeed);
        // The stored seek runs before the stored start, so playback begins at the requested
        // position.
        if (mPendingSeek >= 0) {
            seekTo(mPendingSeek);
            mPendingSeek = -1;
        }
        if (mStartWhenPrepared) {
            mStartWhenPrepared = false;
            mPlayer.start();
        }
        if (mOnPreparedCallBack != null) {
            mOnPreparedCallBack.onPrepared(mp);
        }
        if (mOutSideListener != null) {
            mOutSideListener.onPrepared(mp);
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        if (mOnCompleteCallBack != null) {
            mOnCompleteCallBack.onPlayComplete(mp);
        }
        if (mOutSideListener != null) {
            mOutSideListener.onCompletion(mp);
        }
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        // Ends the flag that seekTo set.
        mSeeking = false;
        if (mOutSideListener != null) {
            mOutSideListener.onSeekComplete(mp);
        }
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        if (mOutSideListener != null) {
            mOutSideListener.onBufferingUpdate(mp, percent);
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // Clears the seek flag so that isSeeking does not stay true after an error; the result is
        // true only when an outside listener exists and handles the error.
        mSeeking = false;
        return mOutSideListener != null && mOutSideListener.onError(mp, what, extra);
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        return mOutSideListener != null && mOutSideListener.onInfo(mp, what, extra);
    }

    @Override
    public void onTimedText(IMediaPlayer mp, IjkTimedText text) {
        if (mOutSideListener != null) {
            mOutSideListener.onTimedText(mp, text);
        }
    }
}
