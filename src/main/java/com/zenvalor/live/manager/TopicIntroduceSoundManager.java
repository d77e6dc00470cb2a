/*
 * Downloads a topic's introduction audio files into a per-topic cache folder, then plays them back
 * in list order. setData supplies the topic id and file list, and setDownloadListener supplies the
 * listener; both must be set first, since they are used without null checks. downloadVoice runs
 * the download loop on a new thread, reuses files already on disk and tracks pending items in
 * mDownloading. When downloadDeal records the last of them, a message on mHandler reports the
 * finish. playVoice then chains the files one after another through a single PlayController.
 */
package com.zenvalor.live.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.zenvalor.live.component.audio.AudioManager;
import com.zenvalor.live.component.audio.PlayController;
import com.zenvalor.live.component.dialog.CommonAffirmDialog;
import com.zenvalor.live.model.TopicAudioFileModel;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.DownloadManager;
import com.zenvalor.live.util.NetWorkUtil;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.VoiceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程介绍音频下载/播放管理类
 */
public class TopicIntroduceSoundManager {


    public interface DownloadListener {
        void onDownloading();

        void onDownloadFinish(boolean isPlay);

        void onDownloadFailed();

        void onPlayFinish();
    }

    /**
     * Files go under AudioManager.AUDIO_SRC in an "introduce" subfolder, split further by topic
     * id.
     */
    private static final String DIRECTORY = AudioManager.AUDIO_SRC + File.separator + "introduce";

    private List<TopicAudioFileModel> mTopicAudioFileModels;
    private String mTopicId;
    /**
     * Items still waiting for a local file: refilled from the full list at each download start and
     * drained by downloadDeal, which reports the finish when it reaches zero.
     */
    private List<TopicAudioFileModel> mDownloading = new ArrayList<>();

    private Context mContext;
    private DownloadListener mDownloadListener;
    /**
     * Handed as-is to onDownloadFinish once every file is ready.
     */
    private boolean mIsPlay = false;
    /**
     * Index of the file now playing; advanced on each finish and reset to 0 on error, at the end
     * of the list and by stopVoice.
     */
    private int mPlayPosition;
    private PlayController mPlayController;

    public TopicIntroduceSoundManager(Context context) {
        this.mContext = context;
    }

    public void setData(String topicId, List<TopicAudioFileModel> topicAudioFileModels) {

        this.mTopicId = topicId;
        this.mTopicAudioFileModels = topicAudioFileModels;
    }

    public void setIsPlay(boolean isPlay) {
        mIsPlay = isPlay;
    }

    public void downloadVoice(final boolean showDialog) {
        // onDownloading fires on the caller's thread before the worker starts; the loop itself,
        // network checks included, runs on the new thread.
        mDownloadListener.onDownloading();
        new Thread() {
            @Override
            public void run() {
                download(showDialog);
            }
        }.start();
    }

    private void download(boolean showDialog) {

        // A null or empty list returns without reporting either finish or failure to the listener.
        if (mTopicAudioFileModels == null || mTopicAudioFileModels.size() == 0) {
            return;
        }
        // Resetting the pending set here means a repeated call restarts tracking from the whole
        // list.
        mDownloading.clear();
        mDownloading.addAll(mTopicAudioFileModels);

        for (int i = 0; i < mTopicAudioFileModels.size(); i++) {
            final TopicAudioFileModel model = mTopicAudioFileModels.get(i);
            final String url = VoiceUtils.getExistVocieUrl(model.getUrl());
            final String fileSuffix = StringUtils.getFileSuffix(url);
            String voiceSavePath = getVoiceSavePath(mTopicId, model.getId(), fileSuffix);
            final String path = voiceSavePath;
            final int start = i;
            File file = new File(voiceSavePath);
            // A cached file counts as done at once, so if every file is cached the finish message
            // is sent without using the network.
            if (file.exists()) {
                downloadDeal(model, voiceSavePath);
            } else {
                // Without a network the loop stops here and reports a failed download.
                if (!NetWorkUtil.isNetworkConnected()) {
                    ToastUtil.shortShow("网络连接失败，请检查网络");
                    mHandler.sendEmptyMessage(2);
                    return;
                }
                // On mobile data the loop stops at the first missing file. With showDialog and a
                // FragmentActivity context, a confirm dialog appears; otherwise nothing more
                // happens and no finish is reported. For three files where the first is cached and
                // the second is missing, OK resumes from index 1.
                if (!NetWorkUtil.isWifiConnected()) {
                    if (showDialog && mContext instanceof FragmentActivity) {
                        CommonAffirmDialog.Builder(2)
                                .setTitle("您目前处于2G/3G/4G网络下，是否继续下载？")
                                .setIAffirmDialogClick(new CommonAffirmDialog.IAffirmDialogClick() {
                                    @Override
                                    public void onOkClick() {
                                        // Resumes at the first missing file, checking each later
                                        // one for a cached copy before downloading it.
                                        for (int j = start; j < mTopicAudioFileModels.size(); j++) {
                                            TopicAudioFileModel m = mTopicAudioFileModels.get(j);
                                            String u = VoiceUtils.getExistVocieUrl(m.getUrl());
                                            String p = getVoiceSavePath(mTopicId, m.getId(), StringUtils.getFileSuffix(u));
                                            if (new File(p).exists()) {
                                                downloadDeal(m, p);
                                            } else {
                                                downloadVoice(m, u, p);
                                            }
                                        }

                                    }

                                    @Override
                                    public void onCancelClick() {

                                    }
                                })
                                .show(((FragmentActivity) mContext).getSupportFragmentManager(), "");
                    }
                    return;
                }
                // On Wi-Fi each missing file starts its own async download; the loop does not
                // wait, so several downloads may run at once.
                downloadVoice(model, url, path);
            }
        }
    }

    private void downloadVoice(final TopicAudioFileModel model, String url, final String path) {

        DownloadManager.getInstance().downloadFileAsyn(mTopicId, url, path, new BaseRetrofitClient.DownloadCallback() {
            @Override
            public void onSuccess(String topicId, String fileDestination) {
                downloadDeal(model, path);
            }

            @Override
            public void onFailed(String topicId, String downloadPath, Throwable error) {
                // A failed file reports failure straight from the callback and stays in
                // mDownloading, so no finish message follows.
                mDownloadListener.onDownloadFailed();
            }
        });
    }

    /**
     * 下载完成的统一处理
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Handler() with no Looper binds to the thread that builds this manager, so these
            // listener calls run there; 1 means all files are ready and 2 means no network.
            switch (msg.what) {
                case 1:
                    mDownloadListener.onDownloadFinish(mIsPlay);
                    break;
                case 2:
                    mDownloadListener.onDownloadFailed();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Synchronized because both the download loop and the download callbacks call it. Matching is
     * by id and removes one entry per call, and the break ends the foreach right after the
     * removal, before it iterates the changed list again.
     */
    private synchronized void downloadDeal(TopicAudioFileModel model, String path) {

        model.setLocalPath(path);
        for (TopicAudioFileModel topicAudioFileModel : mDownloading) {
            if (model.getId().equals(topicAudioFileModel.getId())) {
                mDownloading.remove(topicAudioFileModel);
                // Message 1 goes out once, when the last pending id is removed.
                if (mDownloading.size() == 0) {
                    mHandler.sendEmptyMessage(1);
                }
                break;
            }
        }
    }

    public void playVoice() {
        // Each finished file advances mPlayPosition and calls back in, so files play in list order
        // until the index passes the end. With two files the indexes run 0, 1, then 2 reaches the
        // else branch.
        if (mPlayPosition < mTopicAudioFileModels.size()) {
            String path = mTopicAudioFileModels.get(mPlayPosition).getLocalPath();
            // One PlayController is created on first play and reused afterwards.
            if (mPlayController == null) {
                mPlayController = new PlayController();
            }
            mPlayController.play(path, new PlayController.OnPlayStatusListener() {
                @Override
                public void onBefore(int duration) {
                }

                @Override
                public void onError() {
                    ToastUtil.shortShow("播放失败");
                    // An error ends the whole sequence, and the next playVoice starts again from
                    // the first file.
                    mPlayPosition = 0;
                    mDownloadListener.onPlayFinish();
                }

                @Override
                public void onFinish() {
                    mPlayPosition++;
                    playVoice();
                }
            });
        } else {
            mPlayPosition = 0;
            mDownloadListener.onPlayFinish();
        }
    }

    public void stopVoice() {
        if (mPlayController != null) {
            mPlayController.stop();
        }
        // Resetting the index here makes the next playVoice start at the first file.
        mPlayPosition = 0;
    }

    /**
     * 获取音频缓存文件夹
     */
    private static String getVoiceSavePath(String topicId, String messageId, String suffix) {
        // Creating the folder here ensures the returned path's parent exists before a download
        // writes to it.
        File file = new File(DIRECTORY + File.separator + topicId);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The suffix is appended right after the message id; for example, topic "t1", id "42" and
        // suffix ".mp3" give DIRECTORY/t1/42.mp3.
        return DIRECTORY + File.separator + topicId + File.separator + messageId + suffix;
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        mDownloadListener = downloadListener;
    }

}
