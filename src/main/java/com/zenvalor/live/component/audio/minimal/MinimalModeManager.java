/*
 * Coordinates listening to a topic: it keeps the current topic model, persists it and the learning
 * progress through MinimalRealmManager, and picks a MinimalMode (audio or message) that turns
 * topic content into Songs. Loading runs loadTopic → getTopicById (Realm cache or network) →
 * handleGetTopicSuccess → handleTopicModel → saveCurrentPlayModel and notifyGetTopicSuccess →
 * loadAudio → play, then fetches the channel's topic list. Songs are handed to the IPlayback set
 * through setIPlayback. Every playback change fans out to registered IPlayback.Callback listeners
 * and, as a PlayGlobalEvent, to EventBus with type 0 on stop, finish or no message, 1 on play or
 * resume, and 2 on pause.
 */
package com.zenvalor.live.component.audio.minimal;

import android.text.TextUtils;
import android.util.Log;

import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.component.audio.minimal.data.MinimalRealmManager;
import com.zenvalor.live.config.LiveTypes;
import com.zenvalor.live.event.IndexedText;
import com.zenvalor.live.manager.AppManager;
import com.zenvalor.live.model.PlayGlobalEvent;
import com.zenvalor.live.model.live.LiveModel;
import com.zenvalor.live.model.play.ListenTopicModel;
import com.zenvalor.live.model.play.ListenTopicsModel;
import com.zenvalor.live.model.realmmodel.DownloadTopicRealmModel;
import com.zenvalor.live.model.realmmodel.StudyTopicProgressRealmModel;
import com.zenvalor.live.model.realmmodel.TopicListRealmModel;
import com.zenvalor.live.model.realmmodel.TopicListRealmObject;
import com.zenvalor.live.model.realmmodel.TopicPlayRealmModel;
import com.zenvalor.live.model.topiclist.TopicDetailInitBean;
import com.zenvalor.live.model.topiclist.TopicDetailInitBean_db;
import com.zenvalor.live.model.topiclist.TopicModel;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.apiserviceimpl.TopicApisImpl;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.ui.activity.topic.helper.CacheTimeHelper;
import com.zenvalor.live.util.GsonUtil;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.NetWorkUtil;
import com.zenvalor.live.util.QLUtil;
import com.zenvalor.live.util.ToastUtil;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 1.管理AudioService
 * 2.更新界面
 * 3.管理MinimalRealmManager
 */

public class MinimalModeManager {
    private static final String TAG = "MinimalModeManager";
    private static MinimalModeManager mInstance;

    /**
     * Builds the single instance: registers for EventBus so socket messages reach
     * onSocketReceiveEvent, and restores the last topic from Realm to choose the starting mode.
     */
    private MinimalModeManager() {
        EventBus.getDefault().register(this);
        realm = MyApplication.getRealm();
        // Must be created before getCurrentPlayModel runs, because the Realm lookup behind it goes
        // through this manager.
        mMinimalRealmManager = new MinimalRealmManager();
        mPlaybackListenerList = new ArrayList<>();
        mTopicRealmList = new ArrayList<>();
        // When Realm holds a topic, getCurrentPlayModel has just cached it in mPlayRealmModel,
        // which is why the else branch can read its style directly.
        if (getCurrentPlayModel() == null) {
            mMinimalMode = new MessageMinimalMode();
        } else {
            mMinimalMode = MinimalModeFactory.getInstance(mPlayRealmModel.getStyle());
        }
    }

    /**
     * Player that actually renders Songs; every call into it is guarded against null, so before
     * setIPlayback the manager only updates models and listeners.
     */
    IPlayback mIPlayback;

    public void setIPlayback(IPlayback iPlayback) {
        if (iPlayback == null)
            LogUtil.d("NewAudioService", "null");
        else
            LogUtil.d("NewAudioService", "nonull");
        this.mIPlayback = iPlayback;
    }

    /**
     * Lazily creates the instance on first use; that first call also triggers the EventBus
     * registration and the Realm read in the constructor.
     */
    public static MinimalModeManager getInstance() {
        if (mInstance == null) {
            synchronized (MinimalModeManager.class) {
                if (mInstance == null) {
                    mInstance = new MinimalModeManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Listeners receive every playback and loading notification in registration order.
     */
    private List<IPlayback.Callback> mPlaybackListenerList;

    public void register(IPlayback.Callback callback) {
        // A listener already present is ignored, so it never receives an event twice.
        if (!mPlaybackListenerList.contains(callback)) {
            mPlaybackListenerList.add(callback);
        }
    }

    public void unRegister(IPlayback.Callback callback) {
        if (mPlaybackListenerList.contains(callback)) {
            mPlaybackListenerList.remove(callback);
        }
    }

    /**
     * 根据直播间Topic来加载音频
     *
     * @param topicId topicId
     */
    public void loadAudio(String topicId, MinimalMode.LoadMessageCallback loadMessageCallback) {
        // Nothing happens, and the callback is never called, while no current topic is known.
        // Otherwise the style decides the mode: audio styles use AudioMinimalMode and everything
        // else uses MessageMinimalMode. An existing mode of the right class is kept rather than
        // replaced.
        if (mPlayRealmModel != null) {
            if (LiveTypes.isAudioType(mPlayRealmModel.getStyle())) {
                if (!(mMinimalMode instanceof AudioMinimalMode)) {
                    mMinimalMode = new AudioMinimalMode();
                }
                mMinimalMode.loadMessage(topicId, loadMessageCallback);
            } else {
                if (!(mMinimalMode instanceof MessageMinimalMode)) {
                    mMinimalMode = new MessageMinimalMode();
                }
                mMinimalMode.loadMessage(topicId, loadMessageCallback);
            }
        }
    }

    /**
     * Also used as a "content loaded" test: notifyGetTopicSuccess and playTopic load audio again
     * only while this returns 0.
     */
    public int getDuration() {
        return mMinimalMode.getDuration();
    }

    /**
     * Player pause and UI update come first, then EventBus type 2, then the progress save, which
     * reads the paused position.
     */
    public void pause() {
        notifyPause();
        notifyEventBus(2);
        //pause的时候进行数据保存
        saveLearnProgress();
    }

    /**
     * 学习记录
     */
    public void saveLearnProgress() {
        // The saved progress depends on the song type. Type 1 uses the song's position in the
        // topic. Type 2 converts the player's millisecond progress to seconds, e.g. 83500 becomes
        // 83. Any other type takes the larger of the two, e.g. position 90 against 83 gives 90.
        // The save also records the mode's duration and the song's create time.
        if (mIPlayback != null) {
            Song song = mIPlayback.getCurrentPlaySong();
            if (song != null) {
                int progress;
                if (song.getType() == 1) {
                    progress = song.getCurrentPosInTopic();
                } else if (song.getType() == 2) {
                    progress = mIPlayback.getProgress() / 1000;
                } else {
                    progress = Math.max(song.getCurrentPosInTopic(), mIPlayback.getProgress() / 1000);
                }
                mMinimalRealmManager.savePosition(song.getTopicId(), progress, getDuration(), song.getCreateTime());
            }
        }
    }

    /**
     * Marks the current song's topic as completed rather than storing a position; it does nothing
     * without a player or a current song.
     */
    public void saveCompleteProgress() {
        if (mIPlayback != null) {
            Song song = mIPlayback.getCurrentPlaySong();
            if (song != null) {
                mMinimalRealmManager.saveCompletProgress(song.getTopicId());
            }
        }
    }

    /**
     * PlayGlobalEvent.create can return null, for example with no current topic, in which case
     * nothing is posted.
     */
    private void notifyEventBus(int type) {
        PlayGlobalEvent globalEvent = PlayGlobalEvent.create(getCurrentPlayModel(), type);
        if (globalEvent != null) {
            EventBus.getDefault().post(globalEvent);
        }
    }

    public void resume() {
        notifyResumes();
        notifyEventBus(1);
    }


    /**
     * Runs only for a known, non-video topic. The "audio" and "audioGraphic" styles pass a null
     * song, which goes down notifyPlay's end-of-playback path. Other styles ask MessageMinimalMode
     * for the next song, and a null result also ends playback. isPreComplete chooses whether
     * stopping saves completion or the learning position.
     */
    public void playNext(boolean isPreComplete) {
        Log.d(TAG, "playNext");
        if (mPlayRealmModel != null) {
            String style = mPlayRealmModel.getStyle();
            if (!LiveTypes.isVideoType(style)) {
                if ("audio".equals(style) || "audioGraphic".equals(style)) {
                    Log.d(TAG, "playNext 1");
                    notifyPlay(null, isPreComplete);
                } else {
                    Log.d(TAG, "playNext 2");
                    Song song = null;
                    if (mMinimalMode instanceof MessageMinimalMode) {
                        song = ((MessageMinimalMode) mMinimalMode).getNextSong();
                    }
                    notifyPlay(song, isPreComplete);
                }
            }
        }
    }

    public void play() {
        // Unlike playNext, a missing song is ignored here instead of stopping playback.
        Song song = mMinimalMode.getSong();
        if (song != null) {
            notifyPlay(song);
        }
    }

    public boolean isPlaying() {
        return mIPlayback != null && mIPlayback.isPlaying();
    }

    /**
     * playTopic passes 0 to start a loaded topic from its first song.
     */
    public void playFromProgress(int position) {
        Song song = mMinimalMode.getSong(position);
        if (song != null) {
            notifyPlay(song);
        }
    }

    public boolean isSeeking() {
        if (mIPlayback != null) {
            return mIPlayback.isSeeking();
        }
        return false;
    }

    /**
     * The song for this id and progress is passed on even when null, and a null song stops
     * playback.
     */
    public void play(String id, int progress) {
        notifyPlay(mMinimalMode.getSong(id, progress));
    }

    public int getProgress() {
        if (mIPlayback != null) {
            return mIPlayback.getProgress();
        }
        return 0;
    }


    private void notifyStop() {
        notifyStop(false);
    }

    /**
     * Posts type 0, then saves progress before mIPlayback.stop(), so the save reads the player's
     * song and progress while they are still set. A pre-completed stop records completion instead
     * of a position.
     */
    private void notifyStop(boolean isPreComplete) {
        notifyEventBus(0);
        if (isPreComplete) {
            saveCompleteProgress();
        } else {
            saveLearnProgress();
        }
        if (mIPlayback != null) {
            mIPlayback.stop();
        }
    }

    /**
     * 播放结束
     */
    private void notifyFinish() {
        // Listeners hear onFinish after EventBus has been told playback stopped.
        notifyEventBus(0);
        for (int i = 0; i < mPlaybackListenerList.size(); i++) {
            mPlaybackListenerList.get(i).onFinish();
        }
    }

    /**
     * 加载完成
     */
    private void notifyLoadFinish() {
        // Tells listeners loading ended without playback starting here, e.g. after a failed topic
        // request, a video topic, or an offline topic with no download.
        for (int i = 0; i < mPlaybackListenerList.size(); i++) {
            mPlaybackListenerList.get(i).onLoadFinish();
        }
    }

    private void notifyPlay(Song song) {
        notifyPlay(song, false);
    }

    /**
     * A null song ends playback: stop and save, onFinish only if the mode had content,
     * onNonMessage, and the topic's cache time is reset to "". A real song records its create time
     * as cache time and its id and position on the in-memory topic model before it is played. The
     * player, the UI update and EventBus type 1 run only when a player is set.
     */
    private void notifyPlay(Song song, boolean isPreComplete) {
        if (song == null) {
            Log.d(TAG, "notifyPlay,song is null,isPreCompleted =" + isPreComplete);
            notifyStop(isPreComplete);
            if (mMinimalMode.isHasSong()) {
                notifyFinish();
            }
            notifyNonMessage();
            //更新缓存
            if (mPlayRealmModel != null) {
                CacheTimeHelper.setCacheTime(mPlayRealmModel.getId(), "");
            }
        } else {
            if (mPlayRealmModel != null) {
                CacheTimeHelper.setCacheTime(mPlayRealmModel.getId(), song.getCreateTime());
                mPlayRealmModel.setPlayId(song.getId());
                int position = song.getCurrentPosInTopic();
                mPlayRealmModel.setPosition(position);
            }
            if (mIPlayback != null) {
                Log.d(TAG, "notifyPlay2,play song:" + song.getId());
                mIPlayback.play(song);
                notifyUiResume();
                notifyEventBus(1);
            }
        }
    }

    /**
     * Player resume happens before listeners are told, so UI reading isPlaying sees the new state.
     */
    private void notifyResumes() {
        if (mIPlayback != null) {
            mIPlayback.resume();
        }
        notifyUiResume();
    }

    /**
     * 更新UI
     */
    public void notifyUiResume() {
        // Public so player-side code can refresh listeners without touching the player again.
        for (int i = 0; i < mPlaybackListenerList.size(); i++) {
            mPlaybackListenerList.get(i).onMusicResume();
        }
    }

    private void notifyPause() {
        if (mIPlayback != null) {
            mIPlayback.pause();
        }
        notifyUiPause();
    }

    /**
     * 更新UI
     */
    public void notifyUiPause() {
        // UI-only counterpart of notifyPause; the player is not paused here.
        for (int i = 0; i < mPlaybackListenerList.size(); i++) {
            mPlaybackListenerList.get(i).onMusicPause();
        }
    }

    public void notifySeekPause() {
        for (int i = 0; i < mPlaybackListenerList.size(); i++) {
            mPlaybackListenerList.get(i).onSeekPause();
        }
    }

    public void notifySeekResume() {
        for (int i = 0; i < mPlaybackListenerList.size(); i++) {
            mPlaybackListenerList.get(i).onSeekResume();
        }
    }

    public void prepare(Song song) {
        for (int i = 0; i < mPlaybackListenerList.size(); i++) {
            mPlaybackListenerList.get(i).onPrepare(song);
        }
    }

    /**
     * Listeners get onComplete before completion is written to Realm.
     */
    public void complete(Song song) {
        for (int i = 0; i < mPlaybackListenerList.size(); i++) {
            mPlaybackListenerList.get(i).onComplete(song);
        }
        saveCompleteProgress();
    }

    public void error(Song song) {
        for (int i = 0; i < mPlaybackListenerList.size(); i++) {
            mPlaybackListenerList.get(i).onError(song);
        }
    }

    public void bufferUpdate(Song song, int percent) {
        for (int i = 0; i < mPlaybackListenerList.size(); i++) {
            mPlaybackListenerList.get(i).onBufferUpdate(song, percent);
        }
    }

    /**
     * Stops as an ordinary stop, so the learning position is saved rather than completion.
     */
    public void stop() {
        notifyStop();
    }

    public Song getCurrentPlaySong() {
        if (mIPlayback != null) {
            return mIPlayback.getCurrentPlaySong();

        }
        return null;
    }

    /**
     * Restarts from the mode's first song; a null song goes down the stop path.
     */
    public void replay() {
        notifyPlay(mMinimalMode.getSong(0));
    }


    /**
     * Topic now selected for playback; it may be filled from Realm by findCurrentPlayModel or
     * replaced by saveCurrentPlayModel.
     */
    TopicPlayRealmModel mPlayRealmModel;
    MinimalRealmManager mMinimalRealmManager;

    /**
     * The first model is stored and saved to Realm. A model with the same id as the current one is
     * ignored, so the existing instance, with its playId and position, stays. A different id
     * replaces the current model, deletes the stored topic record and saves the new one.
     */
    public void saveCurrentPlayModel(TopicPlayRealmModel mPlayRealmModel) {
        if (this.mPlayRealmModel == null) {
            this.mPlayRealmModel = mPlayRealmModel;
            boolean isSuccess = mMinimalRealmManager.saveTopic(this.mPlayRealmModel);
            LogUtil.d("MinimalRealm", "Topic : " + (isSuccess ? "添加成功" : "添加失败"));
        } else {
            if (!mPlayRealmModel.getId().equals(this.mPlayRealmModel.getId())) {
                this.mPlayRealmModel = mPlayRealmModel;
                boolean isTopicDeleteSuccess = mMinimalRealmManager.deleteTopic();
                LogUtil.d("MinimalRealm", "Topic : " + (isTopicDeleteSuccess ? "删除成功" : "删除失败"));

                boolean isSuccess = mMinimalRealmManager.saveTopic(this.mPlayRealmModel);
                LogUtil.d("MinimalRealm", "Topic : " + (isSuccess ? "添加成功" : "添加失败"));

            }
        }
    }

    /**
     * Falls back to Realm only while nothing is cached; a found model is cached, so Realm is read
     * at most until one is found.
     */
    public TopicPlayRealmModel getCurrentPlayModel() {
        if (mPlayRealmModel == null) {
            return findCurrentPlayModel();
        }
        return mPlayRealmModel;
    }

    /**
     * Translates the Realm record into a separate model and caches it; returns null when Realm
     * holds no topic.
     */
    private TopicPlayRealmModel findCurrentPlayModel() {
        TopicPlayRealmModel model = null;
        TopicPlayRealmModel topicDbModel = this.mMinimalRealmManager.findTopic();
        if (topicDbModel != null) {
            model = MinimalRealmManager.translateModel(topicDbModel);
            mPlayRealmModel = model;
        }
        return model;
    }


    /**
     * Only undoes the constructor's EventBus registration, after which socket messages no longer
     * reach this manager.
     */
    public void destroy() {
        EventBus.getDefault().unregister(this);
    }

    private void notifyNewMessage() {
        for (int i = 0; i < mPlaybackListenerList.size(); i++) {
            mPlaybackListenerList.get(i).onNewMessage();
        }
    }

    /**
     * Runs on the main thread for each socket IndexedText. Only message mode stores it, and
     * listeners then hear onNewMessage; audio mode ignores incoming messages.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketReceiveEvent(IndexedText model) {
        if (mMinimalMode instanceof MessageMinimalMode) {
            mMinimalMode.putToMessage(model);
            notifyNewMessage();
        }
    }

    public void clear() {
        mMinimalMode.clear();
    }

    /**
     * Receives loading results; each loadTopic or loadTopicList call replaces it, and playTopic
     * replaces it with null.
     */
    private OnInitCallback mOnInitCallback;

    /**
     * Topic详情初始化加载
     *
     * @param topicId
     * @param callback
     */
    public void loadTopic(String topicId, OnInitCallback callback) {
        // When a different topic is current, playback is stopped (if running) and the mode's
        // content cleared before loading, so songs from the old topic cannot be played. The
        // current model itself is replaced only later, in handleTopicModel.
        mOnInitCallback = callback;
        TopicPlayRealmModel realmObject = getCurrentPlayModel();
        if (realmObject != null && !realmObject.getId().equals(topicId)) {
            Log.d(TAG, "loadTopic, " + realmObject.getId() + "," + topicId);
            if (isPlaying()) {
                stop();
            }
            clear();
        }

        getTopicById(topicId);
    }


    /**
     * 直播间Topic列表初始化
     *
     * @param channelId
     * @param callback
     */
    public void loadTopicList(String channelId, OnInitCallback callback) {
        // Starts from an empty list and requests the first page of the channel, using order "0"
        // and direction "after" as notifyGetTopicSuccess does.
        mOnInitCallback = callback;
        mTopicRealmList.clear();
        getTopicListByChannelId(channelId, "0", "after");
    }

    /**
     * For one load the calls arrive in this order: onGetTopicDetailInitBean, then
     * onGetTopicSuccess (non-video topics only), then onGetTopicListSuccess. onGetTopicFailed
     * comes instead when the detail request fails.
     */
    public interface OnInitCallback {
        void onGetTopicSuccess(TopicPlayRealmModel topicRealmDbModel);

        void onGetTopicFailed(String msg);

        void onGetTopicDetailInitBean(TopicDetailInitBean bean);

        void onGetTopicListSuccess(List<TopicListRealmModel> list);
    }

    TopicApisImpl mTopicService;

    /**
     * Created on first network use and reused for every later request.
     */
    private void newTopicService() {
        if (mTopicService == null) {
            mTopicService = new TopicApisImpl();
        }
    }

    /**
     * 刷新Topic
     *
     * @param topicId
     */
    public void refreshTopic(String topicId) {
        newTopicService();
        mTopicService.initTopicById(topicId)
                .subscribe(new ResultSubscriber<TopicDetailInitBean>() {
                    @Override
                    public void onSuccess(TopicDetailInitBean s) {

                    }

                    @Override
                    public void onFailure(Throwable e) {

                    }
                });
    }


    private Realm realm;
    /**
     * Not changed in this class, so every list request asks for page 1 with PAGE_SIZE entries.
     */
    private int mCurrentPage = 1;
    private final int PAGE_SIZE = 1000;

    /**
     * 详情页拿缓存的Topic用于播放和界面显示
     *
     * @param topicId
     */
    private void getTopicById(final String topicId) {
        // A cached detail with non-empty JSON is used directly, without a network request.
        // Otherwise the detail is fetched only when the network is connected.
        TopicDetailInitBean_db topicDetailInitBeanDb = realm.where(TopicDetailInitBean_db.class)
                .equalTo("topicId", topicId)
                .findFirst();
        if (topicDetailInitBeanDb != null && !TextUtils.isEmpty(topicDetailInitBeanDb.getJson())) { // 详情页缓存，直接赋值
            handleGetTopicSuccess(topicDetailInitBeanDb.getUiBean());
        } else {
            if (NetWorkUtil.isNetworkConnected()) {
                newTopicService();
                mTopicService.initTopicById(topicId)
                        .subscribe(new ResultSubscriber<TopicDetailInitBean>() {
                            @Override
                            public void onSuccess(final TopicDetailInitBean topicDetailInitBean) {
                                // Results are handled before being written to Realm, so a failed
                                // write does not hold up playback.
                                handleGetTopicSuccess(topicDetailInitBean);
                                try {
                                    //存入realm
                                    realm.beginTransaction();
                                    TopicDetailInitBean_db realmObject = realm.where(TopicDetailInitBean_db.class)
                                            .equalTo("topicId", topicId)
                                            .findFirst();
                                    if (realmObject == null) {
                                        realmObject = realm.createObject(TopicDetailInitBean_db.class, topicId);
                                    }

                                    realmObject.setJson(GsonUtil.getInstance().toJson(topicDetailInitBean));
                                    realm.commitTransaction();
                                } catch (Exception e) {
                                    realm.cancelTransaction();
                                }
                            }

                            // The callback gets an empty message; a toast shows only for
                            // ApiException messages; listeners still get onLoadFinish.
                            @Override
                            public void onFailure(Throwable e) {
                                Log.d(TAG, "initTopicById,onFailure: " + e.getMessage());
                                if (mOnInitCallback != null) {
                                    mOnInitCallback.onGetTopicFailed("");
                                }
                                if (e instanceof ApiException) {
                                    ToastUtil.shortShow(e.getMessage());
                                }
                                notifyLoadFinish();
                            }
                        });

            }

        }
    }

    /**
     * Video topics end loading here and open the style's page from the current activity; all other
     * topics become the current play model. A free-listen topic also has its learning progress
     * type set to "freeListen".
     */
    private void handleGetTopicSuccess(TopicDetailInitBean bean) {
        if (mOnInitCallback != null && bean != null) {
            mOnInitCallback.onGetTopicDetailInitBean(bean);
        }
        if (bean != null) {
            if (bean.getLiveTopicView() != null && LiveTypes.isVideoType(bean.getLiveTopicView().getStyle())) {
                //视频类型跳转到对应页面
                notifyLoadFinish();
                QLUtil.jumpStyle(AppManager.getInstance().currentActivity(), bean.getLiveTopicView().getStyle(), bean.getLiveTopicView().getId(), bean.getLiveTopicView().getUrl());
            } else {
                handleTopicModel(bean.getLiveTopicView());
            }
            if (bean.getLiveTopicView() != null && bean.getLiveTopicView().getIsFreeListen()) {
                mMinimalRealmManager.setLearnProgressType(bean.getLiveTopicView().getTopicId(), "freeListen");
            }
        }
    }

    /**
     * The live name defaults to "" when the topic has no entity view. The resulting model is saved
     * as current before listeners are told.
     */
    private void handleTopicModel(TopicModel topicModel) {
        if (topicModel != null) {
            LiveModel model = topicModel.getEntityView();
            String liveName = "";
            if (model != null) {
                liveName = model.getName();
            }
            String channelId = topicModel.getChannelId();
            TopicPlayRealmModel topicPlayModel = MinimalRealmManager.translateTopicPlayRealmModel(topicModel.getId(), topicModel.getLiveId(), channelId, topicModel.getTopic(), liveName, topicModel.getBackgroundUrl(), topicModel.getStyle(), topicModel.getIsDownloadOpen(), topicModel.getCreateDate());
            saveCurrentPlayModel(topicPlayModel);
            notifyGetTopicSuccess(topicPlayModel);
        }
    }

    /**
     * @param topicPlayRealmModel topicPlayRealmModel
     */
    private void notifyGetTopicSuccess(TopicPlayRealmModel topicPlayRealmModel) {
        Log.d(TAG, "notifyGetTopicSuccess");
        // A duration of 0 means the mode holds no content yet; a topic that is already loaded is
        // not loaded again, so playback continues.
        if (getDuration() == 0) {
            loadAudio(topicPlayRealmModel.getId());
        }
        if (mOnInitCallback != null) {
            mOnInitCallback.onGetTopicSuccess(topicPlayRealmModel);
        }
        getTopicListByChannelId(topicPlayRealmModel.getChannelId(), "0", "after");
    }


    /**
     * Offline, the topic is played only from a downloaded record; without one, listeners get
     * onLoadFinish. Online, content comes through the public loadAudio.
     */
    private void loadAudio(String id) {
        //如果没网络则在Realm中查找或者提示
        if (!NetWorkUtil.isNetworkConnected()) {
            DownloadTopicRealmModel downloadTopicRealmModel = mMinimalRealmManager.getPlayRealmModelByTopicId(id);
            if (downloadTopicRealmModel == null) {
                notifyLoadFinish();
            } else {
                // The rebuilt model has an empty channel id and live name, and its style is
                // "audio" or "normal" depending on the downloaded type.
                TopicPlayRealmModel topicPlayRealmModel = MinimalRealmManager.translateTopicPlayRealmModel(downloadTopicRealmModel.getTopicId(), downloadTopicRealmModel.getLiveId(), "", downloadTopicRealmModel.getName(), "", downloadTopicRealmModel.getImgUrl(), downloadTopicRealmModel.isAudioType() ? "audio" : "normal", "Y", "");
                saveCurrentPlayModel(topicPlayRealmModel);
                if (LiveTypes.isPptOrNormalType(topicPlayRealmModel.getStyle())) {
                    //PPT的处理
                    if (downloadTopicRealmModel.getVoiceList() != null) {
                        mMinimalMode = new MessageMinimalMode();
                        mMinimalMode.translateList(downloadTopicRealmModel.getVoiceList());

                        //处理进度
                        StudyTopicProgressRealmModel progressRealmModel = mMinimalRealmManager.findProgressModel(id);
                        if (progressRealmModel != null) {
                            int progress = progressRealmModel.getLearnTime();
                            // Starts over when the saved learn time is within 5 of the total, e.g.
                            // total 600 with learn time 597 gives 0, while 590 resumes at 590.
                            if (progressRealmModel.getLearnTime() >= progressRealmModel.getAllTime() - 5) {
                                progress = 0;
                            }
                            mMinimalMode.getSong().setProgress(progress);
                        }
                        play();
                    } else {
                        notifyFinish();
                    }
                } else if (downloadTopicRealmModel.getDownloadAudioTypeTopicRealmModel() != null) {
                    //音频的处理
                    List downloadIDownloadRealmModelList = new ArrayList<>();
                    downloadIDownloadRealmModelList.add(downloadTopicRealmModel.getDownloadAudioTypeTopicRealmModel());
                    mMinimalMode = new AudioMinimalMode();
                    mMinimalMode.translateList(downloadIDownloadRealmModelList);

                    //处理进度
                    StudyTopicProgressRealmModel progressRealmModel = mMinimalRealmManager.findProgressModel(id);
                    if (progressRealmModel != null) {
                        int progress = progressRealmModel.getLearnTime();
                        if (progressRealmModel.getLearnTime() >= progressRealmModel.getAllTime() - 5) {
                            progress = 0;
                        }
                        mMinimalMode.getSong().setProgress(progress);
                    }
                    play();
                } else {
                    notifyFinish();
                }
            }

        } else {
            loadAudio(id, new MinimalMode.LoadMessageCallback() {
                // mPlayRealmModel is set here because the public loadAudio calls loadMessage only
                // when it is. Playback starts automatically only for a topic never played before
                // (no playId) or for audio mode; otherwise the mode is loaded without playing.
                @Override
                public void onSuccess() {
                    Log.d(TAG, "loadAudio,onSuccess");
                    //第一次(没有playId)或者音频类型，则播放
                    if (TextUtils.isEmpty(mPlayRealmModel.getPlayId())//第一次
                            || mMinimalMode instanceof AudioMinimalMode) {
                        play();
                    }

                }

                @Override
                public void onFailure() {
                    Log.d(TAG, "loadAudio,onFailure");
                    ToastUtil.show("获取音频失败");
                    // Listeners and EventBus learn there is nothing to play.
                    notifyNonMessage();
                }

                @Override
                public void onNotifySongUpdate() {
                    notifyNewMessage();
                }
            });
        }
    }


    /**
     * Posts type 0 before listeners hear onNonMessage, so global observers already treat playback
     * as stopped.
     */
    private void notifyNonMessage() {
        notifyEventBus(0);
        for (int i = 0; i < mPlaybackListenerList.size(); i++) {
            mPlaybackListenerList.get(i).onNonMessage();
        }
    }

    /**
     * Ordered topics of the current channel, used by getNext and getPrev; callbacks receive this
     * same list object, so it changes when it is refilled.
     */
    List<TopicListRealmModel> mTopicRealmList;

    private void getTopicListByChannelId(final String channelId, String previousTopicOrder, String loadDirect) {
        Log.d(TAG, "getTopicListByChannelId,channelId=" + channelId);
        newTopicService();
        // A topic without a channel becomes a one-entry list built from the current play model.
        if (TextUtils.isEmpty(channelId)) {
            Log.d(TAG, "getTopicListByChannelId,channelId is null");
            saveSingleTopic();
        } else {
            mTopicService.getListenTopicsModelByChannelId(channelId, mCurrentPage, PAGE_SIZE, previousTopicOrder, loadDirect)
                    .subscribe(new ResultSubscriber<ListenTopicsModel>() {
                        @Override
                        public void onSuccess(ListenTopicsModel listenTopicsModel) {
                            Log.d(TAG, "getListenTopicsModelByChannelId, onSuccess");
                            handleTopicListSuccess(channelId, listenTopicsModel);
                        }

                        // On a network failure, the list cached in Realm for the channel replaces
                        // the current one and is reported only when it has entries; an empty cache
                        // reports nothing.
                        @Override
                        public void onFailure(Throwable e) {
                            Log.e(TAG, "getListenTopicsModelByChannelId，onFailure:" + e.getMessage());
                            List<TopicListRealmModel> list = mMinimalRealmManager.findTopicList(channelId);
                            mTopicRealmList.clear();
                            mTopicRealmList.addAll(list);
                            if (mTopicRealmList.size() > 0) {
                                handleTopicListSuccess(channelId, null);
                            }
                        }
                    });
        }
    }

    private void handleTopicListSuccess(String channelId, ListenTopicsModel listenTopicsModel) {
        // A null or empty response reports the list as already held (the Realm fallback, or empty
        // after loadTopicList). A non-empty response replaces the list, is reported, and is then
        // saved to Realm under the channel id.
        if (listenTopicsModel == null || listenTopicsModel.getTopics().size() == 0) {
            Log.d(TAG, "handleTopicListSuccess, from local，size=" + mTopicRealmList.size());
            if (mOnInitCallback != null) {
                mOnInitCallback.onGetTopicListSuccess(mTopicRealmList);
            }
        } else {
            List<TopicListRealmModel> list = translateToRealmList(listenTopicsModel.getTopics());
            mTopicRealmList.clear();
            mTopicRealmList.addAll(list);
            if (mOnInitCallback != null) {
                mOnInitCallback.onGetTopicListSuccess(mTopicRealmList);
            }
            TopicListRealmObject object = new TopicListRealmObject();
            object.setChannelId(channelId);
            object.setTopicListRealmModels(list);
            mMinimalRealmManager.saveTopicList(object);
            Log.d(TAG, "handleTopicListSuccess, from net,size=" + mTopicRealmList.size());
        }
    }

    private List<TopicListRealmModel> translateToRealmList(List<ListenTopicModel> list) {
        List<TopicListRealmModel> modelList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            modelList.add(MinimalRealmManager.translateTopicListRealmModel(list.get(i)));
        }
        return modelList;
    }

    /**
     * The one-entry list is stored under the topic's own id as its channel id, and is reported
     * only when a current model exists.
     */
    private void saveSingleTopic() {
        MinimalModeManager manager = MinimalModeManager.getInstance();
        TopicPlayRealmModel topicPlayRealmModel = manager.getCurrentPlayModel();
        if (topicPlayRealmModel != null) {
            TopicListRealmModel topicListRealmModel = MinimalRealmManager.translateTopicListRealmModel(topicPlayRealmModel.getId(), topicPlayRealmModel.getTopicName(), topicPlayRealmModel.getBackgroundUrl(),
                    topicPlayRealmModel.getStyle(), topicPlayRealmModel.getIsDownloadOpen(), topicPlayRealmModel.getCreateTime(), null);
            mTopicRealmList.clear();
            TopicListRealmObject object = new TopicListRealmObject();
            object.setChannelId(topicListRealmModel.getId());
            object.getTopicListRealmModels().add(topicListRealmModel);
            mMinimalRealmManager.saveTopicList(object);
            mTopicRealmList.add(topicListRealmModel);
            if (mOnInitCallback != null) {
                mOnInitCallback.onGetTopicListSuccess(mTopicRealmList);
            }
        }
    }

    public void playCourse(String style, String id, QLActivity activity) {
        playCourse(style, id, activity, true);
    }

    /**
     * 播放课程
     *
     * @param style
     * @param id
     * @param activity
     * @param showLoading
     */
    public void playCourse(String style, String id, QLActivity activity, boolean showLoading) {
        // PPT and normal topics play in place through playTopic. When that topic is not yet
        // current, an offline device gets a toast and the method returns, while an online one may
        // show a loading dialog until loading ends. Any other style opens its detail page instead.
        if (LiveTypes.isPptOrNormalType(style)) {//ppt或普通类型则直接播放语音
            MinimalModeManager.getInstance().playTopic(id);
            if (MinimalModeManager.getInstance().getCurrentPlayModel() == null || !MinimalModeManager.getInstance().getCurrentPlayModel().getId().equals(id)) {
                if (!NetWorkUtil.isNetworkConnected()) {
                    ToastUtil.shortShow("网络连接失败，请重试");
                    return;
                } else {
                    if (showLoading) {
                        activity.showLoadingDialog("");
                    }
                }
            }
        } else {//其他类型，跳转播放详情
            QLUtil.jump(activity, style, id);
        }
    }

    public void playTopic(String topicId) {
        // Nothing happens without a player. For the current topic with content (duration above 0),
        // a current song is toggled between pause and resume and no current song starts from 0;
        // duration 0 loads the audio. Any other topic stops and clears the present one, then loads
        // the new topic with a null callback.
        if (mIPlayback != null) {
            if (mPlayRealmModel != null && mPlayRealmModel.getId().equals(topicId)) {
                //如果有真正的Duration
                if (getDuration() > 0) {
                    if (mIPlayback.getCurrentPlaySong() != null) {
                        if (isPlaying()) {
                            pause();
                        } else {
                            resume();
                        }
                    } else {
                        playFromProgress(0);
                    }
                } else {
                    loadAudio(topicId);
                }
            } else {
                MinimalModeManager.getInstance().stop();
                MinimalModeManager.getInstance().clear();
                loadTopic(topicId, null);
            }

        }
    }

    /**
     * Linear search by id, returning -1 when absent; topicId must not be null because equals is
     * called on it.
     */
    public int findIndex(String topicId, List<TopicListRealmModel> list) {
        for (int i = 0; i < list.size(); i++) {
            if (topicId.equals(list.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    public TopicListRealmModel getNext(String topicId) {
        TopicListRealmModel next = null;
        int index = findIndex(topicId, mTopicRealmList);
        // Only when a later entry exists, e.g. with 3 topics, index 1 gives index 2, while index 2
        // gives null.
        if (index >= 0 && index + 1 <= mTopicRealmList.size() - 1) {
            next = mTopicRealmList.get(index + 1);
        }
        return next;
    }

    public MinimalMode getMinimalMode() {
        return mMinimalMode;
    }

    public Song getNextSong(String id) {
        return mMinimalMode.getNextSong(id);
    }

    /**
     * Returns the mode's current song without asking the player, so it can return a song before
     * anything is played.
     */
    public Song getRecentSong() {
        if (mMinimalMode != null) {
            return mMinimalMode.getSong();
        }
        return null;
    }

    /**
     * Starts in the constructor and is replaced whenever loadAudio needs a different mode class;
     * this class never sets it to null.
     */
    MinimalMode mMinimalMode;

    public TopicListRealmModel getPrev(String topicId) {
        TopicListRealmModel prev = null;
        int index = findIndex(topicId, mTopicRealmList);
        // Index 0 or a topic not in the list gives null; otherwise the entry just before it.
        if (index >= 0 && index - 1 >= 0) {
            prev = mTopicRealmList.get(index - 1);
        }
        return prev;
    }


    /**
     * Tells listeners a seek has finished; the other seek notifications are notifySeekPause and
     * notifySeekResume.
     */
    public void onSeekComplete() {
        for (int i = 0; i < mPlaybackListenerList.size(); i++) {
            mPlaybackListenerList.get(i).onSeekComplete();
        }
    }
}
