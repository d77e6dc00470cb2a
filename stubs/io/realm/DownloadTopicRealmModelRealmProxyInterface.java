/*
 * Stand-in for the interface Realm Java 5.x generates for DownloadTopicRealmModel (its annotation
 * processor and bytecode transformer are not part of this build). It declares the
 * realmGet$/realmSet$ accessors the model implements.
 */
package io.realm;

import com.zenvalor.live.model.realmmodel.DownloadAudioTypeTopicRealmModel;
import com.zenvalor.live.model.realmmodel.DownloadChannelInfoRealmModel;

public interface DownloadTopicRealmModelRealmProxyInterface {
    public DownloadChannelInfoRealmModel realmGet$channel();
    public DownloadAudioTypeTopicRealmModel realmGet$downloadAudioTypeTopicRealmModel();
    public int realmGet$downloadNum();
    public int realmGet$downloadStatue();
    public boolean realmGet$hasNewAudio();
    public String realmGet$imgUrl();
    public String realmGet$liveId();
    public String realmGet$name();
    public int realmGet$secondType();
    public long realmGet$time();
    public String realmGet$topicId();
    public int realmGet$type();
    public String realmGet$userId();
    public String realmGet$voiceDirectory();
    /**
     * Declared as a raw RealmList. Realm's generated interface carries the list's element type in
     * this signature and in realmSet$voiceList.
     */
    public RealmList realmGet$voiceList();
    public int realmGet$voiceNum();
    public void realmSet$channel(DownloadChannelInfoRealmModel channel);
    public void realmSet$downloadAudioTypeTopicRealmModel(DownloadAudioTypeTopicRealmModel downloadAudioTypeTopicRealmModel);
    public void realmSet$downloadNum(int downloadNum);
    public void realmSet$downloadStatue(int downloadStatue);
    public void realmSet$hasNewAudio(boolean hasNewAudio);
    public void realmSet$imgUrl(String imgUrl);
    public void realmSet$liveId(String liveId);
    public void realmSet$name(String name);
    public void realmSet$secondType(int secondType);
    public void realmSet$time(long time);
    public void realmSet$topicId(String topicId);
    public void realmSet$type(int type);
    public void realmSet$userId(String userId);
    public void realmSet$voiceDirectory(String voiceDirectory);
    public void realmSet$voiceList(RealmList voiceList);
    public void realmSet$voiceNum(int voiceNum);
}
