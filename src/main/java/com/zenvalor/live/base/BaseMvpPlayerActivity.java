/*
 * Activity base that attaches an MVP presenter and registers for playback callbacks from
 * MinimalModeManager. onCreateBaseView is final: it registers, creates the presenter, attaches
 * this activity as its view, then calls onCreateBaseViewAfter. onDestroy unregisters and detaches
 * the presenter. Every IPlayback.Callback method is empty, so subclasses override only what they
 * need.
 */
package com.zenvalor.live.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zenvalor.live.component.audio.minimal.IPlayback;
import com.zenvalor.live.component.audio.minimal.MinimalModeManager;
import com.zenvalor.live.component.audio.minimal.Song;

public abstract class BaseMvpPlayerActivity<V extends IBaseView, T extends BasePresenter<V>> extends QLActivity implements IPlayback.Callback {
    protected T mPresenter;

    @Override
    protected final void onCreateBaseView(@Nullable Bundle savedInstanceState) {
        MinimalModeManager.getInstance().register(this);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            // The unchecked cast requires each subclass to implement V; a null presenter is
            // allowed and skips attaching.
            mPresenter.attachView((V) this);
        }
        onCreateBaseViewAfter(savedInstanceState);
    }

    public abstract void onCreateBaseViewAfter(@Nullable Bundle savedInstanceState);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MinimalModeManager.getInstance().unRegister(this);
        if (mPresenter != null) {
            // Guarded because createPresenter may have returned null.
            mPresenter.detachView();
        }
    }

    protected abstract T createPresenter();

    @Override
    public void onPrepare(Song song) {

    }

    @Override
    public void onComplete(Song song) {

    }

    @Override
    public void onError(Song song) {

    }

    @Override
    public void onBufferUpdate(Song song, int progress) {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onNonMessage() {

    }

    @Override
    public void onMusicResume() {

    }

    @Override
    public void onMusicPause() {

    }

    @Override
    public void onSeekPause() {

    }

    @Override
    public void onSeekResume() {

    }

    @Override
    public void onNewMessage() {

    }

    @Override
    public void onLoadFinish() {

    }

    @Override
    public void onSeekComplete() {

    }
}
