/*
 * Keeps a topic's spoken messages as an ordered playlist of Song objects, each stamped with its
 * start offset (the summed lengths of the songs before it) so that one overall progress value maps
 * to one song. loadMessage shows the list cached in the Realm store first, then pages messages
 * from the server in batches keyed by create time, and finally sends a join request for the topic
 * over the shared web socket. Socket events passed to putToMessage append new messages or remove
 * deleted ones and shift the later offsets. mIndex is the shared cursor that getSong, getNextSong,
 * seeking and getLearnTime all read or move.
 */
package com.zenvalor.live.component.audio.minimal;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvalor.live.component.audio.minimal.data.MinimalRealmManager;
import com.zenvalor.live.component.chat.WebSocketClient;
import com.zenvalor.live.event.IndexedText;
import com.zenvalor.live.model.NetDownloadUrlModel;
import com.zenvalor.live.model.realmmodel.DownloadVoiceRealmModel;
import com.zenvalor.live.model.realmmodel.StudyTopicProgressRealmModel;
import com.zenvalor.live.model.realmmodel.TopicSongRealmModel;
import com.zenvalor.live.model.socket.SocketMessageModel;
import com.zenvalor.live.model.socket.TopicInitSendModel;
import com.zenvalor.live.model.socket.TopicSocketInitModel;
import com.zenvalor.live.model.socket.TopicSocketMessageModel;
import com.zenvalor.live.model.topiclist.NewTopicMessageModel;
import com.zenvalor.live.presenter.DownloadPresenter;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.NetWorkUtil;

import io.realm.RealmList;
import rx.functions.Func1;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * @description 消息极简模式
 */
public class MessageMinimalMode implements MinimalMode<DownloadVoiceRealmModel> {

    /**
     * Cursor into mList for the current song; set to 0 on each load, moved by seeks, getNextSong
     * and restored progress, and decremented when an earlier song is deleted.
     */
    private int mIndex = 0;

    /**
     * Page size for server fetches: a page holding at least this many messages triggers a request
     * for the next page.
     */
    private static int MAX_SIZE = 500;
    DownloadPresenter mDownloadVoicesPresenter = new DownloadPresenter();
    MinimalRealmManager mMinimalRealmManager = new MinimalRealmManager();
    /**
     * Playlist in play order; each song's currentPositionBefore equals the summed lengths of the
     * songs ahead of it, which the binary search in getIndex(int, List) depends on.
     */
    List<Song> mList = new ArrayList<>();
    /**
     * Created on the first socket event and reused for later ones.
     */
    private Gson mGson;

    private String mTopicId;

    @Override
    public void loadMessage(String topicId, LoadMessageCallback callback) {

        // Without a connection nothing loads and the callback is never called.
        if (validNetwork()) {
            mIndex = 0;
            loadMessageList(topicId, callback);
        }
    }

    /**
     * 获取总时长
     *
     * @return
     */
    @Override
    public int getDuration() {
        int totalSecond = 0;
        for (int i = 0; i < mList.size(); i++) {
            totalSecond += mList.get(i).getDuration();
        }
        return totalSecond;
    }

    /**
     * 获取当前歌曲
     *
     * @return
     */
    @Override
    public Song getSong() {
        // Null for an empty list or when the cursor is at or past the end.
        return mList.size() > 0 && mIndex < mList.size() ? mList.get(mIndex) : null;
    }


    public Song getNextSong() {
        Song s = null;
        // Advances only when a later song exists; at the last song the cursor stays put and null
        // is returned.
        if (mList.size() > 0 && mIndex < mList.size() - 1) {
            mIndex++;
            s = mList.get(mIndex);
            s.setProgress(0);
        }
        return s;
    }

    public boolean isLastSong() {
        // True when the cursor is at or past mList.size(), which includes an empty list with the
        // cursor at 0.
        return mIndex >= mList.size();
    }


    @Override
    public Song getSong(int progress) {
        // Finds the song whose range contains the overall progress, then moves the cursor there
        // and sets the start point inside that song.
        int index = getIndex(progress, mList);
        LogUtil.d("Minimal", "当前第" + index);
        return getSongByIndex(index, progress);
    }

    /**
     * 获取总共的学习时长
     *
     * @return
     */
    @Override
    public int getLearnTime() {

        int second = 0;
        for (int i = 0; i < mList.size(); i++) {

            // Songs after the cursor are not counted, so with lengths 10, 20, 30 and mIndex 1 the
            // result is 30.
            if (i > mIndex) {
                break;
            }
            second += mList.get(i).getDuration();
        }

        return second;
    }

    /**
     * Moves the cursor to index and turns an overall progress into an offset inside that song;
     * returns null for a negative index without moving the cursor.
     */
    private Song getSongByIndex(int index, int progress) {

        Song currentSong = null;
        if (index < 0) {
            return null;
        }
        mIndex = index;
        currentSong = mList.get(mIndex);
        // 针对播放状态拖动时间的处理
        if (progress >= 0 && progress > currentSong.getCurrentPositionBefore()) {
            // E.g. a song starting at 30 with progress 45 is set to play from 15.
            int seekProgress = progress - currentSong.getCurrentPositionBefore(); //播放中途选中
            currentSong.setProgress(seekProgress);
            LogUtil.d("Minimal", "seek-" + seekProgress);
            LogUtil.d("Minimal", "seek-" + currentSong.getDuration());

        } else {
            // Progress equal to or before the song's start restarts it; getSong(String, int)
            // passes 0 and so always lands here.
            currentSong.setProgress(0);
        }

        return currentSong;
    }

    /**
     * 根据歌曲id定位
     *
     * @param id
     * @return
     */
    @Override
    public Song getSong(String id, int progress) {

        // Here progress is an offset inside the found song rather than an overall position, so the
        // lookup uses 0 and the value is applied afterwards.
        int index = getIndex(id, mList);

        Song currentSong = getSongByIndex(index, 0);
        if (currentSong != null) {
            currentSong.setProgress(progress);
        }

        return currentSong;
    }

    @Override
    public String getTopicId() {
        return mTopicId;
    }

    @Override
    public Song getNextSong(String songId) {

        int index = getIndex(songId, mList);
        // Null when the id is not found or names the last song; unlike getNextSong() the cursor
        // does not move.
        return index < 0 ? null : mList.size() - 1 == index ? null : mList.get(index + 1);
    }

    /**
     * 对list 进行转换
     *
     * @param list
     */
    @Override
    public void translateList(List<DownloadVoiceRealmModel> list) {

        // Replaces the list and also deletes the cached Realm songs; offsets advance by each
        // model's seconds, but the new list itself is not saved to the store.
        clear();
        int currentPosition = 0;
        for (int i = 0; i < list.size(); i++) {
            DownloadVoiceRealmModel voiceRealmModel = list.get(i);
            Song s = mMinimalRealmManager.translateToSong(voiceRealmModel);
            s.setCurrentPositionBefore(currentPosition);
            mList.add(s);
            currentPosition += voiceRealmModel.getSecond();
        }
    }

    /**
     * 消息进行添加
     *
     * @param indexedText
     */
    @Override
    public void putToMessage(IndexedText indexedText) {

        onSocketReceiveEvent(indexedText);
    }

    @Override
    public void clear() {

        mList.clear();
        // Also deletes the songs cached in the Realm store, so after this loadMessage has nothing
        // local to restore.
        mMinimalRealmManager.deleteSongList();
    }

    @Override
    public boolean isHasSong() {
        return mList != null && mList.size() > 0;
    }

    /**
     * With a cached list the songs are shown at once through onSuccess and only messages after the
     * last cached create time are requested; otherwise everything is fetched with createTime 0,
     * which getSongList treats as the first load.
     */
    private void loadMessageList(String topicId, LoadMessageCallback callback) {

        mTopicId = topicId;
        List<Song> localList = mMinimalRealmManager.findSongList(topicId);

        if (localList.size() > 0) {

            mList.clear();
            mList.addAll(localList);
            callback.onSuccess();
            getSongList(topicId, callback, Long.parseLong(localList.get(localList.size() - 1).getCreateTime()));
        } else {
            getSongList(topicId, callback, 0);
        }

        // The join request is sent on every load, whether or not anything was cached.
        initWebSocketMessageInTopic(topicId);
    }

    /**
     * createTime 0 marks the first page, which replaces the list and restores saved progress; any
     * other value appends through putToList. Each full page recurses for the next one until a
     * shorter page arrives.
     */
    private void getSongList(final String topicId, final LoadMessageCallback callback, final long createTime) {
        mDownloadVoicesPresenter.fetchTopicAudios(topicId, createTime)
                .map(new Func1<NetDownloadUrlModel, RealmList<DownloadVoiceRealmModel>>() {
                    @Override
                    public RealmList<DownloadVoiceRealmModel> call(NetDownloadUrlModel netDownloadUrlModel) {
                        return netDownloadUrlModel.getSpeakList();
                    }
                })
                .subscribe(new ResultSubscriber<RealmList<DownloadVoiceRealmModel>>() {
                    @Override
                    public void onSuccess(RealmList<DownloadVoiceRealmModel> models) {
                        if (createTime == 0) {
                            translate(models);
                            StudyTopicProgressRealmModel studyTopicProgressRealmModel = mMinimalRealmManager.findProgressModel(mTopicId);
                            int learnTime = 0;
                            if (studyTopicProgressRealmModel != null) {
                                learnTime = studyTopicProgressRealmModel.getLearnTime();
                                // A learn time within 5 of the stored total counts as finished and
                                // restarts at 0; e.g. allTime 300 with learnTime 296 gives 0,
                                // while learnTime 200 selects the song covering 200.
                                if (studyTopicProgressRealmModel.getLearnTime() >= studyTopicProgressRealmModel.getAllTime() - 5) {
                                    learnTime = 0;
                                }
                            }
                            // Without a stored progress record the cursor keeps the 0 that
                            // loadMessage set.
                            if (studyTopicProgressRealmModel != null) {
                                mIndex = getIndex(learnTime, mList);
                            }
                            callback.onSuccess();
                            // 判断列表是否获取完成，满 MAX_SIZE 条时继续加载
                            if (models.size() >= MAX_SIZE) {
                                // The next request starts one past the create time of the
                                // MAX_SIZE-th item of this page.
                                getSongList(topicId, callback, Long.parseLong(models.get(MAX_SIZE - 1).getCreateTime()) + 1);
                            }
                        } else {
                            putToList(models);
                            // Appended pages report onNotifySongUpdate instead of onSuccess, since
                            // onSuccess was already called for the earlier list.
                            callback.onNotifySongUpdate();

                            // 判断列表是否获取完成，满 MAX_SIZE 条时继续加载
                            if (models.size() >= MAX_SIZE) {
                                getSongList(topicId, callback, Long.parseLong(models.get(MAX_SIZE - 1).getCreateTime()) + 1);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // Failures on later pages are ignored and keep the songs already held;
                        // only a failed first load empties the list and reports onFailure.
                        if (createTime == 0) {
                            mList.clear();
                            callback.onFailure();
                        }
                    }
                });
    }

    // 判断网络是否连接
    private boolean validNetwork() {
        return NetWorkUtil.isNetworkConnected();
    }

    /**
     * Rebuilds mList from a first server page and saves the same messages to the Realm store as
     * the topic's cached list.
     */
    private void translate(RealmList<DownloadVoiceRealmModel> models) {

        clear();
        List<TopicSongRealmModel> topicSongRealmModels = new ArrayList<>();
        int currentPosition = 0;
        for (int i = 0; i < models.size(); i++) {

            Song song = Song.translateFromVoiceModel(models.get(i));
            topicSongRealmModels.add(mMinimalRealmManager.translateModel(models.get(i)));
            song.setCurrentPositionBefore(currentPosition);
            mList.add(song);
            currentPosition += models.get(i).getSecond();
        }
        mMinimalRealmManager.saveSongList(topicSongRealmModels);
    }

    /**
     * 将新获取的消息追加到列表
     *
     * @param models
     */
    private void putToList(RealmList<DownloadVoiceRealmModel> models) {

        // New offsets continue from the end of the current last song.
        Song lastSong = mList.get(mList.size() - 1);
        int currentPosition = lastSong.getCurrentPositionBefore();
        int baseCurrentPosition = currentPosition + lastSong.getDuration();
        List<TopicSongRealmModel> topicSongRealmModels = new ArrayList<>();
        if (models.size() == 0) {
            return;
        }

        // Skips the first incoming model when its create time matches the last held song, so a
        // page that begins with that message does not duplicate it.
        int index = models.get(0).getCreateTime().equals(lastSong.getCreateTime()) ? 1 : 0;
        // Nothing to add when that skipped model was the only one.
        if (models.size() - 1 < index) {
            return;
        }
        for (int i = index; i < models.size(); i++) {

            topicSongRealmModels.add(mMinimalRealmManager.translateModel(models.get(i)));
            Song song = Song.translateFromVoiceModel(models.get(i));

            song.setCurrentPositionBefore(baseCurrentPosition);
            mList.add(song);
            baseCurrentPosition += models.get(i).getSecond();
        }
        // Only the newly appended songs are written to the Realm store.
        mMinimalRealmManager.saveSongList(topicSongRealmModels);

    }

    /**
     * 获取当前所在歌曲
     *
     * @param progress
     * @param list
     * @return
     */
    private int getIndex(int progress, List<Song> list) {

        // Returns the index of the last song whose start offset is at most progress; -1 for an
        // empty list.
        int size = list.size();
        if (size == 0) {
            return -1;
        }
        if (size == 1) {
            return 0;
        }

        // With two songs the second song's start alone decides, so any progress before it,
        // negative included, gives 0.
        if (size == 2) {

            return progress < list.get(1).getCurrentPositionBefore() ? 0 : 1;

        } else {

            // Binary search over the start offsets: an exact hit returns that song; otherwise,
            // once the bounds cross, end is the last song starting before progress. E.g. offsets
            // 0, 10, 30 and progress 15: middle 1 moves start to 2, middle 2 moves end to 1, and 1
            // is returned.
            int start = 0;
            int end = size - 1;
            while (start <= end) {
                int middle = start + (end - start) / 2;
                if (progress > list.get(middle).getCurrentPositionBefore()) {
                    start = middle + 1;
                } else if (progress < list.get(middle).getCurrentPositionBefore()) {
                    end = middle - 1;
                } else {
                    return middle;
                }
                // A progress below the first offset ends with end at -1; one beyond the last start
                // returns the last index.
                if (end < start) {

                    return end;
                }
            }

        }

        return -1;
    }

    /**
     * 根据id从列表中取出所在index
     *
     * @param songId
     * @return
     */
    private int getIndex(String songId, List<Song> list) {

        // Linear scan returning the first match or -1; TextUtils.equals also matches two null ids.
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).getId(), songId)) {

                return i;
            }
        }
        return -1;
    }


    /**
     * 歌单，订阅topic websocket
     */
    private void initWebSocketMessageInTopic(String _topicid) {

        long datetime = System.currentTimeMillis();
        Random random = new Random();
        int r = random.nextInt(100);
        int id = 100 + r;    //产生一个100到199之间的整数

        TopicSocketInitModel mTopicSocketInitModel = new TopicSocketInitModel();
        mTopicSocketInitModel.setTopicId(_topicid);

        TopicInitSendModel mTopicInitSendModel = new TopicInitSendModel();
        // The id joins the millisecond time and the random number as text, e.g. time 1000 with id
        // 142 gives "1000142".
        mTopicInitSendModel.setId(String.valueOf(datetime) + id);
        mTopicInitSendModel.setCategory("CLIENT");
        mTopicInitSendModel.setMsgType("JOIN_IN_THE_TOPIC");
        mTopicInitSendModel.setData(mTopicSocketInitModel);
        mTopicInitSendModel.setSendTime(String.valueOf(datetime));

        // Serialisation or send failures are only logged and do not stop the load.
        try {
            String sendString = new Gson().toJson(mTopicInitSendModel);
            WebSocketClient.getInstance().sendText(sendString);
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(e.getMessage());
        }
    }


    /**
     * 接收消息
     */
    public void onSocketReceiveEvent(IndexedText event) {

        // Each event is parsed twice: first to read msgType, then with the typed payload for SPEAK
        // or DELETE_SPEAK; other types are ignored and any exception, including a null payload, is
        // caught and printed.
        try {
            if (mGson == null) {
                mGson = new Gson();
            }

            String str = event.getText();
            SocketMessageModel msgTypeSocketMessageModel = mGson.fromJson(str, SocketMessageModel.class);
            String msgType = msgTypeSocketMessageModel.getMsgType();
            if ("SPEAK".equals(msgType)) {
                Type type = new TypeToken<SocketMessageModel<NewTopicMessageModel>>() {
                }.getType();
                SocketMessageModel<NewTopicMessageModel> socketModelRet = mGson.fromJson(str, type);
                NewTopicMessageModel messageModel = socketModelRet.getData();
                // Events for other topics are dropped.
                if (messageModel.getTopicId().equals(mTopicId)) {

                    Song song = new Song(messageModel.getTopicId(), messageModel.getId(), "", messageModel.getContent(), messageModel.getSecond(), messageModel.getCreateTime(), 1);
                    // The new song starts where the current last song ends, or at 0 in an empty
                    // list.
                    if (mList.size() > 0) {
                        Song lastSong = mList.get(mList.size() - 1);
                        song.setCurrentPositionBefore(lastSong.getCurrentPositionBefore() + lastSong.getDuration());
                    }
                    // Songs from the socket are added to the in-memory list only; nothing is
                    // written to the Realm store here.
                    mList.add(song);
                }
            } else if ("DELETE_SPEAK".equals(msgType)) {
                Type type = new TypeToken<SocketMessageModel<TopicSocketMessageModel>>() {
                }.getType();
                SocketMessageModel<TopicSocketMessageModel> model = mGson.fromJson(str, type);
                TopicSocketMessageModel messageModel = model.getData();
                if (messageModel.getTopicId().equals(mTopicId)) {

                    Song scene = null;
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).getId().equals(messageModel.getSpeakId())) {
                            scene = mList.get(i);
                            break;
                        }
                    }
                    if (scene != null) {
                        // The song reported as currently playing is kept; any other match is
                        // removed, later offsets drop by its length, and the cursor steps back
                        // when the removed song lay before it. E.g. offsets 0, 10, 30, removing
                        // the 10-long song at index 0, leave offsets 0, 20.
                        if (MinimalModeManager.getInstance().getCurrentPlaySong() != scene) {
                            int removed = mList.indexOf(scene);
                            mList.remove(scene);
                            for (int i = removed; i < mList.size(); i++) {
                                mList.get(i).setCurrentPositionBefore(mList.get(i).getCurrentPositionBefore() - scene.getDuration());
                            }
                            if (removed < mIndex) {
                                mIndex--;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
