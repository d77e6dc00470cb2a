/*
 * Links the app's MinimalModeManager playback to the system's lock-screen and media-button
 * controls. register() asks for audio focus and, only if it is granted, builds one of two paths:
 * on API 21+ an active MediaSession whose callbacks drive MinimalModeManager, and below that a
 * RemoteControlClient whose PendingIntent sends button presses to MediaButtonReceiver.
 * updatePlaybackState and updateMediaCenterInfo push the playing state and the title, artist and
 * artwork to whichever path was built. unRegisterMediaButton abandons focus, unregisters the
 * receiver and releases the session. One shared instance keeps the Context it was first created
 * with.
 */
package com.zenvalor.live.component.audio;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadata;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenvalor.live.component.audio.minimal.MinimalModeManager;
import com.zenvalor.live.model.realmmodel.TopicListRealmModel;
import com.zenvalor.live.model.realmmodel.TopicPlayRealmModel;
import com.zenvalor.live.util.Utils;

/**
 * 功能描述: 锁屏状态下处理控制的管理类.
 * 调用顺序 register(),initRemote(),unRegisterMediaButton()
 */
@RequiresApi(api = Build.VERSION_CODES.KITKAT)
public class LockManager {
    /**
     * Created on the first getInstance call; the Context of that first call is kept, and Contexts
     * passed later are ignored.
     */
    private static LockManager mInstance;
    MediaController mMediaController;
    private Context mContext;
    /**
     * Set only on API 21+ by setMediaButtonEvent, so it stays null on older devices and until
     * focus is granted; the update methods check for null for this reason.
     */
    private MediaSession mMediaSession;
    private android.media.AudioManager mManager;
    private ComponentName mComponentName;
    private MyOnAudioFocusChangeListener onAudioFocusChangeListener;
    /**
     * Stops register() from requesting focus again; only unRegisterMediaButton clears it.
     */
    private boolean isRegister = false;

    private LockManager(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Used on the pre-Lollipop path; it is created once and then reused across register cycles.
     */
    private RemoteControlClient mRemoteControlClient;

    public static LockManager getInstance(Context mContext) {
        if (mInstance == null) {
            mInstance = new LockManager(mContext);
        }
        return mInstance;
    }

    /**
     * 注册广播
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void register() {
        if (!isRegister) {
            // Points media-button intents at MediaButtonReceiver; initRemote and
            // unRegisterMediaButton both use this same name.
            mComponentName = new ComponentName(mContext.getPackageName(), MediaButtonReceiver.class.getName());
            mManager = (android.media.AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            onAudioFocusChangeListener = new MyOnAudioFocusChangeListener();
            // The listener is kept in a field so that abandonAudioFocus can later be given the
            // same object.
            int ret = mManager.requestAudioFocus(onAudioFocusChangeListener, android.media.AudioManager.STREAM_MUSIC, android.media.AudioManager.AUDIOFOCUS_GAIN);
            if (android.media.AudioManager.AUDIOFOCUS_REQUEST_GRANTED == ret) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    setMediaButtonEvent();
                } else {
                    initRemote();
                }
            }
        }
        isRegister = true;
    }

    /**
     * 初始化远端链接
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void initRemote() {
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        intent.setComponent(mComponentName);
        // Wraps the ACTION_MEDIA_BUTTON intent, using request code 0 and flags 0, so the system
        // can deliver button presses to MediaButtonReceiver.
        PendingIntent mPendingIntent = PendingIntent.getBroadcast(mContext, 0, intent, 0);
        if (mRemoteControlClient == null) {
            mRemoteControlClient = new RemoteControlClient(mPendingIntent);
        }
        if (mManager != null) {
            mManager.registerMediaButtonEventReceiver(mComponentName);
            mManager.registerRemoteControlClient(mRemoteControlClient);
            // Declares the previous, play, pause and next buttons as the ones the lock screen may
            // show for this client.
            mRemoteControlClient.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS |
                    RemoteControlClient.FLAG_KEY_MEDIA_PLAY |
                    RemoteControlClient.FLAG_KEY_MEDIA_PAUSE |
                    RemoteControlClient.FLAG_KEY_MEDIA_NEXT);
        }
    }

    /**
     * 更新播放状态
     *
     * @param isPlaying 是否在播放
     */
    public void updatePlaybackState(boolean isPlaying) {
        // On API 21+ the state carries PLAYBACK_POSITION_UNKNOWN and the current elapsedRealtime
        // as its update time, so no track position is reported, only playing or paused. Below API
        // 21 it expects initRemote to have created mRemoteControlClient.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            PlaybackState.Builder stateBuilder = new PlaybackState.Builder()
                    .setActions(PlaybackState.ACTION_STOP |
                            PlaybackState.ACTION_PLAY |
                            PlaybackState.ACTION_PAUSE |
                            PlaybackState.ACTION_PLAY_PAUSE |
                            PlaybackState.ACTION_SKIP_TO_NEXT |
                            PlaybackState.ACTION_SKIP_TO_PREVIOUS |
                            PlaybackState.ACTION_PLAY_FROM_MEDIA_ID);
            if (isPlaying) {
                stateBuilder.setState(PlaybackState.STATE_PLAYING,
                        PlaybackState.PLAYBACK_POSITION_UNKNOWN,
                        SystemClock.elapsedRealtime());
            } else {
                stateBuilder.setState(PlaybackState.STATE_PAUSED,
                        PlaybackState.PLAYBACK_POSITION_UNKNOWN,
                        SystemClock.elapsedRealtime());
            }
            // If no session exists yet, the built state is dropped.
            if (mMediaSession != null)
                mMediaSession.setPlaybackState(stateBuilder.build());
        } else {
            if (isPlaying)
                mRemoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
            else
                mRemoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
        }
    }

    /**
     * 更新状态栏信息
     *
     * @param title    标题
     * @param artist   头标题
     * @param imageUrl 图片url地址
     */
    @TargetApi(21)
    public void updateMediaCenterInfo(final String title, final String artist, String imageUrl) {
        // Title and artist are set at once, but the metadata is published only inside the Glide
        // callback once the artwork bitmap is ready. If the image never loads, nothing is
        // published, and each successful publish also reports the state as playing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mMediaSession != null) {
                final MediaMetadata.Builder metadataBuilder = new MediaMetadata.Builder();
                metadataBuilder.putString(MediaMetadata.METADATA_KEY_TITLE, title);
                metadataBuilder.putString(MediaMetadata.METADATA_KEY_ARTIST, artist);
                // Asks Glide to decode the artwork at 400 by 400 pixels; the URL goes through
                // Utils.compressOSSImageUrl first.
                RequestOptions options = new RequestOptions().override(400, 400);
                Glide.with(mContext).asBitmap().load(Utils.compressOSSImageUrl(imageUrl)).apply(options).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        metadataBuilder.putBitmap(MediaMetadata.METADATA_KEY_ART, resource);
                        mMediaSession.setMetadata(metadataBuilder.build());
                        updatePlaybackState(true);
                    }
                });
            }
        } else {
            if (mRemoteControlClient != null) {
                // editMetadata(true) starts from empty metadata, so artwork or fields from the
                // previous track do not carry over.
                final RemoteControlClient.MetadataEditor md = mRemoteControlClient.editMetadata(true);
                md.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, title);
                md.putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, artist);
                md.putString(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST, artist);
                md.putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, artist);
                RequestOptions options = new RequestOptions().override(400, 400);
                Glide.with(mContext).asBitmap().load(Utils.compressOSSImageUrl(imageUrl)).apply(options).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        md.putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, resource);
                        // Commits every put at once, and only after the artwork has arrived.
                        md.apply();
                        mRemoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
                    }
                });
            }
        }

    }

    /**
     * 取消注册广播
     */
    public void unRegisterMediaButton() {
        // The flag is cleared first so that register() can run again even if the method returns
        // early below.
        isRegister = false;
        if (mManager != null && mRemoteControlClient != null) {
            mManager.unregisterRemoteControlClient(mRemoteControlClient);
        }
        // Without an audio manager or a component name, register() never ran its setup, so there
        // is no focus to abandon and no receiver to unregister.
        if (mManager == null | mComponentName == null) {
            return;
        }
        mManager.abandonAudioFocus(onAudioFocusChangeListener);
        mManager.unregisterMediaButtonEventReceiver(mComponentName);
        // A later register() builds a fresh session in setMediaButtonEvent instead of reusing this
        // released one.
        if (mMediaSession != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mMediaSession.setCallback(null);
            mMediaSession.setActive(false);
            mMediaSession.release();
        }
    }


    /**
     * 功能描述: 内部类，焦点变化监听器.
     *
     */
    class MyOnAudioFocusChangeListener implements android.media.AudioManager.OnAudioFocusChangeListener {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case android.media.AudioManager.AUDIOFOCUS_LOSS:
                case android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                case android.media.AudioManager.AUDIOFOCUS_GAIN:
                    break;
            }
        }
    }

    /**
     * Creates a session tagged "AudioService" whose transport callbacks call MinimalModeManager,
     * flags it to take media buttons and transport controls, and activates it so the system sends
     * those events to it.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setMediaButtonEvent() {
        mMediaSession = new MediaSession(mContext, "AudioService");
        mMediaController = new MediaController(mContext, mMediaSession.getSessionToken());
        mMediaSession.setCallback(new MediaSession.Callback() {
                                      @Override
                                      public void onPlay() {
                                          super.onPlay();
                                          // Resumes only when a song is loaded and currently
                                          // paused, yet the state is reported as playing in every
                                          // case.
                                          if (MinimalModeManager.getInstance().getCurrentPlaySong()!=null&&!MinimalModeManager.getInstance().isPlaying())
                                              MinimalModeManager.getInstance().resume();
                                          updatePlaybackState(true);
                                      }

                                      @Override
                                      public void onPause() {
                                          super.onPause();
                                          if (MinimalModeManager.getInstance().getCurrentPlaySong()!=null&&MinimalModeManager.getInstance().isPlaying())
                                              MinimalModeManager.getInstance().pause();
                                          updatePlaybackState(false);
                                      }

                                      @Override
                                      public void onSkipToNext() {
                                          super.onSkipToNext();
                                          // Next needs the current model's id; if either the
                                          // current or the next topic is null, the press is
                                          // ignored, otherwise playTopic starts the next one by
                                          // id.
                                          TopicPlayRealmModel currentPlayTopic = MinimalModeManager.getInstance().getCurrentPlayModel();
                                          if (currentPlayTopic == null) {
                                              return;
                                          }
                                          TopicListRealmModel nextTopic = MinimalModeManager.getInstance().getNext(currentPlayTopic.getId());
                                          if (nextTopic == null) {
                                              return;
                                          }
                                          String nextTopicId = nextTopic.getId();
                                          MinimalModeManager.getInstance().playTopic(nextTopicId);
                                      }

                                      @Override
                                      public void onSkipToPrevious() {
                                          super.onSkipToPrevious();
                                          TopicPlayRealmModel currentPlayTopic = MinimalModeManager.getInstance().getCurrentPlayModel();
                                          if (currentPlayTopic == null) {
                                              return;
                                          }
                                          // Mirrors onSkipToNext, but uses getPrev, and a null at
                                          // either step ends the call silently.
                                          TopicListRealmModel prevTopic = MinimalModeManager.getInstance().getPrev(currentPlayTopic.getId());
                                          if (prevTopic == null) {
                                              return;
                                          }
                                          String prevTopicId = prevTopic.getId();
                                          MinimalModeManager.getInstance().playTopic(prevTopicId);
                                      }
                                  }
        );
        mMediaSession.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS |
                MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
        if (!mMediaSession.isActive()) {
            mMediaSession.setActive(true);
        }
    }
}
