/*
 * Coordinates audio playback of topic messages for the whole process through a lazily built
 * singleton. It holds the ordered message list, the current and stopped items and the paging
 * flags, and turns calls such as play, stopPlay and seekTo into callbacks on registered
 * OnTopicListUpdateListener objects. Topic identity and a status code live in one PlayGlobalEvent
 * instance. setTopic saves it to shared preferences, init restores it, and it is posted on the
 * default EventBus after each topic or status change. setDownloadedTopicModel2 turns a downloaded
 * topic into the same message list and picks where local playback starts.
 */
package com.zenvalor.live.component.audio;

import android.app.Service;
import android.text.TextUtils;

import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.manager.AppManager;
import com.zenvalor.live.model.ObservableCollection;
import com.zenvalor.live.model.PlayGlobalEvent;
import com.zenvalor.live.model.realmmodel.DownloadTopicRealmModel;
import com.zenvalor.live.model.realmmodel.DownloadVoiceRealmModel;
import com.zenvalor.live.model.topiclist.NewTopicMessageModel;
import com.zenvalor.live.service.AudioService;
import com.zenvalor.live.ui.activity.topic.NewTopicDetailActivity;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.SharedPreferenceUtil;
import com.zenvalor.live.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PlayObserver {
    private static PlayObserver mInstance;
    /**
     * A single instance is changed and re-posted, so every EventBus subscriber receives the same
     * object and sees later changes made to it.
     */
    public PlayGlobalEvent mCurrentGlobalEvent = new PlayGlobalEvent();
    private List<NewTopicMessageModel> mDownloadingModel;
    private NewTopicMessageModel mCurrentMessageModel;
    private NewTopicMessageModel mCurrentStopModel;
    /**
     * Shared-preference keys: setTopic writes the current topic under them and init reads it back.
     */
    private final String TOPICID = "topicId";
    private final String LIVEID = "liveId";
    private final String TOPICNAME = "topicName";
    private final String TOPICIMAGE = "topicImage";
    private int mPosition;
    private String mCurrentTime;

    private boolean mIsBeforeHasMore = true;//是否还有更多before
    private boolean mIsAfterHasMore = true;//是否还有更多later
    private boolean mIsLoading = false;//是否正在加载数据
    //用来区分播放的是本地数据还是网路数据
    private boolean mIsPlayFromLocal = false;
    //话题消息列表，包含before，later数据
    private ObservableCollection<NewTopicMessageModel> mTopicList;
    /**
     * Order matters here: addListener puts Service listeners at the end and all others at the
     * front, and every notify method walks this list in that order.
     */
    private List<OnTopicListUpdateListener> mListenerList = new ArrayList<>();

    private PlayObserver() {
        // Overriding OnDataSetChanged makes each call of it fan out onNotifyUpdate to every
        // registered listener.
        mTopicList = new ObservableCollection<NewTopicMessageModel>() {
            @Override
            public void OnDataSetChanged() {
                notifyListUpdate();
            }
        };
    }


    public boolean isLoading() {
        return mIsLoading;
    }

    public void setLoading(boolean loading) {
        mIsLoading = loading;
    }

    public void setPlayFromLocal(boolean playFromLocal) {
        mIsPlayFromLocal = playFromLocal;
    }

    public boolean isPlayFromLocal() {
        return mIsPlayFromLocal;
    }

    public NewTopicMessageModel getCurrentMessageModel() {
        return mCurrentMessageModel;
    }

    public static PlayObserver getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both passed the outer one from each building an
        // instance.
        if (mInstance == null) {
            synchronized (PlayObserver.class) {
                if (mInstance == null) {
                    mInstance = new PlayObserver();
                }
            }
        }
        return mInstance;
    }

    public NewTopicMessageModel getCurrentStopModel() {
        return mCurrentStopModel;
    }

    public void setCurrentStopModel(NewTopicMessageModel currentStopModel) {
        mCurrentStopModel = currentStopModel;
    }

    public String getTopicId() {
        return mCurrentGlobalEvent.getTopicId();
    }

    public void setTopicId(String topicId) {
        mCurrentGlobalEvent.setTopicId(topicId);
    }

    public String getCurrentTime() {
        return mCurrentTime;
    }

    public void setCurrentTime(String currentTime) {
        mCurrentTime = currentTime;
    }

    public void changeTopic(String topicId, String topicName, String topicImage, String liveId) {
        mCurrentGlobalEvent.setTopicId(topicId);
        mCurrentGlobalEvent.setImageUrl(topicImage);
        mCurrentGlobalEvent.setTopicName(topicName);
        // Status 3 is the same value setTopic posts; the notifyEvent methods set 1, 2 and 0 on the
        // same event.
        mCurrentGlobalEvent.setStatus(3);
        mCurrentGlobalEvent.setLiveId(liveId);
        EventBus.getDefault().post(mCurrentGlobalEvent);
    }

    public String getLiveId() {
        return mCurrentGlobalEvent.getLiveId();
    }

    public void setLiveId(String liveId) {
        mCurrentGlobalEvent.setLiveId(liveId);
    }

    public ObservableCollection<NewTopicMessageModel> getPlayingList() {
        return mTopicList;
    }

    /**
     * Works as a toggle keyed on message id. A null model means the list ran out: listeners are
     * asked for the next page, or a toast is shown when mIsAfterHasMore is false. With nothing
     * current, the model becomes current and plays.
     */
    public synchronized void play(NewTopicMessageModel model) {
        if (model == null) {
            if (mIsAfterHasMore) {
                notifyPlayNextPage();
            } else {
                ToastUtil.shortShow("暂无更多发言");
            }

        } else {
            if (mCurrentMessageModel == null) {
                //没有播放歌曲
                mCurrentMessageModel = model;
                notifyPlay(mCurrentMessageModel);
                LogUtil.e("synchronized","1");
            } else {

                // When something is already current, a model without an id is ignored entirely.
                if (model.getId()!=null) {
                    // Same id as the current item. Example: second 30 and duration 12000 gives
                    // 12000 < 30000, so it pauses and clears the current item. When duration has
                    // reached second*1000 and second is not 0, nothing changes and the item stays
                    // current.
                    if (model.getId().equals(mCurrentMessageModel.getId())) {
                        //点击的是同一首歌
                        if (model.getDuration() < model.getSecond() * 1000) {
                            //当前歌曲正常播放状态，暂停播放
                            if (!model.isDownloading()) {
                                // A downloading item gets no pause callback, but it is still
                                // cleared as current below.
                                notifyPause(model);
                            }
                            mCurrentMessageModel = null;
                            LogUtil.e("synchronized","2");
                        }else if (model.getSecond() == 0){
                            notifyPause(model);
                            mCurrentMessageModel=null;
                        }
                    } else {
                        //点击了一首新的歌曲
                        if (!mCurrentMessageModel.isDownloading()) {
                            // Switching items: the old one is stopped first, unless it is
                            // downloading, so listeners get onStopPlay for it before onPlay for
                            // the new one.
                            notifyStopPlay(mCurrentMessageModel);
                        }
                        mCurrentMessageModel = model;
                        notifyPlay(mCurrentMessageModel);
                        LogUtil.e("synchronized","3");
                    }
                }

            }
        }

    }

    /**
     * Clears both the current and the stopped item before notifying, so the next play call takes
     * its empty-current branch.
     */
    public void stopPlay(NewTopicMessageModel model) {
        mCurrentMessageModel = null;
        mCurrentStopModel = null;
        notifyStopPlay(model);
    }

    private void notifyPlay(NewTopicMessageModel model) {
        LogUtil.e("synchronized","onPlay");
        for (OnTopicListUpdateListener l : mListenerList) {
            l.onPlay(model);
        }
    }

    private void notifyPause(NewTopicMessageModel model) {
        for (OnTopicListUpdateListener l : mListenerList) {
            l.onPlayPause(model);
        }
    }

    /**
     * Forwards the given list to listeners only; mTopicList is not changed here.
     */
    public void notifyAddList(List<NewTopicMessageModel> listBefore) {
        for (OnTopicListUpdateListener l : mListenerList) {
            l.onAddNextPage(listBefore);
        }
    }

    private void notifyReStart(NewTopicMessageModel model) {
        for (OnTopicListUpdateListener l : mListenerList) {
            l.onReStart(model);
        }
    }

    private void notifyStopPlay(NewTopicMessageModel model) {
        for (OnTopicListUpdateListener l : mListenerList) {
            LogUtil.e("synchronized","onStopPlay");
            l.onStopPlay(model);
        }
    }

    /**
     * Like playError and onPlayStart, this only relays to listeners and changes no state here.
     */
    public void seekTo(NewTopicMessageModel model) {
        notifySeekTo(model);
    }

    private void notifySeekTo(NewTopicMessageModel model) {
        for (OnTopicListUpdateListener l : mListenerList) {
            l.onSeekTo(model);
        }
    }

    public void addListener(OnTopicListUpdateListener l) {
        // Service listeners are appended and all others inserted at index 0. Non-Service listeners
        // therefore get each callback before any Service listener, and the most recently added
        // non-Service listener comes first.
        if (l instanceof Service) {
            mListenerList.add(l);
        } else {
            mListenerList.add(0, l);
        }
    }

    public void removeListener(OnTopicListUpdateListener l) {
        mListenerList.remove(l);
    }


    public void playError(NewTopicMessageModel model) {
        notifyPlayError(model);
    }

    public void addTopicListLast(List<NewTopicMessageModel> list) {
        mTopicList.addAll(list);
    }

    public void addTopicListBefore(List<NewTopicMessageModel> list) {
        // Builds the new order in a separate list, incoming items first, before clearing
        // mTopicList and refilling it. Example: existing [C, D] plus [A, B] ends as [A, B, C, D].
        List<NewTopicMessageModel> newTopicList = new ArrayList<>();
        newTopicList.addAll(list);
        newTopicList.addAll(mTopicList);
        mTopicList.clearNotNotify();
        mTopicList.addAll(newTopicList);

    }

    private void notifyListUpdate() {
        for (OnTopicListUpdateListener l : mListenerList) {
            l.onNotifyUpdate();
        }
    }

    private void notifyPlayError(NewTopicMessageModel model) {
        for (OnTopicListUpdateListener l : mListenerList) {
            l.onPlayError(model);
        }
    }

    /**
     * 递归获得上一个节点音频
     *
     * @param currentStopModel
     * @return
     */
    public NewTopicMessageModel getPreviousModel(NewTopicMessageModel currentStopModel) {
        // Finds the element with the same id, steps one back and hands off to the int overload,
        // which walks further back past non-audio items. Example: [text, A, text, B] with B gives
        // index 2; text at 2 is skipped and A at 1 is returned. No match, or a match on the first
        // element, gives null. currentStopModel.getId() must be non-null.
        int length = mTopicList.size();
        int index = -1;
        for (int i = 0; i < length; i++) {
            if (currentStopModel.getId().equals(mTopicList.get(i).getId())) {
                index = i - 1;
                break;
            }
        }
        if (index >= 0) {
            return getPreviousModel(index);
        }
        return null;
    }

    /**
     * 递归
     *
     * @param currentStopModel
     * @return
     */
    public NewTopicMessageModel getNextModel(NewTopicMessageModel currentStopModel) {
        // The empty check returns before length would become -1.
        if (mTopicList.size() == 0) {
            return null;
        }
        // length is the last valid index, and the loop stops before it, so a match on the final
        // element returns null just like no match. When a match is found, index + 1 <= length
        // always holds.
        int length = mTopicList.size() - 1;
        int index = -1;
        for (int i = 0; i < length; i++) {
            if (currentStopModel.getId().equals(mTopicList.get(i).getId())) {
                index = i;
                break;
            }
        }
        if (index >= 0 && index + 1 <= length) {
            return getNextModel(index + 1);
        }
        return null;

    }

    /**
     * Returns the item at position if its type is audio or mic-audio, otherwise recurses with
     * position-1, and returns null once below 0. Only the lower bound is checked, so position must
     * not exceed the last index, and each visited type must be non-null. Recursion depth grows
     * with the run of non-audio items skipped.
     */
    public NewTopicMessageModel getPreviousModel(int position) {
        if (position >= 0 ) {
            if (mTopicList.get(position).getType().equals("audio") || mTopicList.get(position).getType().equals("mic-audio")){
                return mTopicList.get(position);
            }else {
                return getPreviousModel(position-1);
            }
        } else {
            return null;
        }
    }

    /**
     * Mirror of the overload above: walks forward to the first audio or mic-audio item and returns
     * null past the end. Only the upper bound is checked, so position must not be negative.
     */
    public NewTopicMessageModel getNextModel(int position) {
        if (position <= mTopicList.size() - 1) {
            if(mTopicList.get(position).getType().equals("audio") || mTopicList.get(position).getType().equals("mic-audio")){
                return mTopicList.get(position);
            }else{
                return getNextModel(position+1);
            }
        } else {
            return null;
        }

    }

    public void onPlayStart(NewTopicMessageModel newTopicMessageModel) {
        notifyPlayStart(newTopicMessageModel);
    }

    private void notifyPlayStart(NewTopicMessageModel newTopicMessageModel) {
        for (OnTopicListUpdateListener l : mListenerList) {
            l.onPlayStart(newTopicMessageModel);
        }
    }

    private void notifyPlayNextPage() {
        for (OnTopicListUpdateListener l : mListenerList) {
            l.onPlayNextPage();
        }
    }

    public void setCurrentMessageModel(NewTopicMessageModel currentMessageModel) {
        mCurrentMessageModel = currentMessageModel;
    }

    /**
     * Updates the shared event and writes the same four values to preferences so init can restore
     * them. It then resets both paging flags to true and posts status 3.
     */
    public void setTopic(String topicId, String liveId, String topicName, String imageUrl) {
        mCurrentGlobalEvent.setLiveId(liveId);
        mCurrentGlobalEvent.setTopicId(topicId);
        mCurrentGlobalEvent.setTopicName(topicName);
        mCurrentGlobalEvent.setImageUrl(imageUrl);
        SharedPreferenceUtil.getInstance(MyApplication.getInstance().context).setString(TOPICID, topicId);
        SharedPreferenceUtil.getInstance(MyApplication.getInstance().context).setString(LIVEID, liveId);
        SharedPreferenceUtil.getInstance(MyApplication.getInstance().context).setString(TOPICNAME, topicName);
        SharedPreferenceUtil.getInstance(MyApplication.getInstance().context).setString(TOPICIMAGE, imageUrl);
        mCurrentGlobalEvent.setStatus(3);
        mIsAfterHasMore = true;
        mIsBeforeHasMore = true;
        EventBus.getDefault().post(mCurrentGlobalEvent);
    }

    public void init() {
        // Restores from preferences with empty-string defaults and posts nothing; the status code
        // is left as it was.
        mCurrentGlobalEvent.setLiveId(SharedPreferenceUtil.getInstance(MyApplication.getInstance().context).getString(LIVEID, ""));
        mCurrentGlobalEvent.setTopicId(SharedPreferenceUtil.getInstance(MyApplication.getInstance().context).getString(TOPICID, ""));
        mCurrentGlobalEvent.setTopicName(SharedPreferenceUtil.getInstance(MyApplication.getInstance().context).getString(TOPICNAME, ""));
        mCurrentGlobalEvent.setImageUrl(SharedPreferenceUtil.getInstance(MyApplication.getInstance().context).getString(TOPICIMAGE, ""));
    }


    /**
     * Each notifyEvent method changes only the status code on the shared event (1 here, 2 for
     * pause, 0 for stop) and posts it.
     */
    public void notifyEventStart() {
        mCurrentGlobalEvent.setStatus(1);
        EventBus.getDefault().post(mCurrentGlobalEvent);
    }

    public void notifyEventPause() {
        mCurrentGlobalEvent.setStatus(2);
        EventBus.getDefault().post(mCurrentGlobalEvent);
    }

    public void notifyEventStop() {
        mCurrentGlobalEvent.setStatus(0);
        EventBus.getDefault().post(mCurrentGlobalEvent);
    }

    public boolean ismIsBeforeHasMore() {
        return mIsBeforeHasMore;
    }

    public void setmIsBeforeHasMore(boolean mIsBeforeHasMore) {
        this.mIsBeforeHasMore = mIsBeforeHasMore;
    }

    public boolean ismIsAfterHasMore() {
        return mIsAfterHasMore;
    }

    public void setmIsAfterHasMore(boolean mIsAfterHasMore) {
        this.mIsAfterHasMore = mIsAfterHasMore;
    }

    public interface OnTopicListUpdateListener {
        void onNotifyUpdate();

        void onReStart(NewTopicMessageModel model);

        void onPlay(NewTopicMessageModel model);

        void onPlayError(NewTopicMessageModel model);

        void onStopPlay(NewTopicMessageModel model);

        void onSeekTo(NewTopicMessageModel model);

        void onPlayStart(NewTopicMessageModel model);

        void onPlayPause(NewTopicMessageModel model);

        void onPlayNextPage();

        void onAddNextPage(List<NewTopicMessageModel> list);

        void onIntoTopicDetail();
    }

    public boolean isInTopicDetail() {
        // True only when AppManager reports a NewTopicDetailActivity as its current activity.
        return AppManager.getInstance().currentActivity() instanceof NewTopicDetailActivity;
    }

    public PlayGlobalEvent getCurrentGlobalEvent() {
        return mCurrentGlobalEvent;
    }

    public void onIntoTopicDetailLoadData() {
        // Only AudioService listeners receive onIntoTopicDetail; all other listeners are skipped.
        for (OnTopicListUpdateListener l : mListenerList) {
            if (l instanceof AudioService) {
                l.onIntoTopicDetail();
            }
        }
    }


    public void setPosition(int position) {
        mPosition = position;
    }

    public int getPosition() {
        return mPosition;
    }

    /**
     * @param downloadTopicRealmModel
     * 第一次初始化
     * 下载列表音频进入Service
     * 再次进入下载列表
     */
    public void setDownloadedTopicModel2(final DownloadTopicRealmModel downloadTopicRealmModel) {
        //是否本地
        if (!mIsPlayFromLocal) {
            // Not yet in local mode: the list is replaced by the downloaded voices and a start
            // item is chosen. Both paging flags are turned off, so play(null) later shows the
            // toast rather than asking for another page.
            mTopicList.clear();
            setTopic(downloadTopicRealmModel.getTopicId(), downloadTopicRealmModel.getLiveId(), downloadTopicRealmModel.getName(), downloadTopicRealmModel.getImgUrl());
            mIsAfterHasMore = false;
            mIsBeforeHasMore = false;
            mIsPlayFromLocal = true;
            LogUtil.e("time1",""+System.currentTimeMillis());
            for (DownloadVoiceRealmModel downloadVoiceRealmModel : downloadTopicRealmModel.getVoiceList()) {
                NewTopicMessageModel newTopicMessageModel = getNewTopicMessageModel(downloadTopicRealmModel.getTopicId(), downloadVoiceRealmModel);
                mTopicList.add(newTopicMessageModel);
            }
            LogUtil.e("time2",""+System.currentTimeMillis());
            if (mTopicList.size() > 0) {
                LogUtil.e("time3",""+System.currentTimeMillis());
                NewTopicMessageModel downloadedPlayModel = getDownloadedPlayModel(mTopicList, getCurrentTime(downloadTopicRealmModel.getTopicId()));
                LogUtil.e("time4",""+System.currentTimeMillis());
                if (downloadedPlayModel != null) {
                    // If an item is already current, it is only stopped and nothing new starts;
                    // with nothing current, the chosen item plays.
                    if (mCurrentMessageModel != null) {
                        stopPlay(mCurrentMessageModel);
                    } else {
                        play(downloadedPlayModel);
                    }
                }
            }
        } else {
            //删除以前的数据

            if (!TextUtils.isEmpty(getTopicId()) && !getTopicId().equals(downloadTopicRealmModel.getTopicId())) {
                // Local mode with a different, non-empty topic id: clear the list, stop whatever
                // is current, then rebuild and play as in the first branch. stopPlay leaves
                // mCurrentMessageModel null, so play takes its empty-current branch.
                mTopicList.clear();
                if (mCurrentMessageModel != null) {
                    stopPlay(mCurrentMessageModel);
                }
                setTopic(downloadTopicRealmModel.getTopicId(), downloadTopicRealmModel.getLiveId(), downloadTopicRealmModel.getName(), downloadTopicRealmModel.getImgUrl());
                mIsAfterHasMore = false;
                mIsBeforeHasMore = false;
                mIsPlayFromLocal = true;
                for (DownloadVoiceRealmModel downloadVoiceRealmModel : downloadTopicRealmModel.getVoiceList()) {
                    NewTopicMessageModel newTopicMessageModel = getNewTopicMessageModel(downloadTopicRealmModel.getTopicId(), downloadVoiceRealmModel);
                    mTopicList.add(newTopicMessageModel);
                }
                if (mTopicList.size() > 0) {
                    NewTopicMessageModel downloadedPlayModel = getDownloadedPlayModel(mTopicList, getCurrentTime(downloadTopicRealmModel.getTopicId()));
                    if (downloadedPlayModel != null) {
                        play(downloadedPlayModel);
                    }
                }
            }else {
                //再进入
                if (mCurrentMessageModel != null) {
                    // Same topic re-entered, or no topic id stored: the current item is saved as
                    // the stopped item, then fed back into play, which takes its same-id branch.
                    mCurrentStopModel = mCurrentMessageModel;
                    play(mCurrentMessageModel);
                }else if (mCurrentStopModel != null){
                    // Nothing is current but a stopped item exists, so play treats it as new and
                    // starts it.
                    play(mCurrentStopModel);
                }
                else {
                    mIsAfterHasMore = false;
                    mIsBeforeHasMore = false;
                    mIsPlayFromLocal = true;
                    // Reuses an existing list and builds it from the downloaded voices only when
                    // it is empty.
                    if (mTopicList.size() > 0) {
                        NewTopicMessageModel downloadedPlayModel = getDownloadedPlayModel(mTopicList, getCurrentTime(downloadTopicRealmModel.getTopicId()));
                        if (downloadedPlayModel != null) {
                            play(downloadedPlayModel);
                        }
                    } else {
                        LogUtil.e("time1",""+System.currentTimeMillis());
                        for (DownloadVoiceRealmModel downloadVoiceRealmModel : downloadTopicRealmModel.getVoiceList()) {
                            NewTopicMessageModel newTopicMessageModel = getNewTopicMessageModel(downloadTopicRealmModel.getTopicId(), downloadVoiceRealmModel);
                            mTopicList.add(newTopicMessageModel);
                        }
                        LogUtil.e("time2",""+System.currentTimeMillis());
                        if (mTopicList.size() > 0) {
                            LogUtil.e("time3",""+System.currentTimeMillis());
                            NewTopicMessageModel downloadedPlayModel = getDownloadedPlayModel(mTopicList, getCurrentTime(downloadTopicRealmModel.getTopicId()));
                            LogUtil.e("time4",""+System.currentTimeMillis());
                            if (downloadedPlayModel != null) {
                                play(downloadedPlayModel);
                                LogUtil.e("time6",""+System.currentTimeMillis());
                            }
                        }
                    }
                }
            }


        }
    }

    private String getCurrentTime(String topicId) {
        // Per-topic preference key; getDownloadedPlayModel compares the stored value with item
        // createTime values.
        String key ="lastPositionCreateTime_"+topicId;
        return SharedPreferenceUtil.getInstance(MyApplication.getInstance().context).getString(key, "");
    }

    private NewTopicMessageModel getDownloadedPlayModel(List<NewTopicMessageModel> newTopicMessageModels, String lastPositionCreateTime) {
        // The default start is the first audio or mic-audio item of mTopicList. Callers must pass
        // mTopicList itself so that indexOf below finds that item.
        NewTopicMessageModel tempModel = getNextModel(0);
        // With an empty saved time the default first audio item is returned unchanged.
        if (!TextUtils.isEmpty(lastPositionCreateTime)) {
            if (tempModel != null) {
                int index = newTopicMessageModels.indexOf(tempModel);
                for (int i = index; i < newTopicMessageModels.size(); i++) {
                    NewTopicMessageModel newTopicMessageModel = newTopicMessageModels.get(i);
                    if (!TextUtils.isEmpty(newTopicMessageModel.getType())) {
                        if (newTopicMessageModel.getType().equals("audio") || newTopicMessageModel.getType().equals("mic-audio")) {
                            // createTime must parse as a long or this throws
                            // NumberFormatException. Example: a saved "1499" matches an item
                            // created at 1500. The last item is never picked, and when several
                            // items match, the last match wins.
                            long temCreateTime = Long.parseLong(newTopicMessageModel.getCreateTime());
                            if (i != newTopicMessageModels.size() - 1 && lastPositionCreateTime.equals("" + (temCreateTime - 1))) {
                                tempModel = newTopicMessageModels.get(i);
                            }
                        }
                    }
                }
            } else {
                tempModel = null;
            }
        }
        return tempModel;
    }

    private NewTopicMessageModel getNewTopicMessageModel(String topicId, DownloadVoiceRealmModel downloadVoiceRealmModel) {
        // Copies id, content, type and createTime from the downloaded voice and tags the new model
        // with topicId.
        return getNewTopicMessageModel(topicId, downloadVoiceRealmModel.getId(), downloadVoiceRealmModel.getContent(), downloadVoiceRealmModel.getType(), downloadVoiceRealmModel.getCreateTime());
    }

    private NewTopicMessageModel getNewTopicMessageModel(String topicId, String id, String downloadVoiceRealmModel, String type, String createTime) {
        NewTopicMessageModel newTopicMessageModel = new NewTopicMessageModel();
        newTopicMessageModel.setTopicId(topicId);
        newTopicMessageModel.setId(id);
        newTopicMessageModel.setContent(downloadVoiceRealmModel);
        newTopicMessageModel.setType(type);
        newTopicMessageModel.setCreateTime(createTime);
        return newTopicMessageModel;
    }
}
