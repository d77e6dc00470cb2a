/*
 * Defines the control and state queries of a player that works on Song objects. The nested
 * Callback lets a listener hear about preparing, completion, errors, buffering, seeking,
 * pause/resume and message events.
 */
package com.zenvalor.live.component.audio.minimal;

public interface IPlayback {
    void play(Song song);

    void pause();

    void resume();

    void stop();

    boolean isPlaying();

    int getProgress();

    Song getCurrentPlaySong();

    boolean isSeeking();

    /**
     * A listener for events during playback; the Song argument says which track the event
     * concerns.
     */
    interface Callback {
        /**
         * 准备
         */
        void onPrepare(Song song);

        /**
         * 开始播放
         */
        void onLoadFinish();

        /**
         * 完成
         */
        void onComplete(Song song);

        /**
         * 错误
         */
        void onError(Song song);

        /**
         * 停止
         */
        void onFinish();

        /**
         * 缓冲
         */
        void onBufferUpdate(Song song, int percent);

        void onSeekComplete();

        void onSeekPause();

        void onSeekResume();

        void onMusicResume();

        void onMusicPause();

        void  onNonMessage();

        void onNewMessage();
    }
}
