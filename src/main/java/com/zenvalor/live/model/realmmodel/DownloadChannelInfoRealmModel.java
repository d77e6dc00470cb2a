/*
 * Persists a channel's descriptive info for downloads as a Realm row keyed by channelId: a name,
 * description, head image, two numeric totals and a count of downloaded courses. Each public
 * getter and setter forwards to a realmGet$ or realmSet$ method, so on a managed proxy the proxy's
 * overrides supply the value rather than the plain field. DownloadTopicRealmModel links to this
 * row through its channel field.
 */
package com.zenvalor.live.model.realmmodel;

import io.realm.DownloadChannelInfoRealmModelRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/**
 * 用于持久化的 Channel 信息
 */
public class DownloadChannelInfoRealmModel extends RealmObject implements DownloadChannelInfoRealmModelRealmProxyInterface {
  /**
   * Field name for Realm queries and must match the primary-key field. DownloadTopicRealmModel's
   * path "channel.channelId" reaches the same field through a link.
   */
  public static final String CHANNEL_ID = "channelId";

  @PrimaryKey
  private String channelId;
  private String name;
  private String description;
  private String headImage;
  private long authNum;
  private long totalSize;
  /**
   * The constructor sets no defaults, so this and the other numbers start at 0 and the strings at
   * null on a new instance.
   */
  private int newCourseDownloadedCount;//已经下载的 课程数量

  /**
   * Injects the Realm context only when the instance is a proxy; an unmanaged instance built with
   * new skips this step.
   */
  public DownloadChannelInfoRealmModel() {
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
  }

  public long getTotalSize() {
    return realmGet$totalSize();
  }

  public void setTotalSize(long totalSize) {
    realmSet$totalSize(totalSize);
  }

  public int getNewCourseDownloadedCount() {
    return realmGet$newCourseDownloadedCount();
  }

  public void setNewCourseDownloadedCount(int newCourseDownloadedCount) {
    realmSet$newCourseDownloadedCount(newCourseDownloadedCount);
  }

  public String getChannelId() {
    return realmGet$channelId();
  }

  public void setChannelId(String channelId) {
    realmSet$channelId(channelId);
  }

  public String getName() {
    return realmGet$name();
  }

  public void setName(String name) {
    realmSet$name(name);
  }

  public String getDescription() {
    return realmGet$description();
  }

  public void setDescription(String description) {
    realmSet$description(description);
  }

  public String getHeadImage() {
    return realmGet$headImage();
  }

  public void setHeadImage(String headImage) {
    realmSet$headImage(headImage);
  }

  public long getAuthNum() {
    return realmGet$authNum();
  }

  public void setAuthNum(long authNum) {
    realmSet$authNum(authNum);
  }

  /**
   * These overrides hold the raw field reads and writes that Realm's proxy replaces for managed
   * rows.
   */
  @Override
  public long realmGet$authNum() {
    return authNum;
  }

  @Override
  public String realmGet$channelId() {
    return channelId;
  }

  @Override
  public String realmGet$description() {
    return description;
  }

  @Override
  public String realmGet$headImage() {
    return headImage;
  }

  @Override
  public String realmGet$name() {
    return name;
  }

  @Override
  public int realmGet$newCourseDownloadedCount() {
    return newCourseDownloadedCount;
  }

  @Override
  public long realmGet$totalSize() {
    return totalSize;
  }

  @Override
  public void realmSet$authNum(long authNum) {
    this.authNum = authNum;
  }

  public void realmSet$channelId(String channelId) {
    this.channelId = channelId;
  }

  @Override
  public void realmSet$description(String description) {
    this.description = description;
  }

  @Override
  public void realmSet$headImage(String headImage) {
    this.headImage = headImage;
  }

  @Override
  public void realmSet$name(String name) {
    this.name = name;
  }

  @Override
  public void realmSet$newCourseDownloadedCount(int newCourseDownloadedCount) {
    this.newCourseDownloadedCount = newCourseDownloadedCount;
  }

  @Override
  public void realmSet$totalSize(long totalSize) {
    this.totalSize = totalSize;
  }
}
