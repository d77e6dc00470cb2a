/*
 * Plays topic audio as a bound Android service, wrapping the shared AudioPlayer and reporting
 * playback to MinimalModeManager, the notification and the lock-screen session. play() picks a
 * route by topic style: "normal" and "ppt" items are fetched into a local cache on an IO thread
 * and then played on the main thread, while other styles play a local file or the remote URL
 * directly. Player callbacks arrive in mIJKListener, which skips events from the guide audio and
 * otherwise drives the manager's prepare, buffer, error, seek and completion steps. A guide clip
 * may play after a flagged song before the next one starts. Once started, a timer posts percent
 * progress for the current song every 500 ms.
 */
package com.zenvalor.live.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.zenvalor.live.component.ACache;
import com.zenvalor.live.component.RxBus;
import com.zenvalor.live.component.audio.IJKListener;
import com.zenvalor.live.component.audio.LockManager;
import com.zenvalor.live.component.audio.manager.MediaNotifycationManager;
import com.zenvalor.live.component.audio.minimal.AudioPlayer;
import com.zenvalor.live.component.audio.minimal.IPlayback;
import com.zenvalor.live.component.audio.minimal.MinimalModeManager;
import com.zenvalor.live.component.audio.minimal.Song;
import com.zenvalor.live.event.LabelIndexPair;
import com.zenvalor.live.model.PlayGlobalEvent;
import com.zenvalor.live.model.invitefree.AdAudioUrlBean;
import com.zenvalor.live.model.realmmodel.TopicPlayRealmModel;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.DownloadManager;
import com.zenvalor.live.net.apiserviceimpl.TopicDetailApisImpl;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.VoiceUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

public class NewAudioService extends Service implements IPlayback {

    private static final String TAG = "NewAudioService";
    /**
     * Singleton taken in onCreate; its listener is mIJKListener, which playGuideAudio attaches
     * again.
     */
    AudioPlayer mPlayer;
    /**
     * Song being played; null before the first play() and after stop(). It is read from the timer
     * thread as well as the main thread.
     */
    private Song mCurrentSong;
    /**
     * Static, so it records the last bindService result for the whole process; unbindThisService
     * only unbinds while it is true.
     */
    private static boolean isBound = false;
    private ProgressTimerTask mProgressTimerTask;
    DownloadManager mDownloadManager;
    /**
     * Recreated on every startProgressTimer, because a cancelled java.util.Timer cannot schedule
     * new tasks.
     */
    protected Timer updateProcessTimer;
    private MediaNotifycationManager mediaNotifycationManager;
    /** Lock-screen controls and media keys (MediaSession), as the earlier AudioService had them. */
    private LockManager mLockManager;

    /**
     * Binds with BIND_AUTO_CREATE, so the service is created if it is not already running; the
     * returned flag is kept in isBound.
     */
    public static void bindThisService(Context context, ServiceConnection conn) {
        isBound = context.bindService(new Intent(context, NewAudioService.class), conn, BIND_AUTO_CREATE);
    }

    public static void unbindThisService(Context context, ServiceConnection conn) {
        if (isBound) {
            context.unbindService(conn);
            isBound = false;
        }
    }

    /**
     * Cancels any running timer first so that only one task posts progress; the new task runs at
     * once and then every 500 ms.
     */
    public void startProgressTimer() {
        cancelProgressTimer();
        updateProcessTimer = new Timer();
        mProgressTimerTask = new ProgressTimerTask();
        updateProcessTimer.schedule(mProgressTimerTask, 0, 500);
    }

    public void cancelProgressTimer() {
        if (updateProcessTimer != null) {
            updateProcessTimer.cancel();
            updateProcessTimer = null;
        }
        if (mProgressTimerTask != null) {
            mProgressTimerTask.cancel();
            mProgressTimerTask = null;
        }
    }

    /**
     * Posts a 0–100 percent for the current song, only while playing with a song set. Example:
     * progress 30000 of duration 120000 gives 30000*100/120000 = 25. A duration of 0 is replaced
     * by 1 so the division cannot fail.
     */
    private class ProgressTimerTask extends TimerTask {
        @Override
        public void run() {
            if (isPlaying() && mCurrentSong != null) {
                int progress = mPlayer.getProgress();
                int duration = mPlayer.getDuration();
                int position = progress * 100 / (duration == 0 ? 1 : duration);
                RxBus.getDefault().post(new LabelIndexPair(mCurrentSong.getId(), position));
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is ignored. "intent_button_tag" plays the named topic;
        // "intent_video_audio" always pauses minimal mode and, when its boolean is true (also the
        // default), shows the foreground message for the passed model on a background thread.
        if(intent!=null) {
            if (intent.hasExtra("intent_button_tag")) {
                String tag = intent.getStringExtra("intent_button_tag");
                MinimalModeManager.getInstance().playTopic(tag);
            } else if (intent.hasExtra("intent_video_audio")) {
                MinimalModeManager.getInstance().pause();
                if (intent.getBooleanExtra("intent_video_audio", true)){
                    final PlayGlobalEvent model = intent.getParcelableExtra("model");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            mediaNotifycationManager.startForegroundMsg(model, false);
                        }
                    }).start();

                }
            }
        }
        // With START_NOT_STICKY the system does not recreate the service after killing it unless
        // start intents are pending.
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The listener is attached before any play call so prepare, completion and error events
        // reach this service.
        mPlayer = AudioPlayer.getInstance();
        mPlayer.setIJKListener(mIJKListener);
        if (mDownloadManager == null) {
            mDownloadManager = DownloadManager.getInstance();
        }
        LogUtil.d(getClass().getSimpleName(), "onCreate");
        mediaNotifycationManager = new MediaNotifycationManager(this);
        mLockManager = LockManager.getInstance(getApplicationContext());
        // Fetched asynchronously; until it succeeds no guide URL is known and checkIsGuideAuido
        // treats every source as ordinary audio.
        initAudioGuideUrl();
    }

    /**
     * 初始化广告音频URl
     */
    private void initAudioGuideUrl() {
        // Only success is handled; the URL goes to the player, and checkIsGuideAuido later
        // compares data sources against it.
        new TopicDetailApisImpl().getAdAudioUrlBean()
                .subscribe(new ResultSubscriber<AdAudioUrlBean>() {

                    @Override
                    public void onSuccess(AdAudioUrlBean adAudioUrlBean) {
                        String url = adAudioUrlBean.getAudioUrl();
                        mPlayer.setmAudioGuideUrl(url);
                        Log.d(TAG, "getAdAudio onSuccess: " + url);
                    }
                });
    }


    /**
     * Expects a current play model from MinimalModeManager, since its style is read without a null
     * check. Styles "normal" and "ppt" go through the download cache; any other style, including a
     * null one, plays directly.
     */
    @Override
    public void play(Song song) {
        Log.d(TAG, "play");
        mCurrentSong = song;
        TopicPlayRealmModel model = MinimalModeManager.getInstance().getCurrentPlayModel();
        String style = model.getStyle();
        if ("normal".equals(style) || "ppt".equals(style)) {
            playMessage(mCurrentSong);
        } else {
            playAudio(mCurrentSong);
        }

    }


    private void playAudio(Song song) {

        // A local path is used only if it is non-empty and the file exists; otherwise the remote
        // URL is streamed.
        String path = song.getPath();
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            mPlayer.play(song.getUrl());
        } else {
            mPlayer.play(song.getPath());
        }
        // The stored progress is scaled by 1000 before seeking, so a saved value of 12 seeks to
        // 12000.
        seekTo(song.getProgress() * 1000);
    }

    @Override
    public boolean isSeeking() {
        return mPlayer.isSeeking();
    }

    /**
     * Tells MinimalModeManager a seek is starting before the player seeks; the matching seek
     * completion is forwarded by mIJKListener.onSeekComplete.
     */
    private void seekTo(long progress) {
        Log.d(TAG, "seekTo: " + progress);
        MinimalModeManager.getInstance().notifySeekPause();
        mPlayer.seekTo(progress);
    }

    /**
     * The download runs on an IO thread and playback on the main thread; notifySeekResume is sent
     * before play, pairing with the notifySeekPause that seekTo sends.
     */
    private void playMessage(final Song song) {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                downloadSong(song, subscriber);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String path) {

                        MinimalModeManager.getInstance().notifySeekResume();
                        LogUtil.d("NEWAUDIOSERVICE", "play:" + path);
                        mPlayer.play(path);
                        seekTo(song.getProgress() * 1000);
                    }
                });

        // 预先下载下一条语音
        final Song nextSong = MinimalModeManager.getInstance().getNextSong(song.getId());
        // The next song is fetched only to fill the cache ahead of time; its result is ignored.
        if (nextSong != null) {
            Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    downloadSong(nextSong, subscriber);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<String>() {
                        @Override
                        public void onSuccess(String path) {
                        }
                    });
        }

        // The read mark is stored as soon as playback is requested, before the download finishes,
        // keyed by the song id followed by "read_mark".
        ACache.get().put(song.getId() + "read_mark", "1");
    }

    /**
     * Resolves a playable local path, emits it once and completes. It checks the saved path, then
     * its .mp3 and .aac variants, and downloads only when none exists. Example: ".../7.m4a" also
     * checks ".../7.mp3" and ".../7.aac"; a path not ending in ".m4a" has no variants. Status
     * becomes 2 on a cache hit or a finished download, 1 while downloading and 3 on failure.
     */
    private void downloadSong(final Song song, final Subscriber<? super String> subscriber) {
        String vocieUrl = song.getUrl();
        String url = VoiceUtils.getExistVocieUrl(vocieUrl);

        String realVoicePath = VoiceUtils.getVocieSavePath(url, MinimalModeManager.getInstance().getCurrentPlayModel().getId(), song.getId());
        File realVoiceFile = new File(realVoicePath);

        String mp3VoicePath = "";
        String aacVoicePath = "";
        if (realVoicePath.endsWith(".m4a")) {
            mp3VoicePath = realVoicePath.replace(".m4a", ".mp3");
            aacVoicePath = realVoicePath.replace(".m4a", ".aac");
        }
        File realMp3VoiceFile = null;
        if (!TextUtils.isEmpty(mp3VoicePath)) {
            realMp3VoiceFile = new File(mp3VoicePath);
        }
        File realAacVoiceFile = null;
        if (!TextUtils.isEmpty(aacVoicePath)) {
            realAacVoiceFile = new File(aacVoicePath);
        }

        if (realVoiceFile.exists()) {
            song.setStatus(2);
            // A null subscriber is allowed: the status is still updated but nothing is emitted.
            if (subscriber != null) {
                subscriber.onNext(realVoicePath);
                subscriber.onCompleted();
            }
        } else if (realMp3VoiceFile != null && realMp3VoiceFile.exists()) {
            song.setStatus(2);
            if (subscriber != null) {
                subscriber.onNext(mp3VoicePath);
                subscriber.onCompleted();
            }
        } else if (realAacVoiceFile != null && realAacVoiceFile.exists()) {
            song.setStatus(2);
            if (subscriber != null) {
                subscriber.onNext(aacVoicePath);
                subscriber.onCompleted();
            }
        } else {
            song.setStatus(1);
            mDownloadManager.downloadFileAsyn(url, realVoicePath, new BaseRetrofitClient.DownloadCallback() {
                @Override
                public void onSuccess(String voiceUrl, String path) {
                    song.setStatus(2);
                    if (subscriber != null) {
                        subscriber.onNext(voiceUrl);
                        subscriber.onCompleted();
                    }
                }

                @Override
                public void onFailed(String voiceUrl, String path, Throwable e) {
                    song.setStatus(3);
                    if (subscriber != null) {
                        subscriber.onNext(path);
                        subscriber.onCompleted();
                    }
                }
            });
        }
    }

    @Override
    public Song getCurrentPlaySong() {
        return mCurrentSong;
    }

    /**
     * Pause, resume and stop keep the player, the lock-screen state and the notification in step;
     * the notification gets state 2 when paused or stopped and 1 when playing.
     */
    @Override
    public void pause() {
        Log.d(TAG, "pause");
        mPlayer.pause();
        mLockManager.updatePlaybackState(false);

        changeNotify(2);
    }

    @Override
    public void resume() {
        Log.d(TAG, "resume");
        mPlayer.start();
        mLockManager.updatePlaybackState(true);

        changeNotify(1);
    }

    @Override
    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    @Override
    public void stop() {
        Log.d(TAG, "stop");
        // Clearing the song also stops the progress task from posting, since it needs a current
        // song.
        mCurrentSong = null;
        mPlayer.destroy();
        mLockManager.unRegisterMediaButton();
        changeNotify(2);
    }

    @Override
    public int getProgress() {
        return mPlayer.getProgress();
    }

    /**
     * Releases what onCreate set up plus the progress timer, and also destroys
     * MinimalModeManager's state.
     */
    @Override
    public void onDestroy() {
        mediaNotifycationManager.stopNotification();
        LogUtil.d("NEWAUDIOSERVICE", "onDestroy");
        LogUtil.d(getClass().getSimpleName(), "onDestroy");
        super.onDestroy();
        MinimalModeManager.getInstance().destroy();
        mPlayer.destroy();
        mLockManager.unRegisterMediaButton();
        cancelProgressTimer();

    }

    /**
     * Lets in-process clients reach the service object directly through the binder returned to
     * bindThisService's connection.
     */
    public class LocalBinder extends Binder {
        public NewAudioService getService() {
            return NewAudioService.this;
        }
    }

    private final Binder mBinder = new LocalBinder();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }


    /**
     * Each callback first filters out events whose source is the guide audio, so the manager only
     * sees the topic's own tracks; onCompletion differs, since the guide finishing moves on to the
     * next song.
     */
    IJKListener mIJKListener = new IJKListener() {
        @Override
        public void onTimedText(IMediaPlayer mp, IjkTimedText text) {
            if (!checkIsGuideAuido(mp))
                LogUtil.d("NEWAUDIOSERVICE", "onTimedText——" + text);
        }

        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            if (!checkIsGuideAuido(mp))
                LogUtil.d("NEWAUDIOSERVICE", "onInfo");

            return false;
        }

        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            // On error the current song's local file is deleted, so a later playAudio finds no
            // file and streams the URL instead. The notification then shows state 0 for the
            // current topic, posted on the calling thread rather than a new one.
            if (!checkIsGuideAuido(mp)) {
                LogUtil.d("NEWAUDIOSERVICE", "onError");
                MinimalModeManager.getInstance().error(mCurrentSong);
                if (mCurrentSong != null) {
                    String path = mCurrentSong.getPath();
                    if (!TextUtils.isEmpty(path)) {
                        File data = new File(path);
                        if (data.exists()) {
                            data.delete();
                        }
                    }

                }

                TopicPlayRealmModel currentPlayModel = MinimalModeManager.getInstance().getCurrentPlayModel();
                if (currentPlayModel != null) {
                    PlayGlobalEvent model = new PlayGlobalEvent();
                    model.setTopicId(currentPlayModel.getId());
                    model.setTopicName(currentPlayModel.getTopicName());
                    model.setImageUrl(currentPlayModel.getBackgroundUrl());
                    model.setStatus(0);
                    mediaNotifycationManager.startForegroundMsg(model, false);

                }
                return false;
            }
            return false;
        }

        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            if (!checkIsGuideAuido(mp)) {
                MinimalModeManager.getInstance().onSeekComplete();
            }
        }

        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            if (!checkIsGuideAuido(mp)) {
                MinimalModeManager.getInstance().bufferUpdate(mCurrentSong, percent);
            }
        }

        // Example: a song with isAddGuideInEnd finishes, so the guide plays; when the guide
        // finishes, checkIsGuideAuido is true and the else branch completes mCurrentSong and
        // starts the next song with playNext(true). Songs without the flag skip the guide.
        @Override
        public void onCompletion(IMediaPlayer mp) {
            LogUtil.d("NewAudioService", "onCompletion");
            //播放结束
            boolean isAdSong = false;
            if (mCurrentSong != null) {
                isAdSong = mCurrentSong.isAddGuideInEnd();
            }
            if (!checkIsGuideAuido(mp) && isAdSong) {
                playGuideAudio();//播放广告音频
            } else {
                MinimalModeManager.getInstance().complete(mCurrentSong);
                MinimalModeManager.getInstance().playNext(true);
            }
        }

        @Override
        public void onPrepared(IMediaPlayer mp) {
            // Once the topic's track is ready, the media session is registered and filled with the
            // topic name, live name and background image, and the notification moves to the
            // playing state.
            if (!checkIsGuideAuido(mp)) {
                MinimalModeManager.getInstance().prepare(mCurrentSong);
                LogUtil.d("NewAudioService", "onPrepared");
                TopicPlayRealmModel playing = MinimalModeManager.getInstance().getCurrentPlayModel();
                mLockManager.register();
                if (playing != null) {
                    mLockManager.updateMediaCenterInfo(playing.getTopicName(), playing.getLiveName(), playing.getBackgroundUrl());
                }
                changeNotify(1);

            }
        }
    };

    /**
     * 判断是否是广告音频
     */
    private boolean checkIsGuideAuido(IMediaPlayer mp) {
        // A source counts as guide audio when it equals the guide URL or the local save path
        // derived from it; with no guide URL known, no source does.
        String url = mPlayer.getAudioGuideUrl();
        if (!TextUtils.isEmpty(url)) {
            if (TextUtils.equals(mp.getDataSource(), url) || TextUtils.equals(mp.getDataSource(), VoiceUtils.getGuideVioceSavePath(url))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 播放广告音频
     */
    private void playGuideAudio() {
        // mIJKListener is attached again after switching to the guide so the guide's completion
        // still reaches onCompletion.
        mPlayer.playGuideAudio();
        mPlayer.setIJKListener(mIJKListener);

    }

    /**
     * The play model is read on the calling thread and the notification is built on a new thread;
     * the second argument to startForegroundMsg is true only for state 1. A null model posts
     * nothing.
     */
    private void changeNotify(final int state) {
        final TopicPlayRealmModel currentPlayModel = MinimalModeManager.getInstance().getCurrentPlayModel();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (currentPlayModel != null) {
                    PlayGlobalEvent model = new PlayGlobalEvent();
                    model.setTopicId(currentPlayModel.getId());
                    model.setTopicName(currentPlayModel.getTopicName());
                    model.setImageUrl(currentPlayModel.getBackgroundUrl());
                    model.setStatus(state);
                    mediaNotifycationManager.startForegroundMsg(model, state == 1);
                }

            }
        }).start();

    }

    /**
     * Posts state 4 for the given model; the second argument reflects whether the player is
     * playing at the moment the background thread runs.
     */
    private void notifyVideoAudio(final TopicPlayRealmModel currentPlayModel) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                if (currentPlayModel != null) {
                    PlayGlobalEvent model = new PlayGlobalEvent();
                    model.setTopicId(currentPlayModel.getId());
                    model.setTopicName(currentPlayModel.getTopicName());
                    model.setImageUrl(currentPlayModel.getBackgroundUrl());
                    model.setStatus(4);
                    mediaNotifycationManager.startForegroundMsg(model, mPlayer.isPlaying());
                }

            }
        }).start();

    }


}
