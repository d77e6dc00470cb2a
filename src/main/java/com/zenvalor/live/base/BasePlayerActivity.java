/*
 * Activity base that binds to NewAudioService to drive its progress timer and registers for
 * playback callbacks from MinimalModeManager. onCreateBaseView is final: it registers and binds
 * the service. Once PlayerProgressConn connects, it stores the service and starts the timer.
 * onDestroy unregisters, unbinds, and cancels the timer if the service was obtained. All callback
 * methods are empty defaults.
 */
package com.zenvalor.live.base;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.zenvalor.live.component.audio.minimal.IPlayback;
import com.zenvalor.live.component.audio.minimal.MinimalModeManager;
import com.zenvalor.live.component.audio.minimal.Song;
import com.zenvalor.live.service.NewAudioService;

public abstract class BasePlayerActivity extends QLActivity implements IPlayback.Callback {
    /**
     * Kept so onDestroy unbinds with the same connection object that was bound.
     */
    private PlayerProgressConn mConn;
    /**
     * Null until onServiceConnected runs; set only there.
     */
    private NewAudioService mNewAudioService;

    @Override
    protected final void onCreateBaseView(@Nullable Bundle savedInstanceState) {
        MinimalModeManager.getInstance().register(this);
        mConn = new PlayerProgressConn();
        NewAudioService.bindThisService(this, mConn);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MinimalModeManager.getInstance().unRegister(this);
        NewAudioService.unbindThisService(this, mConn);
        // the service may not have connected yet
        if (mNewAudioService != null) {
            mNewAudioService.cancelProgressTimer();
        }
    }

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

    private class PlayerProgressConn implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to NewAudioService.LocalBinder, so this works only with the
            // service's in-process binder.
            mNewAudioService  = ((NewAudioService.LocalBinder) service).getService();
            // The timer starts only after the service is actually available, not at bind time.
            mNewAudioService.startProgressTimer();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Stops the timer when the connection to the service is lost.
            mNewAudioService.cancelProgressTimer();
        }
    }
}
