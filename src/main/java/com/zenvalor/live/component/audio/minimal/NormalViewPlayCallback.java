/*
 * Adapts the player callback for views that only need to redraw on state changes: prepare, finish,
 * resume, pause, load finish, seek complete and no-message events all call the single abstract
 * onPlayingStateChange. Completion, errors, new messages, seek pause and resume, and buffer
 * updates do nothing, so a subclass implements just that one method.
 */
package com.zenvalor.live.component.audio.minimal;

public abstract class NormalViewPlayCallback implements IPlayback.Callback {


    @Override
    public void onPrepare(Song data) {

        onPlayingStateChange();
    }

    @Override
    public void onComplete(Song data) {

    }

    @Override
    public void onError(Song song) {

    }

    @Override
    public void onFinish() {

        onPlayingStateChange();
    }

    @Override
    public void onMusicResume() {

        onPlayingStateChange();
    }

    @Override
    public void onMusicPause() {

        onPlayingStateChange();
    }

    @Override
    public void onNewMessage() {

    }

    @Override
    public void onSeekPause() {

    }

    @Override
    public void onSeekResume() {

    }

    @Override
    public void onBufferUpdate(Song data, int percent) {

    }

    @Override
    public void onLoadFinish() {

        onPlayingStateChange();
    }

    @Override
    public void onSeekComplete() {

        onPlayingStateChange();
    }

    @Override
    public void onNonMessage() {

        onPlayingStateChange();
    }

    public abstract void onPlayingStateChange();
}
