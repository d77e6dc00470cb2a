/*
 * Stores download state for an audio-type topic as a Realm row keyed by topicId: the save path,
 * file size, a downloaded flag, a download index, and playback details such as URL, duration and
 * definition. Public getters and setters go through the realmGet$ and realmSet$ methods. A subset
 * of them implements IDownloadingTopicAudioItem, so download code can read and update the row
 * through that interface.
 */
package com.zenvalor.live.model.realmmodel;

import com.zenvalor.live.manager.IDownloadingTopicAudioItem;

import io.realm.DownloadAudioTypeTopicRealmModelRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/**
 * Topic -- 声音类型
 */
public class DownloadAudioTypeTopicRealmModel extends RealmObject implements IDownloadingTopicAudioItem, DownloadAudioTypeTopicRealmModelRealmProxyInterface {
  /**
   * Primary key, so Realm holds at most one row per topic id.
   */
  @PrimaryKey
  private String topicId; //话题ID
  private String style;
  private long expireTime;
  private String savePath;
  private String definition;
  private double duration;
  private String playUrl;

  /**
   * Int flag that every new instance starts at 0 through the constructor.
   */
  private int isDownloaded; //是否下载完成

  private long fileSize;    //文件大小

  private long hasDownloadIndex;

  /**
   * The context injection runs first. The default then goes through realmSet$ rather than the
   * field, so that on a Realm proxy subclass its overriding setter receives the value.
   */
  public DownloadAudioTypeTopicRealmModel() {
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
    realmSet$isDownloaded(0);
  }

  @Override
  public int getIsDownloaded() {
    return realmGet$isDownloaded();
  }

  public long getFileSize() {
    return realmGet$fileSize();
  }

  public void setFileSize(long fileSize) {
    realmSet$fileSize(fileSize);
  }

  @Override
  public void setIsDownloaded(int isDownloaded) {
    realmSet$isDownloaded(isDownloaded);
  }

  @Override
  public String getSavePath() {
    return realmGet$savePath();
  }

  public void setSavePath(String savePath) {
    realmSet$savePath(savePath);
  }

  @Override
  public String getTopicId() {
    return realmGet$topicId();
  }

  public void setTopicId(String topicId) {
    realmSet$topicId(topicId);
  }

  @Override
  public long getHasDownloadIndex() {
    return realmGet$hasDownloadIndex();
  }

  @Override
  public void setHasDownloadIndex(long hasDownloadIndex) {
    realmSet$hasDownloadIndex(hasDownloadIndex);
  }

  public String getDefinition() {
    return realmGet$definition();
  }

  public void setDefinition(String definition) {
    realmSet$definition(definition);
  }

  public double getDuration() {
    return realmGet$duration();
  }

  public void setDuration(double duration) {
    realmSet$duration(duration);
  }

  public String getPlayUrl() {
    return realmGet$playUrl();
  }

  public void setPlayUrl(String playUrl) {
    realmSet$playUrl(playUrl);
  }

  public long getExpireTime() {
    return realmGet$expireTime();
  }

  public void setExpireTime(long expireTime) {
    realmSet$expireTime(expireTime);
  }

  public String getStyle() {
    return realmGet$style();
  }

  public void setStyle(String style) {
    realmSet$style(style);
  }

  /**
   * The realm-prefixed accessors are the only methods that touch the fields directly. Realm's
   * proxy overrides them to read and write the stored row, so on a managed object the plain fields
   * do not hold the data. Other code should use the public getters and setters above.
   */
  @Override
  public String realmGet$definition() {
    return definition;
  }

  @Override
  public double realmGet$duration() {
    return duration;
  }

  @Override
  public long realmGet$expireTime() {
    return expireTime;
  }

  @Override
  public long realmGet$fileSize() {
    return fileSize;
  }

  @Override
  public long realmGet$hasDownloadIndex() {
    return hasDownloadIndex;
  }

  @Override
  public int realmGet$isDownloaded() {
    return isDownloaded;
  }

  @Override
  public String realmGet$playUrl() {
    return playUrl;
  }

  @Override
  public String realmGet$savePath() {
    return savePath;
  }

  @Override
  public String realmGet$style() {
    return style;
  }

  @Override
  public String realmGet$topicId() {
    return topicId;
  }

  @Override
  public void realmSet$definition(String definition) {
    this.definition = definition;
  }

  @Override
  public void realmSet$duration(double duration) {
    this.duration = duration;
  }

  @Override
  public void realmSet$expireTime(long expireTime) {
    this.expireTime = expireTime;
  }

  @Override
  public void realmSet$fileSize(long fileSize) {
    this.fileSize = fileSize;
  }

  @Override
  public void realmSet$hasDownloadIndex(long hasDownloadIndex) {
    this.hasDownloadIndex = hasDownloadIndex;
  }

  @Override
  public void realmSet$isDownloaded(int isDownloaded) {
    this.isDownloaded = isDownloaded;
  }

  @Override
  public void realmSet$playUrl(String playUrl) {
    this.playUrl = playUrl;
  }

  @Override
  public void realmSet$savePath(String savePath) {
    this.savePath = savePath;
  }

  @Override
  public void realmSet$style(String style) {
    this.style = style;
  }

  public void realmSet$topicId(String topicId) {
    this.topicId = topicId;
  }

}
