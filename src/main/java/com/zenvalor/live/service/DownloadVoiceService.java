/*
 * Queues topic audio downloads. The static entry points first check for a network connection and
 * at least 100 MB of free storage, and ask for confirmation through a dialog when not on Wi-Fi.
 * They then record download status in Realm inside a transaction and start this IntentService from
 * the main thread. Each delivered intent requests write-storage permission on the current activity
 * and, on the main thread, tells DownloadVoiceManager to download when it holds items. Stopping is
 * delegated straight to that manager.
 */
package com.zenvalor.live.service;

import android.Manifest;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.QLBehaviorTrac;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.component.dialog.CommonAffirmDialog;
import com.zenvalor.live.manager.AppManager;
import com.zenvalor.live.manager.DownloadVoiceManager;
import com.zenvalor.live.model.event.DownloadTopicState;
import com.zenvalor.live.model.realmmodel.DownloadTopicRealmModel;
import com.zenvalor.live.util.NetWorkUtil;
import com.zenvalor.live.util.StorageUtils;
import com.zenvalor.live.util.ToastUtil;

import io.realm.Realm;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 下载语音的服务类
 */

public class DownloadVoiceService extends IntentService {
    public static final String AUDIO = "audio";

    /**
     * List entry point. Storage and network are checked first, and off Wi-Fi a dialog decides. The
     * dialog is shown only when context is a FragmentActivity, so with any other context nothing
     * is downloaded and statuses stay untouched.
     */
    @QLBehaviorTrac("QL_Android_Download_Begin")
    public static void startDownloadTopicVoice(final Context context, final List<DownloadTopicRealmModel> list, final Realm realm) {


        //检查下载条件
        if (isDownloadEnvAvi()) {
            //检查网络
            if (!NetWorkUtil.isWifiConnected()) {
                if (context instanceof FragmentActivity) {
                    CommonAffirmDialog.Builder(2)
                            .setTitle("您目前处于2G/3G/4G网络下，是否继续下载？")
                            .setIAffirmDialogClick(new CommonAffirmDialog.IAffirmDialogClick() {
                                @Override
                                public void onOkClick() {
                                    //检查存储空间
                                    if (StorageUtils.getSDAvailableSize() < 104857600L) {
                                        // The same 100 MB limit is rechecked when the user
                                        // confirms, not only before the dialog is shown.
                                        ToastUtil.shortShow("可用空间小于100M，暂停下载");
                                    } else {
                                        // Each model goes through the single-model download, so
                                        // each gets its own transaction and its own startService
                                        // call; models without audio are skipped with a toast.
                                        for (DownloadTopicRealmModel model : list) {
                                            download(context, model, realm);
                                        }
                                    }
                                }

                                @Override
                                public void onCancelClick() {
                                    //否就更新数据库
                                    realm.beginTransaction();
                                    // Declining resets every model to status 0 in one transaction;
                                    // unlike the single-model path, no DownloadTopicState event is
                                    // posted.
                                    for (DownloadTopicRealmModel model : list) {
                                        model.setDownloadStatue(0);
                                    }
                                    realm.commitTransaction();
                                }
                            })
                            .show(((FragmentActivity) context).getSupportFragmentManager(), "");
                }

            } else {
                //添加到下载数据集，并启动服务
                realm.beginTransaction();
                // Status 1 is written here, and the list download then rechecks the environment
                // and opens a second transaction in which the != 1 test sets nothing; the service
                // is started once.
                for (DownloadTopicRealmModel realmModel : list) {
                    if (realmModel.getDownloadStatue() != 1) {
                        realmModel.setDownloadStatue(1);
                    }
                }
                realm.commitTransaction();
                download(context, list, realm);
            }
        }
    }

    /**
     * The name given to IntentService names its worker thread.
     */
    public DownloadVoiceService() {
        super("download_voice");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Runs on the IntentService worker thread, one intent at a time; the permission request
        // uses request code 1 on whatever activity AppManager reports as current.
        ActivityCompat.requestPermissions(AppManager.getInstance().currentActivity(),
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

        // The manager is driven on the main thread and only when its downloading size is above
        // zero, so an intent that arrives with nothing queued does nothing.
        MyApplication.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (DownloadVoiceManager.getInstance().getDownloadingSize() > 0) {
                    DownloadVoiceManager.getInstance().download();
                }
            }
        });

    }


    /**
     * Shorthand that always shows the mobile-data prompt when off Wi-Fi.
     */
    public static void startDownloadTopicVoice(Context context, DownloadTopicRealmModel model, Realm realm) {
        startDownloadTopicVoice(context, model, realm, true);
    }


    /**
     * 开始下载语音数据
     *
     * @param context  上下文
     * @param model    数据实体
     * @param realm    数据库
     * @param wifiTips 是否Wifi网络提示
     */
    public static void startDownloadTopicVoice(final Context context, final DownloadTopicRealmModel model, final Realm realm, final boolean wifiTips) {

        // With no connection or less than 100 MB free, nothing is written to Realm; the toast is
        // the only feedback.
        if (!isDownloadEnvAvi()) {
            return;
        }

        final DownloadTopicRealmModel finalDownloadTopicRealmModel = model;
        final boolean finalWifiTips = wifiTips;
        final Realm finalRealm = realm;

        // Realm objects are bound to the thread that loaded them. Off the main thread, only the
        // topicId is carried over, and the row is looked up again in the application Realm on the
        // main thread before this method runs again. If no row matches, the model is null, and
        // download skips a null model.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            final String topicId = finalDownloadTopicRealmModel.getTopicId();
            MyApplication.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    Realm realm = MyApplication.getRealm();
                    DownloadTopicRealmModel signalModel = realm.where(DownloadTopicRealmModel.class).equalTo("topicId", topicId).findFirst();
                    startDownloadTopicVoice(context, signalModel, realm, finalWifiTips);
                }
            });
        } else {
            // With wifiTips false the prompt is skipped and mobile data is used directly; without
            // a FragmentActivity context no dialog appears and nothing is downloaded.
            if (wifiTips && !NetWorkUtil.isWifiConnected()) {
                if (context instanceof FragmentActivity) {
                    CommonAffirmDialog.Builder(2)
                            .setTitle("您目前处于2G/3G/4G网络下，是否继续下载？")
                            .setIAffirmDialogClick(new CommonAffirmDialog.IAffirmDialogClick() {
                                @Override
                                public void onOkClick() {
                                    download(context, finalDownloadTopicRealmModel, finalRealm);
                                }

                                @Override
                                public void onCancelClick() {
                                    // Declining resets this topic to status 0 and announces it on
                                    // the EventBus as DownloadTopicState with status 0 and the
                                    // topicId.
                                    finalRealm.beginTransaction();
                                    finalDownloadTopicRealmModel.setDownloadStatue(0);
                                    finalRealm.commitTransaction();
                                    EventBus.getDefault().post(new DownloadTopicState(0, finalDownloadTopicRealmModel.getTopicId()));
                                }
                            })
                            .show(((FragmentActivity) context).getSupportFragmentManager(), "");

                }

            } else {
                download(context, finalDownloadTopicRealmModel, finalRealm);
            }
        }

    }

    /**
     * 检测下载环境
     */
    private static boolean isDownloadEnvAvi() {

        //检测网络连接情况
        if (!NetWorkUtil.isNetworkConnected()) {
            // Connectivity is tested before storage, so a device with no network and low space
            // sees only the network toast.
            ToastUtil.shortShow("网络连接失败，请检查网络");
            return false;
        }
        //检查空间大小
        if (StorageUtils.getSDAvailableSize() < 104857600L) {
            // 104857600 bytes is 100 × 1024 × 1024, i.e. 100 MB; exactly that amount free passes
            // because the test is strictly less than.
            ToastUtil.shortShow("可用空间小于100M，暂停下载");
            return false;
        } else {
            return true;
        }
    }

    /**
     * 添加到下载数据集，并启动服务
     *
     * @param context 上下文
     * @param model   数据库模型
     * @param realm   数据库
     */
    private static void download(Context context, DownloadTopicRealmModel model, Realm realm) {

        // A null model, e.g. from a failed topicId lookup, is ignored without feedback.
        if (model != null) {
            // Audio-type topics need their audio sub-model, and other topics need at least one
            // voice entry. When either is missing, no_audio_message is shown and neither status
            // nor service is touched.
            if (model.isAudioType() && model.getDownloadAudioTypeTopicRealmModel() == null) { //音频类型
                ToastUtil.show(R.string.no_audio_message);
            } else if (!model.isAudioType() && (model.getVoiceList() == null || model.getVoiceList().size() == 0)) {
                ToastUtil.show(R.string.no_audio_message);
            } else {
                // The transaction is skipped when status is already 1, so no empty write happens.
                if (model.getDownloadStatue() != 1) {
                    realm.beginTransaction();
                    model.setDownloadStatue(1);
                    realm.commitTransaction();
                }
                startDownloadService(context);
            }
        }

    }

    /**
     * 启动下载服务
     *
     * @param context 上下文
     */
    private static void startDownloadService(final Context context) {
        // startService is posted to the main thread so callers on any thread reach it the same
        // way; each call queues another intent for onHandleIntent.
        MyApplication.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, DownloadVoiceService.class);
                context.startService(intent);
            }
        });
    }

    /**
     * 添加到下载数据集，并启动服务
     *
     * @param context 上下文
     * @param list    数据集
     * @param realm   数据库
     */
    private static void download(Context context, List<DownloadTopicRealmModel> list, Realm realm) {
        // The environment is rechecked even when the caller has just checked it.
        if (isDownloadEnvAvi()) {
            try {
                realm.beginTransaction();
                for (DownloadTopicRealmModel realmModel : list) {
                    if (realmModel.getDownloadStatue() != 1) {
                        realmModel.setDownloadStatue(1);
                    }
                }
                realm.commitTransaction();
            } catch (Exception e) {
                e.printStackTrace();
                // On any failure the open transaction is cancelled so the Realm is not left
                // mid-write; the service is still started afterwards.
                realm.cancelTransaction();
            }

            startDownloadService(context);
        }
    }


    /**
     * 停止下载指定专辑
     *
     * @param realmModel 专辑数据库模型
     */
    public static void stopDownloadTopic(DownloadTopicRealmModel realmModel) {
        DownloadVoiceManager.getInstance().stopDownloadTopic(realmModel);
    }

    /**
     * 停止所有及所有等待下载
     */
    public static void stopAllDownload() {
        DownloadVoiceManager.getInstance().stopAll();
    }

}
