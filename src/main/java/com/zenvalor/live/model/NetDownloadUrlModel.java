package com.zenvalor.live.model;

import com.zenvalor.live.model.realmmodel.DownloadVoiceRealmModel;

import io.realm.aa;

public class NetDownloadUrlModel {
    /**
     * Held as an aa of DownloadVoiceRealmModel rather than a java.util.List. It is null until set.
     */
    private aa<DownloadVoiceRealmModel> speakList;

    public aa<DownloadVoiceRealmModel> getSpeakList() {
        return speakList;
    }

    public void setSpeakList(aa<DownloadVoiceRealmModel> speakList) {
        this.speakList = speakList;
    }
}
