/*
 * Starts audio playback for a topic through the shared MinimalModeManager singleton, saving the
 * topic's play record before its audio is loaded. playTopicFromDetail compares the manager's
 * current play model with the requested topic. With no model it saves and loads. With a different
 * id it stops, then saves and loads. With the same id it reloads only when the duration is 0.
 * playTopic always saves and loads. Loading is asynchronous, and play() is called only from the
 * load's success callback.
 */
package com.zenvalor.live.presenter;

import com.zenvalor.live.component.audio.minimal.MinimalMode;
import com.zenvalor.live.component.audio.minimal.MinimalModeManager;
import com.zenvalor.live.component.audio.minimal.data.MinimalRealmManager;
import com.zenvalor.live.model.live.LiveModel;
import com.zenvalor.live.model.realmmodel.TopicPlayRealmModel;
import com.zenvalor.live.model.topiclist.TopicDetailInitBean;
import com.zenvalor.live.model.topiclist.TopicModel;

public class MinimalTopicPlayPresenter {
    private MinimalRealmManager mRealmManager;

    public MinimalTopicPlayPresenter() {
        mRealmManager = new MinimalRealmManager();
    }

    /**
     * 根据话题详情播放音频
     */
    public void playTopicFromDetail(TopicDetailInitBean topicModel) {
        if (topicModel == null) {
            return;
        }

        TopicModel model = topicModel.getLiveTopicView();
        if (model == null) {
            return;
        }

        // The manager's saved play model picks the path below; null means no topic record is held
        // yet.
        TopicPlayRealmModel playRealmModel = MinimalModeManager.getInstance().getCurrentPlayModel();
        if (playRealmModel == null) {
            startPlayback(model);
            return;
        }

        // When switching topics, stop() runs before the new record is saved and its audio is
        // loaded.
        if (!playRealmModel.getId().equals(model.getId())) {
            MinimalModeManager.getInstance().stop();
            startPlayback(model);
            return;
        }

        // Same topic: a duration of 0 is taken as audio that was never loaded, so it is loaded
        // again. Any other duration leaves the current playback untouched, so a repeated call does
        // not restart it.
        long duration = MinimalModeManager.getInstance().getDuration();
        if (duration == 0) {
            loadAndPlayAudio(model.getId());
        }
    }

    /**
     * The record is saved first and the audio is then loaded by the topic id, so the manager holds
     * the matching record when loading starts.
     */
    private void startPlayback(TopicModel model) {
        savePlayModel(model);
        loadAndPlayAudio(model.getId());
    }

    private void savePlayModel(TopicModel model) {
        if (model == null) {
            return;
        }

        LiveModel liveModel = model.getEntityView();
        // A topic without a live entity stores an empty live name rather than null.
        String liveName = liveModel != null ? liveModel.getName() : "";

        TopicPlayRealmModel playRealmModel = MinimalRealmManager.translateTopicPlayRealmModel(
                model.getId(),
                model.getLiveId(),
                model.getChannelId(),
                model.getTopic(),
                liveName,
                model.getBackgroundUrl(),
                model.getStyle(),
                model.getIsDownloadOpen(),
                model.getCreateDate());

        MinimalModeManager.getInstance().saveCurrentPlayModel(playRealmModel);
    }

    private void loadAndPlayAudio(String musicId) {
        MinimalModeManager.getInstance().loadAudio(musicId, new MinimalMode.LoadMessageCallback() {
            @Override
            public void onSuccess() {
                // Playback begins only after a successful load. The update and failure callbacks
                // are empty, so a failed load starts nothing and shows no message from here.
                MinimalModeManager.getInstance().play();
            }

            @Override
            public void onNotifySongUpdate() {

            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * 播放话题音频
     */
    public void playTopic(TopicModel model) {
        if (model == null || model == null) {
            return;
        }

        // Unlike playTopicFromDetail, this ignores the current play model and always saves and
        // reloads, even for the topic already playing.
        startPlayback(model);
    }

}
