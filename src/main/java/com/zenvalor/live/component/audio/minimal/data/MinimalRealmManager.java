/*
 * Stores and reads the audio playback data kept in Realm: the logged-in user's current topic,
 * topic lists per channel, the short voice clips of a topic and learning progress. Saves go
 * through the inherited insert methods or an equal inline transaction. Queries filter by topicId,
 * channelId or the user id from AccountManager. The translate methods copy managed Realm rows into
 * plain objects or Song instances for the player. Progress writes are handed to static helpers on
 * StudyTopicProgressRealmModel.
 */
package com.zenvalor.live.component.audio.minimal.data;

import android.util.Log;

import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.component.audio.minimal.Song;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.play.ListenTopicModel;
import com.zenvalor.live.model.realmmodel.DownloadTopicRealmModel;
import com.zenvalor.live.model.realmmodel.DownloadVoiceRealmModel;
import com.zenvalor.live.model.realmmodel.StudyTopicProgressRealmModel;
import com.zenvalor.live.model.realmmodel.TopicListRealmModel;
import com.zenvalor.live.model.realmmodel.TopicListRealmObject;
import com.zenvalor.live.model.realmmodel.TopicPlayRealmModel;
import com.zenvalor.live.model.realmmodel.TopicSongRealmModel;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class MinimalRealmManager extends BaseRealmDao {
    private static final String TAG = "MinimalRealmManager";

    public MinimalRealmManager() {
    }

    /**
     * 持久化主题
     */
    public boolean saveTopic(TopicPlayRealmModel topicPlayRealmModel) {
        // Goes through insert, so saving a topic whose primary key is already stored replaces the
        // old row.
        return insert(topicPlayRealmModel);
    }

    public boolean saveTopicList(TopicListRealmModel topicListRealmModel) {
        return insert(topicListRealmModel);
    }

    /**
     * Overload for the channel-level object; it repeats the insert transaction inline, logging
     * under this class's tag, and returns true only after the commit.
     */
    public boolean saveTopicList(TopicListRealmObject topicListRealmObject) {
        boolean result = false;
        Realm mRealm = MyApplication.getRealm();
        try {
            mRealm.beginTransaction();
            mRealm.copyToRealmOrUpdate(topicListRealmObject);
            mRealm.commitTransaction();
            result = true;
        } catch (Exception e) {
            Log.e(TAG, "saveTopicList: ", e);
            mRealm.cancelTransaction();
        }
        return result;
    }

    /**
     * 保存短语音模型
     */
    public boolean saveSongList(List<TopicSongRealmModel> topicSongRealmModel) {
        // All clips are written in one transaction; a failure rolls back the whole list and
        // returns false.
        return insert(topicSongRealmModel);
    }

    /**
     * 查询短语音模型
     *
     * @param topicId
     */
    public List<Song> findSongList(String topicId) {
        // With no logged-in account this returns null rather than an empty list, so callers must
        // handle both.
        if (AccountManager.getInstance().getAccountInfo() == null) {
            return null;
        }

        Realm realm = MyApplication.getRealm();
        RealmResults<TopicSongRealmModel> results = realm.where(TopicSongRealmModel.class).equalTo("topicId", topicId).findAll();
        List<Song> songs = new ArrayList<>();
        // Running sum of the durations of earlier clips, giving each Song its start offset in the
        // topic: clips of 3, 5 and 4 get offsets 0, 3 and 8.
        int before = 0;
        for (TopicSongRealmModel topicSongRealmModel : results) {
            Song song = translateModel(topicSongRealmModel);
            // Replaces the value translateModel copied from the stored current position, so the
            // offset always comes from the running sum.
            song.setCurrentPositionBefore(before);
            songs.add(song);
            before += topicSongRealmModel.getDuration();
        }
        return songs;
    }

    /**
     * 查询主题
     */
    public TopicPlayRealmModel findTopic() {

        if (AccountManager.getInstance().getAccountInfo() == null) {
            return null;
        }

        Realm realm = MyApplication.getRealm();
        // Returns the managed Realm row or null; changing its fields needs an open transaction, as
        // savePosition does, while translateModel gives a detached copy.
        return realm.where(TopicPlayRealmModel.class).equalTo("userId", AccountManager.getInstance().getAccountInfo().getUserId()).findFirst();
    }

    /**
     * 查询topic学习进度
     *
     * @param topicId
     */
    public StudyTopicProgressRealmModel findProgressModel(String topicId) {
        Realm realm = MyApplication.getRealm();
        // Matches on topicId alone, without the user filter that findTopic applies.
        return realm.where(StudyTopicProgressRealmModel.class).equalTo("topicId", topicId).findFirst();
    }

    /**
     * 删除主题
     */
    public boolean deleteTopic() {
        boolean result = false;
        Realm realm = MyApplication.getRealm();
        // Reads getAccountInfo() without the null check findTopic has, so this expects a logged-in
        // user.
        TopicPlayRealmModel topic = realm.where(TopicPlayRealmModel.class).equalTo("userId", AccountManager.getInstance().getAccountInfo().getUserId()).findFirst();
        // Returns false both when no topic is stored and when the delete throws; the exception
        // path cancels the transaction.
        if (topic != null) {
            try {
                realm.beginTransaction();
                topic.deleteFromRealm();
                realm.commitTransaction();
                result = true;
            } catch (Exception e) {
                realm.cancelTransaction();
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 删除主题下的单句语音
     */
    public boolean deleteSongList() {
        boolean result = false;
        Realm realm = MyApplication.getRealm();
        // Matches every clip row in the table, with no topicId or user filter.
        RealmResults<TopicSongRealmModel> topic = realm.where(TopicSongRealmModel.class).findAll();
        if (topic != null) {
            try {
                // An empty table skips the transaction and returns false, so false here does not
                // always mean a failure.
                if (topic.size() > 0) {
                    realm.beginTransaction();
                    topic.deleteAllFromRealm();
                    realm.commitTransaction();
                    result = true;
                }
            } catch (Exception e) {
                realm.cancelTransaction();
            }
        } else {
            result = false;
        }
        return result;
    }


    public List<TopicListRealmModel> findTopicList(String topicListId) {
        Realm realm = MyApplication.getRealm();
        // An unknown channelId leaves result empty, so this method returns an empty list, never
        // null.
        TopicListRealmObject topicListRealmObject = realm.where(TopicListRealmObject.class).equalTo("channelId", topicListId).findFirst();
        List<TopicListRealmModel> result = new ArrayList<>();
        if (topicListRealmObject != null) {
            List<TopicListRealmModel> topic = topicListRealmObject.getTopicListRealmModels();
            for (TopicListRealmModel topicListRealmModel : topic) {
                // Each element is an unmanaged copy, so the list stays readable after the Realm
                // rows change or are deleted.
                result.add(translateModel(topicListRealmModel));
            }
        }
        return result;
    }

    public boolean deleteTopicList(String channelId) {
        boolean result = false;
        Realm realm = MyApplication.getRealm();
        TopicListRealmObject topicListRealmObject = realm.where(TopicListRealmObject.class).equalTo("channelId", channelId).findFirst();
        if (topicListRealmObject != null) {
            try {
                realm.beginTransaction();
                // deleteFromRealm removes only this list object, not the TopicListRealmModel rows
                // it links to.
                topicListRealmObject.deleteFromRealm();
                realm.commitTransaction();
                result = true;
            } catch (Exception e) {
                realm.cancelTransaction();
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 保存学习进度为百分百完成
     *
     * @param topicId
     */
    public void saveCompletProgress(String topicId) {
        StudyTopicProgressRealmModel.saveCompletProgress(topicId);
    }

    /**
     * 保存播放位置
     *
     * @param playId
     * @param position
     * @param createTime
     */
    public void savePosition(String playId, int position, int progressPosition, String createTime) {
        // findTopic returns a managed row, so its setters must run between beginTransaction and
        // commitTransaction.
        Realm realm = MyApplication.getRealm();
        try {
            realm.beginTransaction();
            // With no stored topic or no account nothing is changed, yet the empty transaction
            // still commits and the progress save below still runs.
            TopicPlayRealmModel topicPlayRealmModel = findTopic();
            if (topicPlayRealmModel != null) {
                topicPlayRealmModel.setPlayId(playId);
                topicPlayRealmModel.setPosition(position);
                topicPlayRealmModel.setMessageCreateTime(createTime);
            }
            realm.commitTransaction();
            // Runs only after a successful commit; progressPosition and position are passed with
            // playId to the static helper, and an exception before this point skips it.
            StudyTopicProgressRealmModel.saveLearnProgress(progressPosition, position, playId);
        } catch (Exception e) {
            realm.cancelTransaction();
            e.printStackTrace();
        }
    }


    public void playOver(String playId, int position, String messageCreateTime) {

    }

    /**
     * 设置学习类型
     *
     * @param topicId   主题ID
     * @param progressType 学习类型
     */
    public void setLearnProgressType(String topicId, String progressType) {
        StudyTopicProgressRealmModel.saveTopicType(topicId, progressType);
    }

    public DownloadTopicRealmModel getPlayRealmModelByTopicId(String topicId) {
        // Returns a managed row or null; it is not copied out of Realm.
        return MyApplication.getRealm().where(DownloadTopicRealmModel.class).equalTo("topicId", topicId).findFirst();
    }


    /**
     * 列表主题bean转换成realmmodel
     *
     * @param object
     */
    public static TopicListRealmModel translateTopicListRealmModel(ListenTopicModel object) {
        // Unpacks the network bean into the field-by-field overload below.
        return translateTopicListRealmModel(object.getId(), object.getTopic(), object.getBackgroundUrl(), object.getStyle(), object.getIsDownloadOpen(), object.getCreateTime(), object.getStatus());
    }

    public static TopicListRealmModel translateTopicListRealmModel(String id, String topic, String backgroundUrl,
                                                                   String style, String isDownloadOpen, String createTime, String status) {
        TopicListRealmModel topicListRealmModel = new TopicListRealmModel();
        topicListRealmModel.setId(id);
        // userId is filled from the logged-in account when there is one and left unset otherwise.
        if (AccountManager.getInstance().getAccountInfo() != null) {
            topicListRealmModel.setUserId(AccountManager.getInstance().getAccountInfo().getUserId());
        }
        topicListRealmModel.setTopic(topic);
        topicListRealmModel.setBackgroundUrl(backgroundUrl);
        topicListRealmModel.setIsDownloadOpen(isDownloadOpen);
        topicListRealmModel.setStyle(style);
        topicListRealmModel.setStatus(status);
        topicListRealmModel.setCreateTime(createTime);
        return topicListRealmModel;
    }

    /**
     * topic表RealmModel转换
     *
     * @param liveId
     * @param topicName
     * @param liveName
     * @param backgroundUrl
     * @param createTime
     */
    public static TopicPlayRealmModel translateTopicPlayRealmModel(String id, String liveId, String channelId, String topicName, String liveName, String backgroundUrl,
                                                                   String style, String isDownloadOpen, String createTime) {
        TopicPlayRealmModel topicPlayRealmModel = new TopicPlayRealmModel();
        topicPlayRealmModel.setId(id);
        if (AccountManager.getInstance().getAccountInfo() != null) {
            topicPlayRealmModel.setUserId(AccountManager.getInstance().getAccountInfo().getUserId());
        }
        topicPlayRealmModel.setLiveId(liveId);
        topicPlayRealmModel.setTopicName(topicName);
        topicPlayRealmModel.setLiveName(liveName);
        topicPlayRealmModel.setChannelId(channelId);
        topicPlayRealmModel.setStyle(style);
        topicPlayRealmModel.setIsDownloadOpen(isDownloadOpen);
        topicPlayRealmModel.setBackgroundUrl(backgroundUrl);
        // A new topic starts at position 0 and duration 0; playId and the message time stay unset
        // until savePosition fills them.
        topicPlayRealmModel.setPosition(0L);
        topicPlayRealmModel.setDuration(0L);
        topicPlayRealmModel.setCreateTime(createTime);
        return topicPlayRealmModel;
    }


    /**
     * 将查询出来的model复制一份，跳出realm
     *
     * @param topicPlayRealmModel
     */
    public static TopicPlayRealmModel translateModel(TopicPlayRealmModel topicPlayRealmModel) {
        // Detached copy built field by field; the message create time is not copied, and any field
        // added to the model must be added here to survive the copy.
        TopicPlayRealmModel result = new TopicPlayRealmModel();
        result.setCreateTime(topicPlayRealmModel.getCreateTime());
        result.setIsDownloadOpen(topicPlayRealmModel.getIsDownloadOpen());
        result.setStyle(topicPlayRealmModel.getStyle());
        result.setChannelId(topicPlayRealmModel.getChannelId());
        result.setBackgroundUrl(topicPlayRealmModel.getBackgroundUrl());
        result.setPosition(topicPlayRealmModel.getPosition());
        result.setDuration(topicPlayRealmModel.getDuration());
        result.setPlayId(topicPlayRealmModel.getPlayId());
        result.setLiveName(topicPlayRealmModel.getLiveName());
        result.setTopicName(topicPlayRealmModel.getTopicName());
        result.setId(topicPlayRealmModel.getId());
        result.setUserId(topicPlayRealmModel.getUserId());
        result.setLiveId(topicPlayRealmModel.getLiveId());
        return result;
    }

    public TopicListRealmModel translateModel(TopicListRealmModel topicListRealmModel) {
        // Detached copy of a list topic so callers can keep it outside Realm; new model fields
        // need adding here too.
        TopicListRealmModel result = new TopicListRealmModel();
        result.setCreateTime(topicListRealmModel.getCreateTime());
        result.setStyle(topicListRealmModel.getStyle());
        result.setIsDownloadOpen(topicListRealmModel.getIsDownloadOpen());
        result.setBackgroundUrl(topicListRealmModel.getBackgroundUrl());
        result.setTopic(topicListRealmModel.getTopic());
        result.setUserId(topicListRealmModel.getUserId());
        result.setStatus(topicListRealmModel.getStatus());
        result.setId(topicListRealmModel.getId());
        return result;
    }


    /**
     * RealmModel 转Model
     *
     * @param downloadVoiceRealmModel
     */
    public TopicSongRealmModel translateModel(DownloadVoiceRealmModel downloadVoiceRealmModel) {
        // Maps a download onto a clip row: savePath becomes path, content becomes url, second
        // becomes duration, and progress restarts at 0.
        TopicSongRealmModel songRealmModel = new TopicSongRealmModel();
        songRealmModel.setTopicId(downloadVoiceRealmModel.getTopicId());
        songRealmModel.setId(downloadVoiceRealmModel.getId());
        songRealmModel.setPath(downloadVoiceRealmModel.getSavePath());
        songRealmModel.setUrl(downloadVoiceRealmModel.getContent());
        songRealmModel.setDuration(downloadVoiceRealmModel.getSecond());
        songRealmModel.setProgress(0);
        songRealmModel.setCreateTime(downloadVoiceRealmModel.getCreateTime());
        return songRealmModel;
    }

    /**
     * 复制为Song
     *
     * @param topicSongRealmModel
     */
    public Song translateModel(TopicSongRealmModel topicSongRealmModel) {
        Song song = new Song();
        song.setCreateTime(topicSongRealmModel.getCreateTime());
        // Type is fixed at 1; currentPositionBefore is copied from the stored current position,
        // though findSongList overwrites it with the running offset.
        song.setType(1);
        song.setStatus(topicSongRealmModel.getStatus());
        song.setId(topicSongRealmModel.getId());
        song.setProgress(topicSongRealmModel.getProgress());
        song.setTopicId(topicSongRealmModel.getTopicId());
        song.setDuration(topicSongRealmModel.getDuration());
        song.setCurrentPositionBefore(topicSongRealmModel.getCurrentPosition());
        song.setPath(topicSongRealmModel.getPath());
        song.setUrl(topicSongRealmModel.getUrl());
        return song;
    }

    public Song translateToSong(DownloadVoiceRealmModel downloadVoiceRealmModel) {
        // Builds a Song straight from a download with status 1, type 1 and zero progress and
        // offset; no offset from earlier clips is computed, unlike findSongList.
        Song song = new Song();
        song.setCreateTime(downloadVoiceRealmModel.getCreateTime());
        song.setStatus(1);
        song.setId(downloadVoiceRealmModel.getId());
        song.setType(1);
        song.setProgress(0);
        song.setTopicId(downloadVoiceRealmModel.getTopicId());
        song.setDuration(downloadVoiceRealmModel.getSecond());
        song.setCurrentPositionBefore(0);
        song.setPath(downloadVoiceRealmModel.getSavePath());
        song.setUrl(downloadVoiceRealmModel.getContent());
        return song;
    }

}
