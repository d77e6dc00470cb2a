/*
 * Represents one chat or speech entry of a topic. It joins the fields received (content, speaker
 * name and head image, times, type, reward, reply and comment data) with state the app keeps for
 * itself: sending, sendSuccess, play, read and local audio and image paths. Received entries are
 * read through getters, while entries the app builds are filled through setters such as
 * setContent, setType, setUniqueId and setSending. Because it is Serializable, the whole object,
 * local state included, can be put into an Intent or Bundle.
 */
package com.zenvalor.live.model.history;

import java.io.Serializable;

/**
 * The serialized form follows the field list. With no serialVersionUID declared, the computed one
 * changes whenever fields are added or removed.
 */
public class HistoryModel implements Serializable {
    private String commentContent;
    private String commentCreateByName;
    private String content;
    private String createBy;
    private String createTime;
    private String creatorRole;
    /**
     * id and uniqueId each have their own setter; nothing here keeps the two in step.
     */
    private String id;
    /**
     * isReplyQuestion and isReply are string flags with getters only, so callers compare their
     * text.
     */
    private String isReplyQuestion;
    /**
     * Kept as the string received and never parsed here.
     */
    private String rewardMoney;
    private String second;
    private String speakCreateByHeadImgUrl;
    private String speakCreateByName;
    private String type;
    private String uniqueId;
    private String localAudioPath;
    /**
     * play, read, sendSuccess and sending default to false, so a new entry starts as not played,
     * not read, not sending and not sent.
     */
    private boolean play;
    private boolean read;
    private boolean sendSuccess;
    private boolean sending;
    /**
     * Has a setter, while createTime is read-only.
     */
    private String startTime;
    private String fileId;
    private String isReply;
    private String localImagePath;
    private String title;
    private String serverAudioPath;
    private String topicId;

    public String getCommentContent() {
        return commentContent;
    }

    public String getCommentCreateByName() {
        return commentCreateByName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreatorRole(String creatorRole) {
        this.creatorRole = creatorRole;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreatorRole() {
        return creatorRole;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsReplyQuestion() {
        return isReplyQuestion;
    }

    public String getRewardMoney() {
        return rewardMoney;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public String getSpeakCreateByHeadImgUrl() {
        return speakCreateByHeadImgUrl;
    }

    public void setSpeakCreateByHeadImgUrl(String speakCreateByHeadImgUrl) {
        this.speakCreateByHeadImgUrl = speakCreateByHeadImgUrl;
    }

    public String getSpeakCreateByName() {
        return speakCreateByName;
    }

    public void setSpeakCreateByName(String speakCreateByName) {
        this.speakCreateByName = speakCreateByName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getLocalAudioPath() {
        return localAudioPath;
    }

    public void setLocalAudioPath(String localAudioPath) {
        this.localAudioPath = localAudioPath;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isSendSuccess() {
        return sendSuccess;
    }

    public void setSendSuccess(boolean sendSuccess) {
        this.sendSuccess = sendSuccess;
    }

    public boolean isSending() {
        return sending;
    }

    public void setSending(boolean sending) {
        this.sending = sending;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getIsReply() {
        return isReply;
    }

    public String getLocalImagePath() {
        return localImagePath;
    }

    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }

    public String getTitle() {
        return title;
    }

    public void setServerAudioPath(String serverAudioPath) {
        this.serverAudioPath = serverAudioPath;
    }

    public String getTopicId() {
        return topicId;
    }
}
