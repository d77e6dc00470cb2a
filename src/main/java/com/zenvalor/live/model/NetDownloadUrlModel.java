/*
 * Holds a RealmList of DownloadVoiceRealmModel under speakList, so the items are already Realm
 * types. The list is null until set.
 */
package com.zenvalor.live.model;

import com.zenvalor.live.model.realmmodel.DownloadVoiceRealmModel;

import io.realm.RealmList;

public class NetDownloadUrlModel {
    private RealmList<DownloadVoiceRealmModel> speakList;

    public RealmList<DownloadVoiceRealmModel> getSpeakList() {
        return speakList;
    }

    public void setSpeakList(RealmList<DownloadVoiceRealmModel> speakList) {
        this.speakList = speakList;
    }
}
