/*
 * Lets a caller hand voice play and seek actions to a host and ask for download state and the
 * message now playing.
 */
package com.zenvalor.live.ui.adapter.topic;

import com.zenvalor.live.model.topiclist.NewTopicMessageModel;

public interface IAudioPlayCallBack {
    void onVoiceOperate(NewTopicMessageModel data);

    void onVoiceProgressOperate(NewTopicMessageModel data, int progress);

    String isDownloadingFileModule(NewTopicMessageModel data);

    NewTopicMessageModel getPlayingModule();

}
