/*
 * Shows the playing topic as a foreground notification of the given Service, with the cover image,
 * the title and a play/pause button. The constructor gets the system NotificationManager and
 * cancels every notification the app has posted. startForegroundMsg rebuilds and reposts the
 * notification only when the topic id or status differs from the cached model. It blocks the
 * calling thread while Glide loads the cover. stopNotification removes the notification by the
 * same NOTIF_ID that startForeground posts under.
 */
package com.zenvalor.live.component.audio.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenvalor.live.R;
import com.zenvalor.live.model.PlayGlobalEvent;
import com.zenvalor.live.service.NewAudioService;
import com.zenvalor.live.ui.activity.topic.NewTopicDetailActivity;
import com.zenvalor.live.util.Utils;

public class MediaNotifycationManager {

    public static final String BUTTON_PLAY = "button_play";//按钮播放
    public static final String ACTION_PLAY = "action_play";//action播放
    public static final String INTENT_BUTTONID_TAG = "intent_button_tag";//intent标签按钮信息
    public static final String INTENT_VIDEO_AUDIO = "intent_video_audio";//intent音频视频


    /**
     * The one id shared by startForeground and stopNotification, so each rebuild replaces the same
     * notification instead of adding another.
     */
    public static final int NOTIF_ID = 1001;

    private final Service mService; //  音乐播放器服务对象引用

    private NotificationManager mNotificationManager;

    /**
     * The model from the last successful rebuild; null forces the next call to rebuild.
     */
    private PlayGlobalEvent mCurrentPlayNotifyModel;

    public MediaNotifycationManager(Service service) {

        mService = service;

        //  创建通知管理器对象
        mNotificationManager = (NotificationManager) mService.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears anything left from an earlier run of the service before the first notification is
        // posted.
        mNotificationManager.cancelAll();
    }

    public void stopNotification() {

        if (mNotificationManager != null) {
            mNotificationManager.cancel(NOTIF_ID);
        }
    }

    public void startForegroundMsg(final PlayGlobalEvent playNotifyModel, boolean isPlaying) {

        try {
            // Only the topic id and the status are compared, so a call that differs only in
            // isPlaying leaves the shown notification as it is.
            if (playNotifyModel == null || mCurrentPlayNotifyModel == null || !TextUtils.equals(playNotifyModel.getTopicId(), mCurrentPlayNotifyModel.getTopicId()) || playNotifyModel.getStatus() != mCurrentPlayNotifyModel.getStatus()) {
                mCurrentPlayNotifyModel = playNotifyModel.clone();
                RequestOptions glideOptions = new RequestOptions();
                // The call to get() waits for the download and decode of a 200x200 bitmap, so the
                // calling thread is held until the image is ready or the load fails.
                Bitmap bitmap = Glide.with(mService)
                        .asBitmap()
                        .load(Utils.compressOSSImageUrl(playNotifyModel.imageUrl))
                        .apply(glideOptions)
                        .into(200, 200)
                        .get();
                // Tapping the notification body opens the topic detail screen, and these two
                // extras tell it that it was opened from the notification.
                Intent intent = new Intent(mService, NewTopicDetailActivity.class);
                intent.putExtra("goto_mini", true);
                intent.putExtra("is_notify", true);
                RemoteViews remoteViews = new RemoteViews(mService.getPackageName(), R.layout.layout_notifycation);
                remoteViews.setImageViewBitmap(R.id.head, bitmap);
                remoteViews.setTextViewText(R.id.title, playNotifyModel.getTopicName());
                // A status of 4 hides the play button; any other status shows it, and isPlaying
                // then picks the stop or play icon.
                if (mCurrentPlayNotifyModel.getStatus() == 4) {
                    remoteViews.setViewVisibility(R.id.play, View.GONE);
                } else {
                    remoteViews.setViewVisibility(R.id.play, View.VISIBLE);
                }
                if (isPlaying) {
                    remoteViews.setImageViewResource(R.id.play, R.mipmap.class_icon_stop);
                } else {
                    remoteViews.setImageViewResource(R.id.play, R.mipmap.class_icon_play);
                }

                Intent playIntent = new Intent(ACTION_PLAY);
                playIntent.setClass(mService.getApplicationContext(), NewAudioService.class);
                playIntent.putExtra(INTENT_BUTTONID_TAG, playNotifyModel.getTopicId());
                // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces
                // its extras, so the button always carries the latest topic id.
                PendingIntent playPendingIntent = PendingIntent.getService(mService, 1, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                remoteViews.setOnClickPendingIntent(R.id.play, playPendingIntent);

                Notification.Builder ntf;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String CHANNEL_ONE_ID = "my_channel_01";
                    String CHANNEL_ONE_NAME = "media_channel";
                    NotificationChannel notificationChannel;
                    notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                            CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_LOW);
                    // Creating a channel whose id already exists does not add a second one, so
                    // this is harmless on every rebuild.
                    mNotificationManager.createNotificationChannel(notificationChannel);
                    ntf = new Notification.Builder(mService.getApplicationContext(), CHANNEL_ONE_ID);

                } else {
                    ntf = new Notification.Builder(mService.getApplicationContext());
                }

                ntf.setContent(remoteViews)
                        .setContentIntent(PendingIntent.getActivity(mService, 0, intent, 0))
                        .setSmallIcon(R.mipmap.icon_app)
                        .setWhen(System.currentTimeMillis());

                // build() exists from API 16 on; older releases only have the deprecated
                // getNotification().
                if (Build.VERSION.SDK_INT >= 16) {
                    mService.startForeground(NOTIF_ID, ntf.build());
                } else {
                    mService.startForeground(NOTIF_ID, ntf.getNotification());
                }
            }
        } catch (Exception e) {
            // Clearing the cache means the next call rebuilds instead of being skipped as
            // unchanged.
            mCurrentPlayNotifyModel = null;
            e.printStackTrace();
        }
    }
}
