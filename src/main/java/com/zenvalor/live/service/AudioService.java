/*
 * Plays a topic's audio messages one after another in a bound service, driven by PlayObserver
 * callbacks. onPlay picks a local file or a remote URL for a message. dealDownloadAudioFile
 * fetches the file when it is missing and plays it only if the message is still PlayObserver's
 * current one, while the following message is prefetched. During playback a handler copies the
 * position into the message once a second. When a message finishes, the next one plays; when none
 * is left, getNextPage requests a further page and appends its new items to PlayObserver's playing
 * list. Failed playback falls back from m4a to aac to mp3, and lock-screen controls are used only
 * on API 19 and above.
 */
package com.zenvalor.live.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.component.audio.AudioManager;
import com.zenvalor.live.component.audio.LockManager;
import com.zenvalor.live.component.audio.PlayController;
import com.zenvalor.live.component.audio.PlayObserver;
import com.zenvalor.live.manager.InitParamManager;
import com.zenvalor.live.model.topiclist.NewTopicMessageListBean;
import com.zenvalor.live.model.topiclist.NewTopicMessageModel;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.DownloadManager;
import com.zenvalor.live.presenter.ApiSubscriber;
import com.zenvalor.live.net.apiserviceimpl.TopicDetailApisImpl;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.SharedPreferenceUtil;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.VoiceUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AudioService extends Service  implements PlayObserver.OnTopicListUpdateListener {
    private MyBinder mBinder = new MyBinder();
    private AudioManager mAudioManager;
    /**
     * Set once the mp3 fallback has been tried, and reset by each onPlay, so every new message
     * gets its own fallback chain.
     */
    private boolean mIsPlayError = false;
    LockManager mLockManager;
    TopicDetailApisImpl mTopicDetailService;
    /**
     * Whether the server may hold messages after the last one in the playing list. getNextPage
     * sets it from page sizes, and it is reset to true when a topic is entered or a next page is
     * requested.
     */
    private boolean isHasMore = true;
    @Override
    public void onCreate() {
        super.onCreate();
        mAudioManager = new AudioManager(this);

        // mLockManager stays null below API 19, so each later use repeats this version check.
        if (Build.VERSION.SDK_INT >= 19) {
            mLockManager = LockManager.getInstance(MyApplication.getInstance().getApplicationContext());
        }

        // Registers for PlayObserver callbacks; onDestroy removes the listener again.
        PlayObserver.getInstance().addListener(this);
        mTopicDetailService = new TopicDetailApisImpl();
        // Ticks every 1000 ms while audio plays and stores the current position in the model's
        // duration field, which onPlay and onSeekTo use as a resume point. When playback stops or
        // no model is current it does not reschedule itself, and onPlayStart starts it again.
        mHandle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (mAudioManager.isPlaying() && PlayObserver.getInstance().getCurrentMessageModel() != null) {
                    LogUtil.e("position", mAudioManager.getCurrentPositioni() + "");
                    PlayObserver.getInstance().getCurrentMessageModel().setDuration(mAudioManager.getCurrentPositioni());
                    mHandle.sendEmptyMessageDelayed(1, 1000);
                }
            }
        };
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAudioManager.destroy();
        if (Build.VERSION.SDK_INT >= 19) {
            mLockManager.unRegisterMediaButton();
        }
        PlayObserver.getInstance().removeListener(this);
    }

    public class MyBinder extends Binder {
        /**
         * Reached through the binder returned by onBind, so a client bound in the same process
         * gets the service instance.
         */
        AudioService getService() {
            return AudioService.this;
        }
    }

    /**
     * Prefetches a message so its file is already on disk when its turn comes. The callbacks
     * ignore the outcome.
     */
    private void prepareDownloadNextModel(final NewTopicMessageModel model) {
        String vocieUrl = VoiceUtils.getVocieUrl(model.getContent());
        String vocieSavePath = VoiceUtils.getVocieSavePath(model.getContent(), model.getTopicId(), model.getId());
        prepareDownloadNextModel(vocieUrl, vocieSavePath, model);
    }

    private void prepareDownloadNextModel(final String vocieUrl, final String vocieSavePath, final NewTopicMessageModel model) {
        model.setDownloading(true);
        downloadFile(vocieUrl, vocieSavePath, model, new BaseRetrofitClient.DownloadCallback() {
            @Override
            public void onSuccess(String path, String url) {
            }

            @Override
            public void onFailed(String path, String url, Throwable throwable) {

            }
        });

    }
    Handler mHandle;
    /**
     * Marks the model as downloading, then reuses a cached file or downloads one. Results for a
     * message that is no longer current are dropped instead of played.
     */
    private void dealDownloadAudioFile(final String vocieUrl, final String vocieSavePath, final NewTopicMessageModel model) {
        model.setDownloading(true);
        downloadFile(vocieUrl, vocieSavePath, model, new BaseRetrofitClient.DownloadCallback() {
            @Override
            public void onSuccess(String path, String url) {
                LogUtil.e("time10",""+System.currentTimeMillis());
                // Returns early when no message is current or when either id is empty.
                if (PlayObserver.getInstance().getCurrentMessageModel() == null||TextUtils.isEmpty(model.getId())||TextUtils.isEmpty(PlayObserver.getInstance().getCurrentMessageModel().getId())) {
                    return;
                }
                model.setDownloading(false);

                //判断当前请求和正在播放的相同的话则执行相关播放逻辑，如果不同则表示当前请求已过期
                if (model.getId().equals(PlayObserver.getInstance().getCurrentMessageModel().getId())) {
                    // Only the message that is still current reaches the player, so a slow
                    // download cannot interrupt a newer selection.
                    PlayObserver.getInstance().onPlayStart(model);
                    PlayObserver.getInstance().notifyEventStart();
                    playAudio(url,path,model);
                }
            }

            @Override
            public void onFailed(String path, String url, Throwable throwable) {
                model.setDownloading(false);
                // The partial file is deleted; otherwise downloadFile would treat any non-empty
                // leftover as a complete cached file.
                new File(vocieSavePath).delete();
                ToastUtil.shortShow("下载语音失败, 请检查网络");
                // Identity check: playback stops only when this same instance is still the current
                // message.
                if (PlayObserver.getInstance().getCurrentMessageModel() == model) {
                    PlayObserver.getInstance().stopPlay(model);
                }
            }
        });
    }

    /**
     * A non-empty file on disk counts as cached, and the callback then runs synchronously on the
     * caller's thread. Any other case starts an asynchronous download keyed by the topic id.
     */
    private void downloadFile(String vocieUrl, String vocieSavePath, NewTopicMessageModel model, BaseRetrofitClient.DownloadCallback callback) {
        File file = new File(vocieSavePath);
        if (file.exists() && file.length() > 0) {
            if (model.getSecond() == 0) {
                // Estimates the length at 32,000 bits per second when the model has none. For
                // example, 240,000 bytes × 8 / 32,000 = 60 seconds. Files under 4,000 bytes give 0
                // and leave the value unset.
                int second = (int) (file.length() * 8 / 32000);
                if (second > 0) {
                    model.setSecond(second);
                }
            }
            callback.onSuccess(vocieSavePath,vocieUrl);
        } else {
            DownloadManager.getInstance().downloadFileAsyn(model.getTopicId(), vocieUrl, vocieSavePath, callback);
        }
    }
    @Override
    public void onPlay(final NewTopicMessageModel model) {
        LogUtil.e("synchronized", "onPlay");
        LogUtil.e("time8",""+System.currentTimeMillis());
        mIsPlayError = false;

        // File checks run on an io thread; the result then moves to the main thread for player and
        // download work.
        Observable.just(1).subscribeOn(Schedulers.io()).map(new Func1<Integer, String[]>() {
            @Override
            public String[] call(Integer integer) {
                String[] strings = new String[2];
                String vocieSavePath = VoiceUtils.getVocieSavePath(model.getContent(), model.getTopicId(), model.getId());
                String currentPathType = StringUtils.getFileSuffix(vocieSavePath);
                String aacPath = vocieSavePath.replace(currentPathType, ".aac");
                String mp3Path = vocieSavePath.replace(currentPathType, ".mp3");
                File file = new File(vocieSavePath);
                File aacFile = new File(aacPath);
                File mp3File = new File(mp3Path);

                // Prefers an existing aac file, then mp3, then the original save path. In these
                // cases the first element is the content plus the suffix, and the second is the
                // local path.
                if (aacFile.exists()) {
                    String type = StringUtils.getFileSuffix(aacPath);
                    strings[0] = model.getContent() + type;
                    strings[1] = aacPath;
                } else if (mp3File.exists()) {
                    String type = StringUtils.getFileSuffix(mp3Path);
                    strings[0] = model.getContent() + type;
                    strings[1] = mp3Path;
                } else if (file.exists()) {
                    String type = StringUtils.getFileSuffix(vocieSavePath);
                    strings[0] = model.getContent() + type;
                    strings[1] = vocieSavePath;
                } else {
                    String originalUrl = VoiceUtils.getExistVocieUrl(model.getContent());
                    String type = StringUtils.getFileSuffix(originalUrl);
                    String originPath = VoiceUtils.getVocieSavePathSuffix(model.getTopicId(), model.getId(), type);
                    strings[0] = originalUrl;
                    strings[1] = originPath;
                }
                return strings;
            }
        }).observeOn(AndroidSchedulers.mainThread()).map(new Func1<String[], NewTopicMessageModel>() {
            @Override
            public NewTopicMessageModel call(String[] strings) {
                // Resumes from the stored position only when it lies strictly between 0 and the
                // known length. A finished or unset position starts from 0.
                if (model.getDuration() > 0 && model.getDuration() < model.getMaxDuration()) {
                    mAudioManager.setDuration(model.getDuration());
                } else {
                    mAudioManager.setDuration(0);
                }
                LogUtil.e("time9",System.currentTimeMillis()+"");
                dealDownloadAudioFile(strings[0],strings[1], model);
                // The next message is prefetched alongside the current download. Nothing is
                // fetched when this message is the last in the list.
                NewTopicMessageModel newTopicMessageModel = PlayObserver.getInstance().getNextModel(model);
                if (newTopicMessageModel != null) {
                    prepareDownloadNextModel(newTopicMessageModel);
                }
                return model;
            }
        }).subscribe(new Subscriber<NewTopicMessageModel>() {
            @Override
            public void onCompleted() {
                if (Build.VERSION.SDK_INT >= 19) {

                    // Lock-screen registration and media info are updated after the chain
                    // completes, using the current topic's name and image.
                    mLockManager.register();
                    mLockManager.updateMediaCenterInfo(PlayObserver.getInstance().getCurrentGlobalEvent().getTopicName(), model.getSpeakCreateByName(), PlayObserver.getInstance().getCurrentGlobalEvent().getImageUrl());

                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(NewTopicMessageModel newTopicMessageModel) {

            }
        });
    }

    private String getFileType(String path) {
        String type = path.substring(path.lastIndexOf("."), path.length()).toLowerCase();
        return type;
    }

    @Override
    public void onPlayStart(NewTopicMessageModel model) {
        // Saves the message create time minus one as the topic's resume time, for example "1500"
        // becomes "1499". A non-numeric create time throws NumberFormatException before the
        // position ticker starts.
        setCacheTime(Long.parseLong(model.getCreateTime()) - 1 + "", model.getTopicId());
        mHandle.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    public void onPlayPause(NewTopicMessageModel model) {
        mAudioManager.pause();
        PlayObserver.getInstance().notifyEventPause();
    }

    @Override
    public void onReStart(NewTopicMessageModel model) {
        // Releases the player before onPlay rebuilds playback from the model's stored position.
        mAudioManager.destroy();
        onPlay(model);
    }

    @Override
    public void onSeekTo(NewTopicMessageModel model) {
        // The model's duration field holds the target position here, not the track length.
        mAudioManager.setDuration(model.getDuration());
        mAudioManager.seekTo(model.getDuration());
        LogUtil.e("SEEKTO", model.getDuration() + "");
    }
    /**
     * Maps a failed URL to its fallback. A .m4a URL becomes .aac on the same host. A .aac URL has
     * the host matched by the pattern replaced with the configured conversion URL and becomes
     * .mp3. Any other suffix gives an empty string, which ends the chain.
     */
    private String getLowUrl(String url){
        if (url.endsWith(".m4a")) {
            url = url.replace(".m4a", ".aac");
            return url;
        } else if (url.endsWith(".aac")) {
            Pattern mediaQuliaoPattern = Pattern.compile("^((http://)|(https://))?media.qlchat.com(/)");
            Matcher mediaQuliaoMatcher = mediaQuliaoPattern.matcher(url);
            url = mediaQuliaoMatcher.replaceAll(InitParamManager.getInstance().getInitParams().getApp_aac_convert_to_mp3_url());
            url = url.replace(".aac", ".mp3");
            return url;
        }
        return "";
    }
    /**
     * Mirrors getLowUrl for the local save path, so the fallback file gets the matching suffix.
     * Any other suffix, or none, gives an empty string.
     */
    private String getLowFileUrl(String path){
        String oldType = StringUtils.getFileSuffix(path);
        if (!TextUtils.isEmpty(oldType)) {
            if (oldType.equals(".m4a")) {
                return path.replace(".m4a", ".aac");
            } else if (oldType.equals(".aac")) {
                return path.replace(".aac", ".mp3");
            }
        }
        return "";
    }


    private void playAudio(final String vocieUrl, String vocieSavePath,final NewTopicMessageModel model) {
        mAudioManager.play(vocieSavePath, new PlayController.OnPlayStatusListener() {
            @Override
            public void onError() {
                // Example: an m4a message fails, so aac is fetched with the flag still false. If
                // aac fails, mp3 is fetched and the flag is set. If mp3 also fails, this branch
                // does nothing.
                if (mIsPlayError) {//如果有aac或者mp3也不行就不用播放了
                } else {
                    PlayObserver.getInstance().playError(model);
                    String low = getLowUrl(vocieUrl);
                    String lowFilePath = getLowFileUrl(vocieSavePath);

                    if (low.endsWith(".mp3")) {
                        mIsPlayError = true;
                    }

                    // A retry needs both a fallback URL and a fallback path. An mp3 or unknown
                    // suffix yields empty strings and stops here.
                    if (!TextUtils.isEmpty(low)&&!TextUtils.isEmpty(lowFilePath)) {
                        dealDownloadAudioFile(low, lowFilePath, model);
                    }
                }
            }

            @Override
            public void onFinish() {
                LogUtil.e("PLAY", "NEXT");
                // With the current message cleared, a page loaded by getNextPage can start
                // playback itself, because its multi-item branch plays only when nothing is
                // current.
                PlayObserver.getInstance().setCurrentMessageModel(null);
                NewTopicMessageModel nextModel = PlayObserver.getInstance().getNextModel(model);
                // Resets the stored position so a later replay of this message starts from the
                // beginning.
                model.setDuration(0);
                model.setRead(true);
                if (nextModel != null) {
                    PlayObserver.getInstance().play(nextModel);

                } else {//播放完了，判断是否有下一页，如果有下一页自动翻页播放，如果没有下一页提示没有更多发言
                    PlayObserver.getInstance().stopPlay(model);
                    LogUtil.e("rotateAnimation","222");
                    if(isHasMore){
                        // Requests without delay, so the cursor is the last playing item's create
                        // time plus one.
                        getNextPage(false);
                    }else{
                        LogUtil.e("rotateAnimation","222");
                        showNoMessage();
                        PlayObserver.getInstance().notifyEventStop();
                        if (Build.VERSION.SDK_INT >= 19) {
                            mLockManager.updatePlaybackState(false);
                            mLockManager.unRegisterMediaButton();
                        }
                    }
                }
            }

            @Override
            public void onBefore(int maxDuration) {
                // The cap is the expected length: a reported 65,300 ms with second 60 becomes
                // 60,000. When second is 0 the length is unknown and the reported value is kept.
                if (model.getSecond() > 0 && maxDuration >= model.getSecond() * 1000) {//超过预计时长就使用预计时长
                    maxDuration = model.getSecond() * 1000;
                }
                model.setMaxDuration(maxDuration);//记录播放时的真正时长
                LogUtil.e("maxDuration", maxDuration + "");
            }
        });
    }

    @Override
    public void onNotifyUpdate() {

    }

    @Override
    public void onStopPlay(NewTopicMessageModel model) {
        LogUtil.e("synchronized", "AudioService_onStopPlay");
        mAudioManager.stopPlay();
        // The player is stopped before listeners hear the stop event.
        PlayObserver.getInstance().notifyEventStop();
    }

    @Override
    public void onPlayError(NewTopicMessageModel model) {

    }

    @Override
    public void onPlayNextPage() {
        // Forces paging back on and requests from PlayObserver's current time instead of the last
        // item.
        isHasMore = true;
        getNextPage(true);
    }

    @Override
    public void onAddNextPage(List<NewTopicMessageModel> list) {
    }

    @Override
    public void onIntoTopicDetail() {
        // Resets paging and loads messages after the last one in the playing list. With an empty
        // list nothing is requested.
        isHasMore = true;
        if(PlayObserver.getInstance().getPlayingList().size()>0){
            getNextPage(false);
        }
    }

    /**
     * Fetches up to 20 messages after a cursor. Without delay, the cursor is the last item's
     * create time plus one, for example "1500" gives "1501", or an empty string for an empty list.
     * With delay, it is PlayObserver's current time.
     */
    private void getNextPage(boolean isDelay) {
        if (isHasMore) {
            // Captured before appending, so index endNum is the first newly added item.
            final int endNum = PlayObserver.getInstance().getPlayingList().size();
            String createTime = "";
            if (!isDelay) {
                if (endNum > 0) {
                    createTime = (Long.parseLong(PlayObserver.getInstance().getPlayingList().get(endNum - 1).getCreateTime()) + 1) + "";
                }
            } else {
                createTime = PlayObserver.getInstance().getCurrentTime();
            }
            // The loading flag keeps a second request from starting while one is pending. It is
            // cleared on both success and failure.
            if (!PlayObserver.getInstance().isLoading()) {
                PlayObserver.getInstance().setLoading(true);
                mTopicDetailService.setTopicId(PlayObserver.getInstance().getCurrentGlobalEvent().getTopicId());
                mTopicDetailService.getTopicMessageList("after", PlayObserver.getInstance().getLiveId(), createTime, 20)
                        .subscribe(new ApiSubscriber<NewTopicMessageListBean>() {
                            @Override
                            public void onSuccess(NewTopicMessageListBean newTopicMessageListBean) {
                                PlayObserver.getInstance().setLoading(false);
                                // An empty page ends paging and shows the no-more toast.
                                if (newTopicMessageListBean.getLiveSpeakViews().size() == 0) {
                                    showNoMessage();
                                    isHasMore = false;
                                    PlayObserver.getInstance().setmIsAfterHasMore(isHasMore);
                                } else {
                                    // A single new item is played only if it is audio, and paging
                                    // ends either way.
                                    if (newTopicMessageListBean.getLiveSpeakViews().size() == 1) {//只有一条
                                        List<NewTopicMessageModel> needPlay = getDifferent(PlayObserver.getInstance().getPlayingList(), newTopicMessageListBean.getLiveSpeakViews());
                                        PlayObserver.getInstance().notifyAddList(needPlay);
                                        PlayObserver.getInstance().getPlayingList().addAll(needPlay);
                                        if (PlayObserver.getInstance().getPlayingList().size() > endNum
                                                && "audio".equals(PlayObserver.getInstance().getPlayingList().get(endNum).getType())) {
                                            PlayObserver.getInstance().play(PlayObserver.getInstance().getPlayingList().get(endNum));
                                        }
                                        isHasMore = false;
                                        PlayObserver.getInstance().setmIsAfterHasMore(isHasMore);
                                    } else {//大于等于两条
                                        // A full page of 20 means more may follow; 13 items end
                                        // paging.
                                        if (newTopicMessageListBean.getLiveSpeakViews().size() < 20) {
                                            isHasMore = false;
                                        } else {
                                            isHasMore = true;
                                        }
                                        PlayObserver.getInstance().setmIsAfterHasMore(isHasMore);
                                        List<NewTopicMessageModel> needPlay = getDifferent(PlayObserver.getInstance().getPlayingList(), newTopicMessageListBean.getLiveSpeakViews());
                                        PlayObserver.getInstance().notifyAddList(needPlay);
                                        PlayObserver.getInstance().getPlayingList().addAll(needPlay);
                                        // Starts playback only when nothing is current. If no
                                        // playable item follows endNum, it pages again while more
                                        // exist; otherwise it shows the toast.
                                        if ((PlayObserver.getInstance().getCurrentMessageModel() == null) && PlayObserver.getInstance().getPlayingList().size() > endNum) {
                                            NewTopicMessageModel newTopicMessageModel = PlayObserver.getInstance().getNextModel(endNum);
                                            if (newTopicMessageModel != null) {
                                                PlayObserver.getInstance().play(newTopicMessageModel);
                                            } else {
                                                if (PlayObserver.getInstance().ismIsAfterHasMore()) {
                                                    getNextPage(false);
                                                } else {
                                                    showNoMessage();
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                PlayObserver.getInstance().setLoading(false);
                                super.onFailure(e);
                            }
                        });
            }

        }
    }

    /**
     * 论断一个集合中的元素是否在另一个集合中不存在
     *
     * @return secondList中有一部分是firstList中不存在的
     */
    private List<NewTopicMessageModel> getDifferent(List<NewTopicMessageModel> firstList, List<NewTopicMessageModel> secondList) {
        // Keeps the items of secondList whose id is not among firstList's non-empty ids, then
        // drops any whose uniqueId matches an id-less firstList item. Example: firstList has ids A
        // and B plus an id-less item with uniqueId u1, and secondList is B, C (uniqueId u1), D.
        // The id pass gives [C, D], and the uniqueId pass leaves [D]. With an empty firstList,
        // secondList itself is returned.
        if (firstList.size() != 0) {
            Map<String, NewTopicMessageModel> mapA = new HashMap();
            Map<String, NewTopicMessageModel> pendingMap = new HashMap();
            List<NewTopicMessageModel> different = new ArrayList<>();
            for (NewTopicMessageModel message : firstList) {
                if (!TextUtils.isEmpty(message.getId())) {
                    mapA.put(message.getId(), message);
                } else {
                    pendingMap.put(message.getUniqueId(), message);
                }
            }
            for (NewTopicMessageModel message : secondList) {
                if (mapA.get(message.getId()) == null) {
                    different.add(message);
                }
            }


            List<NewTopicMessageModel> removeList = new ArrayList<>();
            for (NewTopicMessageModel message : pendingMap.values()) {
                for (int i = 0; i < different.size(); i++) {
                    if (message.getUniqueId().equals(different.get(i).getUniqueId())) {
                        removeList.add(different.get(i));
                    }
                }
            }

            for (NewTopicMessageModel message : removeList) {
                different.remove(message);
            }
            return different;
        } else {
            return secondList;
        }
    }

    private void showNoMessage() {
        // The toast appears only outside the topic detail screen.
        if (!PlayObserver.getInstance().isInTopicDetail()) {
            ToastUtil.shortShow("暂无更多发言");
        }
    }

    public void setCacheTime(String time, String topicId) {
        // Uses the same key format that getLastPositionCreateTime in the presenter reads, stored
        // through the application context.
        String key = "lastPositionCreateTime_" + topicId;
        SharedPreferenceUtil.getInstance(MyApplication.getInstance().context).setString(key, time);
    }
}
