/*
 * Keeps at most one Song for a single audio topic, built either from the network play URL or from
 * a downloaded topic record. In both cases the song resumes from a saved position. loadMessage
 * fills the song asynchronously and reports back through the callback. translateList fills it at
 * once from local data. The track-list methods have only this one song to work with: the chapter
 * lookup returns it, the next-song lookup returns null and getLearnTime returns 0.
 */
package com.zenvalor.live.component.audio.minimal;

import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.component.audio.minimal.data.MinimalRealmManager;
import com.zenvalor.live.event.IndexedText;
import com.zenvalor.live.model.MediaCellModel;
import com.zenvalor.live.model.NetMediaCell;
import com.zenvalor.live.model.realmmodel.DownloadAudioTypeTopicRealmModel;
import com.zenvalor.live.model.realmmodel.StudyTopicProgressRealmModel;
import com.zenvalor.live.model.realmmodel.TopicPlayRealmModel;
import com.zenvalor.live.net.apiserviceimpl.TopicDetailApisImpl;
import com.zenvalor.live.presenter.ResultSubscriber;

import io.realm.Realm;
import io.realm.RealmResults;
import rx.functions.Func1;

import java.util.List;

public class AudioMinimalMode implements MinimalMode<DownloadAudioTypeTopicRealmModel> {

    TopicDetailApisImpl mTopicDetailApisImpl = new TopicDetailApisImpl();

    Song mSong;

    @Override
    public void loadMessage(final String topicId, final MinimalMode.LoadMessageCallback callback) {
        // Cleared before the request, so isHasSong stays false while loading and after a failed
        // load.
        mSong = null;
        mTopicDetailApisImpl.getMediaUrl(topicId, 2000L)
                .map(new Func1<NetMediaCell, MediaCellModel>() {
                    @Override
                    public MediaCellModel call(NetMediaCell netMediaCell) {
                        // Only the first media entry of the response is used.
                        return netMediaCell.getInfo().get(0);
                    }
                })
                .subscribe(new ResultSubscriber<MediaCellModel>() {
                    @Override
                    public void onSuccess(MediaCellModel mediaCellModel) {
                        // The topic id fills both the song id and the topic id, and the duration
                        // is cut down to an int.
                        mSong = new Song(topicId, topicId, "", mediaCellModel.getPlayUrl(), (int) mediaCellModel.getDuration(), "", 2);
                        StudyTopicProgressRealmModel studyTopicProgressRealmModel = (new MinimalRealmManager()).findProgressModel(topicId);
                        if (studyTopicProgressRealmModel != null) {
                            int learnTime = studyTopicProgressRealmModel.getLearnTime();
                            // restart from the beginning when the topic was (almost) finished
                            if (studyTopicProgressRealmModel.getLearnTime() >= studyTopicProgressRealmModel.getAllTime() - 5) {
                                learnTime = 0;
                            }
                            mSong.setProgress(learnTime);
                        }
                        callback.onSuccess();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        callback.onFailure();
                    }
                });
    }

    @Override
    public int getDuration() {
        return mSong == null ? 0 : mSong.getDuration();
    }

    @Override
    public Song getSong() {
        return mSong;
    }

    @Override
    public Song getSong(int i) {
        if (mSong == null) {
            return null;
        }
        // Overwrites the stored progress of the one shared song, so later getSong() calls also
        // return this position.
        mSong.setProgress(i);
        return mSong;
    }

    @Override
    public int getLearnTime() {
        return 0;
    }

    @Override
    public Song getSong(String chapterId, int position) {
        return mSong;
    }

    @Override
    public String getTopicId() {
        return mSong == null ? null : mSong.getTopicId();
    }

    @Override
    public Song getNextSong(String id) {
        return null;
    }

    @Override
    public void translateList(List<DownloadAudioTypeTopicRealmModel> list) {
        // A null or empty list leaves the current song untouched. Otherwise only the first record
        // is used, and its topic id serves as the song id.
        if (list != null && list.size() > 0) {
            clear();
            DownloadAudioTypeTopicRealmModel downloadAudioTypeTopicRealmModel = list.get(0);
            mSong = new Song();
            mSong.setDuration((int) downloadAudioTypeTopicRealmModel.getDuration());
            mSong.setCreateTime("0");
            mSong.setStatus(1);
            mSong.setType(2);
            mSong.setId(downloadAudioTypeTopicRealmModel.getTopicId());
            mSong.setProgress(0);
            mSong.setTopicId(downloadAudioTypeTopicRealmModel.getTopicId());
            mSong.setPath(downloadAudioTypeTopicRealmModel.getSavePath());
            mSong.setUrl(downloadAudioTypeTopicRealmModel.getPlayUrl());
            mSong.setCurrentPositionBefore(0);
            // The Realm opened here is closed after the lookup. A saved play position overrides
            // the starting progress of 0.
            Realm realm = MyApplication.newRealm();
            TopicPlayRealmModel topicPlayRealmModel = null;
            RealmResults<TopicPlayRealmModel> realmResults = realm.where(TopicPlayRealmModel.class)
                    .equalTo("id", downloadAudioTypeTopicRealmModel.getTopicId())
                    .findAll();
            if (realmResults != null && realmResults.size() > 0) {
                topicPlayRealmModel = realmResults.first();
            }
            if (topicPlayRealmModel != null) {
                mSong.setProgress((int) topicPlayRealmModel.getPosition());
            }
            realm.close();
        }

    }

    @Override
    public void putToMessage(IndexedText data) {

    }

    @Override
    public void clear() {
        mSong = null;
    }

    @Override
    public boolean isHasSong() {
        return mSong != null;
    }

}
