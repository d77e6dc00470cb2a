/*
 * Plays voice messages from a list one at a time. A tap goes through togglePlay, and prepareVoice
 * finds a cached or remote file on an IO thread. downloadAndPlay fetches the file if needed, and
 * startPlay hands it to AudioManager. Three model references hold the shared state: prePlayModel
 * is the item waiting to play, downloadingModel the item being fetched and playingModel the item
 * sounding. They are compared by identity and read by adapters through the callback. When playback
 * fails, the source steps from m4a to aac to mp3 and is fetched again, and fallbackTried ends that
 * chain.
 */
package com.zenvalor.live.presenter;

import android.content.Context;
import android.text.TextUtils;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import com.google.gson.Gson;
import com.zenvalor.live.aop.internal.FileManager;
import com.zenvalor.live.aop.internal.log.ErrorIncludeModel;
import com.zenvalor.live.aop.internal.log.LogModel;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.component.audio.AudioManager;
import com.zenvalor.live.component.audio.PlayController;
import com.zenvalor.live.manager.InitParamManager;
import com.zenvalor.live.model.topiclist.NewTopicMessageModel;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.DownloadManager;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.NoDataParams;
import com.zenvalor.live.service.NewAudioService;
import com.zenvalor.live.ui.adapter.topic.IAudioPlayCallBack;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.util.VoiceUtils;

import java.io.File;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

public class AudioPlayPresenter {
    private AudioManager audioManager;
    /**
     * Set once the mp3 step of the m4a, aac, mp3 retry chain has been reached, so a further
     * onError stops instead of retrying. togglePlay clears it for each new tap.
     */
    private boolean fallbackTried = false;
    /**
     * Identity markers for list items: the item being played, the item whose file is being
     * fetched, and the item a tap asked to play. The callback and download handlers compare
     * against them with ==.
     */
    private NewTopicMessageModel playingModel, downloadingModel, prePlayModel;
    /**
     * Subscription of the one-second progress ticker started by startPlay and ended by stopPlaying
     * or releaseTimer.
     */
    private Subscription progressTimer = null;
    private IAudioPlayCallBack playCallBack;

    /**
     * Receives redraw and removal requests for items whose play state or position changed. It may
     * be null, and each call site here checks for that.
     */
    public interface ItemChangeListener<T> {
        void notifyItemChanged(T model);

        void removeItem(T model);
    }


    private ItemChangeListener<NewTopicMessageModel> listener;

    /**
     * Creates the player with the given save file name, plus the callback handed to list adapters.
     * The callback only reads or changes this presenter's state, so taps and seeks from any item
     * come through here.
     */
    public AudioPlayPresenter(Context context, String saveFileName, ItemChangeListener<NewTopicMessageModel> listener) {
        audioManager = new AudioManager(context);
        audioManager.setSaveFileName(saveFileName);
        this.listener = listener;
        playCallBack = new IAudioPlayCallBack() {

            @Override
            public void onVoiceOperate(NewTopicMessageModel model) {
                togglePlay(model);
            }

            @Override
            public void onVoiceProgressOperate(NewTopicMessageModel model, int value) {
                // The seek value is in milliseconds and second is the message length in seconds.
                // Because of integer division, with second 30 a value of 45000 is clamped to
                // 30000, while 30999 gives 30 and is kept.
                if (value / 1000 > model.getSecond()) {
                    value = model.getSecond() * 1000;
                }
                // Stores the new position on the model so the redrawn item shows it and a later
                // prepareVoice can resume from it.
                model.setDuration(value);
                audioManager.seekTo(value);
                if (listener != null) {
                    listener.notifyItemChanged(model);
                }
            }

            @Override
            public NewTopicMessageModel getPlayingModule() {
                return playingModel;
            }

            /**
             * 当前model是否为下载中或者准备播放
             */
            @Override
            public String isDownloadingFileModule(NewTopicMessageModel model) {
                // The downloading check comes first, so an item that is both downloading and
                // waiting to play reports "downloading". An item matching neither marker reports
                // "normal".
                if (downloadingModel == model) {
                    return "downloading";
                } else if (prePlayModel == model) {
                    return "prePlay";
                }
                return "normal";
            }
        };
    }

    public IAudioPlayCallBack getPlayCallBack() {
        return playCallBack;
    }

    public AudioManager getAudioManager() {
        return audioManager;
    }

    public NewTopicMessageModel getPlayingModel() {
        return playingModel;
    }

    /**
     * Stops the player and clears the playing marker whatever model is passed. prePlayModel is
     * cleared only when it is this model, so a pending play of another item survives. The item is
     * then redrawn and the progress ticker ended.
     */
    public void stopPlaying(NewTopicMessageModel model) {
        audioManager.stopPlay();
        playingModel = null;
        if (prePlayModel == model) {
            prePlayModel = null;
        }
        if (listener != null) {
            listener.notifyItemChanged(model);
        }
        if (progressTimer != null) {
            progressTimer.unsubscribe();
        }
    }

    /**
     * 开始播放
     */
    private void startPlay(final String originalUrl, final String localPath, final NewTopicMessageModel model) {
        // Clears the pending and downloading markers and makes this model the playing one before
        // the ticker starts, since the ticker only updates playingModel.
        prePlayModel = null;
        downloadingModel = null;
        playingModel = model;
        startProgressTimer();
        // originalUrl and localPath are captured so onError can work out the next format from
        // them.
        audioManager.play(localPath, new PlayController.OnPlayStatusListener() {
            @Override
            public void onError() {
                if (!fallbackTried) {
                    // For an m4a source the next step is the aac URL and path, and for aac it is
                    // the converted mp3 URL and path. Other sources give empty strings and fall
                    // through to stopPlaying.
                    String convertedUrl = toConvertedUrl(originalUrl);
                    String fallBackPath = getFallbackUrl(localPath);
                    // onError里面降级的root是 m4a -> aac -> mp3 -> finish
                    if (convertedUrl.endsWith(".mp3")) {
                        // Reaching the mp3 step marks the chain as used up, so an error while
                        // playing the mp3 stops playback.
                        fallbackTried = true;
                    }
                    if (!TextUtils.isEmpty(convertedUrl) && !TextUtils.isEmpty(fallBackPath)) {
                        // The ticker is stopped and the model is put back as pending. startPlay
                        // cleared prePlayModel, and the success handler in downloadAndPlay only
                        // plays a model whose id matches prePlayModel.
                        releaseTimer();
                        prePlayModel = model;
                        downloadAndPlay(convertedUrl, fallBackPath, model);
                        return;
                    }
                }
                // Reached when the retry chain is used up or no next format exists.
                stopPlaying(model);
            }

            @Override
            public void onFinish() {
                LogUtil.e("PLAY", "NEXT");
                // Clearing the position makes a later prepareVoice start from 0, because its
                // resume branch needs a duration above 0. The message is marked as read before
                // stopPlaying redraws it.
                playingModel = null;
                model.setDuration(0);
                model.setRead(true);
                stopPlaying(model);
            }

            @Override
            public void onBefore(int maxDuration) {
                // Cap the player's reported length at the message's own length in milliseconds, as
                // in onVoiceProgressOperate. When second is 0 the length is unknown and the
                // reported value is kept.
                if (model.getSecond() > 0 && maxDuration >= (model.getSecond() * 1000)) {
                    maxDuration = model.getSecond() * 1000;
                }
                model.setMaxDuration(maxDuration);
                LogUtil.e("maxDuration", maxDuration + "");
            }
        });
    }


    /**
     * Marks the model as pending and redraws it at once so the item can show its waiting state.
     * File paths are resolved off the main thread, and playback is started back on the main
     * thread.
     */
    public void prepareVoice(final NewTopicMessageModel model) {
        prePlayModel = model;
        Observable.just(1)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Integer, String[]>() {
                    @Override
                    public String[] call(Integer integer) {
                        String localPath;
                        String originalUrl;
                        String cacheVocieFileName = VoiceUtils.getVocieSavePath(model.getContent(), model.getTopicId(), model.getId());
                        // If the file already sits at this message's cache path, it is played from
                        // there. The URL is then the content plus the cached file's suffix, which
                        // onError uses for a format retry.
                        if (new File(cacheVocieFileName).exists()) {
                            String fileSuffix = StringUtils.getFileSuffix(cacheVocieFileName);
                            localPath = cacheVocieFileName;
                            originalUrl = model.getContent() + fileSuffix;
                        } else {
                            // Otherwise the URL comes from VoiceUtils, and the local save path
                            // takes that URL's suffix, so getFallbackUrl sees the same format as
                            // toConvertedUrl.
                            originalUrl = VoiceUtils.getExistVocieUrl(model.getContent());
                            String fileSuffix = StringUtils.getFileSuffix(originalUrl);
                            localPath = VoiceUtils.getVocieSavePathSuffix(model.getTopicId(), model.getId(), fileSuffix);
                        }
                        return new String[]{originalUrl, localPath};
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<String[], NewTopicMessageModel>() {
                    @Override
                    public NewTopicMessageModel call(String[] strings) {
                        //如果播放位置小于文件总长度
                        if (model.getDuration() > 0 && model.getDuration() < model.getMaxDuration()) {
                            audioManager.setDuration(model.getDuration());
                        } else {
                            audioManager.setDuration(0);
                        }
                        downloadAndPlay(strings[0], strings[1], model);
                        return model;
                    }
                })
                .subscribe(new Subscriber<NewTopicMessageModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(NewTopicMessageModel newTopicMessageModel) {

                    }
                });


        // Runs before the resolve chain above finishes, because that chain is asynchronous.
        if (listener != null) {
            listener.notifyItemChanged(model);
        }

    }

    /**
     * Flags the model as downloading and gets the file through downloadVoiceFile. On success,
     * playback starts only if the model is still the pending one.
     */
    private void downloadAndPlay(final String originalUrl, final String localPath, final NewTopicMessageModel model) {
        model.setDownloading(true);
        downloadVoiceFile(originalUrl, localPath, model, new BaseRetrofitClient.DownloadCallback() {
            @Override
            public void onSuccess(String localPath, final String originalUrl) {
                downloadingModel = null;
                // A model whose id differs from prePlayModel's, as when another item was tapped
                // during the download, is not played.
                if (!TextUtils.isEmpty(model.getId()) && prePlayModel != null && !TextUtils.isEmpty(prePlayModel.getId())) {
                    model.setDownloading(false);
                    if (model.getId().equals(prePlayModel.getId())) {
                        startPlay(originalUrl, localPath, model);
                    }
                }
            }

            @Override
            public void onFailed(String fileName, String url, Throwable exception) {
                final boolean serious;
                downloadingModel = null;
                model.setDownloading(false);
                // The partial file is removed now, so a later play does not take it as cached.
                new File(localPath).delete();
                // Network-level failures (unknown host, timeout, socket errors) only show a toast.
                // Any other exception is also appended to error.log as JSON and reported with its
                // message.
                serious = exception instanceof UnknownHostException
                        || exception instanceof SocketTimeoutException
                        || exception instanceof SocketException;
                if (serious) {
                    ToastUtil.shortShow("\u4e0b\u8f7d\u8bed\u97f3\u5931\u8d25, \u8bf7\u68c0\u67e5\u7f51\u7edc");
                } else {
                    String descStr = "download_audio_failed---" + exception.getMessage();
                    LogModel logModel = LogModel.getLogModel(NewAudioService.class.getSimpleName(), System.currentTimeMillis() + "", descStr, new BaseParams(new NoDataParams()), "");
                    ErrorIncludeModel errorIncludeModel = new ErrorIncludeModel(logModel);
                    FileManager.writeLog(MyApplication.getInstance().context, new Gson().toJson(errorIncludeModel) + ",", "error.log");
                    Utils.sendReportToUs(exception, NewAudioService.class, 1, descStr);
                    ToastUtil.shortShow("\u8bed\u97f3\u4e0b\u8f7d\u5931\u8d25\uff0c\u8bf7\u5207\u6362\u7f51\u7edc\u6216\u8005\u91cd\u542f\u5e94\u7528\uff0c\u6280\u672f\u6b63\u5728\u52a0\u7d27\u89e3\u51b3");
                }
                // Stops and redraws only if the model is still playing or pending;
                // downloadingModel was already cleared above.
                if (playingModel == model || prePlayModel == model || downloadingModel == model) {
                    stopPlaying(model);
                }
            }
        });
    }


    /**
     * A non-empty file at localPath counts as downloaded, and the callback runs at once on the
     * calling thread. Otherwise the model is marked as downloading and the download manager
     * fetches the file asynchronously under the topic id.
     */
    private void downloadVoiceFile(final String url, final String localPath, final NewTopicMessageModel model, final BaseRetrofitClient.DownloadCallback callback) {
        File localFile = new File(localPath);
        if (localFile.exists() && localFile.length() > 0) {
            if (model.getSecond() == 0) {
                // Estimates the length from the file size when the message has none. A 64000-byte
                // file gives 64000 * 8 / 32000 = 16 seconds, while files under 4000 bytes give 0
                // and leave second unchanged.
                int second = (int) (localFile.length() * 8 / (16 * 2000));
                if (second > 0) {
                    model.setSecond(second);
                }
            }
            callback.onSuccess(localPath, url);
        } else {
            downloadingModel = model;
            DownloadManager.getInstance().downloadFileAsyn(model.getTopicId(), url, localPath, callback);
        }
    }


    /**
     * Each tap resets the retry chain. Tapping the playing item stops it, tapping another item
     * stops the current one first, and with nothing playing the tapped item is prepared.
     */
    public void togglePlay(NewTopicMessageModel model) {
        fallbackTried = false;
        if (playingModel == null) {
            prepareVoice(model);
        } else if (playingModel == model) {
            stopPlaying(model);
        } else {
            stopPlaying(playingModel);
            prepareVoice(model);
        }
    }

    private void startProgressTimer() {
        // Ticks at once and then every second on the main thread. A tick changes state only while
        // the player reports playing and an item is marked as playing.
        progressTimer = Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (audioManager.isPlaying() && playingModel != null) {
                            playingModel.setDuration(audioManager.getCurrentPositioni());
                            if (listener != null) {
                                listener.notifyItemChanged(playingModel);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }


    //原keep语音使用m4a格式，如果服务端返回该格式转为用aac格式播放和下载。
    private String toConvertedUrl(String url) {
        // Maps a source URL to the next format. .m4a becomes .aac on the same path, and .aac has
        // its leading media host prefix replaced by the configured conversion base and becomes
        // .mp3. Anything else gives an empty string, which ends the retry.
        if (url.endsWith(".m4a")) {
            return url.replace(".m4a", ".aac");
        } else if (url.endsWith(".aac")) {
            url = url.replaceAll("^((http://)|(https://))?media.example(/)", InitParamManager.getInstance().getInitParams().getApp_aac_convert_to_mp3_url()).replace(".aac", ".mp3");
            return url;
        }
        return "";
    }

    /**
     * 按后缀降级本地文件路径：.m4a -> .aac，.aac -> .mp3
     */
    private String getFallbackUrl(String url) {
        // Works on the local path by its suffix, compared with the dot included. Only .m4a and
        // .aac have a next step, and any other suffix, or none, gives an empty string.
        String suffix = StringUtils.getFileSuffix(url);
        if (!TextUtils.isEmpty(suffix)) {
            if (suffix.equals(".m4a")) {
                return url.replace(".m4a", ".aac");
            } else if (suffix.equals(".aac")) {
                return url.replace(".aac", ".mp3");
            }
        }
        return "";
    }

    public void stopCurrent() {
        // Does nothing when no item is playing.
        if (playingModel != null) {
            stopPlaying(playingModel);
        }
    }

    public void releaseTimer() {
        // The checks make a call with no ticker, or an already ended one, do nothing.
        if (progressTimer != null && !progressTimer.isUnsubscribed()) {
            progressTimer.unsubscribe();
        }
    }
}
