/*
 * Plays one audio path at a time through a MediaPlayer and reports to an OnPlayStatusListener:
 * onBefore with the prepared length, onFinish on completion, and onError for an empty path or an
 * IOException. mPlayFile also serves as a busy marker: play refuses while it is non-empty, and
 * completion or destroy clears it. An optional start offset from setDuration is applied by seeking
 * before playback starts. pause and stop both release the player through destroy.
 */
package com.zenvalor.live.component.audio;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.zenvalor.live.util.LogUtil;

import java.io.File;
import java.io.IOException;

/**
 * app内听音频
 *
 */
public class PlayController {
    private MediaPlayer mMediaPlayer = null;
    private boolean mIsPlaying = false;
    /**
     * Start offset in milliseconds used by play; 0 or less, or any value not below the track
     * length, starts from the beginning.
     */
    private int mDuration;
    private String mPlayFile = "";
    private String temp_url = AudioManager.AUDIO_SRC + File.separator + "temp.aac";

    public void setDuration(int duration) {
        mDuration = duration;
    }

    /**
     * 是否正在播放
     *
     * @return
     */
    public boolean isPlaying() {
        return mIsPlaying;
    }

    /**
     * 获取当前播放位置
     *
     * @return
     */
    public int getCurrentPosition() {
        // Needs a live player; after destroy or completion mMediaPlayer is null.
        return mMediaPlayer.getCurrentPosition();
    }

    /**
     * 开始播放
     *
     * @param path
     * @param listener
     */
    public synchronized void play(String path, final OnPlayStatusListener listener) {
        // An empty path is reported through onError, so the listener must not be null.
        if (TextUtils.isEmpty(path)) {
            listener.onError();
            return;
        }

        // A path is already set, so this call is only logged and ignored until completion or
        // destroy clears mPlayFile.
        if (!TextUtils.isEmpty(mPlayFile)) {
            LogUtil.e("DownloadManager", path);
            return;
        }
        mPlayFile = path;
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        LogUtil.e("sss--- new ");
        mMediaPlayer = new MediaPlayer();

        // The player is released and the state cleared before onFinish runs, so the listener can
        // call play again from inside onFinish.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mMediaPlayer != null) {
                    mMediaPlayer.release();
                    LogUtil.e("sss--- relese");
                    mPlayFile = "";
                    mMediaPlayer = null;
                    mIsPlaying = false;
                }
                listener.onFinish();
            }
        });

        try {
            mMediaPlayer.setDataSource(mPlayFile);
            // prepare() is synchronous and blocks the calling thread until the source is ready.
            mMediaPlayer.prepare();
            int duration = mMediaPlayer.getDuration();
            if (mDuration > 0 && mDuration < duration) {
                mMediaPlayer.seekTo(mDuration);
            }
            listener.onBefore(duration);

            mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    // Any later seekTo on this player also reaches this listener and starts
                    // playback whenever mDuration is 0 or more.
                    if (mDuration >= 0) {
                        mMediaPlayer.start();
                        mIsPlaying = true;
                    }
                    LogUtil.e("SEEKTO", "setOnSeekCompleteListener");
                }
            });

            if (!(mDuration > 0 && mDuration < duration)) {
                mMediaPlayer.start();
                mIsPlaying = true;
            }
        } catch (IOException e) {
            // On an IOException the busy marker is cleared so that a new play call is accepted.
            mIsPlaying = false;
            mPlayFile = "";
            listener.onError();
            e.printStackTrace();
        }
    }

    /**
     * Releases the player just as stop does, so a reStart afterward finds no player and does
     * nothing.
     */
    public void pause() {
        destroy();
    }

    public void reStart() {
        if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
            mIsPlaying = true;
        }
    }

    public void stop() {
        destroy();
    }

    public void destroy() {
        mPlayFile = "";
        if (mMediaPlayer != null) {
            // stop() is called only while playing, but the player is released in either case.
            if (mIsPlaying) {
                mMediaPlayer.stop();
            }

            mIsPlaying = false;
            mMediaPlayer.release();
            LogUtil.e("sss--- relese");
            mMediaPlayer = null;
        }
    }

    public void seekTo(int progress) {
        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo(progress);
        }
    }

    public interface OnPlayStatusListener {

        /**
         * @param play_length 试听长度
         */
        void onBefore(int play_length);

        void onFinish();

        void onError();
    }
}
