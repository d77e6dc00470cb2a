/*
 * Mutable model of one live-room speak that carries the server's fields and per-row view state in
 * the same object. Text, author data, the comment or question it answers and audio timing sit
 * beside booleans that are flipped while audio downloads and plays. Ordering and matching go
 * through compareTo on id alone. No equals or hashCode is overridden, so hash-based collections
 * still compare these objects by identity.
 */
package com.zenvalor.live.model.topiclist;

import java.io.Serializable;

/**
 * One speak (message) of a topic's live room: from the message list
 * (NewTopicMessageListBean.liveSpeakViews), the socket, or written by the user. second is the
 * audio length in seconds, duration the play position and maxDuration the furthest position
 * reached; the booleans are view state. Flags like isReply are "Y"/"N".
 */
public class NewTopicMessageModel implements Serializable, Comparable<NewTopicMessageModel> {
    /**
     * The id is a String, so compareTo orders messages by text, not by number.
     */
    private String id;
    /**
     * compareTo ignores uniqueId, so two objects with the same id and different uniqueIds count as
     * the same message.
     */
    private String uniqueId;
    private String type;
    private String content;
    private String createTime;
    private String createBy;
    private String creatorRole;
    private String topicId;
    private String title;
    private String fileId;
    private String localImagePath;
    private String speakCreateByName;
    private String speakCreateByHeadImgUrl;
    private String commentContent;
    private String commentCreateByName;
    private String isReply;
    private String liveId;
    private String isReplay;
    private String publishStatus;
    private String startTime;
    private String name;
    private String commentId;
    private String isReplyQuestion;
    private String isMicReply;
    private String rewardMoney;
    /**
     * All three are ints that start at 0. Before any setter or parse runs, a message therefore
     * looks like zero-length audio at its start.
     */
    private int second;
    private int duration;
    private int maxDuration;
    /**
     * likesNum and like are set separately, so changing one never updates the other.
     */
    private int likesNum;
    /**
     * dbId is separate from id and stays 0 when never set.
     */
    private int dbId;
    private boolean showTopTime;
    private boolean read;
    private boolean like;
    private boolean downloading;
    /**
     * playAudioFinish has a getter but no setter, so it stays false unless the field is written
     * directly.
     */
    private boolean playAudioFinish;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getCreatorRole() {
        return creatorRole;
    }

    public void setCreatorRole(String creatorRole) {
        this.creatorRole = creatorRole;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getLocalImagePath() {
        return localImagePath;
    }

    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }

    public String getSpeakCreateByName() {
        return speakCreateByName;
    }

    public void setSpeakCreateByName(String speakCreateByName) {
        this.speakCreateByName = speakCreateByName;
    }

    public String getSpeakCreateByHeadImgUrl() {
        return speakCreateByHeadImgUrl;
    }

    public void setSpeakCreateByHeadImgUrl(String speakCreateByHeadImgUrl) {
        this.speakCreateByHeadImgUrl = speakCreateByHeadImgUrl;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getCommentCreateByName() {
        return commentCreateByName;
    }

    public void setCommentCreateByName(String commentCreateByName) {
        this.commentCreateByName = commentCreateByName;
    }

    public String getIsReply() {
        return isReply;
    }

    public void setIsReply(String isReply) {
        this.isReply = isReply;
    }

    /**
     * liveId, isReplay, publishStatus, startTime and name have setters but no getters, so nothing
     * in this class reads them back. isReplay and isReply differ by one letter but are separate
     * fields.
     */
    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setIsReplay(String isReplay) {
        this.isReplay = isReplay;
    }

    public void setPublishStatus(String publishStatus) {
        this.publishStatus = publishStatus;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * commentId, isReplyQuestion, isMicReply and rewardMoney have getters only, so they keep
     * whatever value the object was built with.
     */
    public String getCommentId() {
        return commentId;
    }

    public String getIsReplyQuestion() {
        return isReplyQuestion;
    }

    public String getIsMicReply() {
        return isMicReply;
    }

    public String getRewardMoney() {
        return rewardMoney;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public int getLikesNum() {
        return likesNum;
    }

    public void setLikesNum(int likesNum) {
        this.likesNum = likesNum;
    }

    public int getDbId() {
        return dbId;
    }

    public void setDbId(int dbId) {
        this.dbId = dbId;
    }

    public boolean isShowTopTime() {
        return showTopTime;
    }

    public void setShowTopTime(boolean showTopTime) {
        this.showTopTime = showTopTime;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    public boolean isPlayAudioFinish() {
        return playAudioFinish;
    }

    /**
     * Two messages are the same message when their ids are (ObservableCollection finds an item so).
     */
    @Override
    public int compareTo(NewTopicMessageModel other) {
        // String.valueOf turns a null id into the text "null", so an id-less message matches any
        // other id-less one instead of throwing. Ids compare as text: "12" against "3" compares
        // '1' with '3' and returns a negative number, so "12" sorts first.
        return String.valueOf(id).compareTo(String.valueOf(other.id));
    }
}
