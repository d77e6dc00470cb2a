/*
 * Records one downloaded topic in Realm, keyed by topicId. It stores type codes, download status,
 * time, voice counts and a directory, plus links to the channel row, an audio-type detail row and
 * a list of voice rows. The string constants name fields for building queries, including a dotted
 * path that follows the channel link. isLoadOver, isAudioType and isBook read the stored ints
 * through the realmGet$ methods, so they behave the same on unmanaged objects and on Realm
 * proxies.
 */
package com.zenvalor.live.model.realmmodel;

import io.realm.DownloadTopicRealmModelRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/**
 * Topic 的基础
 */
public class DownloadTopicRealmModel extends RealmObject implements DownloadTopicRealmModelRealmProxyInterface {
  /**
   * Each of these constants must equal its field's name exactly, spelling included, or queries
   * built from it fail to find the field.
   */
  public static final String TOPIC_ID = "topicId";
  /**
   * Dotted link path that filters topics by the channelId of the linked
   * DownloadChannelInfoRealmModel row, rather than by a column on this table.
   */
  public static final String CHANNEL_ID = "channel.channelId";
  /**
   * Its value names the downloadAudioTypeTopicRealmModel link field, not the channel field.
   */
  public static final String CHANNEL = "downloadAudioTypeTopicRealmModel";
  public static final String TIME = "time";
  public static final String DOWNLOAD_STATUE = "downloadStatue";
  private String liveId;
  @PrimaryKey
  private String topicId;
  private String userId;
  private String name;
  private String imgUrl;
  private int type;
  private int secondType;
  private int downloadStatue;
  private long time;

  /**
   * Together with downloadNum this drives isLoadOver. Both default to 0, and nothing here keeps
   * downloadNum at or below this count.
   */
  private int voiceNum; //模型中 声音的数量
  private int downloadNum; //已经下载的数量

  private boolean hasNewAudio;

  private String voiceDirectory;
  /**
   * To-one Realm link to the topic's audio detail row, so it may be null when no audio row was
   * attached.
   */
  private DownloadAudioTypeTopicRealmModel downloadAudioTypeTopicRealmModel;
  /**
   * To-many link to the voice rows. On an unmanaged object it stays null until setVoiceList is
   * called, since the constructor creates no list.
   */
  private RealmList<DownloadVoiceRealmModel> voiceList;//Voice 数组

  private DownloadChannelInfoRealmModel channel;

  /**
   * No defaults are set, so counts and status start at 0, hasNewAudio at false and the links at
   * null on a new instance.
   */
  public DownloadTopicRealmModel() {
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
  }

  public int getSecondType() {
    return realmGet$secondType();
  }

  public void setSecondType(int secondType) {
    realmSet$secondType(secondType);
  }

  public DownloadChannelInfoRealmModel getChannel() {
    return realmGet$channel();
  }

  public void setChannel(DownloadChannelInfoRealmModel channel) {
    realmSet$channel(channel);
  }

  public long getTime() {
    return realmGet$time();
  }

  public boolean isHasNewAudio() {
    return realmGet$hasNewAudio();
  }

  public void setHasNewAudio(boolean hasNewAudio) {
    realmSet$hasNewAudio(hasNewAudio);
  }

  public void setTime(long time) {
    realmSet$time(time);
  }

  public String getLiveId() {
    return realmGet$liveId();
  }

  public void setLiveId(String liveId) {
    realmSet$liveId(liveId);
  }

  public int getDownloadStatue() {
    return realmGet$downloadStatue();
  }

  public void setDownloadStatue(int downloadStatue) {
    realmSet$downloadStatue(downloadStatue);
  }

  public String getVoiceDirectory() {
    return realmGet$voiceDirectory();
  }

  public void setVoiceDirectory(String voiceDirectory) {
    realmSet$voiceDirectory(voiceDirectory);
  }

  public RealmList<DownloadVoiceRealmModel> getVoiceList() {
    return realmGet$voiceList();
  }

  public void setVoiceList(RealmList<DownloadVoiceRealmModel> voiceList) {
    realmSet$voiceList(voiceList);
  }

  /**
   * True when the two counts are equal. A new row with 0 of 0 already counts as finished, 5 voices
   * with 3 downloaded does not, and an overshoot such as 3 of 2 also reads false.
   */
  public boolean isLoadOver() {
    return realmGet$voiceNum() == realmGet$downloadNum();
  }

  public int getVoiceNum() {
    return realmGet$voiceNum();
  }

  public void setVoiceNum(int voiceNum) {
    realmSet$voiceNum(voiceNum);
  }

  public int getDownloadNum() {
    return realmGet$downloadNum();
  }

  public void setDownloadNum(int downloadNum) {
    realmSet$downloadNum(downloadNum);
  }

  public String getImgUrl() {
    return realmGet$imgUrl();
  }

  public void setImgUrl(String imgUrl) {
    realmSet$imgUrl(imgUrl);
  }

  public String getUserId() {
    return realmGet$userId();
  }

  public void setUserId(String userId) {
    realmSet$userId(userId);
  }

  public String getName() {
    return realmGet$name();
  }

  public void setName(String name) {
    realmSet$name(name);
  }

  public String getTopicId() {
    return realmGet$topicId();
  }

  public void setTopicId(String topicId) {
    realmSet$topicId(topicId);
  }

  public void setDownloadAudioTypeTopicRealmModel(DownloadAudioTypeTopicRealmModel downloadAudioTypeTopicRealmModel) {
    realmSet$downloadAudioTypeTopicRealmModel(downloadAudioTypeTopicRealmModel);
  }

  public DownloadAudioTypeTopicRealmModel getDownloadAudioTypeTopicRealmModel() {
    return realmGet$downloadAudioTypeTopicRealmModel();
  }

  public int getType() {
    return realmGet$type();
  }

  public void setType(int type) {
    realmSet$type(type);
  }

  /**
   * Types 1 and 2 count as audio; this instance check and the static overload below must keep the
   * same pair of values.
   */
  public boolean isAudioType() {
    return realmGet$type() == 1 || realmGet$type() == 2;
  }

  /**
   * Lets callers classify a raw type int without a model instance; for example, 2 gives true and 3
   * gives false.
   */
  public static boolean isAudioType(int type) {
    return type == 1 || type == 2;
  }

  /**
   * Only secondType 1 counts; 0, the default, reads false.
   */
  public boolean isBook() {
    return getSecondType() == 1;
  }

  @Override
  public DownloadChannelInfoRealmModel realmGet$channel() {
    return channel;
  }

  @Override
  public DownloadAudioTypeTopicRealmModel realmGet$downloadAudioTypeTopicRealmModel() {
    return downloadAudioTypeTopicRealmModel;
  }

  @Override
  public int realmGet$downloadNum() {
    return downloadNum;
  }

  @Override
  public int realmGet$downloadStatue() {
    return downloadStatue;
  }

  @Override
  public boolean realmGet$hasNewAudio() {
    return hasNewAudio;
  }

  @Override
  public String realmGet$imgUrl() {
    return imgUrl;
  }

  @Override
  public String realmGet$liveId() {
    return liveId;
  }

  @Override
  public String realmGet$name() {
    return name;
  }

  @Override
  public int realmGet$secondType() {
    return secondType;
  }

  @Override
  public long realmGet$time() {
    return time;
  }

  @Override
  public String realmGet$topicId() {
    return topicId;
  }

  @Override
  public int realmGet$type() {
    return type;
  }

  @Override
  public String realmGet$userId() {
    return userId;
  }

  @Override
  public String realmGet$voiceDirectory() {
    return voiceDirectory;
  }

  /**
   * Returns a raw RealmList; getVoiceList gives callers the typed view of the same list.
   */
  @Override
  public RealmList realmGet$voiceList() {
    return voiceList;
  }

  @Override
  public int realmGet$voiceNum() {
    return voiceNum;
  }

  @Override
  public void realmSet$channel(DownloadChannelInfoRealmModel channel) {
    this.channel = channel;
  }

  @Override
  public void realmSet$downloadAudioTypeTopicRealmModel(DownloadAudioTypeTopicRealmModel downloadAudioTypeTopicRealmModel) {
    this.downloadAudioTypeTopicRealmModel = downloadAudioTypeTopicRealmModel;
  }

  @Override
  public void realmSet$downloadNum(int downloadNum) {
    this.downloadNum = downloadNum;
  }

  @Override
  public void realmSet$downloadStatue(int downloadStatue) {
    this.downloadStatue = downloadStatue;
  }

  @Override
  public void realmSet$hasNewAudio(boolean hasNewAudio) {
    this.hasNewAudio = hasNewAudio;
  }

  @Override
  public void realmSet$imgUrl(String imgUrl) {
    this.imgUrl = imgUrl;
  }

  @Override
  public void realmSet$liveId(String liveId) {
    this.liveId = liveId;
  }

  @Override
  public void realmSet$name(String name) {
    this.name = name;
  }

  @Override
  public void realmSet$secondType(int secondType) {
    this.secondType = secondType;
  }

  @Override
  public void realmSet$time(long time) {
    this.time = time;
  }

  public void realmSet$topicId(String topicId) {
    this.topicId = topicId;
  }

  @Override
  public void realmSet$type(int type) {
    this.type = type;
  }

  @Override
  public void realmSet$userId(String userId) {
    this.userId = userId;
  }

  @Override
  public void realmSet$voiceDirectory(String voiceDirectory) {
    this.voiceDirectory = voiceDirectory;
  }

  public void realmSet$voiceList(RealmList voiceList) {
    this.voiceList = voiceList;
  }

  @Override
  public void realmSet$voiceNum(int voiceNum) {
    this.voiceNum = voiceNum;
  }
}
