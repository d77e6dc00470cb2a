/*
 * Holds one course entry of a news list, with getters and setters over plain fields. It also
 * carries two view-state fields, isLastPosition and playStatus. playStatus doubles as a checked
 * flag through isChecked and setChecked, so both pairs of methods read and write the same int.
 */
package com.zenvalor.live.model.news;

import com.google.gson.annotations.Expose;

public class NewsCourseBean {
  private String backgroundUrl;
  private int browsNum;
  private float duration;

  @Expose
  private boolean isLastPosition;
  @Expose
  private int playStatus;

  private String playUrl;
  private String publishTime;
  private String targetUrl;
  private String topicId;
  private String topicName;
  private String topicStatus;
  private String topicStyle;

  public boolean isLastPosition() {
    return isLastPosition;
  }

  public void setLastPosition(boolean lastPosition) {
    isLastPosition = lastPosition;
  }

  /**
   * Only the value 1 counts as checked; 0, 2 or any other status reads false.
   */
  public boolean isChecked() {
    return playStatus == 1;
  }

  /**
   * Collapses to 1 or 0, so unchecking a row whose status was 2 overwrites it with 0.
   */
  public void setChecked(boolean checked) {
    setPlayStatus(checked ? 1 : 0);
  }

  public int getPlayStatus() {
    return playStatus;
  }

  public String getTargetUrl() {
    return targetUrl;
  }

  public String getBackgroundUrl() {
    return backgroundUrl;
  }

  public void setPlayStatus(int playStatus) {
    this.playStatus = playStatus;
  }

  public String getTopicId() {
    return topicId;
  }

  public String getTopicName() {
    return topicName;
  }

  public String getTopicStyle() {
    return topicStyle;
  }

  public String getTopicStatus() {
    return topicStatus;
  }

  public String getPublishTime() {
    return publishTime;
  }

  public String getPlayUrl() {
    return playUrl;
  }

  public float getDuration() {
    return duration;
  }


  public int getBrowsNum() {
    return browsNum;
  }

  public void setTopicId(String topicId) {
    this.topicId = topicId;
  }

  public void setTopicName(String topicName) {
    this.topicName = topicName;
  }

  public void setTopicStyle(String topicStyle) {
    this.topicStyle = topicStyle;
  }

  public void setTopicStatus(String topicStatus) {
    this.topicStatus = topicStatus;
  }

  public void setPublishTime(String publishTime) {
    this.publishTime = publishTime;
  }

  public void setPlayUrl(String playUrl) {
    this.playUrl = playUrl;
  }

  public void setDuration(float duration) {
    this.duration = duration;
  }

  public void setBrowsNum(int browsNum) {
    this.browsNum = browsNum;
  }
}
